/*
 * Requests the member's complaints as soon as the screen opens, if online, and lists them in the
 * report ListView, one formatted line per returned row.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;

import java.util.ArrayList;
import java.util.HashMap;

/** The member's registered complaints with their status and reply ("GetComplaintList"). */
public class ComplaintStatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getString(R.string.txt_complaint_status));
        // When offline, the screen stays empty with only a toast; nothing retries the request.
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // The request is the bare member header with type GCOMPL. The six names after it are the
        // keys read from each row map and passed in that order to the row string.
        new AsynctaskScreenRows(this, rows -> {
            // A success code with no rows shows the server message as an error toast, the same as
            // a failure.
            if (ResponseString.getStcode().equals("0") && rows.size() > 0) {
                ArrayList<String> lines = new ArrayList<>();
                for (HashMap<String, String> row : rows) {
                    lines.add(getString(R.string.sa_complaint_row, row.get("COMPID"), row.get("COMPDATE"), row.get("TRNNO"),
                            row.get("COMPLAINT"), row.get("STATUS"), row.get("REPLY")));
                }
                ((ListView) findViewById(R.id.list_report)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, sRequestClass.getProof("GCOMPL"), "COMPID", "COMPDATE", "TRNNO", "COMPLAINT", "STATUS", "REPLY").onPreExecute("GetComplaintList");
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
