/*
 * Shows the news list. onCreate installs the app's ExceptionHandler as the default
 * uncaught-exception handler unless one is already set, then binds a NewsTickerAdapter to the
 * static AsynctaskNewsTicker.newsArray, so the list shows what it holds at that moment. Back
 * finishes this screen and returns to HomePage with CLEAR_TOP.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.ralvatro.adapter.NewsTickerAdapter;

public class NewsTickerActivity extends BaseActivity {

    ListView newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        // The instanceof check keeps an existing ExceptionHandler from being replaced each time
        // this screen opens.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NewsTickerActivity.this));

        }

        getSupportActionBar();

        Updatetollfrg(getResources().getString(R.string.news));


        // The screen reuses the reportlist layout and its list_report ListView.
        newsList = (ListView) findViewById(R.id.list_report);


        NewsTickerAdapter adapter = new NewsTickerAdapter(NewsTickerActivity.this, R.layout.newsticker_list_item,AsynctaskNewsTicker.newsArray);
        newsList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent homeIntent = new Intent(NewsTickerActivity.this,HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }


}
