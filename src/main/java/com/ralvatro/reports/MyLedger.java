package com.ralvatro.reports;

import android.os.Bundle;

import com.ralvatro.R;

/** The member's own wallet ledger for a period (GetMyLedger): each credit/debit with the balance after it. */
public class MyLedger extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.lbl_myledger, "GetMyLedger", "MLED", NO_MEMBER, true, R.string.sb_ledger_row, "LEDDATE", "PARTICULAR", "REFNO", "CR", "DR", "BAL");
    }
}
