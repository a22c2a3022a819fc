package com.ralvatro.reports;

import android.os.Bundle;

import com.ralvatro.R;

/** A chosen child member's wallet ledger for a period (GetMemberLedger). */
public class MemberLedger extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.lbl_memberledger, "GetMemberLedger", "MBLED", ONE_MEMBER, true, R.string.sb_ledger_row, "LEDDATE", "PARTICULAR", "REFNO", "CR", "DR", "BAL");
    }
}
