package com.ralvatro;

import android.os.Bundle;

import com.ralvatro.reports.ReportForm;

/** The member's earnings (discount) per service for a period (GetEarningReport). */
public class EarningReport extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.earning_report, "GetEarningReport", "EREP", NO_MEMBER, false, R.string.sb_earning_row, "SERVICENAME", "TRNCOUNT", "AMOUNT", "EARNING");
    }
}
