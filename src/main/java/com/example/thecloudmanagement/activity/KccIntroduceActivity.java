/*
 * Shows the app's version name and a bold, centered link line under a titled top bar whose back
 * button finishes the activity.
 */
package com.example.thecloudmanagement.activity;

import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxTextTool;

public class KccIntroduceActivity extends BaseActivity {
    private TextView tv_code,tv_url;
    private TextView tob_title;
    private ImageView back;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_kcc_introduce);
        tv_code = (TextView)findView(R.id.tv_code);
        tv_url = (TextView)findView(R.id.tv_url);
        tob_title = (TextView)findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        tob_title.setText("关于客串串");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The version name comes from RxDeviceTool; the empty-string prefix turns the result into
        // a String.
        tv_code.setText(""+RxDeviceTool.getAppVersionName(KccIntroduceActivity.this));
        // The RxTextTool builder applies bold, center alignment and a URL span to the appended
        // text, then writes the styled result into tv_url.
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER).append("http://www.app-vendor.example")
                .setUrl("http://www.app-vendor.example").into(tv_url);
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
}
