/*
 * Shows one staff member's figures for a chosen month, fetched from Api.LOOK_YEJI_API. initViews
 * binds the views and initData shows the current time, fires a first request for the current month
 * and builds a month picker whose selection calls load again for the picked month. load sends the
 * stored phone and shopid with the two date strings, reads the first row of the parsed YejiModel,
 * writes the name heading and replaces the horizontal list with seven label/value rows.
 * processClick either closes the screen or opens the picker.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.User_yeji;
import com.example.thecloudmanagement.model.YejiModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LookyejiActivity extends BaseActivity{

    private RecyclerView rc_yeji;
    private LinearLayoutManager linearLayoutManager;
    private TextView tob_title, tv_mname,tv_mvalue,tv_time;
    private List<User_yeji> user_yejiList = new ArrayList<>();
    private RecyclerAdpter adpter;
    private  Gson gson;
    private PreUtils preUtils;
    private  YejiModel.Rows yejiModel;
    private RelativeLayout rl_rili;
    private ImageView back;
    private TimePickerView pvTime_date;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_lookyeji);
        rc_yeji = findView(R.id.rc_yeji);
        tob_title = findView(R.id.tob_title);
        back = findView(R.id.go_back);
        tv_mname = findView(R.id.tv_mname);
        tv_mvalue = findView(R.id.tv_mvalue);
        rl_rili = findView(R.id.rl_rili);
        tv_time = findView(R.id.tv_time);
        back.setVisibility(View.VISIBLE);
        tob_title.setText("员工业绩");

    }

    @Override
    public void initData() {
        tv_time.setText(TimeUtils.getNowTime());
        // Date.getYear counts from 1900 and getMonth from 0, so +1900 and +1 give the calendar
        // year and a 1-12 month: for March 2024, getYear is 124 and getMonth is 2, so TimeUtils
        // receives 2024 and 3 and load gets the two strings built from them as date1 and date2.
        load(TimeUtils.getSupportBeginDayofMonth(TimeUtils.getNowTime_date().getYear()+1900,
                TimeUtils.getNowTime_date().getMonth() + 1),
                TimeUtils.getSupportEndDayofMonth(TimeUtils.getNowTime_date().getYear()+1900,
                        TimeUtils.getNowTime_date().getMonth() + 1));
        //时间选择器
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker's type flags turn on only its first two fields, and the chosen date
                // is converted to year and month the same way as the first load, so a new choice
                // refreshes the figures for that whole month.
                tv_time.setText(TimeUtils.gettime(date));
                load(TimeUtils.getSupportBeginDayofMonth(date.getYear()+1900, date.getMonth()+1),
                        TimeUtils.getSupportEndDayofMonth(date.getYear()+1900, date.getMonth()+1));
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).isDialog(false).build();

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(rl_rili);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.rl_rili:
                pvTime_date.show();
                break;

        }
    }
    /**
     * Nothing here tags or cancels an earlier request, so if two are in flight the reply that
     * arrives last decides what is shown.
     */
    private void load(String date1,String date2){
        OkGo.<String>get(Api.LOOK_YEJI_API)
                .params("qx_mob_sj", preUtils.getParam(LookyejiActivity.this,"phone","").toString())//登录人账号
                .params("agent_code", preUtils.getParam(LookyejiActivity.this,"shopid","").toString())//商家编码
                .params("date1",date1)//开始时间
                .params("date2",date2)//结束时间
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        // Only the first row is used; a reply with an empty rows list makes get(0)
                        // throw inside the callback.
                        yejiModel = gson.fromJson(response.body(), YejiModel.class).getRows().get(0);
                        tv_mname.setText("员工职位");
                        tv_mvalue.setText(yejiModel.getYhxm()+"("+yejiModel.getYhjb()+")");
                        // A new list and adapter are made for every reply, so the rows of the
                        // previous month are replaced rather than appended to.
                        user_yejiList = new ArrayList<>();
                        user_yejiList.add(new User_yeji("新增客户数", yejiModel.getXzkhs()));
                        user_yejiList.add(new User_yeji("进店客户数", yejiModel.getJdkhs()));
                        user_yejiList.add(new User_yeji("成交数", yejiModel.getCjkhs()));
                        // The three amount getters are joined with an empty string to pass them as
                        // text, while the count getters are passed as they are.
                        user_yejiList.add(new User_yeji("成交金额", yejiModel.getQdhte()+""));
                        user_yejiList.add(new User_yeji("回款金额", yejiModel.getJrhke() +""));
                        user_yejiList.add(new User_yeji("累计欠款", yejiModel.getLxwke()+""));
                        user_yejiList.add(new User_yeji("日志数", yejiModel.getRzbxs()));
                        adpter = new RecyclerAdpter(user_yejiList);
                        rc_yeji.setAdapter(adpter);
                        // Horizontal orientation lays the seven rows side by side in one scrolling
                        // strip.
                        linearLayoutManager = new LinearLayoutManager(LookyejiActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        rc_yeji.setLayoutManager(linearLayoutManager);
                    }
                });

    }

    /**
     * Holds one label/value row; setItem must run before refreshView, which reads mModel and would
     * fail on null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_value;
        private User_yeji mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
        void setItem(User_yeji item) {
            mModel = item;
        }
        void refreshView() {
            tv_name.setText(mModel.getName());
            tv_value.setText(mModel.getValue());

        }
    }
    /**
     * Keeps the list reference it is given, so the caller's list and this adapter always show the
     * same rows.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<User_yeji> mlist;
        public RecyclerAdpter(List<User_yeji> mlist) {
            this.mlist = mlist;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_yeji, null));
            return holder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

        }
        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
}
