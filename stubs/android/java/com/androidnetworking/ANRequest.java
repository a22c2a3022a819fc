// Stand-in for Fast Android Networking's request and its POST builder: the byte body goes out
// through OkHttp off the main thread; the reply or the error comes back on the main looper.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(final StringRequestListener listener) {
        AndroidNetworking.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports its timeouts as (Socket)InterruptedIOExceptions.
                String detail = e instanceof InterruptedIOException ? "TimeoutException" : "connectionError";
                deliver(listener, null, new ANError(e.toString(), detail, 0, "", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(listener, text, null);
                    } else {
                        deliver(listener, null, new ANError("HTTP " + response.code() + " " + response.message(),
                                "responseFromServerError", response.code(), text, null));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final StringRequestListener listener, final String text, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(text);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] body;
        private Object tag;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** OkHttp has no request priorities: every call is queued alike. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(MediaType.parse(contentType), body)).build());
        }
    }
}
