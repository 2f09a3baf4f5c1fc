/*
 * Shows the signed-in user's orders, filtered by a status tab, an optional date range, an optional
 * salesperson and a search text passed in through Tex_chuandi, and loads more pages on pull-up.
 * getDingdan resets to page one, copies the current filters into the list* fields and replaces the
 * adapter. moreDingdan reuses that copy to append later pages into the same row list the adapter
 * holds. The drop-down filter popup is inflated again on each open, loads salespeople through
 * getAll, and writes date1, date2 and name; these reach the server only on the next getDingdan.
 * Order-change strings arrive through EventBus, so the register in initViews and the unregister in
 * onDestroy must stay paired.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.DingdanModel;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxDataTool;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{
    private TabLayout tab_bar;//选项卡布局
    private ImageView tob_menu,back;
    private RecyclerView rc_order;
    private SmartRefreshLayout refresh;
    private RelativeLayout toobar,rl_order_null;
    private TextView tv_add,tv_heji;

    private LinearLayout ll_menu;

    private GridLayoutManager gridLayoutManager,gridLayoutManager2;

    private PreUtils preUtils;
    private User_Dp userDp;
    private twoRecyclerAdpter twoadpter;
    private Intent intent;
    private Bundle bundle;
    private QMUITipDialog tipDialog;
    private Gson gson;
    private ImageView img_xiala;

    Animation animation,animation_fan;
    private DingdanModel dingdanModel,dingdanmore;//数据解析类
    /**
     * Order matters here: a label's index is its tab position. onTabSelected sends the label
     * itself as the sts filter for every tab but the first. Position 4 is the installed tab, which
     * switches the add button and the type passed to AddOrderActivity.
     */
    private String []tab_item={"全部","未处理","待送货","已送货","已安装","改单中"};
    /**
     * Page number of the last page requested. getDingdan sets it back to 1. moreDingdan raises it
     * before sending and lowers it again if the request fails, so the next pull-up asks for the
     * same page.
     */
    private int page=1;//页码
    /**
     * Status filter sent as sts: empty for the first tab, otherwise the tab label. It is set only
     * in onTabSelected.
     */
    private String order_sts;//标签选项
    private RecyclerAdpter adpter;
    private PopupWindow popWindow = null;//筛选弹窗
    private float bgAlpha = 1f;//背景透明度
    /**
     * Whether the next phoneBright call brightens (true) or dims (false); it is flipped when each
     * animation ends.
     */
    private boolean bright = false;
    private AnimUtil animUtil;
    private String date1,date2;//开始结束时间
    /**
     * Filters as they were when page one was fetched. moreDingdan sends these instead of the live
     * date1, date2, name and search text, so later pages follow the same query as the first.
     */
    private String listDate1,listDate2,listName="",listSearch="";//首页所用的筛选条件，加载更多沿用
    private TimePickerView pvTime_date,pvTime_time;//开始、结束时间选择
    TextView tv_no,tv_ok,tv_date1,tv_date2;//弹窗控件
    private RecyclerView rc_yixiang;//意向人
    private String name="";//意向人名称
    DecimalFormat df = new DecimalFormat("#0.00");//保留两位小数
    /**
     * 0 while the popup is closed. The menu click raises it to 1 when showing, and the dismiss
     * listener lowers it, so a second menu click closes the popup instead of opening it again.
     */
    private int ispop=0;//判断是否显示弹窗
    RequestOptions options=new RequestOptions();//glide框架

    /**
     * Index into TEST_DATAS, picked at random each time an order row is bound.
     */
    private int num;
    private int min=0;//随机数的最小值
    private int max=20;//随机数的最大值
    private Random random=new Random();//创建随机数

    /**
     * 头像
     */
    public static Integer[] TEST_DATAS = new Integer[]{R.mipmap.avatar_sample1, R.mipmap.avatar_sample2,
            R.mipmap.avatar_sample3,
            R.mipmap.avatar_sample4, R.mipmap.avatar_sample5, R.mipmap.avatar_sample6, R.mipmap.avatar_sample7,
            R.mipmap.avatar_sample8, R.mipmap.avatar_sample9, R.mipmap.avatar_sample10,
            R.mipmap.avatar_sample11, R.mipmap.avatar_sample12, R.mipmap.avatar_sample13, R.mipmap.avatar_sample14,
            R.mipmap.avatar_sample15,
            R.mipmap.avatar_sample16, R.mipmap.avatar_sample17, R.mipmap.avatar_sample18, R.mipmap.avatar_sample19,
            R.mipmap.avatar_sample20};
    /**
     * Position of the selected tab. The add button reads it to pass type 1 to AddOrderActivity for
     * position 4.
     */
    private int index;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_order);
        // Pairs with the unregister in onDestroy; onEvent then receives order-change strings
        // posted elsewhere.
        EventBus.getDefault().register(this);
        // Glide shows this placeholder in the salesperson list while a head image loads.
        options.placeholder(R.mipmap.img_user_moren);
        tab_bar=(TabLayout)findView(R.id.tab_bar);
        tob_menu=(ImageView)findView(R.id.tob_menu);
        rc_order=(RecyclerView)findView(R.id.rc_order);
        tv_add=(TextView)findView(R.id.tv_add);
        tv_heji=(TextView)findView(R.id.tv_heji);
        back=(ImageView)findView(R.id.back);
        refresh=(SmartRefreshLayout)findView(R.id.refresh);
        toobar=(RelativeLayout)findView(R.id.toobar);
        ll_menu=(LinearLayout)findView(R.id.ll_menu);
        rl_order_null=(RelativeLayout)findView(R.id.rl_order_null);
        img_xiala=(ImageView)findView(R.id.img_xiala);

        back.setVisibility(View.VISIBLE);
        tob_menu.setImageResource(R.mipmap.img_search_baise);

        // One loading dialog serves page-one loads: getDingdan shows it and both of its callbacks
        // dismiss it. Loading further pages runs without it.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载数据...")
                .create();


        tab_bar.addOnTabSelectedListener(this);
        // Pull-down reloads page one with the current filters; pull-up appends the next page using
        // the filters that page one used.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moreDingdan();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDingdan();
            }
        });
    }

    @Override
    public void initData() {
        // Default range used by the first load and shown when the popup opens; the pickers
        // overwrite these strings.
        date1= TimeUtils.getmYear_1();
        date2=TimeUtils.getNowTime();

        // One PopupWindow is reused; showPopwindow replaces its content view on each open.
        popWindow = new PopupWindow(this);
        animUtil = new AnimUtil();

        // setFillAfter keeps the arrow at its rotated end state. animation plays when the popup
        // opens and animation_fan when it closes.
        animation=AnimationUtils.loadAnimation(this,R.anim.rotate);
        animation.setFillAfter(true);

        animation_fan=AnimationUtils.loadAnimation(this,R.anim.rotate_fan);
        animation_fan.setFillAfter(true);

        // TabLayout selects the first tab added to an empty bar. That fires onTabSelected, and so
        // the first getDingdan, if the listener from initViews is already attached.
        for (int i=0;i<tab_item.length;i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }
        // Building both pickers here gives the dismiss calls in processClick and in the popup's
        // dismiss listener a picker to act on before either date field has been tapped. Each tap
        // builds a replacement.
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_date1.setText(TimeUtils.gettime(date));
                date1=TimeUtils.gettime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_date2.setText(TimeUtils.gettime(date));
                date2=TimeUtils.gettime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    @Override
    public void initListener() {
        // The popup's tv_ok, tv_no, tv_date1 and tv_date2 are not set here. showPopwindow attaches
        // this activity to them after inflating, and processClick handles their ids too.
        setOnclick(tv_add);
        setOnclick(back);
        setOnclick(ll_menu);
        setOnclick(tob_menu);
    }

    @Override
    public void processClick(View v) {//处理点击事件
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_menu://弹窗
                // name is cleared on every menu click, so a reopened popup starts with no
                // salesperson chosen. The ispop check switches between opening (dim background,
                // rotate arrow) and dismissing, whose listener undoes those effects.
                name="";
                if (ispop==0) {
                    showPopwindow();
                    phoneBright();
                    img_xiala.startAnimation(animation);
                    ispop++;
                }else{
                    popWindow.dismiss();
                }

                break;
            case R.id.tob_menu://搜索
                intent=new Intent();
                intent.setClass(OrderActivity.this, OrderSearchActivity.class);
                bundle=new Bundle();
                bundle.putString("type","order");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_add://添加订单
                intent=new Intent();
                intent.setClass(OrderActivity.this,AddOrderActivity.class);
                bundle=new Bundle();
                // Position 4 is the 已安装 tab, so adding from it passes type 1; every other tab
                // passes 0.
                if (index==4){
                    bundle.putInt("type",1);
                }else{
                    bundle.putInt("type",0);
                }

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_date1://开始时间
                // The picker is rebuilt on each tap so it opens on the date currently held in
                // date1, and the end picker is dismissed first so only one picker is on screen.
                // After a pick, date1 holds TimeUtils.gettime output, which TimeUtils.getdate is
                // given here.
                pvTime_time.dismiss();
                pvTime_date = new TimePickerBuilder(OrderActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        tv_date1.setText(TimeUtils.gettime(date));
                        date1=TimeUtils.gettime(date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .isDialog(false)//是否显示为对话框样式
                        .setDate(TimeUtils.getdate(date1))
                        .build();
                pvTime_date.show();
                break;
            case R.id.tv_date2://结束时间
                // Mirrors the start-date case, reading and writing date2.
                pvTime_date.dismiss();
                pvTime_time = new TimePickerBuilder(OrderActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        tv_date2.setText(TimeUtils.gettime(date));
                        date2=TimeUtils.gettime(date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .isDialog(false)//是否显示为对话框样式
                        .setDate(TimeUtils.getdate(date2))
                        .build();
                pvTime_time.show();
                break;
            case R.id.tv_no://取消
                // Cancel closes the pickers and the popup but leaves date1, date2 and name as
                // picked, so a later pull-down refresh uses them.
                pvTime_date.dismiss();
                pvTime_time.dismiss();
                popWindow.dismiss();
                break;
            case R.id.tv_ok://确定
                // Confirm runs a page-one load with the popup's current date1, date2 and name,
                // then closes the popup. Its dismiss listener restores brightness and the arrow.
                getDingdan();
                popWindow.dismiss();
                break;

        }
    }

    @Subscribe
    public void onEvent(String msg){//收到订单变动消息后刷新列表
        // Each recognised message reloads page one; any other string is ignored.
        if (msg.equals("add_order")){
            getDingdan();
        }else if (msg.equals("delete_order")){
            getDingdan();
        }else if (msg.equals("order_search")){
            getDingdan();
            // getDingdan has already copied order_search into its request parameters, so clearing
            // it afterwards keeps the search text out of later refreshes; load-more keeps it.
            Tex_chuandi.order_search="";
        }else if (msg.equals("zhuanyi")){
            getDingdan();
        }
    }

    /**
     * 获取订单
     */
    private void getDingdan(){
        tipDialog.show();
        // The page resets to 1 and the filters are copied into the list* fields, so pull-up keeps
        // requesting pages of this exact query.
        page=1;
        listDate1=date1;
        listDate2=date2;
        listName=name;
        listSearch=Tex_chuandi.order_search;
        // lxfs and qxdj come from saved preferences. The three text filters are UTF-8 URL-encoded
        // by CharToolsUtil before they are added.
        OkGo.<String>post(Api.DINGDAN_API)
                .params("lxfs",preUtils.getParam(OrderActivity.this,"phone","").toString())
                .params("qxdj",preUtils.getParam(OrderActivity.this,"qxdj","").toString())
                .params("page",page)
                .params("cj_date1",date1)
                .params("cj_date2",date2)
                .params("sts", CharToolsUtil.Utf8URLencode(order_sts))
                .params("ywy", CharToolsUtil.Utf8URLencode(name))
                .params("content", CharToolsUtil.Utf8URLencode(Tex_chuandi.order_search))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                tipDialog.dismiss();
                gson=new Gson();
                dingdanModel=null;
                dingdanModel=gson.fromJson(response.body(),DingdanModel.class);
                // The header uses only the first totals entry, with the amount at two decimals.
                // For example, 5 orders summing 1234.5 give 共计5单，合计1234.50元.
                tv_heji.setText("共计"+dingdanModel.getTotals().get(0).getTotal_num()+"单，合计"+ df.format(dingdanModel.getTotals().get(0).getTotal_amount())+"元");
                // A new adapter over the parsed rows replaces the old one. moreDingdan later
                // appends into this same list object and notifies this adapter.
                adpter=new RecyclerAdpter(dingdanModel.getRows());
                rc_order.setAdapter(adpter);
                gridLayoutManager=new GridLayoutManager(OrderActivity.this,1);
                rc_order.setLayoutManager(gridLayoutManager);
                refresh.finishRefresh();
                // An empty first page shows the empty-state layout instead of a blank list.
                if (dingdanModel.getRows().size()==0){
                    rl_order_null.setVisibility(View.VISIBLE);
                }else{
                    rl_order_null.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tipDialog.dismiss();
                refresh.finishRefresh();
                Toast.makeText(OrderActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 顶部弹出弹窗
     */
    private void showPopwindow() {
        // Inflating a new layout on each open means the field references set below point at the
        // views of the popup now shown.
        popWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_order, null));//设置布局
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高
        popWindow.setBackgroundDrawable(new ColorDrawable(0));//背景
        popWindow.setAnimationStyle(R.style.popwin_down_style);//动画
        // Without focus and with outside touches ignored, taps outside do not close the popup. It
        // is closed through the menu button, cancel or confirm.
        popWindow.setFocusable(false);//不获取焦点
        popWindow.setTouchable(true);//可触摸
        popWindow.setOutsideTouchable(false);//外部不可触摸
        //popwindow依附的view
        popWindow.showAsDropDown(toobar, 0, 0);//显示
        //popWindow消失监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what opening did. This phoneBright call brightens because the opening
                // call's end listener flipped bright. ispop returns to 0, any open picker is
                // closed and the arrow rotates back.
                phoneBright();
                ispop--;
                pvTime_date.dismiss();
                pvTime_time.dismiss();
                img_xiala.startAnimation(animation_fan);
            }
        });


        rc_yixiang=(RecyclerView)popWindow.getContentView().findViewById(R.id.rc_yixiang);
        tv_ok=(TextView)popWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no=(TextView)popWindow.getContentView().findViewById(R.id.tv_no);
        tv_date1=(TextView)popWindow.getContentView().findViewById(R.id.tv_date1);
        tv_date2=(TextView)popWindow.getContentView().findViewById(R.id.tv_date2);
        // The fields show the dates currently held, so a range picked earlier appears again.
        tv_date1.setText(date1);
        tv_date2.setText(date2);
        // The salesperson list is fetched again on each open. Its new adapter starts with nothing
        // selected, which matches name being cleared by the menu click.
        getAll();
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_date1.setOnClickListener(this);
        tv_date2.setOnClickListener(this);
    }

    /**
     * 获取意向人
     */
    private void getAll(){
        OkGo.<String>post(Api.DAOGOUYUAN_API)
                .params("qxdj",preUtils.getParam(this,"qxdj","").toString())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson=new Gson();
                userDp=gson.fromJson(response.body(),User_Dp.class);
                // Salespeople are shown in a two-column grid; tapping one stores its name in name.
                twoadpter=new twoRecyclerAdpter(userDp.getRows());
                rc_yixiang.setAdapter(twoadpter);
                gridLayoutManager2=new GridLayoutManager(OrderActivity.this,2);
                rc_yixiang.setLayoutManager(gridLayoutManager2);
            }
        });
    }

    /**
     * 背景变暗/恢复
     */
    private void phoneBright() {
        // Animates a value from 0.5 to 1 over 200 ms.
        animUtil.setValueAnimator(0.5f, 1f, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // When dimming (bright false), alpha = 0.5 + 1 − progress, so progress moving
                // 0.5→1 takes alpha from 1 down to 0.5. When brightening, alpha follows progress
                // from 0.5 back up to 1.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // Flipping at the end makes the next call run the other way, so opening and
                // dismissing the popup alternate between dim and bright.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.5f;
    private static final float END_ALPHA = 1f;
    private void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window under the popup. FLAG_DIM_BEHIND is added on
        // every animation step.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 加载更多
     */
    private void moreDingdan(){
        // With no first page parsed yet there is nothing to append to, so the pull-up is ended and
        // a page-one load runs instead.
        if (dingdanModel==null){
            refresh.finishLoadMore();
            getDingdan();
            return;
        }
        // Raised before sending; onError lowers it again.
        page++;
        OkGo.<String>post(Api.DINGDAN_API)
                .params("lxfs",preUtils.getParam(OrderActivity.this,"phone","").toString())
                .params("qxdj",preUtils.getParam(OrderActivity.this,"qxdj","").toString())
                .params("page",page)
                .params("cj_date1",listDate1)
                .params("cj_date2",listDate2)
                .params("sts", CharToolsUtil.Utf8URLencode(order_sts))
                .params("ywy", CharToolsUtil.Utf8URLencode(listName))
                .params("content", CharToolsUtil.Utf8URLencode(listSearch))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        dingdanmore=gson.fromJson(response.body(),DingdanModel.class);
                        // An empty page ends paging with a toast. Otherwise the rows go into
                        // dingdanModel's list, the one the current adapter holds, so
                        // notifyDataSetChanged shows them.
                        if (dingdanmore.getRows().size()!=0){
                            for (int i=0;i<dingdanmore.getRows().size();i++){
                                dingdanModel.getRows().add(dingdanmore.getRows().get(i));
                            }
                            adpter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(OrderActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
                        }
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page--;
                        refresh.finishLoadMore();
                        Toast.makeText(OrderActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The first tab, 全部, sends an empty status; the others send their own label.
        if (tab.getPosition()==0){
            order_sts="";
        }else{
            order_sts=tab_item[tab.getPosition()];
        }
        // Position 4 (已安装) switches the add button's text and colour. index keeps the position for
        // the tv_add click.
        if (tab.getPosition()==4){
            tv_add.setText("添加已安装客户");
            tv_add.setBackgroundResource(R.color.toobar);
        }else{
            tv_add.setText("添加已成交客户");
            tv_add.setBackgroundResource(R.color.chengse);
        }
        index=tab.getPosition();
        // Each tab change reloads page one with the new status and the current dates, name and
        // search text.
        getDingdan();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订单列表适配器
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder>{
        /**
         * The same list object as dingdanModel.getRows(), so rows appended in moreDingdan show up
         * after a notify.
         */
        private List<DingdanModel.Rows> mlist;
        public RecyclerAdpter(List<DingdanModel.Rows> mlist){
            this.mlist=mlist;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(OrderActivity.this.getContext()).inflate(R.layout.item_order, null));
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
     * Binds one order row. A click opens OrderDetailsActivity with that row's order_code.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private DingdanModel.Rows mModel;
        private String JL_day="";//距离安装还有
        private TextView tv_date,tv_zhuangtai,tv_name,tv_sex,tv_phone,tv_dizhi,tv_gendan,tv_anzhuang,tv_conunt,tv_allmoney,tv_money_yifu,
                tv_shop_name,tv_laiyuan;//日期，订单状态，名称，性别，电话，地址，业务员，安装天数，数量，总价，已付，店名，来源

        private ImageView img_yianzhuang,img_icon;//已安装,头像


        public ViewHolder(View itemView) {
            super(itemView);
            tv_date=(TextView)itemView.findViewById(R.id.tv_date);
            tv_zhuangtai=(TextView)itemView.findViewById(R.id.tv_zhuangtai);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_sex=(TextView)itemView.findViewById(R.id.tv_sex);
            tv_phone=(TextView)itemView.findViewById(R.id.tv_phone);
            tv_dizhi=(TextView)itemView.findViewById(R.id.tv_dizhi);
            tv_gendan=(TextView)itemView.findViewById(R.id.tv_gendan);
            tv_anzhuang=(TextView)itemView.findViewById(R.id.tv_anzhuang);
            tv_conunt=(TextView)itemView.findViewById(R.id.tv_conunt);
            tv_allmoney=(TextView)itemView.findViewById(R.id.tv_allmoney);
            tv_money_yifu=(TextView)itemView.findViewById(R.id.tv_money_yifu);
            tv_shop_name=(TextView)itemView.findViewById(R.id.tv_shop_name);
            tv_laiyuan=(TextView)itemView.findViewById(R.id.tv_laiyuan);

            img_yianzhuang=(ImageView)itemView.findViewById(R.id.img_yianzhuang);
            img_icon=(ImageView)itemView.findViewById(R.id.img_icon);

            // mModel is reassigned on each bind, so the click always uses the row this holder
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent();
                    intent.setClass(OrderActivity.this, OrderDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("order_code",mModel.getOrder_code());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        void setItem(DingdanModel.Rows item){
            mModel=item;
        }
        void refreshView() {
            tv_date.setText(mModel.getOrder_date());
            tv_name.setText(mModel.getArr_man());
            tv_zhuangtai.setText(mModel.getDh_sts());
            tv_sex.setText(mModel.getSex());
            tv_phone.setText(RxDataTool.hideMobilePhone4(mModel.getArr_tel()));
            tv_dizhi.setText(mModel.getArr_address());
            tv_gendan.setText(mModel.getYwy());
            // A numeric jl_day such as "3" becomes 距离安装还有3天; text that Integer.valueOf rejects is
            // shown unchanged.
            try {
                int jl_day=Integer.valueOf(mModel.getJl_day());
                JL_day="距离安装还有"+jl_day+"天";
            }catch (Exception e){
                JL_day=mModel.getJl_day();
            }
            tv_anzhuang.setText(JL_day);
            // The installed badge is visible only for rows whose status is 已安装.
            if (mModel.getDh_sts().equals("已安装")){
                img_yianzhuang.setVisibility(View.VISIBLE);
            }else{
                img_yianzhuang.setVisibility(View.GONE);
            }
            tv_conunt.setText("共计"+mModel.getSpsl()+"件商品");
            // Amounts go through df, so 99.5 shows as ￥99.50.
            tv_allmoney.setText("￥"+df.format(mModel.getOrder_amount()));
            tv_money_yifu.setText("(已付￥"+df.format(mModel.getTotal_colamount())+")");
            tv_shop_name.setText(mModel.getCust_name());
            tv_laiyuan.setText(mModel.getOrder_src());

            // nextInt(20) gives 0–19; % 21 leaves that unchanged and + 0 keeps it, so num indexes
            // one of the 20 avatars. A new one is picked on every bind, so a row's picture can
            // change when it scrolls back into view.
            num = random.nextInt(max) % (max - min + 1) + min;
            img_icon.setImageResource(TEST_DATAS[num]);
        }
    }

    /**
     * Binds one salesperson cell in the popup. Its selection marks are set by twoRecyclerAdpter,
     * not here.
     */
    class twoViewHolder extends RecyclerView.ViewHolder{

        private User_Dp.Rows mModel;
        private TextView tv_name,tv_select;//姓名,已选中
        private ImageView img_icon,img_select;//头像，对号

        public twoViewHolder(View itemView) {
            super(itemView);
            img_icon=(ImageView)itemView.findViewById(R.id.img_icon);
            img_select=(ImageView)itemView.findViewById(R.id.img_select);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_select=(TextView)itemView.findViewById(R.id.tv_select);
        }
        void setItem(User_Dp.Rows item){
            mModel=item;
        }

        void refreshView(){
            // Uses the shared options, so the placeholder set in initViews shows while the head
            // image loads.
            Glide.with(OrderActivity.this).load(mModel.getWx_headimage()).apply(options).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }


    /**
     * 意向人列表适配器
     */

    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder>{
        private List<User_Dp.Rows> mlist;
        /**
         * -1 means no salesperson is selected; each popup open starts a new adapter in that state.
         */
        private int selPosition = -1;
        public twoRecyclerAdpter(List<User_Dp.Rows> mlist){
            this.mlist=mlist;

        }
        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(OrderActivity.this.getContext()).inflate(R.layout.item_xiala_select, null));
        }

        @Override
        public void onBindViewHolder(twoViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Only the row whose position equals selPosition shows the check mark and the selected
            // label.
            if (selPosition == position) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.tv_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.GONE);
                holder.tv_select.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selecting sets name but sends no request; the filter is applied when confirm
                    // calls getDingdan.
                    setItemSel(position);
                    name=mlist.get(position).getYhxm();
                }

            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            // Rebinding every row clears the mark from the previous choice.
            notifyDataSetChanged();
        }
    }

}
