package com.ralvatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.HelperLib.DatabaseHelper;
import com.ralvatro.stub.ServiceStub;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Runs the app's screens under Robolectric against the service stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected static ServiceStub server;

    @BeforeClass
    public static void startService() {
        server = ServiceStub.start(0);
        System.setProperty("service.url", server.baseUrl());
    }

    /** Points the app at a loopback server that answers every request with an empty body (useService() points it back). */
    protected static void serveEmptyReplies() throws java.io.IOException {
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        empty.start();
        System.setProperty("service.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/mRechargeWSA/");
    }

    /** Points the app at a loopback port where nothing listens, so every request fails (useService() points it back). */
    protected static void serveNothing() throws java.io.IOException {
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/mRechargeWSA/");
    }

    protected static void useService() {
        System.setProperty("service.url", server.baseUrl());
    }

    @AfterClass
    public static void stopService() {
        server.stop();
        System.clearProperty("service.url");
    }

    /** Idles the main looper (where replies are delivered) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the providers that the libraries' merged manifests would bring. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A fresh process has no progress dialog and no local receivers: those left by an earlier test belong to its screens, still resumed. */
    @Before
    public void dropStaleProgressDialog() throws Exception {
        java.lang.reflect.Field f = com.norvalia.BasePage.class.getDeclaredField("progressDialog");
        f.setAccessible(true);
        f.set(null, null);
        f = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for a message dialog (not the progress dialog) and returns its message. */
    protected static String awaitMessage() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the activity to start the given screen (skipping others, such as permission requests) and returns that intent. */
    protected static Intent awaitStarted(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    /** Sets up the screen the activity started (as awaitStarted finds it). */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, awaitStarted(from, screen)).setup().get();
    }

    /** The latest message dialog's text; the dialog is then closed. */
    protected static String message() {
        String m = awaitMessage();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return m;
    }

    /** The first view under v (itself included) showing this text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for the next screen started, skipping permission requests (the login screen asks for them when it likes). */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity's own form and returns the HomePage it opens. */
    protected static HomePage login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etusername, user);
        type(login, R.id.edtpassword, password);
        click(login, R.id.btn);
        Intent home = awaitStarted(login, HomePage.class);
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(HomePage.class, home).setup().get();
    }

    /** Logs in as the retailer, as in a new process (where the once-per-process service list load is due), and waits for that list. */
    protected static HomePage retailerHome() {
        return freshHome("demo");
    }

    /** Logs in as this member (password demo123) as in a new process, and waits for the service list. */
    protected static HomePage freshHome(String user) {
        BaseActivity.required1 = true;
        HomePage home = login(user, "demo123");
        waitFor(() -> new DatabaseHelper(home).getRecordList(DatabaseHelper.sqtable_OperatorList).getCount() > 0);
        return home;
    }
}
