package com.ralvatro.reports;

import android.os.Bundle;

import com.norvalia.Constants;
import com.ralvatro.R;

/** Discount (commission) ledger for a period (GetDiscountLedger): the member's own, or a chosen child's for members above retailers. */
public class MemberDiscLedgerReportInput extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.lbl_memberdiscledger, "GetDiscountLedger", "DLED", Constants.membertype >= Constants.rtlevel ? NO_MEMBER : ANY_MEMBER, false,
                R.string.sb_ledger_row, "LEDDATE", "PARTICULAR", "REFNO", "CR", "DR", "BAL");
    }
}
