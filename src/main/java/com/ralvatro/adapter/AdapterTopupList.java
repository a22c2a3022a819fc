/*
 * Turns each top-up row into a card. CardAdapter inflates the row layout and calls bind, which
 * fills seven text views through CardAdapter.line; each view is hidden when its value is empty.
 * The firm line passes label 0, so it shows only the value. The context argument is accepted but
 * not passed on.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.View;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** One card per top-up this member gave (GetTopupList rows; TOPUPBY holds the receiving firm). */
public class AdapterTopupList extends CardAdapter<TopupReceiveListGeSe> {

    public AdapterTopupList(Context context, ArrayList<TopupReceiveListGeSe> rows, int rowLayout) {
        super(rows, rowLayout);
    }

    @Override
    void bind(View row, TopupReceiveListGeSe t) {
        line(row, R.id.tl_firm, 0, t.getTopupBy());
        line(row, R.id.tl_date, R.string.sb_order_date, t.getOrderDate());
        line(row, R.id.tl_amount, R.string.sb_order_amount, t.getOrderAmt());
        line(row, R.id.tl_mode, R.string.lbl_payment_mode, t.getPaymentMode());
        // In this adapter the views tl_mcode and tl_outstanding hold the top-up date and amount.
        // AdapterVoucherReport uses the same ids for other fields.
        line(row, R.id.tl_mcode, R.string.sb_topup_date, t.getTopupDate());
        line(row, R.id.tl_outstanding, R.string.sb_topup_amount, t.getTopupAmt());
        line(row, R.id.tl_status, R.string.lbl_status, t.getStatus());
    }
}
