/*
 * Lists top-up requests in an expandable list backed by AsynctaskTopupRequestList.groupArray,
 * which must be filled before this screen opens. The adapter is kept in a static field so that
 * refereshActivity can redraw it from outside an instance. As a DialogClickListener, the activity
 * reports the outcome held in ResponseString when an edit dialog finishes.
 */
package com.ralvatro.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.TRLExpandListAdapter;

/**
 * This activity will show the list of topup requests.
 */
public class TopupRequestList extends BaseActivity implements DialogClickListener {
    /**
     * Static so that the static refereshActivity can reach it; it holds the adapter of the most
     * recently created instance.
     */
    private static TRLExpandListAdapter ExpAdapter;

    /**
     * This method is invoked when the activity is created. Initizalizes the variable and Labels of the activity.
     *
     * @param savedInstanceState Bundle containing the activity state just before being currently destroyed
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequestlist);
        Updatetollfrg(getResources().getString(R.string.topuprequestlist));
        ExpandableListView expandbleLis = (ExpandableListView) findViewById(R.id.exp_list);
        // The adapter reads the static group array as the task left it when this screen opened.
        ExpAdapter = new TRLExpandListAdapter(this, AsynctaskTopupRequestList.groupArray);
        expandbleLis.setAdapter(ExpAdapter);

    }

    /**
     * change activity by pressing back button on device.
     */
    @Override
    public void onBackPressed() {

        // Back opens HomePage with backpage "home" and does not finish this activity.
        Intent it = new Intent(TopupRequestList.this, HomePage.class);
        it.putExtra("backpage", "home");
        startActivity(it);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    /**
     * Call this only after onCreate has set ExpAdapter, because until then the field is null; it
     * asks the adapter to redraw its rows.
     */
    public static void refereshActivity(){
        ExpAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFinishEditDialog() {
        // On code "0" the server message is shown in an OK dialog, and the refresh runs when that
        // dialog is dismissed; any other code shows the message as an error toast.
        if (ResponseString.getStcode().equals("0")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(TopupRequestList.this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(ResponseString.getStmsg());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The refresh goes through the onReferesh method of a new
                    // TRLExpandListAdapter, not through ExpAdapter.
                    TRLExpandListAdapter expListAdapter = new TRLExpandListAdapter();
                    expListAdapter.onReferesh();
                }
            });

            builder.show();
        }
        else {
            BasePage.toastValidationMessage(TopupRequestList.this, ResponseString.getStmsg(), R.drawable.error);
        }
    }


}
