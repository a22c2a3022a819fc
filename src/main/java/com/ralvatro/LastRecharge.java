/*
 * Lists whatever the last fetch left in AsynctaskLastRecharge.lastRechargeArray, without making a
 * network call of its own.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.CustomDialogLastRecharge;

/** The recent recharges the starter fetched (AsynctaskLastRecharge.lastRechargeArray); Back to ReportList when returnPage is "report". */
public class LastRecharge extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getString(R.string.last_recharge));
        ((ListView) findViewById(R.id.list_report)).setAdapter(CustomDialogLastRecharge.adapter(this, AsynctaskLastRecharge.lastRechargeArray));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Any returnPage other than "report", including a missing extra, sends Back to HomePage;
        // calling equals on the constant avoids a null check.
        Class<?> back = "report".equals(getIntent().getStringExtra("returnPage")) ? ReportList.class : HomePage.class;
        startActivity(new Intent(this, back).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
