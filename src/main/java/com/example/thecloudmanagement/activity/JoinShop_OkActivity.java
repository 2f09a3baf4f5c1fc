/*
 * Second step of joining a shop. It reads the number passed in under "phone", queries
 * Api.JOIN_SHOP_API again, and lists the returned shops in a single-column RecyclerView where one
 * row can be chosen. Tapping the menu text with a row chosen posts that shop's agent and brand
 * codes, together with the stored user phone, to Api.JOIN_SHOP_OK_API. On an "ok" result it stores
 * the shop id and logs in again with the saved phone and password; a successful login rewrites the
 * stored profile from the session and opens MainActivity. The chosen row lives in selPosition,
 * which the adapter writes and processClick and set read, with -1 meaning nothing is chosen.
 */
package com.example.thecloudmanagement.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.MainActivity;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.LoginModel;
import com.example.thecloudmanagement.model.PhoneShopModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

public class JoinShop_OkActivity extends BaseActivity {



    private RecyclerView rc_joinshop;

    private ImageView back;
    private TextView tob_title;
    private TextView menu_txt ;
    private Intent intent;
    private Bundle bundle;
    /**
     * Created only after the shop query succeeds, and row click handlers exist only once it is
     * bound to the list.
     */
    private RecyclerAdpter adpter;
    /**
     * Holds the result of the shop query. set() indexes its rows with selPosition, so it must hold
     * the same list the adapter shows.
     */
    private PhoneShopModel phoneShopModel;
    private QMUITipDialog tipDialog;
    private Gson gson;
    private GridLayoutManager gridLayoutManager;
    private PreUtils preUtils;
    private String phone;
    private Return aReturn;
    /**
     * Index into phoneShopModel's rows of the tapped row, or -1 until a row is tapped, in which
     * case processClick refuses to join.
     */
    private int selPosition=-1;
    private String pwd;
    private LoginModel loginModel;
    ProgressDialog mDialog;




    @Override
    public void initViews() {
        setContentView(R.layout.activity_join_shop__ok);
        back = (ImageView)findView(R.id.go_back);
        rc_joinshop=(RecyclerView)findView(R.id.rc_joinshop);
        tob_title = (TextView)findView(R.id.tob_title);
        menu_txt=(TextView)findView(R.id.menu_txt) ;

        tob_title.setText("加入门店");
        menu_txt.setText("完成");
        back.setVisibility(View.VISIBLE);
        // Read here, before Login runs, because Login calls clearUserInfomation and afterwards
        // stores this value again under "pwd".
        pwd=preUtils.getParam(this,"pwd","").toString();


    }

    @Override
    public void initData() {
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在查询...")
                .create();

        intent=getIntent();
        bundle=intent.getExtras();
        // The number comes from JoinShopActivity under the "phone" key, and the shop list is
        // loaded from it straight away.
        phone=bundle.getString("phone");
        phone_select();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View view) {
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                if(selPosition==-1){
                    Toast.makeText(this, "请选择一个店铺加入", Toast.LENGTH_SHORT).show();
                }else {
                    set();
                }

                break;
        }
    }


    /**
     * Holds one row's views and the shop it shows. setItem must run before refreshView, which
     * reads that shop's agent name.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_select;
        private RelativeLayout rl_select;
        private TextView tv_name;
        private PhoneShopModel.Rows mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            img_select=(ImageView)itemView.findViewById(R.id.img_select);
            rl_select=(RelativeLayout)itemView.findViewById(R.id.rl_select);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneShopModel.Rows model){
            mModel=model;
        }

        void refreshView(){
            tv_name.setText(mModel.getAgent_name());
        }
    }




    /**
     * Shows the rows list it was given and marks the row whose index equals selPosition. The
     * selection is kept on the activity, not in the adapter.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<PhoneShopModel.Rows> mlist;
        public RecyclerAdpter(List<PhoneShopModel.Rows> list){
            mlist=list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_joinshop,null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener captures this bind's position. Each tap calls notifyDataSetChanged, so
            // every visible row is rebound and its listener replaced.
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adpter.setItemSel(position);

                }
            });
            // Rows are recycled, so both branches are needed: a reused holder that showed the
            // selected icon must be reset when bound to another row. For example, tapping row 2
            // sets selPosition to 2, and after the rebind only row 2 shows img_type_select.
            if(selPosition==position){
                holder.img_select.setImageResource(R.mipmap.img_type_select);
            }else {
                holder.img_select.setImageResource(R.mipmap.img_type_noselect);
            }

        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Stores the index on the activity and redraws all rows, which moves the selected icon to
         * the new row.
         */
        public void setItemSel(int Position){
            selPosition=Position;
            notifyDataSetChanged();
        }


    }
    private void phone_select(){
        tipDialog.show();
        OkGo.<String>post(Api.JOIN_SHOP_API)
                .params("agent_tel",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        phoneShopModel = gson.fromJson(response.body(),PhoneShopModel.class);
                        // The adapter and phoneShopModel share one rows list, so an index picked
                        // in the list names the same shop when set() reads it.
                        adpter=new RecyclerAdpter(phoneShopModel.getRows());
                        rc_joinshop.setAdapter(adpter);
                        // A span count of 1 lays the shops out in a single column.
                        gridLayoutManager=new GridLayoutManager(JoinShop_OkActivity.this,1);
                        rc_joinshop.setLayoutManager(gridLayoutManager);

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(JoinShop_OkActivity.this, "服务器请求失败。。。", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void set(){
        tipDialog.show();
        // Sends action=delete, plus the agent_code and brand_code of the row at selPosition and
        // the stored user phone as lxfs.
        OkGo.<String>post(Api.JOIN_SHOP_OK_API)
                .params("action","delete")
                .params("agent_code",phoneShopModel.getRows().get(selPosition).getAgent_code())
                .params("brand_code",phoneShopModel.getRows().get(selPosition).getBrand_code())
                .params("lxfs",preUtils.getParam(this,"phone","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();

                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(),Return.class);
                        // Only the exact string "ok" counts as success. Any other result shows a
                        // failure toast and leaves the user on this screen.
                        if (aReturn.getResult().equals("ok")){
                            Toast.makeText(JoinShop_OkActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                            // Stores the joined shop's agent_code as shopid at once, and a
                            // successful Login then overwrites it with the session's DWDM.
                            preUtils.setParam(JoinShop_OkActivity.this,"shopid",phoneShopModel.getRows().get(selPosition).getAgent_code());
                            // Logs in again with the stored phone and password so the stored
                            // profile is reloaded from the server session.
                            Login();
                        }else {
                            Toast.makeText(JoinShop_OkActivity.this, "加入失败", Toast.LENGTH_SHORT).show();
                        }




                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(JoinShop_OkActivity.this, "服务器请求失败。。。", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uses its own ProgressDialog rather than tipDialog, sending the stored phone as username and
     * the password read in initViews.
     */
    private void Login(){
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在登陆请稍后......");
        mDialog.show();
        OkGo.<String>post(Api.LOGIN_API)
                .params("username",preUtils.getParam(this,"phone","").toString())
                .params("password",pwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        loginModel = gson.fromJson(response.body(),LoginModel.class);
                        // The result is compared as the exact string "true", not as a boolean.
                        if(loginModel.getResult().equals("true")){
                            // Stored user data is cleared first, then every value below is taken
                            // from the first session entry.
                            preUtils.clearUserInfomation(JoinShop_OkActivity.this);
                            preUtils.setParam(JoinShop_OkActivity.this,"name",loginModel.getSession().get(0).getXM());
                            preUtils.setParam(JoinShop_OkActivity.this,"phone",loginModel.getSession().get(0).getSJ());
                            preUtils.setParam(JoinShop_OkActivity.this,"ZFB_EWM",loginModel.getSession().get(0).getZFB_EWM());
                            preUtils.setParam(JoinShop_OkActivity.this,"agent",loginModel.getSession().get(0).getAGENT());
                            preUtils.setParam(JoinShop_OkActivity.this,"wx_head_portrait",loginModel.getSession().get(0).getWX_HEADIMAGE());
                            preUtils.setParam(JoinShop_OkActivity.this,"shopid",loginModel.getSession().get(0).getDWDM());
                            preUtils.setParam(JoinShop_OkActivity.this,"qxdj",loginModel.getSession().get(0).getQXDJ());
                            preUtils.setParam(JoinShop_OkActivity.this,"yhjb",loginModel.getSession().get(0).getYHJB());
                            preUtils.setParam(JoinShop_OkActivity.this,"qxck",loginModel.getSession().get(0).getQXCK());
                            // The password is written back from the value read in initViews.
                            preUtils.setParam(JoinShop_OkActivity.this,"pwd",pwd);
                            preUtils.setParam(JoinShop_OkActivity.this,"BRAND_NAME",loginModel.getSession().get(0).getBRAND_NAME());
                            preUtils.setParam(JoinShop_OkActivity.this,"ADH_AGENTCODE",loginModel.getSession().get(0).getADH_AGENTCODE());
                            preUtils.setParam(JoinShop_OkActivity.this,"MAX_HSTS",loginModel.getSession().get(0).getMAX_HSTS());
                            preUtils.setParam(JoinShop_OkActivity.this,"MAX_GDS",loginModel.getSession().get(0).getMAX_GDS());
                            preUtils.setParam(JoinShop_OkActivity.this,"IS_SHARE",loginModel.getSession().get(0).getIS_SHARE());
                            preUtils.setParam(JoinShop_OkActivity.this,"GXF_TYPE",loginModel.getSession().get(0).getGXF_TYPE());
                            preUtils.setParam(JoinShop_OkActivity.this,"GXF",loginModel.getSession().get(0).getGXF());
                            preUtils.setParam(JoinShop_OkActivity.this,"AGENT_HEADIMAGE",loginModel.getSession().get(0).getAGENT_HEADIMAGE());
                            // The dialog is dismissed before finish so it does not outlive this
                            // screen once MainActivity opens.
                            openActivity(MainActivity.class);
                            mDialog.dismiss();
                            finish();

                        }else {
                            mDialog.dismiss();
                            Toast.makeText(JoinShop_OkActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismissing the ProgressDialog here keeps it from staying on screen after
                        // a failed login request.
                        mDialog.dismiss();
                        Toast.makeText(JoinShop_OkActivity.this, "服务器请求失败。。。", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
