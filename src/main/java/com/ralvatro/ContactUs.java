/*
 * Fetches the provider's contact details on opening, if online, and fills four text views from the
 * first returned row.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;

/** Contact details of the service provider, fetched with "GetContactDetails". */
public class ContactUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Updatetollfrg(getString(R.string.contactus));
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // The request is the bare member header with type GCONT; the four names after it are the
        // keys read from the row map.
        new AsynctaskScreenRows(this, rows -> {
            // Only the first row is shown and extra rows are ignored. A success with no rows shows
            // the server message as an error.
            if (ResponseString.getStcode().equals("0") && rows.size() > 0) {
                ((TextView) findViewById(R.id.contact_name)).setText(rows.get(0).get("NAME"));
                ((TextView) findViewById(R.id.contact_mobile)).setText(rows.get(0).get("MOBILE"));
                ((TextView) findViewById(R.id.contact_email)).setText(rows.get(0).get("EMAIL"));
                ((TextView) findViewById(R.id.contact_address)).setText(rows.get(0).get("ADDRESS"));
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, sRequestClass.getProof("GCONT"), "NAME", "MOBILE", "EMAIL", "ADDRESS").onPreExecute("GetContactDetails");
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
