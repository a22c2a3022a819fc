/*
 * Host screen for the money-transfer module. onCreate places an NPPHorizontalPagerFragment in
 * frame_container. Back starts HomePage with the "backpage" extra set to "home" and CLEAR_TOP,
 * then finishes.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.novitytech.nppmoneytransfer.NPPHorizontalPagerFragment;

public class NPPHomePage extends BaseActivity {

    String activity_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npphome_page);
        Updatetollfrg(getResources().getString(R.string.mtransfer));
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction ft = fmanager.beginTransaction();
        Fragment mFragment = new NPPHorizontalPagerFragment();
        // replace is used instead of add, so a fragment already in frame_container, such as one
        // restored after the activity is recreated, is swapped out rather than stacked.
        ft.replace(R.id.frame_container, mFragment);
        ft.commit();


    }

    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(NPPHomePage.this, HomePage.class);
        homeIntent.putExtra("backpage", "home");
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();

    }


}
