/*
 * Shows one staff member's settings screen, built from extras in the launching Intent: a switch
 * image that reflects the "sts" extra, and a delete action. initData reads the extras into bundle,
 * and processClick and both POST requests read "sts", "phone" and "zhiwei" from it, so they need
 * initData to have run first. Tapping the switch or delete sends a POST through OkGo and parses
 * the reply with Gson into Return. On an "ok" result it sets Api.start_main to 1 and hands off to
 * MainActivity through RxActivityTool.skipActivityAndFinishAll.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vondear.rxtools.RxActivityTool;

/**
 * 资料设置
 */
public class DepartureActivity extends BaseActivity {

    private TextView tob_title,tv_delete;
    private ImageView back,img_sts;

    /**
     * Filled in initData; holds the extras that every later step reads.
     */
    private Intent intent;
    private Bundle bundle;

    private Gson gson;
    private Return aReturn;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_departure);
        tob_title = (TextView) findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        img_sts = (ImageView) findView(R.id.img_sts);
        tv_delete = (TextView) findView(R.id.tv_delete);
        tob_title.setText("资料设置");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        // Only the exact string "0" shows the off image; any other value, including "1", shows the
        // on image.
        if (bundle.getString("sts").equals("0")){
            img_sts.setImageResource(R.mipmap.switch_off);
        }else {
            img_sts.setImageResource(R.mipmap.switch_on);
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(img_sts);
        setOnclick(tv_delete);
    }

    @Override
    public void processClick(View view) {

        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;

            case R.id.img_sts:
                // The choice uses the original extra, not the current image. With "sts" = "0" the
                // image turns on and "1" is sent; otherwise "0" is sent and the image turns off.
                // In both cases the image changes before the server answers.
                if (bundle.getString("sts").equals("0")){
                    img_sts.setImageResource(R.mipmap.switch_on);
                    setlizhi("1");
                }else {
                    setlizhi("0");
                    img_sts.setImageResource(R.mipmap.switch_off);
                }

                break;

            case R.id.tv_delete:
                // A position of exactly "老板" stops the request with a toast; every other value
                // goes on to delete().
                if (bundle.getString("zhiwei").equals("老板")){
                    Toast.makeText(this,"老板不能删除",Toast.LENGTH_SHORT).show();
                }else {
                    delete();
                }


                break;
        }
    }

    /**
     * Posts the new value s together with the "phone" extra as lxfs; the action parameter is
     * "delete" here as well.
     */
    private void setlizhi(String s){
        PostRequest postRequest = OkGo.post(Api.SETTING_LIZHI_API)
                .params("action","delete")
                .params("lxfs",bundle.getString("phone"))
                .params("sts",s);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);
                if (aReturn.getResult().equals("ok")){
                    Api.start_main = 1;

                    RxActivityTool.skipActivityAndFinishAll(DepartureActivity.this,MainActivity.class);
                }else {
                    // Any result other than "ok" resets the image to match the unchanged "sts"
                    // extra, undoing the early switch made in processClick.
                    img_sts.setImageResource(bundle.getString("sts").equals("0") ? R.mipmap.switch_off : R.mipmap.switch_on);
                    Toast.makeText(DepartureActivity.this,"操作发生异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void delete(){
        PostRequest postRequest = OkGo.post(Api.DELETE_USER_API)
                .params("action","delete")
                .params("lxfs",bundle.getString("phone"));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);
                // Only an "ok" result counts as success. The success toast is shown after the jump
                // to MainActivity has already been started.
                if (aReturn.getResult().equals("ok")){
                    Api.start_main = 1;
                    RxActivityTool.skipActivityAndFinishAll(DepartureActivity.this,MainActivity.class);
                    Toast.makeText(DepartureActivity.this,"该员工已删除",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(DepartureActivity.this,"操作发生异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
