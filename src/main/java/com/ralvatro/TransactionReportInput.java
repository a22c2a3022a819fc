/*
 * Builds on the shared ReportForm. setup names the title, the SOAP method, the request code and
 * the columns to read, and show receives the resulting rows. A successful, non-empty result
 * becomes TrnReportStatusGeSe objects held in the static mData, so they outlive this form once it
 * finishes. Anything else goes to ReportForm's own show.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.ralvatro.reports.ReportForm;

import java.util.ArrayList;
import java.util.HashMap;

/** Date-range form of the transaction report (GetTransactionReport): fills mData and opens TransactionReport. */
public class TransactionReportInput extends ReportForm {

    public static ArrayList<TrnReportStatusGeSe> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This column list must cover every key read in show, since values such as OPRID,
        // SERVICETYPE and OPRI are called on directly there.
        setup(R.string.trnreport, "GetTransactionReport", "TRREP", NO_MEMBER, false, 0, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT",
                "STATUSTEXT", "SERVICEID", "SERVICETYPE", "OPRID", "OPRI", "RTDP", "RTDR", "SERVICENAME");
    }

    @Override
    protected void show(ArrayList<HashMap<String, String>> rows) {
        // On an error status or with no rows, the base class handles the display.
        if (!ResponseString.getStcode().equals("0") || rows.isEmpty()) {
            super.show(rows);
            return;
        }
        ArrayList<TrnReportStatusGeSe> data = new ArrayList<>();
        for (HashMap<String, String> r : rows) {
            TrnReportStatusGeSe t = new TrnReportStatusGeSe();
            t.setTrnNo(r.get("TRNNO"));
            t.setTrnDate(r.get("TRNDATE"));
            t.setCustomerMob(r.get("CUSTOMERMOBILE"));
            t.setAmount(r.get("AMOUNT"));
            t.setStatusText(r.get("STATUSTEXT"));
            t.setServiceId(r.get("SERVICEID"));
            t.setServiceType(r.get("SERVICETYPE"));
            // An empty operator reference is shown as N/A.
            t.setOPRID(r.get("OPRID").isEmpty() ? "N/A" : r.get("OPRID"));
            t.setOPRI(r.get("OPRI"));
            t.setImageOpr(r.get("OPRI"));
            t.setRTDiscountP(r.get("RTDP"));
            t.setRTDiscountR(r.get("RTDR"));
            t.setService(r.get("SERVICENAME"));
            // Operator icon as in AsynctaskTrnStatus: pr/d/po by service type, then the operator image id.
            String type = r.get("SERVICETYPE"), prefix = type.equals("1") ? "pr" : type.equals("2") ? "d" : type.equals("3") ? "po" : "";
            // For example, SERVICETYPE "2" with OPRI "7" looks up the drawable d7. Other types, or
            // an empty OPRI, give 0, and getIdentifier also returns 0 when no drawable has that
            // name.
            t.setIcon(prefix.isEmpty() || r.get("OPRI").isEmpty() ? 0
                    : getResources().getIdentifier(prefix + r.get("OPRI"), "drawable", getPackageName()));
            data.add(t);
        }
        // The list is replaced, not appended to, so each search shows only its own results. finish
        // after startActivity drops this form from the back stack.
        mData = data;
        startActivity(new Intent(this, TransactionReport.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }
}
