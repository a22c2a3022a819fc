package com.ralvatro.reports;

import com.ralvatro.R;
import com.ralvatro.VoucherEntry;

/**
 * Member debit: takes an amount back from a child member's balance with "MemberDebit" (the form of
 * VoucherEntry without its summary button). Home stays open beneath, so Back only closes this.
 */
public class memberdebit extends VoucherEntry {

    public memberdebit() {
        method = "MemberDebit";
        title = R.string.txt_mdebit;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
