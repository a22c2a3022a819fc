/*
 * Keeps a static reference to the running Application, initialises the AndroidNetworking library
 * at start-up, and lazily builds one Volley RequestQueue that callers share through
 * addToRequestQueue.
 */
package com.norvalia;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// Application singleton holding the one Volley request queue.
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        com.androidnetworking.AndroidNetworking.initialize(getApplicationContext());
    }

    /**
     * Returns null until Application.onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets every request added with it be cancelled together later through the queue's
        // cancelAll.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
