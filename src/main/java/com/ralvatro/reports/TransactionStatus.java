/*
 * Looks up one transaction by either its number or the customer's mobile number and, on success,
 * opens TransactionStatusReport. The button handler checks that exactly one field is filled,
 * checks connectivity, and then runs AsynctaskTrnStatus. Its callback reads the status code from
 * ResponseString rather than from its list argument. Back returns to HomePage.
 */
package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.InterfaceLib.TrnStatusCallback;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;

import java.util.ArrayList;

public class TransactionStatus extends BaseActivity {

    EditText trnno,custmob;
    Button trnstatus_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);

        Updatetollfrg(getResources().getString(R.string.trnstatus)); //set tool bat title

        trnno= (EditText) findViewById(R.id.trnno);
        custmob= (EditText) findViewById(R.id.trn_custMob);
        trnstatus_btn= (Button) findViewById(R.id.btn_trnstatus);
        trnstatus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tern = trnno.getText().toString();
                String mb = custmob.getText().toString();
                // Exactly one field may be filled: both filled is rejected here and neither filled
                // just below. The text is not trimmed, so a single space counts as filled.
                if (tern.length() > 0 && mb.length() > 0) {
                    BasePage.toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenterone), R.drawable.error);
                    return;
                }
                if (tern.length() == 0 && mb.length() == 0) {
                    BasePage.toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenteranyone), R.drawable.error);
                    return;
                }

                try {
                    if (isInternetConnected(TransactionStatus.this)) {
                        // Both field values are sent, one of them empty, together with the listed
                        // column names, and the request starts through
                        // onPreExecute("GetTransactionStatus").
                        new AsynctaskTrnStatus(TransactionStatus.this, new TrnStatusCallback() {
                            @Override
                            public void run(ArrayList<TrnReportStatusGeSe> ds) {
                                // Code "0" opens the report and finishes this screen; any other
                                // code shows a fixed not-found message instead of the server text.
                                if (ResponseString.getStcode().equals("0")) {
                                    Intent detail = new Intent(TransactionStatus.this, TransactionStatusReport.class);
                                    startActivity(detail);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                } else {
                                    BasePage.toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                                }
                            }
                        }, trnno.getText().toString(), custmob.getText().toString(), "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID").onPreExecute("GetTransactionStatus");

                    } else {
                        BasePage.toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e) {
                    // Exceptions while starting the request are only printed, so the user sees no
                    // message.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * change activity by pressing back button on device.
     */
    @Override
    public void onBackPressed() {
        // Opens HomePage without finishing this activity or setting flags, so this screen stays on
        // the back stack beneath it.
        Intent it = new Intent(TransactionStatus.this, HomePage.class);
        startActivity(it);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    /**
     * close progress dialog when activity is not in focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the inherited progress dialog when the screen loses focus, so a pending lookup's
        // dialog does not stay over the next screen.
        closeProgressDialog();
    }
}
