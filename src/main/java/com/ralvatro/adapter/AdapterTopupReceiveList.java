/*
 * Turns each top-up request row into a card through CardAdapter. bind writes seven lines with
 * CardAdapter.line in this order: status, order date and amount, payment mode, top-up date and
 * amount, and who did the top-up. Each line is hidden when its value is empty. The context
 * argument is not kept.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.View;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** One card per top-up request of this member and what became of it (GetTopupReceiveList rows). */
public class AdapterTopupReceiveList extends CardAdapter<TopupReceiveListGeSe> {

    public AdapterTopupReceiveList(Context context, ArrayList<TopupReceiveListGeSe> rows, int rowLayout) {
        super(rows, rowLayout);
    }

    @Override
    void bind(View row, TopupReceiveListGeSe t) {
        // Label 0 makes line print only the status text, with no "Label: " prefix.
        line(row, R.id.tr_status, 0, t.getStatus());
        line(row, R.id.tr_orderdate, R.string.sb_order_date, t.getOrderDate());
        line(row, R.id.tr_orderamt, R.string.sb_order_amount, t.getOrderAmt());
        line(row, R.id.tr_paymentmode, R.string.lbl_payment_mode, t.getPaymentMode());
        line(row, R.id.tr_topupdate, R.string.sb_topup_date, t.getTopupDate());
        line(row, R.id.tr_topupamt, R.string.sb_topup_amount, t.getTopupAmt());
        line(row, R.id.tr_topupby, R.string.sb_topup_by, t.getTopupBy());
    }
}
