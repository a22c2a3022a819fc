package com.ralvatro;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the error under the given tag, then hands it to
 * the handler that was the default before (on Android the one that ends the process).
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String tag;
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionHandler(Context context) {
        this(context, "ExceptionHandler");
    }

    public ExceptionHandler(Context context, String tag) {
        this.tag = tag;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e(tag, "Uncaught exception in thread " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
