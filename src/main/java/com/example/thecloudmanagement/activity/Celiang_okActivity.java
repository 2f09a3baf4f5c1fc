/*
 * Confirms an assignment. It shows the order details and chosen worker passed in by
 * CeliangActivity, takes an optional note, and posts the assignment to Api.ZP_CELIANG_API. On an
 * "ok" reply it closes and posts OrderEvent "xiugai" on EventBus, which makes the registered
 * CeliangActivity close as well, so the user returns past the selection screen. Any other reply
 * leaves both screens open and shows an error toast.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class Celiang_okActivity extends BaseActivity {
    private TextView tv_ok;
    private TextView tob_title;
    private ImageView back;
    private Intent intent;
    private Bundle bundle;
    private TextView tv_date;
    private TextView tv_dizhi;
    private TextView tv_name_phone;
    private EditText et_beizhu;
    private TextView tv_celiang;
    private TextView tv_lab1;
    private TextView tv_lab2;
    private String type;
    private String order_code;
    private Gson gson;
    private Return aReturn;
    private PreUtils preUtils;
    private String set_type;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_celiang_ok);
        tob_title=findView(R.id.tob_title);
        back=findView(R.id.go_back);
        et_beizhu=findView(R.id.et_beizhu);
        tv_ok=findView(R.id.tv_ok);
        tv_date=findView(R.id.tv_date);
        tv_dizhi=findView(R.id.tv_dizhi);
        tv_name_phone=findView(R.id.tv_name_phone);
        tv_celiang=findView(R.id.tv_celiang);
        tv_lab1=findView(R.id.tv_lab1);
        tv_lab2=findView(R.id.tv_lab2);
        tob_title.setText("测量单");
        back.setVisibility(View.VISIBLE);
        intent=getIntent();
        bundle=intent.getExtras();
        order_code=bundle.getString("order_code");
        type=bundle.getString("type");
        // set_type is the service name sent as srv_type. The "celiang" branch keeps the layout's
        // labels and the title set above.
        if(type.equals("celiang")){
            set_type="测量";
        }else if(type.equals("anzhuang")){
            set_type="安装";
            tv_lab1.setText("预计安装日期");
            tv_lab2.setText("安装工");
            tob_title.setText("安装单");
        }else if(type.equals("weixiu")){
            set_type="维修";
            tv_lab1.setText("预计维修日期");
            tv_lab2.setText("维修工");
            tob_title.setText("维修单");
        }
    }

    @Override
    public void initData() {

        tv_name_phone.setText(bundle.getString("name_phone"));
        tv_dizhi.setText(bundle.getString("dizhi"));
        // Date and time are joined only for display; they are sent as the separate fields az_date
        // and az_time.
        tv_date.setText(bundle.getString("date")+" "+bundle.getString("time"));
        tv_celiang.setText(bundle.getString("celiang_name")+"  "+bundle.getString("celiang_phone"));
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_ok);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_ok:
                setCeliang();
                break;
            default:
                break;
        }
    }

    private void setCeliang(){
        // The chosen worker goes as az_man and az_tel, and the logged-in user's "name" and "phone"
        // preferences go as zp_man and zp_tel. Text values pass through
        // CharToolsUtil.Utf8URLencode, while order_code, az_tel, zp_tel and az_date are sent as
        // they are.
        OkGo.<String>post(Api.ZP_CELIANG_API)
                .params("order_code",order_code)
                .params("az_man", CharToolsUtil.Utf8URLencode(bundle.getString("celiang_name")))
                .params("az_tel",bundle.getString("celiang_phone"))
                .params("action","call")
                .params("zp_man",CharToolsUtil.Utf8URLencode(preUtils.getParam(Celiang_okActivity.this,"name","").toString()))
                .params("zp_tel",preUtils.getParam(Celiang_okActivity.this,"phone","").toString())
                .params("srv_type",CharToolsUtil.Utf8URLencode(set_type))
                .params("zp_memo",CharToolsUtil.Utf8URLencode(et_beizhu.getText().toString()))
                .params("az_date",bundle.getString("date"))
                .params("az_time",CharToolsUtil.Utf8URLencode(bundle.getString("time")))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 gson=new Gson();
                                 aReturn=gson.fromJson(response.body(),Return.class);
                                 // EventBus's default posting mode delivers on the calling thread.
                                 // CeliangActivity is still registered at this point, so its
                                 // onEvent runs and finishes it during this post.
                                 if(aReturn.getResult().equals("ok")){
                                     finish();
                                     EventBus.getDefault().post(new OrderEvent("xiugai"));
                                 }else {
                                     Toast.makeText(Celiang_okActivity.this,"指派发生异常",Toast.LENGTH_SHORT).show();
                                 }
                             }
                         }
                );
    }
}
