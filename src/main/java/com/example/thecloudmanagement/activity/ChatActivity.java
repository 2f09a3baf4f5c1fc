/*
 * Runs a one-to-one text chat through the Hyphenate chat SDK. initData loads the conversation with
 * userId, creating it if it is missing, and hands its message list to the adapter. send builds a
 * text message, passes it to the SDK and appends it to that same list, so the new row shows at
 * once. Subclasses such as Chat2Activity replace initViews with their own layout and override send
 * to act on the returned text. Rows compare each message's sender with the saved "phone" setting
 * to tell the user's own messages from received ones.
 */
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
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Date;
import java.util.List;

/**
 * 员工聊天: one-to-one chat with the staff member whose phone comes as the "userId" extra.
 */
public class ChatActivity extends BaseActivity {
    protected ImageView back;
    protected TextView tob_title, tv_send;
    protected EditText et_message;
    protected RecyclerView rc_chat;
    private RecyclerAdpter adpter;
    /**
     * The same list object the adapter holds; send appends to it and then notifies the adapter.
     */
    private List<EMMessage> messages;
    protected PreUtils preUtils;
    /**
     * Conversation id, and the recipient of every message sent from here.
     */
    protected String userId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_chat);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        tv_send = findView(R.id.tv_send);
        et_message = findView(R.id.et_message);
        rc_chat = findView(R.id.rc_chat);
        // UserActivity puts the TextView's text, a CharSequence.
        userId = getIntent().getCharSequenceExtra("userId").toString();
        tob_title.setText(userId);
    }

    @Override
    public void initData() {
        // The conversation keeps the messages of earlier visits.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true);
        messages = conversation.getAllMessages();
        // The adapter keeps this list reference rather than a copy, so items added in send appear
        // in it.
        adpter = new RecyclerAdpter(messages);
        rc_chat.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_chat.setAdapter(adpter);
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_send);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    /**
     * 发送输入的消息, 返回发出的内容 (没有内容时为 null)
     */
    protected String send() {
        // Trimmed first, so input of only spaces counts as empty and returns null without sending.
        String text = et_message.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "请输入消息", Toast.LENGTH_SHORT).show();
            return null;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        // The sender is set to the saved phone so that setItem can recognise this message as the
        // user's own.
        message.setFrom(preUtils.getParam(this, "phone", "").toString());
        EMClient.getInstance().chatManager().sendMessage(message);
        messages.add(message);
        // Only the one new last row is announced, and the list then scrolls to it; e.g. with 5
        // messages before, the new one is at position 5.
        adpter.notifyItemInserted(messages.size() - 1);
        rc_chat.scrollToPosition(messages.size() - 1);
        et_message.setText("");
        return text;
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

        /**
         * Shows the send time as a date plus hh:mm, taken from the millisecond timestamp. The body
         * is cast to a text body, so every message in the conversation must be a text message.
         */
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

    /**
     * Reads positions straight from the list it was given, so it sees the items that send appends.
     */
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
