/*
 * Shows a two-tab screen whose first tab runs LoginActivity and second runs Enquiry, each set as
 * tab content through an Intent. A LocalActivityManager is created in onCreate and receives the
 * same create, resume and pause calls as this activity. A crash handler is installed once per
 * process.
 */
package com.ralvatro;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class LoginEnquiryTab extends TabActivity implements TabHost.OnTabChangeListener {

    TabHost myTabHost;
    Intent intent;
    Intent intent2;
    TabHost.TabSpec login;
    TabHost.TabSpec enquiry;
    LocalActivityManager mlam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The type check keeps an ExceptionHandler already installed, so recreating this screen
        // does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginEnquiryTab.this));

        mlam = new LocalActivityManager(this, false);
        mlam.dispatchCreate(savedInstanceState);

        myTabHost = (TabHost) findViewById(android.R.id.tabhost);
        login = myTabHost.newTabSpec("tab1");
        enquiry = myTabHost.newTabSpec("tab2");

        intent = new Intent().setClass(this, LoginActivity.class);

        login.setIndicator(getResources().getString(R.string.btn_login));
        login.setContent(intent);
        myTabHost.addTab(login);


        // The intent field is reused; the login spec already holds its own reference to the
        // LoginActivity intent.
        intent = new Intent().setClass(this, Enquiry.class);

        enquiry.setIndicator(getResources().getString(R.string.enquiry));
        enquiry.setContent(intent);
        myTabHost.addTab(enquiry);

        // Index 0 is the login tab because it was added first.
        myTabHost.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mlam.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing tells the manager whether its child activities are pausing for good
        // or only leaving the foreground.
        mlam.dispatchPause(this.isFinishing());
    }


    @Override
    public void onTabChanged(String tabId) {
        System.out.println(tabId);

    }


}
