/*
 * Shows a list of customers fetched from the server, lets the user narrow it through a dropdown
 * filter popup, and opens a chat screen when a customer with a chat account is tapped. Filter
 * choices made in the popup are stored in the yixiang, time, num and name fields, and getclient
 * sends them as request parameters whenever the list is reloaded, whether from the popup's confirm
 * button or from an EventBus refresh message. Opening the popup clears those fields, dims the
 * window and rotates the arrow icon. Dismissing the popup restores the brightness and rotates the
 * arrow back. Two inner adapter/holder pairs render the customer rows and the staff names shown
 * inside the popup.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.ClientModel;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClientActivity extends BaseActivity {
    /**
     * Twenty placeholder avatar resources; a customer row picks one at random on every bind, so
     * its index range must match min and max below.
     */
    public static Integer[] TEST_DATAS = new Integer[]{R.mipmap.avatar_sample1, R.mipmap.avatar_sample2, R.mipmap.avatar_sample3,
            R.mipmap.avatar_sample4, R.mipmap.avatar_sample5, R.mipmap.avatar_sample6, R.mipmap.avatar_sample7, R.mipmap.avatar_sample8,
            R.mipmap.avatar_sample9, R.mipmap.avatar_sample10, R.mipmap.avatar_sample11, R.mipmap.avatar_sample12, R.mipmap.avatar_sample13
            , R.mipmap.avatar_sample14, R.mipmap.avatar_sample15, R.mipmap.avatar_sample16, R.mipmap.avatar_sample17, R.mipmap.avatar_sample18
            , R.mipmap.avatar_sample19, R.mipmap.avatar_sample20};
    /**
     * Shared by every row bind; refreshView overwrites its placeholder each time before loading an
     * avatar.
     */
    private RequestOptions options = new RequestOptions();
    private RecyclerView rc_client;
    private List<ClientModel.Rows> clientModel;
    private RecyclerAdpter adpter;
    private ImageView back;
    private User_Dp userDp;
    private GridLayoutManager gridLayoutManager, gridLayoutManager2;
    private LinearLayout ll_menu;
    private PopupWindow popWindow = null;
    private ImageView img_xiala;
    Animation animation, animation_fan;
    private AnimUtil animUtil;
    private RelativeLayout toobar;
    /**
     * Current window alpha, written on each animation frame by phoneBright.
     */
    private float bgAlpha = 1f;
    /**
     * False while the window is at full brightness; phoneBright flips it when each fade finishes,
     * so consecutive calls alternate between dimming and restoring.
     */
    private boolean bright = false;
    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private RecyclerView rc_yixiang;
    TextView tv_yixiang1, tv_yixiang2, tv_yixiang3, tv_yixiang4;
    TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_date6;
    TextView tv_ok, tv_no;
    private twoRecyclerAdpter twoadpter;
    private PreUtils preUtils;
    private Gson gson;
    /**
     * Filter values sent by getclient; empty strings mean no filter was picked in the popup.
     */
    private String yixiang = "", time = "", num = "", name = "";
    /**
     * Bounds for the random avatar index: with min 0 and max 20 the result falls in 0 to 19,
     * matching the 20 entries of TEST_DATAS.
     */
    private int min = 0;
    private int max = 20;
    private Random random = new Random();
    private TextView tv_count;
    private int num_icon;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_client);
        // Paired with the unregister in onDestroy so the bus stops delivering refresh messages to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        rc_client = findView(R.id.rc_client);
        back = findView(R.id.back);
        tv_count = findView(R.id.tv_count);
        ll_menu = findView(R.id.ll_menu);
        img_xiala = findView(R.id.img_xiala);
        toobar = findView(R.id.sell_toobar);
        back.setVisibility(View.VISIBLE);
        // Default avatar shown until Glide finishes loading; refreshView later replaces it with
        // the randomly chosen image.
        options.placeholder(R.mipmap.img_user_moren);
    }

    @Override
    public void initData() {
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Keeps the arrow in its rotated pose after the animation ends instead of snapping back;
        // animation_fan does the same for the reverse turn.
        animation.setFillAfter(true);
        animation_fan = AnimationUtils.loadAnimation(this, R.anim.rotate_fan);
        animation_fan.setFillAfter(true);
        // Initial load runs with all filter fields empty.
        getclient();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(ll_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The popup is inflated fresh on each open, so its highlights are gone; the filter
            // fields are cleared to match, otherwise a choice from an earlier visit would be sent
            // without being shown.
            case R.id.ll_menu:
                showPopwindow();
                phoneBright();
                img_xiala.startAnimation(animation);
                yixiang = "";
                time = "";
                num = "";
                name = "";
                break;
            // The popup's option views are given this activity as click listener in showPopwindow,
            // and their ids are matched here.
            case R.id.tv_yixiang1:
                yixiang = "轻微意向";
                setTxt(tv_yixiang1, tv_yixiang2, tv_yixiang3, tv_yixiang4);
                break;
            case R.id.tv_yixiang2:
                yixiang = "有意向";
                setTxt(tv_yixiang2, tv_yixiang1, tv_yixiang3, tv_yixiang4);
                break;
            case R.id.tv_yixiang3:
                yixiang = "很有意向";
                setTxt(tv_yixiang3, tv_yixiang1, tv_yixiang2, tv_yixiang4);
                break;
            case R.id.tv_yixiang4:
                yixiang = "已进店";
                setTxt(tv_yixiang4, tv_yixiang1, tv_yixiang2, tv_yixiang3);
                break;
            // Each date option sets a time unit (day, month or year) plus num "0" or "1"; both are
            // sent unchanged to the server, so exactly one date option is remembered at a time.
            case R.id.tv_date1:
                time = "day";
                num = "0";
                setTxt(tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_date6);
                break;
            case R.id.tv_date2:
                time = "day";
                num = "1";
                setTxt(tv_date2, tv_date1, tv_date3, tv_date4, tv_date5, tv_date6);
                break;
            case R.id.tv_date3:
                time = "month";
                num = "0";
                setTxt(tv_date3, tv_date2, tv_date1, tv_date4, tv_date5, tv_date6);
                break;
            case R.id.tv_date4:
                time = "month";
                num = "1";
                setTxt(tv_date4, tv_date2, tv_date3, tv_date1, tv_date5, tv_date6);
                break;
            case R.id.tv_date5:
                time = "year";
                num = "0";
                setTxt(tv_date5, tv_date2, tv_date3, tv_date4, tv_date1, tv_date6);
                break;
            case R.id.tv_date6:
                time = "year";
                num = "1";
                setTxt(tv_date6, tv_date2, tv_date3, tv_date4, tv_date5, tv_date1);
                break;
            // Cancel closes the popup without reloading; the chosen values stay in the fields
            // until the menu is opened again.
            case R.id.tv_no:
                popWindow.dismiss();
                break;
            case R.id.tv_ok:
                // Reloads with the chosen filters, then dismissing triggers the onDismiss listener
                // that restores brightness and the arrow.
                getclient();
                popWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //刷新客户
    @Subscribe
    public void onEvent(String content) {
        // Any other string posted on the bus is ignored; a refresh reuses whatever filter fields
        // are currently set.
        if (content.equals("client_shuaxin")) {
            getclient();
        }
    }


    private void getclient() {
        // The intent label and staff name are URL-encoded before sending, while time and num go as
        // plain strings.
        OkGo.<String>post(Api.CLIENT_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("orde_desc", CharToolsUtil.Utf8URLencode(yixiang))
                .params("time", time)
                .params("ywy_name", CharToolsUtil.Utf8URLencode(name))
                .params("num", num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        gson = new Gson();
                        // A new adapter and layout manager replace the old ones on every
                        // successful load rather than updating the existing list.
                        ClientModel clientModel1 = gson.fromJson(response.body(), ClientModel.class);
                        clientModel = clientModel1.getRows();
                        // The header shows the number of rows returned, so it reflects the active
                        // filters, not an overall total.
                        tv_count.setText("已累计客户" + clientModel.size() + "人");
                        adpter = new RecyclerAdpter(clientModel);
                        rc_client.setAdapter(adpter);
                        // A one-column grid, which renders like a vertical list.
                        gridLayoutManager = new GridLayoutManager(ClientActivity.this, 1);
                        rc_client.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    /**
     * Loads the staff names shown in the popup; called on each popup open because the popup's
     * RecyclerView is newly inflated every time.
     */
    private void getAll() {
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj", preUtils.getParam(this, "qxdj", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(), User_Dp.class);
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_yixiang.setAdapter(twoadpter);
                        // Two-column grid for the staff name chips.
                        gridLayoutManager2 = new GridLayoutManager(ClientActivity.this, 2);
                        rc_yixiang.setLayoutManager(gridLayoutManager2);
                    }
                });
    }

    private void showPopwindow() {
        // A new content view is inflated on each call, so every view reference below is looked up
        // again and older references point to discarded views.
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_kehu_yixiang, null));
        popWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with outside touchability so taps outside the
        // popup close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setAnimationStyle(R.style.popwin_down_style);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Drops the popup directly below the toolbar with no offset.
        popWindow.showAsDropDown(toobar, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Second call of phoneBright; because bright was flipped at the end of the dimming
                // fade, this call fades the window back up.
                phoneBright();
                img_xiala.startAnimation(animation_fan);
            }
        });
        tv_yixiang1 = popWindow.getContentView().findViewById(R.id.tv_yixiang1);
        tv_yixiang2 = popWindow.getContentView().findViewById(R.id.tv_yixiang2);
        tv_yixiang3 = popWindow.getContentView().findViewById(R.id.tv_yixiang3);
        tv_yixiang4 = popWindow.getContentView().findViewById(R.id.tv_yixiang4);
        tv_date1 = popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date2 = popWindow.getContentView().findViewById(R.id.tv_date2);
        tv_date3 = popWindow.getContentView().findViewById(R.id.tv_date3);
        tv_date4 = popWindow.getContentView().findViewById(R.id.tv_date4);
        tv_date5 = popWindow.getContentView().findViewById(R.id.tv_date5);
        tv_date6 = popWindow.getContentView().findViewById(R.id.tv_date6);
        tv_ok = popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no = popWindow.getContentView().findViewById(R.id.tv_no);
        rc_yixiang = popWindow.getContentView().findViewById(R.id.rc_yixiang);
        // Fetched before the listeners are attached; the request is asynchronous, so the staff
        // list fills in after the popup is already visible.
        getAll();
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_yixiang1.setOnClickListener(this);
        tv_yixiang2.setOnClickListener(this);
        tv_yixiang3.setOnClickListener(this);
        tv_yixiang4.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date2.setOnClickListener(this);
        tv_date3.setOnClickListener(this);
        tv_date4.setOnClickListener(this);
        tv_date5.setOnClickListener(this);
        tv_date6.setOnClickListener(this);
    }


    /**
     * 渐变改变窗口背景透明度
     */
    private void phoneBright() {
        // Every call animates the same 0.7 to 1 range; the direction is decided inside the update
        // listener from the bright flag.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When not yet bright the value is mirrored to fade down: progress 0.8 gives 0.7 +
                // 1 - 0.8 = 0.9, so the window goes from 1 to 0.7; when bright it uses progress
                // directly and goes from 0.7 back to 1.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Holder for one customer row; setItem must run before refreshView and before any tap, because
     * both read mModel.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_gendan, tv_name, tv_phone, tv_type, tv_count, tv_date;
        private ImageView img_icon;
        private ClientModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_gendan = itemView.findViewById(R.id.tv_gendan);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in a static field of Api before the chat-account check, so it is set
                    // even when the toast branch is taken.
                    Api.yixiang_id = mModel.getId();
                    // A blank chat account means the customer can no longer be reached, so a toast
                    // is shown instead of opening chat.
                    if (mModel.getHxzh().trim().equals("")) {
                        Toast.makeText(ClientActivity.this, "该小程序客户已不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        // Contact details are handed to the chat screen through static fields of
                        // Tex_chuandi, while the account id also goes in the intent extra.
                        Tex_chuandi.wx_open_id = mModel.getHxzh();
                        Tex_chuandi.hx_phone = mModel.getS_lxfs();
                        Tex_chuandi.hx_title = mModel.getS_wxnick();
                        startActivity(new Intent(ClientActivity.this, Chat2Activity.class)
                                .putExtra("userId", mModel.getHxzh()));

                        Log.i("chuishen", "onClick 小程序环信账号" + mModel.getHxzh());
                    }
                }
            });
        }

        void setItem(ClientModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            // nextInt(20) yields 0 to 19 and the modulo by 21 leaves it unchanged, e.g. 7 % 21 =
            // 7, so row avatars change on every rebind.
            num_icon = random.nextInt(max) % (max - min + 1) + min;
            options.placeholder(TEST_DATAS[num_icon]);
            Glide.with(ClientActivity.this).load(TEST_DATAS[num_icon]).apply(options).into(img_icon);
            tv_phone.setText(mModel.getS_lxfs());
            tv_name.setText(mModel.getS_wxnick());
            tv_gendan.setText(mModel.getS_lxfs());
            // A blank intent label hides the chip with INVISIBLE, which keeps its space so the row
            // layout does not shift.
            if (mModel.getOrder_desc().trim().equals("")) {
                tv_type.setVisibility(View.INVISIBLE);
            } else {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(mModel.getOrder_desc());
                // Three known labels get their own background; any other non-blank label falls
                // through to the last background.
                if (mModel.getOrder_desc().equals("已进店")) {
                    tv_type.setBackgroundResource(R.drawable.kehu_yijindian);
                } else if (mModel.getOrder_desc().equals("很有意向")) {
                    tv_type.setBackgroundResource(R.drawable.kehu_henyou);
                } else if (mModel.getOrder_desc().equals("有意向")) {
                    tv_type.setBackgroundResource(R.drawable.kehu_you);
                } else {
                    tv_type.setBackgroundResource(R.drawable.kehu_qingwei);
                }
            }
            tv_date.setText(mModel.getZjlnsj());
            tv_count.setText(mModel.getVisit_hits());
        }
    }

    /**
     * Binds customer rows from the list it was created with; getclient builds a new adapter for
     * each response instead of mutating this list.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<ClientModel.Rows> mlist;

        public RecyclerAdpter(List<ClientModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_client, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Holder for one staff name chip inside the filter popup.
     */
    class twoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon, img_select;
        private TextView tv_name, tv_select;
        private User_Dp.Rows mModel;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_select = itemView.findViewById(R.id.img_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_select = itemView.findViewById(R.id.tv_select);
        }

        void setItem(User_Dp.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            Glide.with(ClientActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }

    /**
     * Staff chooser in the popup with single selection; selPosition -1 means nothing is selected
     * yet.
     */
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {
        private List<User_Dp.Rows> mlist;
        private int selPosition = -1;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xiala_select, null));
        }

        @Override
        public void onBindViewHolder(final twoViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            //判断键值 如果是选中显示的值将状态更改
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }
            //点击状态更改
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this chip and stores the staff name in the name filter field, which
                    // getclient sends as ywy_name when the user confirms.
                    setItemSel(position);
                    name = mlist.get(position).getYhxm();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void setItemSel(int pos) {
            selPosition = pos;
            // Rebinds every item so the previously selected chip loses its mark and only one stays
            // marked.
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the alpha of the activity's own window, which is how the list behind the popup is
     * dimmed and restored.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Highlights the first view as the chosen option and resets every other view passed in to the
     * unselected style, so callers list all siblings of a group.
     */
    private void setTxt(TextView v1, TextView... v) {
        v1.setTextColor(Color.WHITE);
        v1.setBackgroundResource(R.drawable.sellselect_bg_ok);
        for (int i = 0; i < v.length; i++) {
            v[i].setTextColor(Color.BLACK);
            v[i].setBackgroundResource(R.drawable.sellselect_bg_no);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initViews.
        EventBus.getDefault().unregister(this);
    }
}
