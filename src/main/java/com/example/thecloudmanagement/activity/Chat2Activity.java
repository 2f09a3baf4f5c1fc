/*
 * Extends the staff chat for a mini-program client. Each sent message also posts a WeChat notice
 * to the client's open id, and the tv_yixiang button opens a bottom sheet whose choice is saved to
 * the client record. It swaps in its own layout, reads the client's details from the shared
 * Tex_chuandi and Api fields once at start, and leaves back and send handling to the parent.
 */
package com.example.thecloudmanagement.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.greenrobot.eventbus.EventBus;


/**
 * 小程序客户聊天: the "userId" extra is the client's chat account; ClientActivity sets the client's
 * nick, phone, WeChat open id (Tex_chuandi) and id (Api.yixiang_id) before starting it.
 */
public class Chat2Activity extends ChatActivity {
    private TextView tv_phone, tv_yixiang;
    private Gson gson;
    private String open_id;
    private String yixiang_id;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_chat2);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        tv_phone = findView(R.id.tv_phone);
        tv_yixiang = findView(R.id.tv_yixiang);
        tv_send = findView(R.id.tv_send);
        et_message = findView(R.id.et_message);
        rc_chat = findView(R.id.rc_chat);
        // Read here as a String, while the parent reads a CharSequence extra.
        userId = getIntent().getStringExtra("userId");
        // Kept here, the shared fields change when another client's chat is opened.
        open_id = Tex_chuandi.wx_open_id;
        yixiang_id = Api.yixiang_id;
        tob_title.setText(Tex_chuandi.hx_title);
        tv_phone.setText("客户电话：" + Tex_chuandi.hx_phone);
    }

    @Override
    public void initListener() {
        // Keeps the parent's back and send handlers, then adds the 意向 button.
        super.initListener();
        setOnclick(tv_yixiang);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.tv_yixiang) {
            show_yixiangDialog();
        } else {
            super.processClick(v);
        }
    }

    @Override
    protected String send() {
        // The parent returns null for empty input, and then no WeChat notice is sent.
        String text = super.send();
        if (text != null) {
            send_WXmessage(text);
        }
        return text;
    }

    /**
     * 微信通知客户有新消息
     */
    private void send_WXmessage(String text) {
        // Posts the shop id from the "shopid" setting, the client's open id and the text
        // URL-encoded as UTF-8. The reply is not read and no failure is shown.
        OkGo.<String>post(Api.WX_SEND_MESSAGE)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("open_id", open_id)
                .params("content", CharToolsUtil.Utf8URLencode(text))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    //客户意向
    private void show_yixiangDialog() {
        // Offers four fixed levels; a tap saves the level and closes the sheet, whatever the
        // server later answers.
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("轻微意向")
                .addItem("有意向")
                .addItem("很有意向")
                .addItem("已进店")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The item's text is the level sent.
                        set_yixiang(tag);
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Saves the level against the client id captured at start, URL-encoded as UTF-8. Only a result
     * of "ok" updates the button label to the level, so on failure the old label stays.
     */
    private void set_yixiang(final String yixiang) {
        OkGo.<String>post(Api.CLIENT__YIXIANG_API)
                .params("id", yixiang_id)
                .params("order_desc", CharToolsUtil.Utf8URLencode(yixiang))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        Return aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            tv_yixiang.setText(yixiang);
                            Toast.makeText(Chat2Activity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // ClientActivity reloads its list on this.
                            EventBus.getDefault().post("client_shuaxin");
                        } else {
                            Toast.makeText(Chat2Activity.this, "设置失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
