/*
 * Shows a member's total outstanding amount and a list of outstanding entries, both read from
 * static fields of AsynctaskMemberOutstanding, so it displays whatever those fields hold when it
 * is created. The options menu depends on the member's level, and back navigation returns to
 * HomePage.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.Constants;
import com.ralvatro.adapter.AdapterMOutstanding;

public class MemberOutstanding extends BaseActivity {
    TextView moutstanding;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_outstanding);

        // Installs the crash handler only if one of that type is not already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MemberOutstanding.this));

        Updatetollfrg(getResources().getString(R.string.moutstanding));
        moutstanding = (TextView) findViewById(R.id.txt_ttloutstanding);
        moutstanding.setText(AsynctaskMemberOutstanding.totalOutStanding);

        lv = (ListView) findViewById(R.id.listMoutstanding);
        // A failure while building the adapter is printed and leaves the list without an adapter.
        try {

            AdapterMOutstanding adapterMOutstanding = new AdapterMOutstanding(MemberOutstanding.this, R.layout.moutstanding_custom_layout, AsynctaskMemberOutstanding.outstandingArray);
            lv.setAdapter(adapterMOutstanding);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Members whose type is at or above rtlevel get the rt menu; for example, equal values
        // still pick it, and lower values get only sign-out.
        if (Constants.membertype >= Constants.rtlevel) {
            menuInflater.inflate(R.menu.menu_rt, menu);
        } else {
            menuInflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then starts HomePage with CLEAR_TOP, so an existing HomePage in
        // the task is brought forward and the activities above it are removed.
        finish();
        Intent home_page = new Intent(MemberOutstanding.this, HomePage.class);
        home_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_page);
        // Slides the home page in from the left while this screen leaves to the right.
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog opened through BaseActivity when the screen leaves the
        // foreground.
        closeProgressDialog();
    }
}
