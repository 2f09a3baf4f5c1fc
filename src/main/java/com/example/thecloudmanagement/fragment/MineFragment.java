/*
 * Profile screen. bindLayout inflates fragment_mine into the view field. initView then looks up
 * the header, the name and agent labels, the portrait and six menu rows, and makes the fragment
 * itself the rows' click listener. onClick starts the activity that matches each row. onResume
 * refills the name, agent and portrait from values stored through PreUtils, so edits made on other
 * screens appear when the user comes back. addNotificaction builds a status-bar notification whose
 * tap reopens MainActivity.
 */
package com.example.thecloudmanagement.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.activity.KccIntroduceActivity;
import com.example.thecloudmanagement.activity.KccoPerationActivity;
import com.example.thecloudmanagement.activity.LookyejiActivity;
import com.example.thecloudmanagement.activity.NewShop_phoneActivity;
import com.example.thecloudmanagement.activity.QRcodeActivity;
import com.example.thecloudmanagement.activity.SettingActivity;
import com.example.thecloudmanagement.base.BaseFragment;
import com.example.thecloudmanagement.utils.PreUtils;

/**
 * Depict：我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 标题，菜单，关于，设置，新店，二维码，视频，业绩，名字，职位，头像
     */
    private TextView tob_title, menu_txt;
    /**
     * Menu rows; each one is bound in initView and routed by its id in onClick.
     */
    private LinearLayout ll_guanyu, ll_mine_setting,ll_newshop, ll_QRcode, ll_kccvideo, ll_yeji;
    private TextView tv_mine_name, tv_mine_agent;
    private ImageView img_mine_head_portrait;
    private PreUtils preUtils;
    /**
     * Root inflated by bindLayout; initView finds every child through it, so bindLayout must have
     * run before initView.
     */
    View view;
    /**
     * Shared across onResume calls; the placeholder is set on it again each time, which leaves it
     * unchanged.
     */
    RequestOptions options = new RequestOptions();

    @Override
    public View bindLayout(LayoutInflater inflater) {
        // Inflated without a parent; the caller receives the root to attach.
        view = inflater.inflate(R.layout.fragment_mine, null);
        return view;
    }

    @Override
    public void initView() {
        tob_title = view.findViewById(R.id.tob_title);
        menu_txt = view.findViewById(R.id.menu_txt);
        ll_guanyu = view.findViewById(R.id.ll_guanyu);
        tv_mine_name = view.findViewById(R.id.tv_mine_name);
        tv_mine_agent = view.findViewById(R.id.tv_mine_agent);
        img_mine_head_portrait = view.findViewById(R.id.img_mine_head_portrait);
        ll_mine_setting = view.findViewById(R.id.ll_mine_setting);
        ll_newshop=view.findViewById(R.id.ll_newshop);
        ll_QRcode = view.findViewById(R.id.ll_QRcode);
        ll_kccvideo = view.findViewById(R.id.ll_kccvideo);
        ll_yeji = view.findViewById(R.id.ll_yeji);
        ll_guanyu.setOnClickListener(this);
        ll_mine_setting.setOnClickListener(this);
        ll_newshop.setOnClickListener(this);
        ll_QRcode.setOnClickListener(this);
        ll_kccvideo.setOnClickListener(this);
        ll_yeji.setOnClickListener(this);
        tob_title.setText("我的");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked row's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.ll_yeji:
                //查看业绩
                startActivity(new Intent(getActivity(), LookyejiActivity.class));
                break;
            case R.id.ll_guanyu:
                //关于
                startActivity(new Intent(getActivity(), KccIntroduceActivity.class));
                break;
            case R.id.ll_mine_setting:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_newshop:
                startActivity(new Intent(getActivity(), NewShop_phoneActivity.class));
                break;
            case R.id.ll_QRcode:
                //二维码
                startActivity(new Intent(getActivity(), QRcodeActivity.class));
                break;
            case R.id.ll_kccvideo:
                //客创客操作
                startActivity(new Intent(getActivity(), KccoPerationActivity.class));
                break;
        }
    }

    /**
     * Posts a notification whose tap reopens MainActivity; getActivity() supplies the context, so
     * the fragment must be attached.
     */
    private void addNotificaction() {
        //获得通知管理
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.mipmap.ic_launcher_round;
        notification.tickerText = "注意了，我被扔到状态栏了";
        // 再次拉起主页面
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Request code 0 with FLAG_ONE_SHOT, so this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity());
        mBuilder.setContentTitle("客串串")   //设置标题
                .setContentText("您有一条新的消息")   //消息内容
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())  //发送时间
                .setOngoing(false)
                .setAutoCancel(true)  //点击后，在通知栏消失
                .setSound(Uri.parse("android.resource://com.example.thecloudmanagement/2131623938"))
                .setSmallIcon(R.mipmap.loading_logo);   //小的图标

        notification = mBuilder.build();
        // The id is fixed at 1, so posting again replaces the earlier notification rather than
        // adding a second one; setAutoCancel removes it once tapped.
        manager.notify(1, notification);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values come from PreUtils with an empty-string default, so a missing key shows blank
        // text instead of failing.
        tv_mine_name.setText(PreUtils.getParam(getActivity(), "name", "").toString());
        tv_mine_agent.setText(PreUtils.getParam(getActivity(), "agent", "").toString());
        // Shown while the head portrait loads; the load repeats on every resume, so a changed
        // portrait URL shows up.
        options.placeholder(R.mipmap.img_user_moren);
        Glide.with(getActivity()).load(PreUtils.getParam(getActivity(), "wx_head_portrait", "").toString()).apply(options).into(img_mine_head_portrait);
    }
}
