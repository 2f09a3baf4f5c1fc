/*
 * Lets a manager choose which app functions an employee may use and saves that choice. The
 * employee is identified by the "phone" extra in the launching intent. getOwn fetches the
 * employee's current function ids into selectList, then calls loadAllMenu to fetch the full
 * function catalogue, so the stored selection is in place before any tile is drawn. The catalogue
 * shows as a one-column list of group names, and each group holds a four-column grid of function
 * tiles that is rebuilt whenever the group is bound; tapping a tile adds or removes its id in
 * selectList. Pressing the top-right text sends selectList to the server, and on an "ok" result
 * the activity posts a refresh string on EventBus and closes.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.MenuModel;
import com.example.thecloudmanagement.model.MenuOwnModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AllocationMenuActivity extends BaseActivity {
    private List<String> menu_all = new ArrayList<>();   //所有的功能一级菜单
    private List<MenuModel.Rows> menulist = new ArrayList<>();  //所有的功能二级菜单

    private PreUtils preUtils;
    private TextView tob_title;
    private TextView menu_txt;
    private ImageView go_back;

    private RecyclerView rc_setting_menu;
    /**
     * twoadpter is replaced every time a group row is bound, so it holds only the grid adapter of
     * the most recently bound group.
     */
    private RecyclerAdpter adpter;
    private twoRecyclerAdpter twoadpter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManager2;
    private Gson gson;
    private Return mReturn;
    private Intent intent;
    private Bundle bundle;

    private MenuOwnModel menuOwnModel;
    private MenuModel menuModel;
    /**
     * Filled by getOwn from the stored comma-separated string, with quotes stripped.
     */
    String[] user_menu;
    String[] user_dingdan;
    private String phone;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_allocation_menu);
        rc_setting_menu = (RecyclerView) findView(R.id.rc_setting_menu);
        tob_title = (TextView) findView(R.id.tob_title);
        go_back = (ImageView) findView(R.id.go_back);
        menu_txt = (TextView) findView(R.id.menu_txt);
        intent = getIntent();
        bundle = intent.getExtras();
        // The launching intent must carry extras with a "phone" entry, because getExtras() returns
        // null when there are none and this line would then throw. The value is sent as lxfs by
        // both getOwn and settingMenu.
        phone = bundle.getString("phone");
        tob_title.setText("员工权限");
        menu_txt.setText("分配");
        go_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Only getOwn starts here, and loadAllMenu is called from its onSuccess. If that first
        // request fails, the catalogue is never requested and the list stays empty.
        getOwn();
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
                // selectList holds getGnid values: the assigned ones read by getOwn, changed by
                // the taps.
                if (selectList.size() >= 1) {
                    settingMenu();
                } else {
                    Toast.makeText(this, "请设置至少一个功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void settingMenu() {
        // For example, selectList [a, b] becomes ''a'',''b''. The list is never empty here because
        // processClick checks its size first.
        String str = is_str(selectList);
        OkGo.<String>post(Api.ALLOCA_MENU_API)
                .params("action", "insert")
                .params("cd", CharToolsUtil.Utf8URLencode(str))
                .params("lxfs", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        mReturn = gson.fromJson(response.body(), Return.class);
                        if (mReturn.getResult().equals("ok")) {
                            // The payload is the plain string "menu_shuaxin", so only subscribers
                            // that take a String receive it.
                            EventBus.getDefault().post("menu_shuaxin");
                            finish();
                            Toast.makeText(AllocationMenuActivity.this, "权限分配成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AllocationMenuActivity.this, "分配权限出现异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getOwn() {
        OkGo.<String>post(Api.YUANGONG_MENU_API)
                .params("lxfs", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        menuOwnModel = gson.fromJson(response.body(), MenuOwnModel.class);
                        // Both default to empty, so a missing first row or a null field still
                        // gives a valid split below.
                        String cd = "";
                        String sj = "";
                        if (menuOwnModel.getRows() != null && !menuOwnModel.getRows().isEmpty()) {
                            if (menuOwnModel.getRows().get(0).getQx_mob_cd() != null) {
                                cd = menuOwnModel.getRows().get(0).getQx_mob_cd();
                            }
                            if (menuOwnModel.getRows().get(0).getQx_mob_sj() != null) {
                                sj = menuOwnModel.getRows().get(0).getQx_mob_sj();
                            }
                        }
                        // Example: 'a','b' becomes a,b and then [a, b]. An empty cd splits into
                        // one empty string, which the loop below skips.
                        user_menu = cd.replace("'", "").split(",");
                        user_dingdan = sj.replace("'", "").split(",");
                        // 已分配的功能先选中, 没有滑到的也不会丢
                        for (String gnid : user_menu) {
                            if (!gnid.equals("") && !selectList.contains(gnid)) {
                                selectList.add(gnid);
                            }
                        }
                        loadAllMenu();
                    }
                });
    }

    /**
     * 加载数据，从网络获取数据
     */
    private void loadAllMenu() {
        OkGo.<String>get(Api.ALL_MENU)
                .params("lxfs", preUtils.getParam(AllocationMenuActivity.this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        menuModel = gson.fromJson(response.body(), MenuModel.class);
                        // Each row is one function, and getSjmc is its group name, so the same
                        // group name repeats across rows.
                        for (int i = 0; i < menuModel.getRows().size(); i++) {
                            menu_all.add(menuModel.getRows().get(i).getSjmc());
                        }
                        // Keeps the first appearance of each group, so [A, B, A, C] becomes [A, B,
                        // C] and groups show in the server's row order.
                        menu_all = removeDuplicateWithOrder(menu_all);
                        adpter = new RecyclerAdpter(menu_all);
                        rc_setting_menu.setAdapter(adpter);
                        gridLayoutManager = new GridLayoutManager(AllocationMenuActivity.this, 1);
                        rc_setting_menu.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    /**
     * Although it is declared here, this field is initialised when the object is built, so getOwn
     * and the click handlers can always use it.
     */
    private List<String> selectList = new ArrayList<>(); //所有用户添加选中的

    class twoViewHolder extends RecyclerView.ViewHolder {
        private MenuModel.Rows mModel;
        /**
         * Index of this tile's id in selectList, or -1 when it is not selected; it is reset on
         * every tap.
         */
        int is = -1;
        private ImageView img_function_icon;
        private TextView tv_function_name;
        private ImageView img_setting_menu_select;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_function_icon = (ImageView) itemView.findViewById(R.id.img_function_icon);
            tv_function_name = (TextView) itemView.findViewById(R.id.tv_function_name);
            img_setting_menu_select = (ImageView) itemView.findViewById(R.id.img_setting_menu_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is = -1;
                    // Linear search by equals, because selectList stores plain id strings.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (mModel.getGnid().equals(selectList.get(i))) {
                            is = i;
                            break;
                        }
                    }
                    if (is == -1) {
                        img_setting_menu_select.setImageResource(R.mipmap.select_menu);
                        // Adds only when the id is absent, so taps never put duplicates into
                        // selectList.
                        selectList.add(mModel.getGnid());
                    } else {
                        img_setting_menu_select.setImageResource(R.mipmap.select_menu_no);
                        // Removes by the index found above, not by value.
                        selectList.remove(is);
                    }
                }
            });
        }

        /**
         * Must run before refreshView and before any click, since both read mModel.
         */
        void setItem(MenuModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            Glide.with(AllocationMenuActivity.this).load(mModel.getImage_url()).into(img_function_icon);
            tv_function_name.setText(mModel.getGnmc());

            // The icon follows selectList (seeded from user_menu in getOwn), so a recycled holder
            // keeps the taps made before.
            if (selectList.contains(mModel.getGnid())) {
                img_setting_menu_select.setImageResource(R.mipmap.select_menu);
            } else {
                img_setting_menu_select.setImageResource(R.mipmap.select_menu_no);
            }
        }

    }

    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {
        private List<MenuModel.Rows> mlist;

        public twoRecyclerAdpter(List<MenuModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params on the item's XML root are not
            // applied.
            return new twoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_setting_menu_two, null));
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private String mModel;
        private RecyclerView rc_menu_all_two;
        private TextView tv_menu_all_name;
        private LinearLayout ll_menu_all;

        public ViewHolder(View itemView) {
            super(itemView);
            rc_menu_all_two = (RecyclerView) itemView.findViewById(R.id.rc_menu_all_two);
            // Stops the inner grid from scrolling on its own, so the outer list handles all
            // scrolling.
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

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_setting_menu_one, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            //适配该一级菜单下的二级菜单 Recyclerview
            menulist = new ArrayList<>();
            for (int i = 0; i < menuModel.getRows().size(); i++) {
                if (menuModel.getRows().get(i).getSjmc().equals(menu_all.get(position))) {
                    menulist.add(menuModel.getRows().get(i));
                }
            }

            // A new inner adapter and a new four-column grid manager are made for every bind; the
            // shared fields end up holding only the latest ones.
            twoadpter = new twoRecyclerAdpter(menulist);
            holder.rc_menu_all_two.setAdapter(twoadpter);
            gridLayoutManager2 = new GridLayoutManager(AllocationMenuActivity.this, 4);
            holder.rc_menu_all_two.setLayoutManager(gridLayoutManager2);
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Wraps each id in two single quotes on each side and joins the ids with commas, for example
     * [x, y] gives ''x'',''y''. An empty list gives an empty string.
     */
    private String is_str(List<String> selectList) {
        String str = "";
        for (int i = 0; i < selectList.size(); i++) {
            str += ("''" + selectList.get(i) + "'',");
        }
        if (!str.equals("")) {
            // Drops the trailing comma left after the last id.
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * HashSet.add returns false for an element it already holds, so only the first occurrence of
     * each element is kept, in order. The input list is cleared and refilled with the result, so
     * the caller's list changes in place and is also returned. Matching relies on equals and
     * hashCode.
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
}
