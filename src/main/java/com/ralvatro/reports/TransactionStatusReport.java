/*
 * Shows the transactions held in the static AsynctaskTrnStatus.trnreportArray in a RecyclerView
 * with AdapterTrnReport rows, so that array must be filled before this screen starts. The layout's
 * plain ListView is hidden and only the RecyclerView is used. Back reopens TransactionStatus with
 * CLEAR_TOP rather than going home.
 */
package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.ralvatro.BaseActivity;
import com.ralvatro.R;
import com.ralvatro.adapter.AdapterTrnReport;

/** The transactions TransactionStatus found (AsynctaskTrnStatus.trnreportArray); Back returns to that form. */
public class TransactionStatusReport extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        Updatetollfrg(getString(R.string.trnstatus));
        findViewById(R.id.listview).setVisibility(View.GONE);
        RecyclerView list = findViewById(R.id.listTrnReport);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterTrnReport(this, AsynctaskTrnStatus.trnreportArray, R.layout.trnreport_custom_row));
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, TransactionStatus.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
