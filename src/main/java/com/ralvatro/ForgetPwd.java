/*
 * Extends AppCompatActivity rather than BaseActivity, so it calls BasePage's static helpers for
 * validation toasts and the connectivity check. The user ID and mobile go to AsyncTaskCommon as
 * ForgotPassword, mapping in order to UID and MOBILE, and showAnswer presents the reply.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;

/**
 * Forgotten login password (before login): sends user ID and registered mobile as
 * "ForgotPassword"; the server's answer is shown and OK returns to LoginActivity.
 */
public class ForgetPwd extends AppCompatActivity {

    EditText userId, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        userId = findViewById(R.id.fp_userid);
        mobile = findViewById(R.id.fp_mobile);
        findViewById(R.id.fp_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The user ID is checked and sent trimmed.
        if (userId.getText().toString().trim().length() == 0) {
            BasePage.toastValidationMessage(this, getString(R.string.plsenteruseid), R.drawable.error);
            userId.requestFocus();
        } else if (mobile.getText().toString().length() != 10) {
            BasePage.toastValidationMessage(this, getString(R.string.mobilelength), R.drawable.error);
            mobile.requestFocus();
        } else if (!BasePage.isInternetConnected(this)) {
            BasePage.toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsyncTaskCommon(this, result -> AsyncTaskCommon.showAnswer(this), userId.getText().toString().trim(),
                    mobile.getText().toString()).onPreExecute("ForgotPassword");
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity without the clear-top flag the logged-in screens use.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
