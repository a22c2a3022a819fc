package com.ralvatro.reports;

import android.os.Bundle;

import com.ralvatro.R;

/** Bill payments (offline services) of the member for a period (GetOfflineServiceReport). */
public class OSerRptInput extends ReportForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.string.offlineservices, "GetOfflineServiceReport", "OSREP", NO_MEMBER, false, R.string.sb_oser_row,
                "TRNNO", "TRNDATE", "SERVICENAME", "CUSTNO", "AMOUNT", "STATUS", "OPRID");
    }
}
