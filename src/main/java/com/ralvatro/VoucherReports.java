/*
 * Shows VoucherReportsInput.mData as cards in a RecyclerView with a vertical LinearLayoutManager,
 * reusing the transaction report layout.
 */
package com.ralvatro;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.adapter.AdapterVoucherReport;

/** The vouchers of VoucherReportsInput.mData; Back returns to that form, which stays open under it. */
public class VoucherReports extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        Updatetollfrg(getString(R.string.txt_vouchersummary));
        // The shared layout also holds a ListView, which this screen hides so that only the
        // RecyclerView shows.
        findViewById(R.id.listview).setVisibility(View.GONE);
        RecyclerView list = findViewById(R.id.listTrnReport);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterVoucherReport(this, VoucherReportsInput.mData, R.layout.card_item_topuplist));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
