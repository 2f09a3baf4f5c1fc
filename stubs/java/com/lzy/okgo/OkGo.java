// Stand-in for the OkGo library, written for this app: entry point of the request builders.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    // The requests share one OkHttpClient and need nothing from the Application.
    public OkGo init(Application app) {
        return this;
    }

    public void cancelTag(Object tag) {
        PostRequest.cancel(tag);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
