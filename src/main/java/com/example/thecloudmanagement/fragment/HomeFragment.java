/*
 * Runs the home screen: a banner, a tabbed grid of menu features, a scrolling deal ticker, a
 * featured video, a fixed news list and a shop switcher. initView wires the views and, when the
 * network is up, starts five OkGo requests plus the local news list; each success callback parses
 * the JSON body with Gson into a field and fills its widget. The menu response is cached in
 * newMenuModel and menu_title, so switching tabs rebuilds the grid without another request, and a
 * "menu_shuaxin" EventBus message fetches the menu again. Picking a shop stores its details in
 * preferences and restarts MainActivity, so the data reloads for that shop.
 */
package com.example.thecloudmanagement.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.activity.KccoPerationActivity;
import com.example.thecloudmanagement.activity.MenuAllActivity;
import com.example.thecloudmanagement.activity.PayMenuActivity;
import com.example.thecloudmanagement.activity.PictureSellActivity;
import com.example.thecloudmanagement.activity.WebActivity;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseFragment;
import com.example.thecloudmanagement.model.BannerModel;
import com.example.thecloudmanagement.model.CjsbModel;
import com.example.thecloudmanagement.model.KccVideoModel;
import com.example.thecloudmanagement.model.MenuModel;
import com.example.thecloudmanagement.model.NewMenuModel;
import com.example.thecloudmanagement.model.ShopAllModel;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayer;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayerManager;
import com.example.thecloudmanagement.nicevideoplayer.TxVideoPlayerController;
import com.example.thecloudmanagement.utils.NetworkUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.UserMenu;
import com.example.thecloudmanagement.utils.video_txt;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.stx.xhb.xbanner.XBanner;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.RxTextViewVertical;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own banner image adapter and tab listener, so the banner and the tab bar call back
 * into this fragment. The two inner adapters read fragment fields such as preUtils, intent, bundle
 * and the name and image arrays.
 */
public class HomeFragment extends BaseFragment implements XBanner.XBannerAdapter, TabLayout.OnTabSelectedListener {

    private XBanner banner_home;
    private BannerModel bannerModel;
    private TextView tob_title, menu_txt, tv_videoall;
    private TabLayout tab_bar;
    private RecyclerView rc_home_function, rc_news;
    private Gson gson;

    private List<NewMenuModel.Rows> menulist;
    private MenuModel menuModel;
    private MenuModel.Rows rows;

    /**
     * Page addresses for the news list. Each loadNews call appends the three Api entries, and
     * position i pairs with new_name[i] and new_bg[i].
     */
    private List<String> web_url = new ArrayList<>();

    private GridLayoutManager gridLayoutManager,newsGridLayoutManager,newgridLayoutManager;
    private RecyclerAdpter adpter;
    private newsRecyclerAdpter newsadpter;
    View view;
    private TextView tob_left;
    private PreUtils preUtils;
    private ShopAllModel shopAllModel;
    private LinearLayout ll_jiega;

    /**
     * Last parsed menu response. It stays null until the first menu request succeeds, and
     * onTabSelected does nothing while it is null.
     */
    private NewMenuModel newMenuModel = null;
    //播放器
    TxVideoPlayerController controller;
    private NiceVideoPlayer mNiceVideoPlayer;
    //成交上报
    private RxTextViewVertical home_cjsb;
    //成交上报数据源
    private CjsbModel cjsbModel = null;
    private KccVideoModel kccVideoModel;
    /**
     * Shared by the click handlers of both adapters. Each click builds a fresh pair before it
     * starts the next screen.
     */
    private Intent intent;
    private Bundle bundle;

    /**
     * Sent as v_days with every menu request. It is set once in initView from the stored menu_show
     * flag.
     */
    private String menu_show;
    /**
     * Distinct group names (getSjmc) in first-seen order. Tab i shows the rows whose getSjmc
     * equals menu_title.get(i).
     */
    private List<String> menu_title = new ArrayList<>();
    private int number;

    @Override
    public View bindLayout(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_home, null);
        // Registration happens when the layout is inflated and is undone only in onDestroy, so
        // events still arrive while the fragment is stopped or hidden.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView() {
        banner_home = view.findViewById(R.id.banner_home);
        banner_home.setmAdapter(this);
        tob_title = view.findViewById(R.id.tob_title);
        menu_txt = view.findViewById(R.id.menu_txt);
        tv_videoall = view.findViewById(R.id.tv_videoall);
        tab_bar = view.findViewById(R.id.tab_bar);
        tob_left = view.findViewById(R.id.tob_left);

        tob_title.setText("客串串");
        // The label shows the stored agent name. showSingleChoiceDialog compares this text with
        // the shop names to preselect the current shop.
        tob_left.setText(preUtils.getParam(getActivity(), "agent", "").toString());

        rc_home_function = view.findViewById(R.id.rc_home_function);
        rc_news = view.findViewById(R.id.rc_news);
        ll_jiega = view.findViewById(R.id.ll_jiega);

        // Both lists have nested scrolling turned off, so the enclosing container handles the
        // scroll gestures.
        rc_home_function.setNestedScrollingEnabled(false);
        rc_news.setNestedScrollingEnabled(false);

        ll_jiega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PictureSellActivity.class));
            }
        });
        menu_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MenuAllActivity.class));
            }
        });
        tv_videoall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),KccoPerationActivity.class));
            }
        });

        mNiceVideoPlayer = view.findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(222);

        home_cjsb = view.findViewById(R.id.home_cjsb);

        tab_bar.addOnTabSelectedListener(this);
        // The tap opens the shop picker only after getshopall has stored a response. Before that,
        // shopAllModel is null and the tap does nothing.
        tob_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopAllModel != null) {
                    showSingleChoiceDialog();
                }
            }
        });
        // The stored flag maps to the v_days parameter: "F" sends "0", and any other value or a
        // missing key sends an empty string.
        if(preUtils.getParam(getActivity(), "menu_show", "").toString().equals("F")) {
            menu_show = "0";
        }else {
            menu_show = "";
        }
        // The five requests and the local news list all start only when the device is connected.
        // Offline, the screen gets just a toast and no data.
        if (NetworkUtils.isConnected(getActivity())) {
            loadBanner();
            loadFunction();
            cjsb();
            loadNews();
            getvideo();
            getshopall();
        } else {
            Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Every String posted on the default EventBus arrives here. Only "menu_shuaxin" reloads the
     * menu tabs and grid, and other strings are ignored.
     */
    @Subscribe
    public void onEvent(String msg){
        if(msg.equals("menu_shuaxin")){
            loadFunction();
        }
    }


    /**
     * Fills the news list from three Api page addresses in a one-column grid. The titles and
     * images come from new_name and new_bg at the same position.
     */
    private void loadNews() {
        web_url.add(Api.WEB_MENDIAN);
        web_url.add(Api.WEB_CAOZUO);
        web_url.add(Api.WEB_WENDA);
        newsadpter = new newsRecyclerAdpter(web_url);
        rc_news.setAdapter(newsadpter);
        newsGridLayoutManager = new GridLayoutManager(getActivity(),1);
        rc_news.setLayoutManager(newsGridLayoutManager);
    }

    /**
     * Turns the deal report into the ticker's lines, one getTip per row, or one placeholder line
     * when the report has no rows. It appends to titleList and then starts auto scrolling.
     */
    private void loadCjsb() {
        for (int i = 0; i < cjsbModel.getRows().size(); i++) {
            titleList.add(cjsbModel.getRows().get(i).getTip());
        }
        if (cjsbModel.getRows().size() == 0) {
            titleList.add("今日没有成交订单");
        }
        home_cjsb.setTextList(titleList);
        home_cjsb.setText(14, 5, 0xFF766156);
        home_cjsb.setTextStillTime(3000);// 设置停留时长间隔
        home_cjsb.setAnimTime(1000);// 设置进入和退出的时间间隔
        home_cjsb.startAutoScroll();
    }

    @Override
    protected void initData() {
    }

    /**
     * Lines for the deal ticker, filled by loadCjsb.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Requests the user's menu for the stored phone and menu_show, then rebuilds the tabs and
     * shows the first group. Example: rows with groups A, A, B give tabs A and B, and the grid
     * opens on the A rows whose getIsdisabled is "是".
     */
    private void loadFunction() {
        OkGo.<String>post(Api.NEW_USER_MENU)
                .params("lxfs", preUtils.getParam(getActivity(), "phone", "").toString())
                .params("v_days",menu_show)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The whole response body is parsed as NewMenuModel. A failed request
                        // never reaches onSuccess, so the previous tabs and grid stay as they
                        // were.
                        gson = new Gson();
                        newMenuModel = gson.fromJson(response.body(), NewMenuModel.class);

                        menu_title = new ArrayList<>();

                        for (int j = 0; j < newMenuModel.getRows().size(); j++) {
                            menu_title.add(newMenuModel.getRows().get(j).getSjmc());
                        }
                        // Dedupes in place and keeps first occurrences, so tabs follow the order
                        // in which groups first appear in the response.
                        menu_title = removeDuplicateWithOrder(menu_title);

                        // The tabs are cleared before they are added again, so a reload doesn't
                        // duplicate them. Adding the first tab to an empty TabLayout selects it,
                        // which runs onTabSelected with the new model; the grid set up below then
                        // replaces that one.
                        tab_bar.removeAllTabs();
                        for (int i = 0; i < menu_title.size(); i++) {
                            tab_bar.addTab(tab_bar.newTab().setText(menu_title.get(i)));
                        }

                        menulist = new ArrayList<>();

                        for (int i = 0; i < newMenuModel.getRows().size(); i++) {
                            // Only the first group's rows whose getIsdisabled equals "是" go into
                            // the opening grid.
                            if (newMenuModel.getRows().get(i).getSjmc().equals(menu_title.get(0))&&newMenuModel.getRows().get(i).getIsdisabled().equals("是")) {
                                menulist.add(newMenuModel.getRows().get(i));
                            }
                        }
                        adpter = new RecyclerAdpter(menulist);
                        rc_home_function.setAdapter(adpter);
                        // Four columns. A new adapter and layout manager are made on each load
                        // instead of updating the old ones.
                        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                        rc_home_function.setLayoutManager(gridLayoutManager);

                    }
                });
    }

    /**
     * Fetches the deal report for the stored shopid and hands it to loadCjsb, which fills and
     * starts the ticker.
     */
    private void cjsb() {
        OkGo.<String>post(Api.CJSB_API)
                .params("agent_code", preUtils.getParam(getActivity(), "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        cjsbModel = gson.fromJson(response.body(), CjsbModel.class);
                        loadCjsb();
                    }
                });
    }

    /**
     * Only the first row is used, since number is 0. With no rows the player is left unset, and
     * otherwise the title and cover image come from that same row.
     */
    private void getvideo() {
        OkGo.<String>post(Api.KCC_VIDEO_API)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        kccVideoModel = gson.fromJson(response.body(), KccVideoModel.class);
                        number = 0;
                        if (kccVideoModel.getRows().isEmpty()) {
                            return;
                        }

                        mNiceVideoPlayer.setUp(kccVideoModel.getRows().get(number).getVideo_url(), null);
                        // A new controller is built for each response. Its title and cover image
                        // come from row number, and it is attached to the player after setUp has
                        // given the player its source.
                        controller = new TxVideoPlayerController(getActivity());
                        controller.getfull();
                        controller.setTitle(kccVideoModel.getRows().get(number).getTrain_name());
                        Glide.with(getActivity())
                                .load(kccVideoModel.getRows().get(number).getImg_url())
                                .into(controller.imageView());
                        mNiceVideoPlayer.setController(controller);
                    }
                });
    }

    /**
     * Loads the shops the user can switch between, using the stored qxck value. The result is used
     * only by showSingleChoiceDialog.
     */
    private void getshopall() {
        OkGo.<String>post(Api.SHOP_ALL_API)
                .params("qx_mob_dp", preUtils.getParam(getActivity(), "qxck", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        shopAllModel = gson.fromJson(response.body(), ShopAllModel.class);
                    }
                });
    }

    /**
     * Requests banner ads of one fixed type and starts autoplay once the rows are set.
     * loadBanner(XBanner, ...) later reads the stored bannerModel for each page.
     */
    private void loadBanner() {
        OkGo.<String>get(Api.BANNER_API)
                .params("gg_type", "新客串串")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        bannerModel = gson.fromJson(response.body(), BannerModel.class);
                        banner_home.setData(bannerModel.getRows(), null);
                        banner_home.startAutoPlay();
                    }
                });
    }

    /**
     * Titles and cover images for the three news rows, read by adapter position. Their order must
     * match the order in which loadNews adds the Api addresses.
     */
    private String[] new_name = {"智慧门店", "客串串操作手册", "客串串问答"};
    private String[] new_bg = {"https://mmbiz.qpic.cn/mmbiz_jpg/GnUQyXV8lQCEQTiaqUm11TcC1wNwZQ8BW5Rqcqf3Wtg7KWpFPF99U2icRoM7mNBYXzxMTJOLeHXbxrOrd8XZicvlQ/640?wx_fmt=jpeg",
            "https://mmbiz.qpic.cn/mmbiz_jpg/GnUQyXV8lQCZc3TPZR8picx0WSJ80FyFFwZjibwosG4qMC6N9AicjDm4UHC0ibg3b7BY3rhHtIcOYNM5icTIdw2DicPQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1",
            "https://mmbiz.qpic.cn/mmbiz_png/GnUQyXV8lQAOMqZCicyjibssyEib4xwxwtSUKGx3f04nAfV52zFXuwSHUXgutxaic7xfsIX8RvT4lg22PayrdLgyDw/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1"};

    /**
     * Holds one news row's title and image views. mModel keeps the address, but refreshView draws
     * nothing, so onBindViewHolder fills the views.
     */
    class newsViewHolder extends RecyclerView.ViewHolder {
        private String mModel;
        private TextView tv_name;
        private ImageView img_bg;

        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_bg = itemView.findViewById(R.id.img_bg);
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
        }
    }

    public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {
        private List<String> mlist;

        public newsRecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_news, null);
            newsViewHolder mViewHolder = new newsViewHolder(view);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(newsViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // new_name and new_bg are read by position as well, so every position in mlist needs
            // an entry in both arrays.
            holder.tv_name.setText(new_name[position]);
            Glide.with(getActivity()).load(new_bg[position]).into(holder.img_bg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebActivity receives both the row position and its address, under "index"
                    // and "url".
                    intent = new Intent();
                    intent.setClass(getActivity(),WebActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("index",position);
                    bundle.putString("url",mlist.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {

            return mlist.size();
        }
    }

    private int min = 0, max = 6;
    private Random random = new Random();

    /**
     * One menu tile. The click listener is set once, when the holder is built, and reads whatever
     * row setItem stored last, so a recycled holder acts on its current row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private NewMenuModel.Rows mModel;
        private ImageView img_function_icon;
        private TextView tv_function_name;
        private RelativeLayout rl_function_gone;

        public ViewHolder(View itemView) {
            super(itemView);
            img_function_icon = itemView.findViewById(R.id.img_function_icon);
            tv_function_name = itemView.findViewById(R.id.tv_function_name);
            rl_function_gone = itemView.findViewById(R.id.rl_function_gone);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored user level decides the path. For the matching level, a tile first
                    // needs v_days above zero, or else it opens PayMenuActivity with the row's
                    // group name as "type"; after that, isqx above zero opens the feature through
                    // UserMenu, or else a notice dialog appears. All other levels skip the v_days
                    // check and test only isqx.
                    if (preUtils.getParam(getActivity(), "yhjb", "").toString().equals("老板")) {
                        // Integer.valueOf throws NumberFormatException when getV_days or getIsqx
                        // is not a decimal integer string.
                        if (Integer.valueOf(mModel.getV_days()) > 0) {
                            if (Integer.valueOf(mModel.getIsqx()) > 0) {
                                UserMenu.getMenuName(mModel.getGnid(), getActivity());
                            } else {
                                // The listener can use rxDialogSure because the local is
                                // effectively final. Confirming only closes the dialog.
                                RxDialogSure rxDialogSure = new RxDialogSure(getActivity());
                                rxDialogSure.getTitleView().setText("提示");
                                rxDialogSure.getContentView().setText("请到【通讯录】-【菜单权限】中设置权限！");
                                rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rxDialogSure.cancel();
                                    }
                                });
                                rxDialogSure.show();
                            }
                        } else {
                            intent = new Intent();
                            intent.setClass(getActivity(), PayMenuActivity.class);
                            bundle = new Bundle();
                            bundle.putString("type", mModel.getSjmc());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        if (Integer.valueOf(mModel.getIsqx()) > 0) {
                            UserMenu.getMenuName(mModel.getGnid(), getActivity());
                        } else {
                            RxDialogSure rxDialogSure = new RxDialogSure(getActivity());
                            rxDialogSure.getTitleView().setText("提示");
                            rxDialogSure.getContentView().setText("请联系老板开通此权限！");
                            rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rxDialogSure.cancel();
                                }
                            });
                            rxDialogSure.show();
                        }
                    }

                }
            });
        }

        void setItem(NewMenuModel.Rows item) {
            mModel = item;
        }

        /**
         * Loads the icon and the name. The overlay rl_function_gone is hidden only when
         * getIsdisabled is "否" and shown for any other value.
         */
        void refreshView() {
            Glide.with(getActivity()).load(mModel.getImage_url()).into(img_function_icon);
            tv_function_name.setText(mModel.getGnmc());
            if(mModel.getIsdisabled().equals("否")) {
                rl_function_gone.setVisibility(View.GONE);
            } else {
                rl_function_gone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds each row to a tile through setItem and then refreshView. It keeps the list it was
     * given, and loadFunction and onTabSelected create a new adapter for each new list.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<NewMenuModel.Rows> mlist;

        public RecyclerAdpter(List<NewMenuModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_function, null);
            ViewHolder mViewHolder = new ViewHolder(view);
            return mViewHolder;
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

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        Glide.with(getActivity())
                .load(bannerModel.getRows().get(position).getGg_path())
                .into((ImageView) view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay restarts on every resume and stops in onStop.
        banner_home.startAutoPlay();
    }


    @Override
    public void onStop() {
        super.onStop();
        banner_home.stopAutoPlay();
        // Leaving the screen releases the player held by NiceVideoPlayerManager.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            System.out.println("不可见");
        } else {
            video_txt.video_type = 0;
            System.out.println("当前可见");
        }
    }

    /**
     * Rebuilds the grid for the chosen tab from the cached newMenuModel, without a new request.
     * tab.getPosition() indexes menu_title, which matches the tab order because loadFunction
     * builds the tabs from it. Rows of that group are kept whatever their getIsdisabled value, so
     * those tiles show their overlay.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (newMenuModel != null) {
            menulist = new ArrayList<>();

            for (int i = 0; i < newMenuModel.getRows().size(); i++) {
                if (newMenuModel.getRows().get(i).getSjmc().equals(menu_title.get(tab.getPosition()).toString())) {
                    menulist.add(newMenuModel.getRows().get(i));
                }
            }
            adpter = new RecyclerAdpter(menulist);
            rc_home_function.setAdapter(adpter);
            gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            rc_home_function.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Dedupes a list and keeps first occurrences, then writes the result back into the same list
     * and returns it. Example: [A, B, A, C] becomes [A, B, C]. Equality follows equals and
     * hashCode, and an empty list stays empty.
     */
    public static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * 单选列表对话框
     */
    private void showSingleChoiceDialog() {

        // The choice labels are the shop names in row order, so index which maps back to the same
        // row.
        final String[] items = new String[shopAllModel.getRows().size()];
        for (int i = 0; i < shopAllModel.getRows().size(); i++) {
            items[i] = shopAllModel.getRows().get(i).getAgent_name();
        }

        // -1 leaves nothing checked when the label matches no name. Example: names [X, Y] with the
        // label Y give 1.
        int checkedIndex = -1;
        for (int i = 0; i < items.length; i++) {
            if ((tob_left.getText().toString()).equals(items[i])) {
                checkedIndex = i;
                break;
            }
        }
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tob_left.setText(items[which]);
                        // The chosen shop's brand, code, name and head image overwrite the stored
                        // values. "shopid" and "agent" are the keys this fragment reads for the
                        // deal request and for the label.
                        preUtils.setParam(getActivity(), "BRAND_NAME", shopAllModel.getRows().get(which).getBrand_name());
                        preUtils.setParam(getActivity(), "shopid", shopAllModel.getRows().get(which).getAgent_code());
                        preUtils.setParam(getActivity(), "agent", shopAllModel.getRows().get(which).getAgent_name());
                        preUtils.setParam(getActivity(), "AGENT_HEADIMAGE", shopAllModel.getRows().get(which).getAgent_headimage());

                        // All activities finish and MainActivity starts again, so the screens
                        // reload with the newly stored shop.
                        RxActivityTool.skipActivityAndFinishAll(getActivity(), MainActivity.class);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in bindLayout.
        EventBus.getDefault().unregister(this);
    }

}
