package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.BeansLib.LastRechargeGeSe;

/** The recent recharges the starter fetched (AsynctaskLastRecharge.lastRechargeArray); Back to ReportList when returnPage is "report". */
public class LastRecharge extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getString(R.string.last_recharge));
        ((ListView) findViewById(R.id.list_report)).setAdapter(new ArrayAdapter<LastRechargeGeSe>(this, R.layout.row_last_recharge,
                AsynctaskLastRecharge.lastRechargeArray) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) row = LayoutInflater.from(getContext()).inflate(R.layout.row_last_recharge, parent, false);
                LastRechargeGeSe r = getItem(position);
                ((TextView) row.findViewById(R.id.lr_sername)).setText(r.getSerName());
                ((TextView) row.findViewById(R.id.lr_amt)).setText(r.getAmt());
                ((TextView) row.findViewById(R.id.lr_custno)).setText(r.getCustNo());
                ((TextView) row.findViewById(R.id.lr_status)).setText(r.getStatus());
                ((TextView) row.findViewById(R.id.lr_trndate)).setText(r.getTrnDate() + "  " + r.getStatusMsg());
                ((TextView) row.findViewById(R.id.lr_trnno)).setText(r.getTrnNo() + " | " + r.getOprId());
                return row;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        Class<?> back = "report".equals(getIntent().getStringExtra("returnPage")) ? ReportList.class : HomePage.class;
        startActivity(new Intent(this, back).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
