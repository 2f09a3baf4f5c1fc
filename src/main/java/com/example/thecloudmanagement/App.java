/*
 * Sets up the OkGo HTTP client and the RxTool helpers with the application context when the
 * process starts.
 */
package com.example.thecloudmanagement;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.vondear.rxtools.RxTool;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        RxTool.init(this);
    }
}
