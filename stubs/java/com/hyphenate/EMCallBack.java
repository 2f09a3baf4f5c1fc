// Stand-in for the Hyphenate chat SDK written for this app: the outcome of a chat call, on the main thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
