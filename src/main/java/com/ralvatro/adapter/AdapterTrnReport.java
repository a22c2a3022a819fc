/*
 * Shows each transaction as a card. CardAdapter inflates the row and calls bind, which sets the
 * icon from the row's resource id and then fills the text lines. CardAdapter.line hides any line
 * whose value is empty.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** One card per transaction: operator icon, service, number, date, customer, amount (with discount), operator ref, status. */
public class AdapterTrnReport extends CardAdapter<TrnReportStatusGeSe> {

    public AdapterTrnReport(Context context, ArrayList<TrnReportStatusGeSe> rows, int rowLayout) {
        super(rows, rowLayout);
    }

    @Override
    void bind(View row, TrnReportStatusGeSe t) {
        ((ImageView) row.findViewById(R.id.trn_icon)).setImageResource(t.getIcon());
        line(row, R.id.trn_service, 0, t.getService());
        line(row, R.id.trn_no, R.string.lbl_trn_no, t.getTrnNo());
        line(row, R.id.trn_date, R.string.sb_date, t.getTrnDate());
        line(row, R.id.trn_mobile, R.string.lbl_customer_number, t.getCustomerMob());
        // The discount is added in brackets only when it is non-empty. For example, amount "100"
        // and discount "2" give "<amount label>: 100  (<discount label> 2)". An empty discount
        // leaves the amount line as the amount alone.
        String disc = t.getRTDiscountR().isEmpty() ? "" : "  (" + row.getContext().getString(R.string.lbl_discount) + " " + t.getRTDiscountR() + ")";
        line(row, R.id.trn_amount, R.string.lbl_amount, t.getAmount() + disc);
        line(row, R.id.trn_oprid, R.string.sb_operator_ref, t.getOPRID());
        line(row, R.id.trn_status, R.string.lbl_status, t.getStatusText());
    }
}
