/*
 * Renewal screen where the user picks a count from 1 to 12 and sees its price. Confirming asks the
 * server to create a WeChat order and then launches WeChat Pay with the returned fields. When the
 * `day` extra is not negative, a second button posts "pay_login" on EventBus and closes the screen
 * instead.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.WX_OrderModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity{

    private ImageView back;
    private ImageView img_jian;
    private ImageView img_jia;
    private TextView tv_count;
    private TextView tob_title;
    private TextView tv_money;
    private TextView tv_year;
    private TextView tv_ok;
    private TextView tv_jixu;
    private Intent intent;
    private Bundle bundle;

    /**
     * Starts at the maximum of 12; the +/- buttons keep it within 1 to 12.
     */
    private int count=12;
    private Gson gson;
    private WX_OrderModel wxOrderModel;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_pay);
        back =(ImageView) findView(R.id.go_back);
        img_jian = (ImageView) findView(R.id.img_jian);
        img_jia = (ImageView) findView(R.id.img_jia);
        tv_count = (TextView) findView(R.id.tv_count);
        tob_title = (TextView) findView(R.id.tob_title);
        tv_money = (TextView) findView(R.id.tv_money);
        tv_year = (TextView) findView(R.id.tv_year);
        tv_ok = (TextView) findView(R.id.tv_ok);
        tv_jixu = (TextView) findView(R.id.tv_jixu);
        tob_title.setText("续费");
        back.setVisibility(View.VISIBLE);
        tv_count.setText(""+count);
        tv_money.setText(getmoney()+".00");
    }

    @Override
    public void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        // A negative `day` extra hides `tv_jixu`, so only the pay option remains. Zero or more
        // shows it.
        if(bundle.getInt("day")<0){//已经到期
            tv_jixu.setVisibility(View.GONE);
        }else{
            tv_jixu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(img_jian);
        setOnclick(img_jia);
        setOnclick(tv_ok);
        setOnclick(tv_jixu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.img_jian:
                // Decrements only above 1, so the count never drops below 1; the price text is
                // recalculated after each change.
                if(count>1){
                    count-=1;
                    tv_count.setText(""+count);
                    tv_money.setText(getmoney()+".00");
                }
                break;
            case R.id.img_jia:
                if(count<12){
                    count+=1;
                    tv_count.setText(""+count);
                    tv_money.setText(getmoney()+".00");
                }
                break;
            case R.id.tv_ok:
                getwx();
                break;
            case R.id.tv_jixu:
                EventBus.getDefault().post("pay_login");
                finish();
                break;
        }

    }
    /**
     * Returns the whole price for `count` and, as a side effect, shows `tv_year` only at 12. For
     * example, 12 gives 2980 (the fixed rate) and 5 gives 5 × 300 = 1500.
     */
    private int getmoney(){
        int money = 0;
        if(count==12){
            tv_year.setVisibility(View.VISIBLE);
            money=2980;
        }else{
            tv_year.setVisibility(View.GONE);
            money=count*300;
        }

        return money;
    }

    private void getwx(){
        PostRequest<String> headers = OkGo.<String>post(Api.GET_WX_DINGDAN)
                .params("fee",getmoney()*100)
                .params("ip_address","192.168.1.1")
                .params("lxfs",bundle.getString("phone"));
        headers.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson=new Gson();
                wxOrderModel = gson.fromJson(response.body(),WX_OrderModel.class);
                // Payment starts only when the server's `result` is "ok"; any other value shows an
                // error toast.
                if(wxOrderModel.getResult().equals("ok")){
                    genPayReq();
                }else{
                    Toast.makeText(PayActivity.this,"订单异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(PayActivity.this,"服务器请求失败。。。",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a WeChat `PayReq` from the server's prepay reply. The app is registered with the
     * returned app id before the request is sent.
     */
    private void genPayReq() {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, wxOrderModel.getAppid(),true);
        mWxApi.registerApp(wxOrderModel.getAppid());
        PayReq req =new PayReq();
        req.appId=wxOrderModel.getAppid();
        req.partnerId=wxOrderModel.getPartnerid();
        req.prepayId=wxOrderModel.getPrepayid();
        // This fixed package value is the one the WeChat SDK expects for app payments. All other
        // fields come from the server reply.
        req.packageValue="Sign=WXPay";
        req.nonceStr=wxOrderModel.getNoncestr();
        req.timeStamp=wxOrderModel.getTimestamp();
        req.sign=wxOrderModel.getSign();
        mWxApi.sendReq(req);
    }

}
