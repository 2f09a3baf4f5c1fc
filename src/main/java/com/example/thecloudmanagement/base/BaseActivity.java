package com.example.thecloudmanagement.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 所有界面的基类: onCreate runs initViews, initData and initListener once, in that order. Each
 * subclass sets its own content view in initViews and registers EventBus itself if it needs it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initListener();
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListener();

    public abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    public void setOnclick(View v) {
        v.setOnClickListener(this);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
