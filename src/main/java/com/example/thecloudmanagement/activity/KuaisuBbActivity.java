/*
 * Runs a quick customer-registration screen where the user enters a name and phone number and
 * picks a customer source from a bottom sheet. Tapping OK checks the three fields in order, then
 * asks the server whether the phone is already registered for this shop; only an empty result
 * leads to the insert request. The three referral sources open a reusable popup holding a
 * three-column grid of phone contacts loaded from the server. A tapped contact's phone moves from
 * selectphone into daidan_phone on confirm and is sent with the insert. Opening and closing that
 * popup each call phoneBright, which dims or restores the window depending on the shared bright
 * flag.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.CheckOrderModel;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import java.util.List;

/**
 * The screen lifecycle hooks from BaseActivity fill in the views, create the popup and animator,
 * and register clicks; processClick then routes the three clickable views.
 */
public class KuaisuBbActivity extends BaseActivity {
    private TextView tob_title,tv_ok,tv_kehulaiyuan;
    private ImageView back;
    private EditText et_name,et_phone;
    private RelativeLayout rl_kehulaiyuan;
    /**
     * Holds the parsed reply of the last insert; its result string decides between the success
     * dialog and the failure toast.
     */
    private Return aReturn;
    private Gson gson;
    private CheckOrderModel checkOrderModel;
    private PopupWindow paidanWindow;
    private RecyclerView rc_paidan;
    private PhoneModel phoneModel;
    private newsRecyclerAdpter newsadpter;
    private  GridLayoutManager newsGridLayoutManager;
    private PreUtils preUtils;
    private String selectphone;

    private AnimUtil animUtil;
    /**
     * The window alpha animates between 0.7 and 1 over 200 ms; bgAlpha holds the latest value
     * applied.
     */
    private static final long DURATION = 200;
    private static final float START_ALPHA =0.7f;
    private static final float END_ALPHA = 1f;
    private float bgAlpha = 1f;
    /**
     * False while the window is at full brightness; flipped at the end of each phoneBright
     * animation, so it chooses the direction of the next one.
     */
    private boolean bright = false;

    /**
     * Phone of the contact that brought in the order, sent as opr_tel; it stays empty unless a
     * contact was confirmed in the popup.
     */
    private String daidan_phone="";
    @Override//initViews
    public void initViews() {
        setContentView(R.layout.activity_kuaisu_bb);
        tob_title=findView(R.id.tob_title);
        back=findView(R.id.go_back);
        tv_ok=findView(R.id.tv_ok);
        et_name=findView(R.id.et_name);
        et_phone=findView(R.id.et_phone);
        rl_kehulaiyuan=findView(R.id.rl_kehulaiyuan);
        tv_kehulaiyuan=findView(R.id.tv_kehulaiyuan);
        tob_title.setText("快速报备");
        back.setVisibility(View.VISIBLE);
    }

    @Override//initData
    public void initData() {
        // Created once and reused: each paidanPop call inflates fresh content into this same
        // window.
        paidanWindow=new PopupWindow(this);
        animUtil =new AnimUtil();
    }

    @Override//initListener
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_ok);
        setOnclick(rl_kehulaiyuan);
    }

    @Override//processClick
    public void processClick(View v) {
        // Only go_back, rl_kehulaiyuan and tv_ok are registered in initListener, so these three
        // cases cover every click that reaches here.
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_kehulaiyuan:
                show_kehulaiyuanDialog();
                break;
            case R.id.tv_ok:
                // Checks stop at the first failure and show one dialog, so an empty name is
                // reported even if the phone is also wrong.
                if(et_name.getText().toString().trim().equals("")){
                    final RxDialogSure rxDialogSure=new RxDialogSure(this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("请输入用户姓名！");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                }else if(et_phone.getText().toString().trim().length()!=11){
                    final RxDialogSure rxDialogSure=new RxDialogSure(this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("请输入正确的手机号码！");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                }else if(tv_kehulaiyuan.getText().toString().trim().equals("")){
                    final RxDialogSure rxDialogSure=new RxDialogSure(this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("请选择客户来源！");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                }else{
                    // Submission goes through checkorder first; setOrder is only reached from its
                    // success callback.
                    checkorder();
                }
                break;
        }
    }
    private void setOrder(){
        // Name fields are URL-encoded with CharToolsUtil before posting while phone fields are
        // sent as typed; agent_code, cust_name, ywy and ywy_tel come from stored preferences
        // rather than the form.
        PostRequest<String> postRequest=  OkGo.<String>post(Api.KUAISU_BAOBEI_API)
                .params("action","insert")
                .params("agent_code",preUtils.getParam(this,"shopid","").toString())
                .params("cust_name", CharToolsUtil.Utf8URLencode(preUtils.getParam(this,"agent","").toString()))
                .params("arr_man",CharToolsUtil.Utf8URLencode(et_name.getText().toString()))
                .params("arr_tel",et_phone.getText().toString().trim())
                .params("ywy",CharToolsUtil.Utf8URLencode(preUtils.getParam(this,"name","").toString()))
                .params("ywy_tel",CharToolsUtil.Utf8URLencode(preUtils.getParam(this,"phone","").toString()))
                .params("opr_tel",daidan_phone);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn=gson.fromJson(response.body(),Return.class);
                // The reply must parse into a Return whose result is exactly "ok"; any other value
                // only shows the failure toast.
                if(aReturn.getResult().equals("ok")){
                    //提交后数据清空
                    et_name.setText("");
                    // Only name and phone are cleared; the chosen source and daidan_phone stay as
                    // they were for the next entry.
                    et_phone.setText("");
                    final RxDialogSure rxDialogSure=new RxDialogSure(KuaisuBbActivity.this);
                    rxDialogSure.getTitleView().setText("提示");
                    rxDialogSure.getContentView().setText("添加成功!");
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                    Toast.makeText(KuaisuBbActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(KuaisuBbActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //验证订单
    private void checkorder(){
        // Duplicate check keyed by the trimmed phone and the stored shop id, the same two values
        // the insert later sends.
        PostRequest<String> postRequest=  OkGo.<String>post(Api.CHECK_SETORDER_API)
                .params("arr_tel",et_phone.getText().toString().trim())
                .params("agent_code",preUtils.getParam(this,"shopid","").toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                checkOrderModel=gson.fromJson(response.body(),CheckOrderModel.class);
                //判断返回的是否为空，如果是的话就提交这个单
                if(checkOrderModel.getRows().size()==0){
                    setOrder();//提交这个订单
                }else{
                    final RxDialogSure rxDialogSure=new RxDialogSure(KuaisuBbActivity.this);
                    rxDialogSure.getTitleView().setText("提示");
                    // When rows come back the order is not submitted; the first row's existsreason
                    // text becomes the dialog message.
                    rxDialogSure.getContentView().setText(checkOrderModel.getRows().get(0).getExistsreason());
                    rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSure.cancel();
                        }
                    });
                    rxDialogSure.show();
                }
            }
        });
    }        //客户来源
    /**
     * The item order here must match the position numbers in the switch below, since the label is
     * chosen by position, not by tag.
     */
    private void show_kehulaiyuanDialog(){
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("到店")
                .addItem("电销")
                .addItem("异业带单")
                .addItem("家装公司带单")
                .addItem("老客户带单")
                .addItem("扫楼")
                .addItem("拦截")
                .addItem("朋友介绍")
                .addItem("其他")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // Cleared before every choice so a contact phone from an earlier referral
                        // choice is never sent with a different source.
                        daidan_phone="";
                        switch (position){
                            case 0:
                                tv_kehulaiyuan.setText("到店");
                                break;
                            case 1:
                                tv_kehulaiyuan.setText("电销");
                                break;
                            case 2:
                                tv_kehulaiyuan.setText("异业带单");
                                // Only the three referral sources (positions 2 to 4) open the
                                // phone picker and dim the screen; the other sources leave
                                // daidan_phone empty.
                                paidanPop();//弹出窗口
                                phoneBright();//变暗
                                break;
                            case 3:
                                tv_kehulaiyuan.setText("家装公司带单");
                                paidanPop();//弹出窗口
                                phoneBright();//变暗
                                break;
                            case 4:
                                tv_kehulaiyuan.setText("老客户带单");
                                paidanPop();//弹出窗口
                                phoneBright();//变暗
                                break;
                            case 5:
                                tv_kehulaiyuan.setText("扫楼");
                                break;
                            case 6:
                                tv_kehulaiyuan.setText("拦截");
                                break;
                            case 7:
                                tv_kehulaiyuan.setText("朋友介绍");
                                break;
                            case 8:
                                tv_kehulaiyuan.setText("其他");
                                break;
                        }
                        // The sheet is dismissed after every choice, including the referral ones
                        // whose popup is already showing over it.
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
    /**
     * 带单时弹出选择电话对话框
     */
    private void paidanPop(){
        // A new layout is inflated on each call, so views and listeners from the previous opening
        // are replaced.
        paidanWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_yuangong,null));
        paidanWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        paidanWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent background drawable, together with the outside-touchable flag, lets a
        // tap outside close the popup.
        paidanWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        paidanWindow.setAnimationStyle(R.style.pop_add);
        paidanWindow.setFocusable(true);
        paidanWindow.setTouchable(true);
        paidanWindow.setOutsideTouchable(true);
        paidanWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Any dismissal, whether by OK, cancel or an outside tap, runs phoneBright a second time,
        // which restores brightness because the opening call flipped bright to true.
        paidanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });
        // The grid is looked up in the newly inflated content, so getdaidan always fills the grid
        // that is on screen.
        rc_paidan=paidanWindow.getContentView().findViewById(R.id.rc_paidan);
        // Reset so a phone tapped in an earlier opening cannot be confirmed now.
        selectphone="";
        getdaidan();
        TextView  tv_ok=paidanWindow.getContentView().findViewById(R.id.tv_ok);
        TextView  tv_no=paidanWindow.getContentView().findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectphone is cleared when the popup opens and only changes when a grid item
                // is tapped, so it holds the value tapped in this popup or stays empty.
                daidan_phone=selectphone;
                paidanWindow.dismiss();
            }
        });
        // Cancel leaves daidan_phone empty; an outside tap also leaves it empty because the sheet
        // click already cleared it.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paidanWindow.dismiss();
                daidan_phone="";
            }
        });
    }
    //获取代单电话
    private void getdaidan(){
        // The request sends the stored qxck, qxdj and phone preferences under the qx_mob_dp, qxdj
        // and qx_mob_sj keys.
        PostRequest<String> postRequest= OkGo.<String>post(Api.SELETC_DAIDAN_API)
                .params("qx_mob_dp",preUtils.getParam(this,"qxck","").toString())
                .params("qxdj",preUtils.getParam(this,"qxdj","").toString())
                .params("qx_mob_sj",preUtils.getParam(this,"phone","").toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson=new Gson();
                phoneModel= gson.fromJson(response.body(),PhoneModel.class);
                // A new adapter per load means selPosition starts at -1, so no contact is
                // highlighted when the popup opens.
                newsadpter = new newsRecyclerAdpter(phoneModel.getRows());
                rc_paidan.setAdapter(newsadpter);
                // Three columns: for example seven contacts fill rows of 3, 3 and 1.
                newsGridLayoutManager = new GridLayoutManager(KuaisuBbActivity.this,3);
                rc_paidan.setLayoutManager(newsGridLayoutManager);
            }
        });


    }
     /**
      * Lists contact names and highlights the one tapped, writing its phone into the activity's
      * selectphone.
      */
     public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {
        /**
         * -1 matches no position, so every item binds with the unselected style until one is
         * tapped.
         */
        private int selPosition = -1;
        private List<PhoneModel.Rows> mlist;

        public newsRecyclerAdpter(List<PhoneModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new newsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_window_guiji, null));
        }

        @Override
        public void onBindViewHolder(newsViewHolder newsViewHolder, final int i) {
            newsViewHolder.setItem(mlist.get(i));
            newsViewHolder.refreshView();
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged in setItemSel rebinds every item, so the earlier
                    // highlight is removed and only position i gets the selected colors.
                    setItemSel(i);
                    selectphone=mlist.get(i).getLxfs();
                }
            });
            // Both branches set background and text color, which keeps a recycled view from
            // keeping the highlight of its previous position.
            if (selPosition == i) {
                newsViewHolder.tv_name.setBackgroundResource(R.color.toobar);
                newsViewHolder.tv_name.setTextColor(Color.WHITE);
            } else {
                newsViewHolder.tv_name.setTextColor(Color.BLACK);
                newsViewHolder.tv_name.setBackgroundResource(R.drawable.btn_gui_bk);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Redraws the whole list rather than the two changed items; the list is small enough for a
         * full rebind.
         */
        public void setItemSel(int i) {
            this.selPosition = i;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the name view; setItem must be called before refreshView, since refreshView reads
     * mModel.
     */
    class newsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private PhoneModel.Rows mModel;

        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // Shows the contact's name, while the click handler in the adapter uses getLxfs from
            // the same row as the phone.
            tv_name.setText(mModel.getYhxm());
        }
    }


    //动画渐变
    private void phoneBright() {
        // Progress runs from 0.7 up to 1; the update listener below maps it onto the real alpha.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When not yet dimmed the value is mirrored: progress 0.8 gives 1.7 - 0.8 = 0.9,
                // so alpha falls from 1 to 0.7; once bright is true, progress is used directly and
                // alpha climbs back to 1.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // Flipped only when the animation ends, so a call made while one is still running
                // uses the old direction.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    private void backgroundAlpha(float s) {
        // Alpha applies to the whole activity window, and setAttributes must be called again
        // because changing lp alone is not pushed to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = s;
        getWindow().setAttributes(lp);
        // Adds the dim-behind flag to the window on every update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
