/*
 * Reuses the date form for the top-ups given to members, with the member fields hidden and a
 * status spinner added. Submit passes ReportForm's checks; this fetch then asks GetTopupList and,
 * on success, opens TopupListReport in place of this form.
 */
package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.BeansLib.ResponseString;
import com.ralvatro.R;

/** Filter form of the top-ups given to members (dates, status): runs GetTopupList and opens TopupListReport. */
public class TopupList extends ReportForm {

    /**
     * Codes sent for spinner positions 0-3: All Status -1, Accepted 1, Rejected 9, Pending 0.
     */
    private static final int[] STATUS = {-1, 1, 9, 0};
    private Spinner status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form(R.layout.topup_receivelist, R.string.topuplist, NO_MEMBER, false);
        findViewById(R.id.autoCompleteTextView2).setVisibility(View.GONE);
        status = findViewById(R.id.trStatus);
        status.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, new String[]{"All Status", "Accepted", "Rejected", "Pending"}));
    }

    @Override
    protected void fetch(int wallet) {
        // With no selection the spinner reports -1, which Math.max turns into position 0, the All
        // Status code. The wallet argument is not sent here, and on failure the toast leaves the
        // form open.
        new AsynctaskTopupList(this, list -> {
            if (ResponseString.getStcode().equals("0")) {
                startActivity(new Intent(this, TopupListReport.class));
                finish();
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
        }, fromDate(), toDate(), STATUS[Math.max(0, status.getSelectedItemPosition())], "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE",
                "TOPUPAMT", "TOPUPBY", "STATUS").onPreExecute("GetTopupList");
    }
}
