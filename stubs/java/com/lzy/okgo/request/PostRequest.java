// Stand-in for the OkGo library, written for this app: a POST sent as a form, or as multipart once files are added.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T> {
    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The replace flags are ignored, so a repeated key always replaces its value, while OkGo keeps
     * both values when replace is false.
     */
    public PostRequest<T> params(String key, String value, boolean... replace) {
        put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... replace) {
        put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, double value, boolean... replace) {
        put(key, value);
        return this;
    }

    /**
     * A second file under the same key replaces the first here, while OkGo adds it to the key's
     * list.
     */
    public PostRequest<T> params(String key, File file) {
        if (file != null) putFiles(key, Collections.singletonList(file));
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, String> e : httpParams.entrySet()) put(e.getKey(), e.getValue());
        }
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> list) {
        putFiles(key, list);
        return this;
    }

    @Override
    Request build() {
        RequestBody body = null;
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
                parts++;
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    multipart.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
                    parts++;
                }
            }
            if (parts > 0) body = multipart.build();
        }
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
