package com.ralvatro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.stub.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README "Start"): the service stand-in on loopback, then the manifest's launcher
 * activity under Robolectric against it, printing what the first screen shows. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ServiceStub server = ServiceStub.start(0);
        System.setProperty("service.url", server.baseUrl());
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        System.out.println("Service stand-in at " + server.baseUrl());
        System.out.println("First screen: " + first.getClass().getSimpleName());
        print(first.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View v) {
        // Returning here prunes the whole subtree, since the child walk below comes after this
        // check.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            System.out.println("  " + v.getClass().getSimpleName() + ": " + t.getText()
                    + (t.getHint() != null && t.getText().length() == 0 ? " (" + t.getHint() + ")" : ""));
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            // A TextView with no text but a hint is printed as an input field labelled by its
            // hint; one with neither text nor hint prints nothing, though a group is still walked.
            System.out.println("  " + v.getClass().getSimpleName() + " field: " + ((TextView) v).getHint());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
