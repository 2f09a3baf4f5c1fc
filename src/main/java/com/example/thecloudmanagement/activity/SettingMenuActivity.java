/*
 * Shows the user's menu functions grouped into six categories and lets them pick favourites to
 * send to the server. loadAllMenu fetches every row for the phone number kept in preferences and
 * keeps those whose isdisabled is "是". It sorts them by sjmc into six lists and seeds selectList.
 * An outer one-column list of category names then hosts a four-column grid per category. Tapping a
 * grid cell toggles its gnid in selectList, the state every cell reads when bound. The "设置" text
 * submits selectList as one quoted, comma-joined string and, on an "ok" reply, returns to
 * MainActivity.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.MenuModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.RxActivityTool;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuActivity extends BaseActivity {

    private RecyclerView rc_setting_menu;
    private TextView tob_title;
    private ImageView go_back;
    private TextView menu_txt;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Category titles, in an order that must match the six switch positions in
     * RecyclerAdpter.onBindViewHolder and the six case labels in loadAllMenu.
     */
    private List<String> menu_all = new ArrayList<>();
    private Gson gson;
    private MenuModel menuModel;
    /**
     * list_1 to list_6 hold the rows of each category, in the same order as menu_all; they are
     * filled once, in loadAllMenu's success callback.
     */
    private List<MenuModel.Rows> list_1 = new ArrayList<>();
    private List<MenuModel.Rows> list_2 = new ArrayList<>();
    private List<MenuModel.Rows> list_3 = new ArrayList<>();
    private List<MenuModel.Rows> list_4 = new ArrayList<>();
    private List<MenuModel.Rows> list_5 = new ArrayList<>();
    private List<MenuModel.Rows> list_6 = new ArrayList<>();
    /**
     * Only a scratch slot reassigned on every outer bind; each inner RecyclerView keeps its own
     * adapter reference.
     */
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager2;
    /**
     * gnid values currently chosen, shared by all grid cells and sent by settingMenu; order is the
     * order of selection.
     */
    private List<String> selectList = new ArrayList<>();
    private PreUtils preUtils;
    private Return mReturn;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_setting_menu);
        rc_setting_menu = (RecyclerView) findView(R.id.rc_setting_menu);
        tob_title = (TextView) findView(R.id.tob_title);
        go_back = (ImageView) findView(R.id.go_back);
        menu_txt = (TextView) findView(R.id.menu_txt);
        tob_title.setText("设置常用菜单");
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
                // The submit needs at least one choice, so an empty selection only shows a toast
                // and sends nothing.
                if (selectList.size() >= 1) {
                    settingMenu();
                } else {
                    Toast.makeText(this,"请设置至少一个常用功能",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void loadAllMenu() {
        // Titles are added here rather than fetched, so the outer list always has six rows even
        // when the server returns nothing for some of them.
        menu_all.add("日常事务");
        menu_all.add("销售");
        menu_all.add("查询分析");
        menu_all.add("库存管理");
        menu_all.add("财务");
        menu_all.add("售后施工");

        HttpParams params = new HttpParams();
        // The stored phone number, defaulting to an empty string, identifies the user to the menu
        // service.
        params.put("lxfs", preUtils.getParam(this,"phone","").toString());
        OkGo.<String>get(Api.MENU_ALL_API).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                menuModel = gson.fromJson(response.body(), MenuModel.class);
                for (int i = 0; i < menuModel.getRows().size(); i++) {
                    // Rows whose isdisabled is not "是" are neither shown nor preselected.
                    if (menuModel.getRows().get(i).getIsdisabled().equals("是")) {
                        // Rows the server reports with ischeck "true" (the user's existing
                        // choices) start out selected, also those in categories not yet shown.
                        if (menuModel.getRows().get(i).getIscheck().equals("true")) {
                            selectList.add(menuModel.getRows().get(i).getGnid());
                        }
                        // A row whose sjmc matches none of the six titles falls through the switch
                        // and is dropped.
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
                }
                // The outer adapter is created only inside onSuccess, so the six lists are already
                // filled when it binds; until a successful reply the list has no adapter.
                adpter = new RecyclerAdpter(menu_all);
                rc_setting_menu.setAdapter(adpter);
                gridLayoutManager = new GridLayoutManager(SettingMenuActivity.this, 1);
                rc_setting_menu.setLayoutManager(gridLayoutManager);
            }
        });
    }

    private void settingMenu() {
        // Example: a selection of A and B becomes the string 'A','B' sent as gnid.
        String str = is_str(selectList);
        Log.i("chuishen", "settingMenu: " + str);
        HttpParams params = new HttpParams();
        params.put("lxfs", preUtils.getParam(this,"phone","").toString());
        params.put("gnid", str);
        params.put("action", "update");
        OkGo.<String>post(Api.SETTING_MENU_API).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                mReturn = gson.fromJson(response.body(), Return.class);
                // Any result other than "ok" keeps the screen open with the current selection, so
                // the user can retry.
                if (mReturn.getResult().equals("ok")) {
                    finish();
                    // The call clears the task's other activities and opens MainActivity, which
                    // then shows the updated menu.
                    RxActivityTool.skipActivityAndFinishAll(SettingMenuActivity.this,MainActivity.class);
                }else {
                    Toast.makeText(SettingMenuActivity.this, "提交异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Wraps each entry in single quotes, joins them with commas and strips the trailing comma. For
     * ["x","y"], the loop builds 'x','y', and the substring removes the last character. An empty
     * list yields "".
     */
    private String is_str(List<String> selectList) {
        String str ="";
        for (int i = 0; i < selectList.size(); i++) {
            str += "'"+selectList.get(i)+"',";
        }
        // The guard keeps substring from running on an empty string, where length()-1 would be -1
        // and throw.
        if (!str.equals("")){
            str = str.substring(0,str.length()-1);
        }
        return str;
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's root layout parameters from XML are not
            // applied against the RecyclerView.
            ViewHolder mViewHolder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_setting_menu_one,null));
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // Holders are recycled, so visibility is reset first; otherwise a holder hidden for an
            // empty category would stay hidden when reused for a filled one.
            holder.rc_menu_all_two.setVisibility(View.VISIBLE);
            holder.tv_menu_all_name.setVisibility(View.VISIBLE);
            holder.ll_menu_all.setVisibility(View.VISIBLE);
            // Reset so an empty category sets a null adapter instead of reusing the grid built for
            // the previous position.
            twoadpter = null;
            // The position indexes menu_all, so position 0 is "日常事务" with list_1, up to position
            // 5, "售后施工", with list_6.
            switch (position) {
                case 0:
                    if (list_1 == null || list_1.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_1);
                    }
                    break;
                case 1:
                    if (list_2 == null || list_2.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_2);
                    }
                    break;
                case 2:
                    if (list_3 == null || list_3.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_3);
                    }
                    break;
                case 3:
                    if (list_4 == null || list_4.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_4);
                    }
                    break;
                case 4:
                    if (list_5 == null || list_5.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_5);
                    }
                    break;
                case 5:
                    if (list_6 == null || list_6.size() == 0) {
                        holder.rc_menu_all_two.setVisibility(View.GONE);
                        holder.tv_menu_all_name.setVisibility(View.GONE);
                        holder.ll_menu_all.setVisibility(View.GONE);
                    } else {
                        twoadpter = new twoRecyclerAdpter(list_6);
                    }
                    break;
            }
            holder.rc_menu_all_two.setAdapter(twoadpter);
            // A fresh four-column manager on every bind, because one LayoutManager cannot be
            // attached to two RecyclerViews at once.
            gridLayoutManager2 = new GridLayoutManager(SettingMenuActivity.this,4);
            holder.rc_menu_all_two.setLayoutManager(gridLayoutManager2);
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rc_menu_all_two;
        private TextView tv_menu_all_name;
        private String mModel;
        private LinearLayout ll_menu_all;

        public ViewHolder(View itemView) {
            super(itemView);
            rc_menu_all_two = (RecyclerView) itemView.findViewById(R.id.rc_menu_all_two);
            // The inner grid does not scroll on its own; vertical gestures go to the outer list.
            rc_menu_all_two.setNestedScrollingEnabled(false);
            tv_menu_all_name = (TextView) itemView.findViewById(R.id.tv_menu_all_name);
            ll_menu_all = (LinearLayout) itemView.findViewById(R.id.ll_menu_all);
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
            tv_menu_all_name.setText(mModel);
        }
    }

    /**
     * Binds one category's rows; cells read selectList and the toggle writes to it, so no state is
     * kept in the adapter itself.
     */
    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {

        private List<MenuModel.Rows> mlist;

        public twoRecyclerAdpter(List<MenuModel.Rows> mlist) {
            this.mlist = mlist;
        }


        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            twoViewHolder mViewHolder = new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_setting_menu_two, null));
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(twoViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    class twoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_function_icon;
        private TextView tv_function_name;
        private ImageView img_setting_menu_select;
        private MenuModel.Rows mModel;
        /**
         * Index of this cell's gnid in selectList, or -1 when absent; recomputed on every click.
         */
        int is = -1; //判断是否集合中已经有此元素

        public twoViewHolder(View itemView) {
            super(itemView);
            img_function_icon = (ImageView) itemView.findViewById(R.id.img_function_icon);
            tv_function_name = (TextView) itemView.findViewById(R.id.tv_function_name);
            img_setting_menu_select = (ImageView) itemView.findViewById(R.id.img_setting_menu_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is = -1;
                    // Linear search by gnid equality. It finds the first match, so a gnid present
                    // twice would need two taps to clear.
                    for (int i = 0; i < SettingMenuActivity.this.selectList.size(); i++) {
                        if (mModel.getGnid().equals(SettingMenuActivity.this.selectList.get(i))) {
                            is = i;
                            break;
                        }
                    }
                    if (is == -1) {
                        // Adding stops at seven entries: a tap on an unselected cell while
                        // selectList holds seven changes neither the list nor the icon.
                        if (SettingMenuActivity.this.selectList.size() != 7) {
                            // The icon is swapped directly rather than through notifyItemChanged,
                            // so only this cell is redrawn.
                            img_setting_menu_select.setImageResource(R.mipmap.select_menu);
                            SettingMenuActivity.this.selectList.add(mModel.getGnid());
                            return;
                        } else {
                            return;
                        }
                    } else {
                        img_setting_menu_select.setImageResource(R.mipmap.select_menu_no);
                        // is is an int, so this calls remove(int) and drops the entry by index,
                        // not by value.
                        SettingMenuActivity.this.selectList.remove(is);
                        return;
                    }
                }
            });
        }

        void setItem(MenuModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // Glide loads the icon from the row's URL asynchronously; the text and check state
            // below are set at once.
            Glide.with(SettingMenuActivity.this).load(mModel.getImage_url()).into(img_function_icon);
            tv_function_name.setText(mModel.getGnmc());
            // The check icon follows selectList, seeded from ischeck in loadAllMenu.
            if (SettingMenuActivity.this.selectList.contains(mModel.getGnid())) {
                img_setting_menu_select.setImageResource(R.mipmap.select_menu);
            }else {
                img_setting_menu_select.setImageResource(R.mipmap.select_menu_no);
            }
        }
    }
}
