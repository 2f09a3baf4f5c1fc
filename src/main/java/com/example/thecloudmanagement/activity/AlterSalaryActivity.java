/*
 * Edits the shop's attendance settings: check-in time, check-out time, and the clock-in address
 * with its coordinates. getSetting loads the current values for the shop id stored in preferences
 * and fills the three text fields. Time pickers rewrite the two times, and the address row opens
 * SalarySettingActivity, while a KaoqinEvent received on EventBus sets the address and
 * coordinates. Tapping the top-right text posts the field values with lat and lon, then refills
 * the fields from the reply.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.KaoqinEvent;
import com.example.thecloudmanagement.model.KaoqinSettingModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlterSalaryActivity extends BaseActivity {
    private ImageView img_shangban_time;
    private ImageView img_xiaban_time;
    private TextView tv_sb_time;
    private TextView tv_xb_time;
    private LinearLayout ll_salary_dizhi;
    private TextView et_kaoqin_dizhi;

    private ImageView back;
    private TextView tob_title;
    private TextView menu_txt;

    private KaoqinSettingModel kaoqinSettingModel;

    private PreUtils preUtils;
    private Gson gson;

    private Intent intent;
    private Bundle bundle;

    private TimePickerView pvTime;
    /**
     * Both start at 0.0 and change only in onEvent, so saving before any KaoqinEvent arrives sends
     * 0.0 for both.
     */
    private double lat = 0.0, lon = 0.0;    //纬度、经度

    @Override
    public void initViews() {
        setContentView(R.layout.activity_alter_salary);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);

        tob_title = (TextView) findView(R.id.tob_title);
        tv_sb_time = (TextView) findView(R.id.tv_sb_time);
        tv_xb_time = (TextView) findView(R.id.tv_xb_time);
        img_shangban_time = (ImageView) findView(R.id.img_shangban_time);
        img_xiaban_time = (ImageView) findView(R.id.img_xiaban_time);
        ll_salary_dizhi = (LinearLayout) findView(R.id.ll_salary_dizhi);
        et_kaoqin_dizhi = (TextView) findView(R.id.et_kaoqin_dizhi);
        back = (ImageView) findView(R.id.go_back);
        menu_txt = (TextView) findView(R.id.menu_txt);
        tob_title.setText("考勤设置");
        menu_txt.setText("完成");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        getSetting();
    }

    /**
     * With no thread mode set, EventBus delivers on the posting thread, so setting the text
     * assumes the event is posted from the main thread.
     */
    @Subscribe
    public void onEvent(KaoqinEvent event) {
        et_kaoqin_dizhi.setText(event.getDizhi());
        lon = event.getLon();
        lat = event.getLat();
    }

    @Override
    public void initListener() {
        setOnclick(img_shangban_time);
        setOnclick(img_xiaban_time);
        setOnclick(ll_salary_dizhi);
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.img_shangban_time:
                initTimePicker(1);
                pvTime.show();
                break;
            case R.id.img_xiaban_time:
                initTimePicker(2);
                pvTime.show();
                break;
            case R.id.ll_salary_dizhi:
                // Ignored until getSetting's reply has arrived, since the city passed on comes
                // from the first row of that reply.
                if (kaoqinSettingModel == null) {
                    break;
                }
                intent = new Intent();
                intent.setClass(AlterSalaryActivity.this, SalarySettingActivity.class);
                bundle = new Bundle();
                bundle.putString("city", kaoqinSettingModel.getRows().get(0).getCity());
                bundle.putString("type", "daka");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.menu_txt:
                setKaoqin();
                break;
        }
    }

    private void getSetting() {
        OkGo.<String>post(Api.KAOQIN_SETTING_API)
                .params("agent_code", preUtils.getParam(AlterSalaryActivity.this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kaoqinSettingModel = gson.fromJson(response.body(), KaoqinSettingModel.class);
                        // Uses the first row only, so the reply must contain at least one row or
                        // this line throws.
                        et_kaoqin_dizhi.setText(kaoqinSettingModel.getRows().get(0).getAgent_address());
                        tv_sb_time.setText(kaoqinSettingModel.getRows().get(0).getSb_time());
                        tv_xb_time.setText(kaoqinSettingModel.getRows().get(0).getXb_time());
                    }
                });
    }

    private void setKaoqin() {
        // The times are sent as displayed, either the loaded text or the hh:mm text written by the
        // picker.
        OkGo.<String>post(Api.SET_KAOQIN_API)
                .params("agent_code", preUtils.getParam(AlterSalaryActivity.this, "shopid", "").toString())
                .params("sb_time", tv_sb_time.getText().toString())
                .params("xb_time", tv_xb_time.getText().toString())
                .params("agent_address", et_kaoqin_dizhi.getText().toString().trim())
                .params("lon", lon)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        // The reply is parsed as the same model, so the fields show the values the
                        // server returns after saving.
                        kaoqinSettingModel = gson.fromJson(response.body(), KaoqinSettingModel.class);
                        et_kaoqin_dizhi.setText(kaoqinSettingModel.getRows().get(0).getAgent_address());
                        tv_sb_time.setText(kaoqinSettingModel.getRows().get(0).getSb_time());
                        tv_xb_time.setText(kaoqinSettingModel.getRows().get(0).getXb_time());
                    }
                });
    }

    /**
     * type 1 edits the check-in time and any other value edits the check-out time; type chooses
     * the title, the text field and the switch icon.
     */
    private void initTimePicker(final int type) {
        String s = "";
        if (type == 1) {
            s = "上班打卡时间";
        } else {
            s = "下班打卡时间";
        }
        // A new picker is built on every tap and replaces pvTime, so only the one just built is
        // shown.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type == 1) {
                    img_shangban_time.setImageResource(R.mipmap.switch_on);
                    // Formats the chosen date with TimeUtils.gettime_hhmm, so only the time of day
                    // is kept.
                    tv_sb_time.setText(TimeUtils.gettime_hhmm(date));
                } else {
                    img_xiaban_time.setImageResource(R.mipmap.switch_on);
                    tv_xb_time.setText(TimeUtils.gettime_hhmm(date));
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .setTitleText(s).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so EventBus no longer delivers to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }


}
