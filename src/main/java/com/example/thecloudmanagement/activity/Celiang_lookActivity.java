/*
 * Shows who was assigned to an order and when, taken from the extras "celiang_name" and
 * "celiang_date", above a running frame animation. The menu text reassigns the job: it closes this
 * screen and opens CeliangActivity with the same order_code, name, phone, dizhi and type extras it
 * received.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;

public class Celiang_lookActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_date;
    private TextView menu_txt;
    private ImageView back;
    private TextView tob_title;
    private Intent intent;
    private Bundle bundle;
    private String order_code;
    private String name;
    private String phone;
    private String dizhi;
    private String type;
    private ImageView img_bg;
    private AnimationDrawable anim;
    private TextView tv_lab1;
    private TextView tv_lab2;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_celiang_look);
        back=findView(R.id.go_back);
        tob_title=findView(R.id.tob_title);
        menu_txt=findView(R.id.menu_txt);

        tv_name=findView(R.id.tv_name);
        tv_date=findView(R.id.tv_date);
        tv_lab1=findView(R.id.tv_lab1);
        tv_lab2=findView(R.id.tv_lab2);
        img_bg=findView(R.id.img_bg);
        // The resource is set first so that getDrawable returns it; the cast assumes it is an
        // AnimationDrawable, and start runs its frames.
        img_bg.setImageResource(R.drawable.anzhuang_po);
        anim=(AnimationDrawable)img_bg.getDrawable();
        anim.start();
        menu_txt.setText("重新指派");
        tob_title.setText("测量任务");

        back.setVisibility(View.VISIBLE);
        intent=getIntent();
        bundle=intent.getExtras();
        order_code=bundle.getString("order_code");
        name=bundle.getString("name");
        phone=bundle.getString("phone");
        dizhi=bundle.getString("dizhi");
        type=bundle.getString("type");
        // Any type other than "celiang", including "weixiu", is shown with the install labels and
        // title.
        if(!type.equals("celiang")){
            tv_lab1.setText("安装工");
            tv_lab2.setText("安装时间");
            tob_title.setText("安装任务");
        }
    }

    @Override
    public void initData() {
        // bundle still holds the incoming extras here, because only the menu click replaces it.
        tv_name.setText(bundle.getString("celiang_name"));
        tv_date.setText(bundle.getString("celiang_date"));
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                // finish only schedules the close, so the code below still starts CeliangActivity,
                // and going back from there skips this screen.
                finish();
                intent=new Intent();
                intent.setClass(this,CeliangActivity.class);
                bundle=new Bundle();
                bundle.putString("name",name);
                bundle.putString("type",type);
                bundle.putString("phone",phone);
                bundle.putString("dizhi",dizhi);
                bundle.putString("order_code",order_code);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            default:
                break;
        }
    }
}
