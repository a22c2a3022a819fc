package com.ralvatro.adapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.InterfaceLib.dialogdiss;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;

import java.util.ArrayList;

/**
 * Settings grid (an Activity, in this package as the home sheet names it): change password, change
 * SMS PIN, change mobile number, reset SMS PIN and self bank, dispatched by AdapterHomeIcon's labels.
 */
public class settingList extends BaseActivity implements dialogdiss {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet);
        Updatetollfrg(getString(R.string.setting));
        int[][] items = {{R.string.changepassword, R.drawable.ic_user}, {R.string.txt_changesmspin, R.drawable.ic_settings},
                {R.string.changemobileno, R.drawable.ic_phones}, {R.string.resetsmspin, R.drawable.drawer_refresh},
                {R.string.selfbamk, R.drawable.ic_wallet}};
        ArrayList<HomepageGeSe> settings = new ArrayList<>();
        for (int[] item : items) {
            HomepageGeSe entry = new HomepageGeSe();
            entry.setName(getString(item[0]));
            entry.setDrawableId(item[1]);
            settings.add(entry);
        }
        RecyclerView grid = findViewById(R.id.home_recycler_view);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new AdapterHomeIcon(this, settings));
    }

    /** AdapterHomeIcon closes the home sheet after these labels; this screen has no sheet. */
    @Override
    public void dismiss_dialog() {
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
