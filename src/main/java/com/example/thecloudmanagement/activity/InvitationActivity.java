/*
 * Shows a screen with a back button and a WeChat entry, and on a tap of the WeChat entry shares
 * the link in Api.WX_URL through WxShareAndLoginUtils, passing the user name stored under the
 * "name" key. initViews binds the two views that initListener registers, and processClick handles
 * their ids.
 */
package com.example.thecloudmanagement.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.WxShareAndLoginUtils;

public class InvitationActivity extends BaseActivity {

    private ImageView back;

    private TextView tob_title;
    private LinearLayout ll_weixin;
    private PreUtils preUtils;




    @Override
    public void initViews() {
        setContentView(R.layout.activity_invitation);
        ll_weixin=findView(R.id.ll_weixin);

        tob_title=findView(R.id.tob_title);

        back = findView(R.id.go_back);
        tob_title.setText("添加员工");

        // The back icon is made visible here, and processClick finishes the activity when it is
        // tapped.
        back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setOnclick(ll_weixin);

        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_weixin:
                // The stored name falls back to an empty string when absent, and it is passed with
                // the empty string and 0 to WxShareAndLoginUtils unchanged.
                WxShareAndLoginUtils.WxUrlShare(this, Api.WX_URL,preUtils.getParam(this,"name","").toString(),"",0);
                break;
            default:
                break;
        }
    }
}
