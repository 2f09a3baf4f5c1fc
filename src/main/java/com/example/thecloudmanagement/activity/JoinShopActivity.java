/*
 * Collects a phone number and asks the server through Api.JOIN_SHOP_API which shops are registered
 * under it. It moves on to JoinShop_OkActivity only if at least one shop comes back. The number
 * must be exactly 11 characters long before any request is sent. A loading dialog built in
 * initData is shown for the request and dismissed on both success and error. The trimmed number is
 * handed to the next screen in a Bundle under the "phone" key, where the same query is repeated to
 * list the shops.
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
import com.example.thecloudmanagement.model.PhoneShopModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class JoinShopActivity extends BaseActivity {



    private EditText et_phone;

    private ImageView back;
    private TextView tob_title;
    private TextView menu_txt;
    private PhoneShopModel phoneShopModel;
    private QMUITipDialog tipDialog;
    private Gson gson;
    private Bundle bundle;
    private Intent intent;





    @Override
    public void initViews() {
        setContentView(R.layout.activity_join_shop);
        back = (ImageView)findView(R.id.go_back);
        tob_title = (TextView)findView(R.id.tob_title);
        menu_txt=(TextView)findView(R.id.menu_txt);
        et_phone=(EditText)findView(R.id.et_phone);

        tob_title.setText("加入店铺");
        menu_txt.setText("下一步");
        back.setVisibility(View.VISIBLE);





    }

    @Override
    public void initData() {
        // phone_select shows this dialog and relies on it having been built here first.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在查询...")
                .create();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }




    @Override
    public void processClick(View view) {
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                // Only the length is checked. Text like "13800138000" (11 characters) passes,
                // while 10 or 12 characters or an empty field show a toast and send nothing.
                // Non-digit characters are not rejected here.
                if(et_phone.getText().length()!=11){
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else {
                    phone_select();
                }

                break;
        }
    }






    private void phone_select(){

        tipDialog.show();
        // The text is trimmed only when sent, but the length check above ran on the untrimmed
        // text, so surrounding spaces count toward the 11.
        OkGo.<String>post(Api.JOIN_SHOP_API)
                .params("agent_tel",et_phone.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as PhoneShopModel, whose rows list holds the shops
                        // found for the number.
                        gson = new Gson();
                        phoneShopModel = gson.fromJson(response.body(),PhoneShopModel.class);
                        tipDialog.dismiss();
                        // An empty rows list means no shop is registered under the number, so the
                        // user stays on this screen with a toast.
                        if (phoneShopModel.getRows().size()==0){
                            Toast.makeText(JoinShopActivity.this, "该老板名下还没有店铺", Toast.LENGTH_SHORT).show();
                        }else {
                            intent=new Intent();
                            intent.setClass(JoinShopActivity.this,JoinShop_OkActivity.class);
                            bundle=new Bundle();
                            // The same trimmed number is passed on, because JoinShop_OkActivity
                            // repeats the query to build its list.
                            bundle.putString("phone",et_phone.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismissing here as well as in onSuccess keeps the loading dialog from
                        // staying up after a failed request.
                        tipDialog.dismiss();
                        Toast.makeText(JoinShopActivity.this, "查询失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
