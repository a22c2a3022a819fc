/*
 * Fills each new or recycled row from one MOutstandingGeSe through CardAdapter.line. Each call
 * passes the row, a view id, a label string id and the value; the firm name line passes 0 as its
 * label.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.MOutstandingGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** One row per child member: refills, payments received, debits and what it still owes (GetMemberOutstanding). */
public class AdapterMOutstanding extends ArrayAdapter<MOutstandingGeSe> {

    private final int rowLayout;

    public AdapterMOutstanding(Context context, int rowLayout, ArrayList<MOutstandingGeSe> rows) {
        super(context, rowLayout, rows);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Recycled rows come back holding old values, so every line below is rewritten on each
        // call.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        MOutstandingGeSe m = getItem(position);
        CardAdapter.line(row, R.id.mo_firm, 0, m.getFirmName());
        CardAdapter.line(row, R.id.mo_mcode, R.string.lbl_member_code, m.getMemberCode());
        CardAdapter.line(row, R.id.mo_refill, R.string.sb_refill, m.getRefill());
        CardAdapter.line(row, R.id.mo_received, R.string.sb_received, m.getReceived());
        CardAdapter.line(row, R.id.mo_debit, R.string.sb_debit, m.getDebit());
        CardAdapter.line(row, R.id.mo_outstanding, R.string.lbl_outstanding, m.getOutstanding());
        return row;
    }
}
