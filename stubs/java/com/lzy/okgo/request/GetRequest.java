// Stand-in for the OkGo library, written for this app: a GET whose parameters join the URL's query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T> {
    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> params(String key, String value) {
        put(key, value);
        return this;
    }

    public GetRequest<T> params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, String> e : httpParams.entrySet()) put(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    Request build() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(b.build()).get().build();
    }
}
