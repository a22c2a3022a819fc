/*
 * Shows each voucher as a card through CardAdapter. bind writes seven labelled lines into views of
 * the shared top-up card layout, whose ids are named after other fields.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.View;

import com.norvalia.BeansLib.VoucherGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** One card per voucher (GetVoucherReport rows), on the card_item_topuplist row. */
public class AdapterVoucherReport extends CardAdapter<VoucherGeSe> {

    public AdapterVoucherReport(Context context, ArrayList<VoucherGeSe> rows, int rowLayout) {
        super(rows, rowLayout);
    }

    @Override
    void bind(View row, VoucherGeSe v) {
        line(row, R.id.tl_firm, 0, v.getFirmName());
        // Here tl_mcode holds the member code, tl_mode the voucher number, tl_status the reference
        // number and tl_outstanding the remarks. Only the ids are shared with AdapterTopupList.
        line(row, R.id.tl_mcode, R.string.lbl_member_code, v.getmcode());
        line(row, R.id.tl_date, R.string.sb_date, v.getVoucherDate());
        line(row, R.id.tl_amount, R.string.lbl_amount, v.getAmount());
        line(row, R.id.tl_mode, R.string.sb_voucher_no, v.getVoucheNo());
        line(row, R.id.tl_status, R.string.sb_ref_no, v.getRefno());
        line(row, R.id.tl_outstanding, R.string.lbl_remarks, v.getRemarks());
    }
}
