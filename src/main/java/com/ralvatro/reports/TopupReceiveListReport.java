package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.ralvatro.BaseActivity;
import com.ralvatro.R;
import com.ralvatro.adapter.AdapterTopupReceiveList;

/**
 * This activity will show the topup receive report received from parent activity.
 */
public class TopupReceiveListReport extends BaseActivity {
    RecyclerView rechargeList;
    ListView lv;
    AdapterTopupReceiveList adapter;

    /**
     * This method is invoked when the activity is created. Initizalizes the variable and Labels of the activity.
     *
     * @param savedInstanceState Bundle containing the activity state just before being currently destroyed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        Updatetollfrg(getResources().getString(R.string.topuprcv)); //set tool bat title
        lv = (ListView) findViewById(R.id.listTopupReceiveReport);


        // This layout is shared with TopupListReport; only its RecyclerView is used here.
        lv.setVisibility(View.GONE);
        rechargeList = (RecyclerView) findViewById(R.id.recy);

        rechargeList.setVisibility(View.VISIBLE);
        // Rows come from the static listArray, which AsynctaskTopupReceiveList fills before
        // TopupReceiveList starts this screen. The list is not copied.
        AdapterTopupReceiveList receiveAdapter = new AdapterTopupReceiveList(TopupReceiveListReport.this, AsynctaskTopupReceiveList.listArray, R.layout.card_item_topupreceivelist );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(TopupReceiveListReport.this);
        rechargeList.setLayoutManager(mLayoutManager);
        rechargeList.setItemAnimator(new DefaultItemAnimator());
        rechargeList.setAdapter(receiveAdapter);

    }

    /**
     * change activity by pressing back button on device.
     */
    @Override
    public void onBackPressed() {
        // The filter form finished itself earlier, so this creates a new instance with its dates
        // reset to today.
        finish();
        Intent it = new Intent(TopupReceiveListReport.this, TopupReceiveList.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }


    /**
     * close progress dialog when activity is not in focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
