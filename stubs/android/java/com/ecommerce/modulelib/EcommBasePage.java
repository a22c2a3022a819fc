// Stand-in for the e-commerce module (served by no registry): one screen that shows the shop home
// or the order status page with its title.
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EcommBasePage extends Activity {

    public static void startHomeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EcommBasePage.class).putExtra("title", "Shop"));
    }

    public static void startReportActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EcommBasePage.class).putExtra("title", "Order Status"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        TextView view = new TextView(this);
        view.setText(title);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
