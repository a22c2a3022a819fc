/*
 * Shows the top-up list and the total outstanding amount that AsynctaskTopupList holds in static
 * fields, so that task must fill them before this screen opens. onCreate binds the outstanding
 * text and a card-style RecyclerView over the shared list, and hides the layout's ListView. The
 * options menu depends on the member level, and Back returns to TopupList.
 */
package com.ralvatro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupList;
import com.norvalia.Constants;
import com.ralvatro.BaseActivity;
import com.ralvatro.R;
import com.ralvatro.adapter.AdapterTopupList;

public class TopupListReport extends BaseActivity {

    ListView lv;
    RecyclerView recyclerView;
    TextView moutstanding;
    AdapterTopupList mAdapter;
    
    /**
     * This method is invoked when the activity is created. Initizalizes the variable and Labels of the activity.
     *
     * @param savedInstanceState Bundle containing the activity state just before being currently destroyed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        Updatetollfrg(getResources().getString(R.string.topuplist)); //set tool bat title
        moutstanding=(TextView)findViewById(R.id.txt_outstanding);
        moutstanding.setText(AsynctaskTopupList.totaloutstanding);
        lv = (ListView) findViewById(R.id.listTopupReceiveReport);
        recyclerView = (RecyclerView) findViewById(R.id.recy);
        moutstanding.setText(AsynctaskTopupList.totaloutstanding);
        // The layout is shared with the receive report and holds both views; only the RecyclerView
        // is used, so the ListView is hidden.
        lv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The adapter is built over the static list that AsynctaskTopupList filled, with
        // card_item_topuplist as the row layout; if the list is empty, no cards are shown.
        mAdapter = new AdapterTopupList(this, AsynctaskTopupList.listArray, R.layout.card_item_topuplist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater mInflater = getMenuInflater();
            // Members whose type is at or above Constants.rtlevel get menu_rt; all members below
            // that level get only the sign-out menu.
            if (Constants.membertype >= Constants.rtlevel) {
                mInflater.inflate(R.menu.menu_rt, menu);
            } else {
                mInflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException e) {
        }

        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * change activity by pressing back button on device.
     */
    @Override
    public void onBackPressed() {
        // Finishes this screen and opens TopupList with FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // TopupList on the stack is brought back and the screens above it are cleared.
        finish();
        Intent it = new Intent(TopupListReport.this, TopupList.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }


    /**
     * close progress dialog when activity is not in focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the inherited progress dialog so that it does not stay up after the screen loses
        // focus.
        closeProgressDialog();
    }
}
