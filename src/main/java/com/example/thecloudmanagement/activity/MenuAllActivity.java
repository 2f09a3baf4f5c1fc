/*
 * Shows every menu function returned for the logged-in phone number, grouped under six fixed
 * section titles in a single-column list whose rows each hold a four-column grid of function
 * icons. loadAllMenu appends the six titles to menu_all, then fetches Api.MENU_ALL_API and sorts
 * each returned row into list_1 to list_6 by whether its getSjmc value equals a title.
 * RecyclerAdpter binds outer positions 0 to 5 to list_1 to list_6 in the same order as the titles
 * and hides a section whose list is empty. Tapping an icon passes that row's getGnid to
 * UserMenu.getMenuName, and the toolbar text opens SettingMenuActivity.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.MenuModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.UserMenu;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部菜单
 */
public class MenuAllActivity extends BaseActivity {

    private RecyclerView rc_menu_all;
    private GridLayoutManager gridLayoutManager, gridLayoutManager2;
    private ImageView go_back;
    private TextView tob_title, menu_txt;
    /**
     * Section titles in display order; a title's index is also the position that onBindViewHolder
     * maps to the matching list_N.
     */
    private List<String> menu_all = new ArrayList<>();
    private RecyclerAdpter adpter;
    /**
     * One shared field reassigned on every outer bind and then attached to that row's inner grid.
     */
    private  twoRecyclerAdpter twoadpter;
    private  Gson gson;
    private MenuModel menuModel;
    private PreUtils preUtils;
    /**
     * One list per section, filled only in loadAllMenu and read by position in onBindViewHolder.
     */
    private List<MenuModel.Rows> list_1 =new ArrayList<>(),list_2 =new ArrayList<>(),list_3 =new ArrayList<>(),
            list_4 =new ArrayList<>(),list_5 =new ArrayList<>(),list_6 =new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_menu_all);
        rc_menu_all = findView(R.id.rc_menu_all);
        tob_title = findView(R.id.tob_title);
        go_back = findView(R.id.go_back);
        menu_txt = findView(R.id.menu_txt);
        tob_title.setText("全部菜单");
        menu_txt.setText("设置");
        go_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        loadAllMenu();
    }

    @Override
    public void initListener() {
        setOnclick(go_back);
        setOnclick(menu_txt);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.menu_txt:
               openActivity(SettingMenuActivity.class);
                break;

        }
    }

    /**
     * Titles and grouped rows are appended without clearing, so a second call would add six more
     * titles and duplicate rows; initData calls it once.
     */
    private  void loadAllMenu(){
        menu_all.add("日常事务");
        menu_all.add("销售");
        menu_all.add("查询分析");
        menu_all.add("库存管理");
        menu_all.add("财务");
        menu_all.add("售后施工");

        OkGo.<String>get(Api.MENU_ALL_API)
                .params("lxfs", preUtils.getParam(MenuAllActivity.this,"phone","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        menuModel = gson.fromJson(response.body(), MenuModel.class);
                        // The match is exact string equality, so a row whose getSjmc matches none
                        // of the six titles is dropped, and a null getSjmc makes the string switch
                        // throw.
                        for (int i = 0; i < menuModel.getRows().size(); i++) {
                            switch (menuModel.getRows().get(i).getSjmc()) {
                                case "日常事务":
                                    list_1.add(menuModel.getRows().get(i));
                                    break;

                                case "销售":
                                    list_2.add(menuModel.getRows().get(i));
                                    break;

                                case "查询分析":
                                    list_3.add(menuModel.getRows().get(i));
                                    break;

                           case "库存管理":
                                    list_4.add(menuModel.getRows().get(i));
                                    break;

                            case "财务":
                                    list_5.add(menuModel.getRows().get(i));
                                    break;

                            case "售后施工":
                                    list_6.add(menuModel.getRows().get(i));
                                    break;
                            }
                        }

                        // The outer adapter is attached only after the grouping loop finishes,
                        // because binding reads list_1 to list_6 by position and would show empty
                        // sections if bound earlier.
                        adpter = new RecyclerAdpter(menu_all);
                        rc_menu_all.setAdapter(adpter);
                        // A span count of 1 makes the outer grid a single vertical column with one
                        // section per row.
                        gridLayoutManager = new GridLayoutManager(MenuAllActivity.this, 1);
                        rc_menu_all.setLayoutManager(gridLayoutManager);
                    }
                });
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rc_menu_all_two;
        private TextView tv_menu_all_name;
        private String mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            rc_menu_all_two =  itemView.findViewById(R.id.rc_menu_all_two);
            // With nested scrolling off the inner grid does not scroll on its own, so drags inside
            // it scroll the outer list.
            rc_menu_all_two.setNestedScrollingEnabled(false);
            tv_menu_all_name =  itemView.findViewById(R.id.tv_menu_all_name);
        }
        void setItem(String item) {
            mModel = item;
        }
        void refreshView() {
            tv_menu_all_name.setText(mModel);

        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist;
        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_menu_all, null));
            return holder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Rows are recycled, so visibility is reset to VISIBLE on every bind; otherwise a
            // holder hidden earlier for an empty section would stay hidden when reused for a
            // filled one.
            holder.tv_menu_all_name.setVisibility(View.VISIBLE);
            holder.rc_menu_all_two.setVisibility(View.VISIBLE);

            // Positions 0 to 5 follow the order menu_all was filled in: 0 is the first title with
            // list_1, up to 5 with list_6.
            switch (position){
                case 0:
                    // An empty section hides both its title and its grid, so it takes no space in
                    // the list.
                    if(list_1.size()!=0&&list_1!=null) {
                        twoadpter = new twoRecyclerAdpter(list_1);
                    }else {
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                    }


                    break;

                case 1:
                    if(list_2.size()!=0&&list_2!=null) {
                        twoadpter = new twoRecyclerAdpter(list_2);
                    }else {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                    }

                    break;

                case 2:
                    if(list_3.size()!=0&&list_3!=null) {
                        twoadpter = new twoRecyclerAdpter(list_3);
                    }else {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                    }

                    break;

                case 3:
                    if(list_4.size()!=0&&list_4!=null) {
                        twoadpter = new twoRecyclerAdpter(list_4);
                    }else {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                    }

                    break;

                case 4:
                    if(list_5.size()!=0&&list_5!=null) {
                        twoadpter = new twoRecyclerAdpter(list_5);
                    }else {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                    }

                    break;

                case 5:
                    if(list_6.size()!=0&&list_6!=null) {
                        twoadpter = new twoRecyclerAdpter(list_6);
                    }else {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                    }

                    break;

            }

            // A new GridLayoutManager is made for each bind because one layout manager can be
            // attached to only one RecyclerView at a time; span 4 puts four icons per line, so
            // seven functions fill two lines of four and three.
            holder.rc_menu_all_two.setAdapter(twoadpter);
            gridLayoutManager2 = new GridLayoutManager(MenuAllActivity.this, 4);
            holder.rc_menu_all_two.setLayoutManager(gridLayoutManager2);

        }
        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * One icon cell for a function row; it shows the row's image and name.
     */
    class twoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_function_icon;
        private TextView tv_function_name;
        private MenuModel.Rows mModel;
        public twoViewHolder(View itemView) {
            super(itemView);
            img_function_icon = itemView.findViewById(R.id.img_function_icon);
            tv_function_name = itemView.findViewById(R.id.tv_function_name);
            // The listener is set once per holder but reads mModel when tapped, so it always acts
            // on the row most recently bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserMenu.getMenuName(mModel.getGnid(),MenuAllActivity.this);
                }
            });
        }
        void setItem(MenuModel.Rows item) {
            mModel = item;
        }
        void refreshView() {
            // Glide loads the icon from the row's URL into this holder's ImageView, and a reused
            // holder's new load takes over that view from any earlier one.
            Glide.with(MenuAllActivity.this).load(mModel.getImage_url()).into(img_function_icon);
            tv_function_name.setText(mModel.getGnmc());

        }
    }
    /**
     * Wraps one section's list and keeps the reference it is given, so the grid shows exactly that
     * section's rows.
     */
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {
        private List<MenuModel.Rows> mlist;
        public twoRecyclerAdpter(List<MenuModel.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            twoViewHolder holder1 = new twoViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_function, null));
            return holder1;
        }
        @Override
        public void onBindViewHolder(twoViewHolder holder1, final int position) {
            holder1.setItem(mlist.get(position));
            holder1.refreshView();

        }
        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


}
