/*
 * Lets a user choose which staff members' order data one employee may view; the employee's phone
 * and name arrive in the extras. Loading is two chained requests. getOwn fetches the employee's
 * current list into user_dingdan, then getAll fetches all candidates, pre-ticks those already in
 * that list and fills a four-column grid. selectList is shared by the grid cells and the confirm
 * button and holds the ticked phone numbers. Confirming serialises it with is_str, posts it, and
 * closes the screen on success.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.MenuOwnModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.User_Dp;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class User_DPActivity extends BaseActivity {

    private RecyclerView rc_user_dp;
    private TextView tob_title ,menu_txt,tv_name;
    private ImageView back;

    private Intent intent;
    private Bundle bundle;
    private Gson gson;
    private String phone,name;
    private GridLayoutManager gridLayoutManager;
    private User_Dp userDp;
    private MenuOwnModel menuOwnModel;
    private Return mReturn;
    private PreUtils preUtils;

    private twoRecyclerAdpter twoadpter;
    /**
     * Ticked contact values (lxfs), at most once each. Grid cells add and remove them, and is_str
     * serialises them in insertion order.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Phones the employee can already view, parsed in getOwn. getAll reads it, so it must be set
     * first.
     */
    String[] user_dingdan;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user__dp);
        rc_user_dp = findView(R.id.rc_user_dp);
        tob_title = findView(R.id.tob_title);
        back = findView(R.id.go_back);
        menu_txt = findView(R.id.menu_txt);
        tv_name = findView(R.id.tv_name);

        intent = getIntent();
        bundle = intent.getExtras();

        phone = bundle.getString("phone");
        name = bundle.getString("name");

        menu_txt.setText("确定");
        tob_title.setText("可查看谁的订单");
        back.setVisibility(View.VISIBLE);
        tv_name.setText(name+"可查看以下人员的订单数据");
    }

    @Override
    public void initData() {
        getOwn();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
            switch (v.getId()){
                case R.id.menu_txt:
                    // Becomes 1 once the employee's own phone is found among the selections.
                    int is = -1;
                    // Saving needs at least one selection, and the selections must include the
                    // employee being edited. If either is missing, a toast is shown and nothing is
                    // sent.
                    if (selectList.size()>=1){
                        for (int i = 0;i<selectList.size();i++){
                            if (selectList.get(i).equals(phone)){
                                is =1;
                            }
                        }
                        if (is==-1){
                            Toast.makeText(User_DPActivity.this,"必须勾选员工自己: "+name,Toast.LENGTH_SHORT).show();
                        } else {
                            setting_dingdan();
                        }

                    } else {
                        Toast.makeText(User_DPActivity.this,"请设置至少一个",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.go_back:
                    finish();
                    break;
            }
    }

    /**
     * Posts the serialised selection as cd, UTF-8 URL-encoded, with the employee's phone to
     * Api.ALLOCA_MENU_API. Only a Return result of "ok" finishes the screen; any other result
     * shows an error toast.
     */
    private void setting_dingdan() {
        String str = is_str(selectList);
        OkGo.<String>post(Api.ALLOCA_MENU_API)
                .params("action","delete")
                .params("cd", CharToolsUtil.Utf8URLencode(str))
                .params("lxfs",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        mReturn = gson.fromJson(response.body(),Return.class);
                        if (mReturn.getResult().equals("ok")){
                            finish();
                            Toast.makeText(User_DPActivity.this,"权限分配成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(User_DPActivity.this,"分配权限出现异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getOwn() {
        OkGo.<String>post(Api.YUANGONG_MENU_API)
                .params("lxfs",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        menuOwnModel = gson.fromJson(response.body(),MenuOwnModel.class);
                        String sj = "";
                        // Only the first row's qx_mob_sj is used. A null or empty row list, or a
                        // null field, leaves sj empty.
                        if (menuOwnModel.getRows() != null && !menuOwnModel.getRows().isEmpty() && menuOwnModel.getRows().get(0).getQx_mob_sj() != null) {
                            sj = menuOwnModel.getRows().get(0).getQx_mob_sj();
                        }
                        // Quotes are stripped before splitting, so "'a','b'" becomes ["a","b"]. An
                        // empty sj yields a single empty element.
                        user_dingdan = sj.replace("'","").split(",");
                        // getAll is started only from here, after user_dingdan is set, because its
                        // pre-selection reads that array.
                        getAll();
                    }
                });

    }

    private void getAll() {
        OkGo.<String>post(Api.LOOK_DINGDAN_API)
                .params("qx_mob_dp",preUtils.getParam(User_DPActivity.this,"qxck","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        userDp = gson.fromJson(response.body(),User_Dp.class);
                        //已分配的人员预先勾选
                        for (User_Dp.Rows row : userDp.getRows()) {
                            // The second check keeps selectList free of duplicates when a contact
                            // appears in more than one row.
                            if (Arrays.asList(user_dingdan).contains(row.getLxfs()) && !selectList.contains(row.getLxfs())) {
                                selectList.add(row.getLxfs());
                            }
                        }
                        twoadpter = new twoRecyclerAdpter(userDp.getRows());
                        rc_user_dp.setAdapter(twoadpter);

                        // Four cells per grid row.
                        gridLayoutManager = new GridLayoutManager(User_DPActivity.this,4);
                        rc_user_dp.setLayoutManager(gridLayoutManager);

                    }
                });
    }
    /**
     * One grid cell. A click adds or removes its person in selectList and swaps the tick image
     * directly. refreshView redraws from selectList, so recycled cells show the right state.
     */
    class twoViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_function_icon;
        private TextView  tv_function_name;
        private ImageView img_setting_menu_select;
        private User_Dp.Rows mModel;
        int is = -1;

        public twoViewHolder(View itemView) {
            super(itemView);
            img_function_icon = itemView.findViewById(R.id.img_function_icon);
            tv_function_name = itemView.findViewById(R.id.tv_function_name);
            img_setting_menu_select = itemView.findViewById(R.id.img_setting_menu_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is = -1;
                    // is ends as the index of this person's lxfs in selectList, or -1 when not
                    // selected. The index is then used to remove the entry by position.
                    for (int i = 0;i<selectList.size();i++){
                        if (mModel.getLxfs().equals(selectList.get(i))){
                            is = i;
                            break;
                        }
                    }
                    if (is==-1){
                        img_setting_menu_select.setImageResource(R.mipmap.select_menu);
                        selectList.add(mModel.getLxfs());
                    } else {
                        img_setting_menu_select.setImageResource(R.mipmap.select_menu_no);
                        selectList.remove(is);
                    }

                }
            });
        }

        void setItem(User_Dp.Rows item) {
            mModel = item;
        }
        /**
         * Called on every bind, so the tick image follows selectList rather than whatever row this
         * holder showed before.
         */
        void refreshView() {
            Glide.with(User_DPActivity.this)
                    .load(mModel.getWx_headimage())
                    .into(img_function_icon);
            tv_function_name.setText(mModel.getYhxm());

            //按当前选择显示勾选状态
            img_setting_menu_select.setImageResource(selectList.contains(mModel.getLxfs()) ? R.mipmap.select_menu : R.mipmap.select_menu_no);
           
        }

    }

    public class twoRecyclerAdpter extends RecyclerView.Adapter<twoViewHolder> {
        private List<User_Dp.Rows> mlist;

        public twoRecyclerAdpter(List<User_Dp.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public twoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new twoViewHolder(LayoutInflater.from(User_DPActivity.this.getContext()).inflate(R.layout.item_setting_menu_two, null));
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
    /**
     * Wraps each entry in doubled single quotes and joins them with commas, dropping the final
     * comma: ["a","b"] gives "''a'',''b''". An empty list gives an empty string, which the guard
     * leaves untouched.
     */
    private String is_str(List<String> selectList){
        String str = "";
        for (int i = 0;i<selectList.size();i++){
            str+="''"+selectList.get(i) +"'',";
        }
        if (!str.equals("")){
            str = str.substring(0,str.length()-1);

        }
        return str;
    }
}
