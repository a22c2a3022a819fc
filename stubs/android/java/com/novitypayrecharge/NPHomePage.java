// Stand-in for the recharge module's home screen (served by no registry): shows its title and the
// app name it was opened for.
package com.novitypayrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class NPHomePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Live Services");
        TextView view = new TextView(this);
        view.setText("Live Services\n" + getIntent().getStringExtra("app_name"));
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
