/*
 * Shows transaction report rows in a vertical RecyclerView. The rows come from the static list
 * TransactionReportInput.mData. The older ListView is hidden, and back navigation returns to
 * TransactionReportInput.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.ralvatro.adapter.AdapterTrnReport;

import java.util.ArrayList;

public class TransactionReport extends BaseActivity {

    String stusId, frmdate, todate;
    ListView listView;
    private ArrayList<TrnReportStatusGeSe> mData;
    RecyclerView rechargelist;
    String opertorID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        Updatetollfrg(getResources().getString(R.string.trnreport));

        listView = (ListView) findViewById(R.id.listview);
        mData = new ArrayList<TrnReportStatusGeSe>();
        rechargelist = (RecyclerView) findViewById(R.id.listTrnReport);
        // Only the RecyclerView is used; the ListView is hidden with GONE so it takes no space.
        listView.setVisibility(View.GONE);
        rechargelist.setVisibility(View.VISIBLE);
        // The adapter is given the static TransactionReportInput.mData list, not this class's own
        // mData field.
        AdapterTrnReport adapter = new AdapterTrnReport(this, TransactionReportInput.mData, R.layout.trnreport_custom_row);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rechargelist.setLayoutManager(llm);
        rechargelist.setItemAnimator(new DefaultItemAnimator());
        rechargelist.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // Back restarts TransactionReportInput with CLEAR_TOP and then finishes this screen.
        Intent i = new Intent(TransactionReport.this, TransactionReportInput.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any base-class progress dialog when the screen leaves the foreground.
        this.closeProgressDialog();
    }
}
