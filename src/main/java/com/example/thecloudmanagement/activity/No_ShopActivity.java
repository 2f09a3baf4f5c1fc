/*
 * Shown when the user has no shop yet, and offers two paths: joining an existing shop or creating
 * a new one. The toolbar back arrow opens a confirmation dialog before closing the screen. The
 * hardware back key closes it only when pressed twice within two seconds.
 */
package com.example.thecloudmanagement.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

public class No_ShopActivity extends BaseActivity {

    private TextView tob_title;
    private ImageView back;
    private RelativeLayout rl_joinshop;
    private RelativeLayout rl_newshop;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_no__shop);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        rl_joinshop=(RelativeLayout) findView(R.id.rl_joinshop);
        rl_newshop=(RelativeLayout) findView(R.id.rl_newshop);
        tob_title.setText("选择类型");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(rl_joinshop);
        setOnclick(rl_newshop);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                show_goshop();
                break;
            case R.id.rl_joinshop:
                // Opens the screen for joining an existing shop. This screen stays underneath.
                openActivity(JoinShopActivity.class);
                break;
            case R.id.rl_newshop:
                openActivity(NewShop_phoneActivity.class);
                break;

        }
    }
    /**
     * 退出对话框提示
     */
    private void show_goshop(){
        // The labels are crossed over. The cancel view reads "确定" and closes this screen, while
        // the sure view reads "取消" and only dismisses the dialog.
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(No_ShopActivity.this);
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.mipmap.img_type_tuichu);
        rxDialogSureCancel.getCancelView().setText("确定");
        rxDialogSureCancel.getSureView().setText("取消");
        rxDialogSureCancel.getContentView().setText("您确定退出吗?");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first and the dialog dismissed after, so both close from
                // the same tap.
                No_ShopActivity.this.finish();
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the toast, because currentTime minus 0 is far above 2000.
     */
    private long lastTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Every back-key press goes to exit instead of the default handling. Other keys fall
            // through to the superclass.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void exit(){
        long currentTime=System.currentTimeMillis();
        // For example, a first press at t shows the toast and records t. A second press at t+1500
        // gives 1500 < 2000 and runs the default back action. A press at t+2500 instead shows the
        // toast again and resets lastTime.
        if ((currentTime-lastTime)<2000){
            super.onBackPressed();
        }else {
            Toast.makeText(No_ShopActivity.this,"再按一次退出应用", Toast.LENGTH_SHORT).show();
            lastTime=currentTime;
        }
    }
}
