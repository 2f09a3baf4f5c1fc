/*
 * Shows a web page whose URL arrives in the extras, titled by an index extra. Links are followed
 * inside the same WebView, and the back button closes the screen.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private ImageView back;
    private WebView webView;
    private String url;
    private WebSettings webSettings;
    private Intent intent;
    private Bundle bundle;
    private TextView tob_title;
    @Override
    public void initViews() {

        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web_userweb);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        back.setVisibility(View.VISIBLE);
        intent = getIntent();
        bundle = intent.getExtras();
        // Indexes 0, 1 and 2 pick the title; any other value leaves the title unchanged.
        switch (bundle.getInt("index")){
            case 0:
                tob_title.setText("智慧门店");
                break;
            case 1:
                tob_title.setText("客串串操作手册");
                break;
            case 2:
                tob_title.setText("客串串问答");
                break;
        }
    }

    @Override
    public void initData() {
        // bundle is filled in initViews, which must run before this.
        url = bundle.getString("url");
        webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient(){
            //不调用第三方浏览器即可进行页面反应
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the app
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

    }

    @Override
    public void initListener() {
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Finishes the screen for any click delivered to this method, whatever the view; it does not
     * call processClick.
     */
    @Override
    public void onClick(View view) {
        //点击X号的反应
        finish();
    }
}
