/*
 * Shows one staff member's profile from the launch extras (icon, name, position, phone, sts) and
 * offers actions on that person. Each click goes through processClick. Some actions open another
 * screen with the phone number in a Bundle, and some are allowed only for the role stored under
 * "yhjb". The position row opens a single-choice dialog, and a pick is posted by setkucun; on
 * success the app returns to MainActivity with every other activity finished.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.vondear.rxtools.RxActivityTool;

public class UserActivity extends BaseActivity {

    //用户基本信息
    private RelativeLayout  rl_user_dp,rl_menu,rl_zhuanyi_order,rl_zhuanyi_vip,rl_zhiwei;
    private ImageView img_icon;
    private TextView tv_name,tv_phone,tv_message,tv_zhiwei,tob_title;

    //可选职位
    private String[] items = {"文员","业务员","导购","店长","设计师","仓管","安装工","售后主管","财务","人事","送货员","工程主管","总经理","销售总监","销售主管","副总经理","其他"};

    private ImageView back;//返回

    private ImageView tob_menu;

    //options
    private RequestOptions options = new RequestOptions();

    //intent && bundle
    private Intent intent;
    private Bundle bundle;
    private Return aReturn;
    private Gson gson;
    /**
     * phone and zhiwei keep the launch extras and are forwarded as-is to ZhuanyiActivity and
     * DepartureActivity, while the settings and chat actions read the phone from the TextView
     * instead.
     */
    private String phone,zhiwei;//用来接收手机号
    private PreUtils preUtils;
    /**
     * Only read from the extras and passed on to DepartureActivity.
     */
    private String  sts;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_user);
        intent = getIntent();
        // Every value below is read from this Bundle, so the activity must be started with extras.
        bundle = intent.getExtras();
        // Glide shows this image in img_icon while the icon URL is loading.
        options.placeholder(R.mipmap.img_user_moren);
        img_icon = findView(R.id.img_icon);
        tv_name = findView(R.id.tv_name);
        tv_phone = findView(R.id.tv_phone);
        tv_zhiwei = findView(R.id.tv_zhiwei);
        tv_message = findView(R.id.tv_message);
        tob_title = findView(R.id.tob_title);
        rl_menu = findView(R.id.rl_menu);
        rl_user_dp = findView(R.id.rl_user_dp);
        back = findView(R.id.go_back);
        rl_zhuanyi_order = findView(R.id.rl_zhuanyi_order);
        rl_zhuanyi_vip = findView(R.id.rl_zhuanyi_vip);
        tob_menu = findView(R.id.tob_menu);
        rl_zhiwei = findView(R.id.rl_zhiwei);

        //赋值初始化
        tob_title.setText("详细资料");
        tob_menu.setImageResource(R.mipmap.icon_topbar_overflow);

        Glide.with(UserActivity.this)
                .load(bundle.getString("icon"))
                .apply(options)
                .into(img_icon);
        tv_name.setText(bundle.getString("name"));
        tv_zhiwei.setText(bundle.getString("zhiwei"));
        zhiwei = bundle.getString("zhiwei");
        tv_phone.setText(bundle.getString("phone"));
        phone = bundle.getString("phone");
        sts = bundle.getString("sts");
        back.setVisibility(View.VISIBLE);
        // The overflow button, which opens DepartureActivity, is visible only when the stored yhjb
        // role equals "老板" or "文员"; a missing value defaults to the empty string and hides it.
        if (preUtils.getParam(UserActivity.this,"yhjb","").equals("老板")||preUtils.getParam(UserActivity.this,"yhjb","").equals("文员")) {
            tob_menu.setVisibility(View.VISIBLE);
        }else {
            tob_menu.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        setOnclick(tv_message);
        setOnclick(rl_menu);
        setOnclick(rl_user_dp);
        setOnclick(back);
        setOnclick(rl_zhuanyi_order);
        setOnclick(tob_menu);
        setOnclick(rl_zhiwei);
    }

    @Override
    public void processClick(View v) {
        // Views are dispatched by id; an id with no case is ignored.
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_menu:
                // Only the "老板" role may open this screen; anyone else gets a toast and stays
                // here. The same check guards rl_user_dp below.
                if (preUtils.getParam(UserActivity.this,"yhjb","").equals("老板")) {
                    intent = new Intent();
                    intent.setClass(UserActivity.this,AllocationMenuActivity.class);
                    bundle = new Bundle();
                    // The TextView holds the phone extra set in initViews, so this is the same
                    // number.
                    bundle.putString("phone",tv_phone.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(UserActivity.this,"老板才有权限设置",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_user_dp:
                if (preUtils.getParam(UserActivity.this,"yhjb","").equals("老板")) {
                    intent = new Intent();
                    intent.setClass(UserActivity.this,User_DPActivity.class);
                    bundle = new Bundle();
                    bundle.putString("phone",tv_phone.getText().toString());
                    bundle.putString("name",tv_name.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(UserActivity.this,"老板才有权限设置",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_zhuanyi_order:
                intent = new Intent();
                intent.setClass(UserActivity.this,ZhuanyiActivity.class);
                bundle = new Bundle();
                // type 0 is sent to ZhuanyiActivity together with the phone from the extras.
                bundle.putInt("type",0);
                bundle.putString("phone",phone);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_message:
                // The displayed phone number serves as the chat userId; getText returns a
                // CharSequence, so it goes into the Intent with that type.
                startActivity(new Intent(UserActivity.this, ChatActivity.class).putExtra("userId", tv_phone.getText()));
                break;
            case R.id.tob_menu:
                intent = new Intent();
                intent.setClass(UserActivity.this,DepartureActivity.class);
                bundle = new Bundle();
                bundle.putString("phone",phone);
                bundle.putString("sts",sts);
                bundle.putString("zhiwei",zhiwei);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_zhiwei:
                showSingleChoiceDialog();
                break;
        }
    }
    /**
     * Posts the chosen position to Api.XG_ZHIWEI_API for the person in phone, with the text UTF-8
     * URL-encoded as yhjb. The reply is parsed as Return. Only a result of "ok" updates the label,
     * sets Api.start_main to 1 and restarts MainActivity while finishing all activities; any other
     * result shows a failure toast. A network error only shows a toast and changes nothing.
     */
    private void setkucun(String yhjb){
        OkGo.<String>post(Api.XG_ZHIWEI_API)
                .params("lxfs",phone)
                .params("action","delete")
                .params("yhjb", CharToolsUtil.Utf8URLencode(yhjb))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if(aReturn.getResult().equals("ok")){
                            tv_zhiwei.setText(yhjb);
                            // Set before skipActivityAndFinishAll, so the value is already in
                            // place when MainActivity starts.
                            Api.start_main =1;
                            RxActivityTool.skipActivityAndFinishAll(UserActivity.this, MainActivity.class);
                            Toast.makeText(UserActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(UserActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens a single-choice list of items with the current position pre-checked; a pick is sent
     * straight to setkucun before the dialog closes.
     */
    private void showSingleChoiceDialog() {
        // Found by matching the label text against items. For example, a label of "店长" gives index
        // 3. It stays -1 when the label matches no entry, such as an empty label.
        int checkedIndex = -1;
        for (int i = 0;i<items.length;i++){
            if (tv_zhiwei.getText().toString().equals(items[i])){
                checkedIndex = i;
                break;
            }
        }
                    new QMUIDialog.CheckableDialogBuilder(this)
                            .setCheckedIndex(checkedIndex)
                            .addItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setkucun(items[which]);
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();

    }
}
