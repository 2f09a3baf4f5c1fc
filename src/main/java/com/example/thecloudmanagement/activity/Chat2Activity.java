package com.example.thecloudmanagement.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 小程序客户聊天: the "userId" extra is the client's chat account; ClientActivity sets the client's
 * nick, phone, WeChat open id (Tex_chuandi) and id (Api.yixiang_id) before starting it.
 */
public class Chat2Activity extends BaseActivity {
    private ImageView back;
    private TextView tob_title, tv_phone, tv_yixiang, tv_send;
    private EditText et_message;
    private RecyclerView rc_chat;
    private RecyclerAdpter adpter;
    private List<EMMessage> messages;
    private PreUtils preUtils;
    private Gson gson;
    private String userId, open_id;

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
        userId = getIntent().getStringExtra("userId");
        // Kept here, the shared fields change when another client's chat is opened.
        open_id = Tex_chuandi.wx_open_id;
        tob_title.setText(Tex_chuandi.hx_title);
        tv_phone.setText("客户电话：" + Tex_chuandi.hx_phone);
    }

    @Override
    public void initData() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true);
        messages = conversation.getAllMessages();
        adpter = new RecyclerAdpter(messages);
        rc_chat.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_chat.setAdapter(adpter);
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_yixiang);
        setOnclick(tv_send);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_yixiang:
                show_yixiangDialog();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    private void send() {
        String text = et_message.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        message.setFrom(preUtils.getParam(this, "phone", "").toString());
        EMClient.getInstance().chatManager().sendMessage(message);
        messages.add(message);
        adpter.notifyItemInserted(messages.size() - 1);
        rc_chat.scrollToPosition(messages.size() - 1);
        et_message.setText("");
        send_WXmessage(text);
    }

    /**
     * 微信通知客户有新消息
     */
    private void send_WXmessage(String text) {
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

    private void set_yixiang(final String yixiang) {
        OkGo.<String>post(Api.CLIENT__YIXIANG_API)
                .params("id", Api.yixiang_id)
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_time, tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        public void setItem(EMMessage message) {
            Date date = new Date(message.getMsgTime());
            tv_time.setText(TimeUtils.gettime(date) + " " + TimeUtils.gettime_hhmm(date));
            tv_content.setText(((EMTextMessageBody) message.getBody()).getMessage());
            // 自己发的消息靠右
            boolean mine = preUtils.getParam(getContext(), "phone", "").toString().equals(message.getFrom());
            ll_item.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            tv_content.setBackgroundResource(mine ? R.drawable.sellselect_bg_ok : R.drawable.sellselect_bg_no);
            tv_content.setTextColor(mine ? Color.WHITE : Color.BLACK);
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<EMMessage> mlist;

        public RecyclerAdpter(List<EMMessage> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
}
