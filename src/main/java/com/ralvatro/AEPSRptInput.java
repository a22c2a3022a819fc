/*
 * Configures the shared report form for the AEPS report with its title, method, request type, no
 * member choice and the seven reply columns used by the row string.
 */
package com.ralvatro;

import android.os.Bundle;

import com.ralvatro.reports.ReportForm;

/** The member's AEPS wallet settlements for a period (GetAEPSReport). */
public class AEPSRptInput extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.aeps_report, "GetAEPSReport", "AEPSREP", NO_MEMBER, false, R.string.sb_aeps_row,
                "REFNO", "TRNDATE", "STYPE", "AMOUNT", "CHARGE", "TAMT", "STATUS");
    }
}
