/*
 * Collects a transaction number and complaint text, checks that the text is non-empty and the
 * device is online, then sends both through AsyncTaskCommon as ComplaintRegister. There the params
 * map in order to TRNNO and COMPLAINT. AsyncTaskCommon.showAnswer presents the reply, and Back
 * closes the screen and returns to HomePage.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;

/**
 * Registers a complaint (optional transaction number and text) with "ComplaintRegister"; the
 * server's answer (complaint number) is shown. ComplaintStatus lists it afterwards.
 */
public class ComplaintRegister extends BaseActivity {

    EditText trnNo, complaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_register);
        Updatetollfrg(getString(R.string.txt_complaint));
        trnNo = findViewById(R.id.comp_trnno);
        complaint = findViewById(R.id.comp_text);
        findViewById(R.id.comp_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Only the complaint is required; an empty transaction number is sent as an empty TRNNO
        // element.
        if (complaint.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_complaint), R.drawable.error);
            complaint.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsyncTaskCommon(this, result -> AsyncTaskCommon.showAnswer(this), trnNo.getText().toString().trim(), complaint.getText().toString().trim()).onPreExecute("ComplaintRegister");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
