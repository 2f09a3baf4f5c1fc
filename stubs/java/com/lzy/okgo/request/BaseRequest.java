// Stand-in for the OkGo library, written for this app: sends a request through okhttp3 and calls back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

abstract class BaseRequest<T> {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler mainHandler;

    final String url;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, List<File>> files = new LinkedHashMap<>();
    Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    // A null value is dropped; a key given again replaces its value.
    void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    void putFiles(String key, List<File> list) {
        List<File> kept = new ArrayList<>();
        if (list != null) {
            for (File f : list) {
                if (f != null) kept.add(f);
            }
        }
        files.put(key, kept);
    }

    abstract Request build();

    /**
     * Only onSuccess or onError is called, once per request, while OkGo also calls onStart and
     * onFinish on its callbacks.
     */
    public void execute(final StringCallback callback) {
        Request request;
        try {
            request = build().newBuilder().tag(tag).build();
        } catch (RuntimeException e) {
            deliver(callback, false, null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // a call cancelled by its tag calls nothing back
                if (!call.isCanceled()) deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body;
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    deliver(callback, false, null);
                    return;
                }
                int code = response.code();
                deliver(callback, code != 404 && code < 500, body);
            }
        });
    }

    /** Cancels the calls sent or waiting with this tag. */
    public static void cancel(Object tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    private static void deliver(final StringCallback callback, final boolean ok, final String body) {
        synchronized (BaseRequest.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    // The error response here holds only a body, null when no answer was read,
                    // while OkGo's error Response also carries the exception.
                    callback.onError(new Response<>(body));
                }
            }
        });
    }
}
