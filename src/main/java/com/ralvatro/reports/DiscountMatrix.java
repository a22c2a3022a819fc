/*
 * Shows the member's discount rate for each service as one text line per row of the
 * GetDiscountMatrix reply, and tells the caller the outcome through the result code. With no
 * connection it cancels at once, after putting the check-internet text into ResponseString.
 * Otherwise the async task's callback either cancels on a status code other than "0", or fills the
 * list and sets RESULT_OK.
 */
package com.ralvatro.reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;
import com.ralvatro.BaseActivity;
import com.ralvatro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's discount rate per service (GetDiscountMatrix). Started for result 20: RESULT_OK once shown;
 * when it cannot be shown it finishes with RESULT_CANCELED and the message in ResponseString (ReportList shows it).
 */
public class DiscountMatrix extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getString(R.string.discount_matrix));
        // The connection is checked before any request, so an offline start never reaches the
        // service.
        if (!isInternetConnected(this)) {
            ResponseString.setStmsg(getString(R.string.checkinternet));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new AsynctaskScreenRows(this, rows -> {
            if (!ResponseString.getStcode().equals("0")) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<String> lines = new ArrayList<>();
            // Each row supplies its SERVICENAME, TYPENAME and DISCPER values, in that order, as
            // the format arguments of sb_matrix_row.
            for (HashMap<String, String> r : rows)
                lines.add(getString(R.string.sb_matrix_row, r.get("SERVICENAME"), r.get("TYPENAME"), r.get("DISCPER")));
            ((ListView) findViewById(R.id.list_report)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
            // RESULT_OK is set only after the list is filled, so a caller that receives it knows
            // rows were shown.
            setResult(RESULT_OK);
        }, sRequestClass.getProof("GDM"), "SERVICENAME", "TYPENAME", "DISCPER").onPreExecute("GetDiscountMatrix");
    }

    @Override
    public void onBackPressed() {
        // A plain finish returns to the activity that started this one for result, and the slide
        // animation replaces the default transition.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
