/*
 * Search screen shared by several lists. The caller's `type` extra decides where the entered text
 * goes. On search, the text is stored in a matching static field of `Tex_chuandi`, a string event
 * is posted on the default EventBus for subscribers to react to, and the screen closes.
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
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.utils.Tex_chuandi;

import org.greenrobot.eventbus.EventBus;

public class OrderSearchActivity extends BaseActivity {
    private Intent intent;
    private Bundle bundle;
    private ImageView back;
    private EditText et_search;
    private TextView tv_search;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_search);
        back = (ImageView) findView(R.id.back);
        et_search = (EditText) findView(R.id.et_search);
        tv_search = (TextView) findView(R.id.tv_search);

        // The extras must include `type`; it is read again when the search button is tapped.
        intent = getIntent();
        bundle = intent.getExtras();
        String type=bundle.getString("type");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_search);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // Blank or whitespace-only input shows a toast and keeps the screen open. Trimming
                // is used only for this check.
                if(et_search.getText().toString().trim().equals("")){
                    Toast.makeText(OrderSearchActivity.this,"请输入搜索类容",Toast.LENGTH_SHORT).show();
                }else{
                    String str = bundle.getString("type");
                    // A `type` that matches no case stores nothing and posts no event, but the
                    // screen still finishes below.
                    switch (str){
                        case "order":
                            //判斷传递页面
                            Tex_chuandi.order_search=et_search.getText().toString();
                            EventBus.getDefault().post("order_search");
                            break;
                        case "kucun":
                            Tex_chuandi.kucun_search=et_search.getText().toString();
                            EventBus.getDefault().post("kucun_search");
                            break;
                        case "add_cailiao":
                            Tex_chuandi.add_cailiao_search=et_search.getText().toString();
                            EventBus.getDefault().post("add_cailiao_search");
                            break;
                        case "shouhou"://此處是添加售后訂單 客戶搜索
                            Tex_chuandi.shouhou=et_search.getText().toString();
                            EventBus.getDefault().post("shouhou");
                            break;
                        case "shoukuan":
                            Tex_chuandi.look_shoukuan=et_search.getText().toString();
                            EventBus.getDefault().post("shoukuan_search");
                            break;
                        case "qiankuan":
                            Tex_chuandi.look_qiankuan=et_search.getText().toString();
                            EventBus.getDefault().post("qiankuan_search");
                            break;
                        case "shoukuan_verify":
                            Tex_chuandi.shoukuan_verify=et_search.getText().toString();
                            EventBus.getDefault().post("shoukuan_verify_search");
                            break;
                        case "kehubaobei":
                            Tex_chuandi.kehu_search=et_search.getText().toString();
                            EventBus.getDefault().post("kehu_search");
                            break;

                    }
                    // Closes after any non-blank search, whether or not a case matched.
                    finish();
                }
                break;
        }

    }
}
