/*
 * Lets a manager pick one worker for an order from a server-supplied list, set a planned date and
 * time, and pass everything to Celiang_okActivity for confirmation. The "type" extra ("celiang",
 * "weixiu" or "anzhuang") picks the labels and title, while "order_code", "name", "phone" and
 * "dizhi" are shown and passed on. getCeliang fills the RecyclerView once at start. Tapping a row
 * stores its index in mPosition through the adapter, and the confirm button needs that index. The
 * activity listens on EventBus from initViews to onDestroy, so an OrderEvent "xiugai" posted by
 * Celiang_okActivity after a successful assignment closes this screen too.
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
import com.example.thecloudmanagement.event.OrderEvent;
import com.example.thecloudmanagement.model.CeliangModel;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CeliangActivity extends BaseActivity {
    private TextView tob_title;
    private TextView tv_ok;
    private ImageView back;
    private RecyclerView rc_celiang;
    private TextView tv_name_phone;
    private TextView tv_dizhi;
    private TextView tv_date;
    private TextView tv_time;
    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;
    private RelativeLayout rl_date;
    private RelativeLayout rl_time;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_lab1;
    private TextView tv_lab2;
    private CeliangModel celiangModel;
    private Gson gson;
    private PreUtils preUtils;
    /**
     * Index of the chosen worker in celiangModel.getRows(); -1 means none and blocks the confirm
     * button. setItemSel keeps it equal to the adapter's selPosition.
     */
    private int mPosition=-1;
    private String type;
    private TextView tv_zuotian;
    private TextView tv_mingtian;
    /**
     * Day offset from today used by the previous/next buttons. For example, two taps on
     * tv_mingtian give 2, and tv_date shows the date two days ahead. The pickers never change it,
     * so the buttons always step from today, not from a picked date.
     */
    private int day=0;
    private Intent intent;
    private Bundle bundle;
    private String order_code;
    RequestOptions options = new RequestOptions();
    @Override
    public void initViews() {
        setContentView(R.layout.activity_celiang);
        // Paired with the unregister in onDestroy; without this registration onEvent never runs
        // and the screen stays open after an assignment succeeds.
        EventBus.getDefault().register(this);
        tob_title=findView(R.id.tob_title);
        back=findView(R.id.go_back);
        tv_ok=findView(R.id.tv_ok);
        rl_date=findView(R.id.rl_date);
        rl_time=findView(R.id.rl_time);
        tv_date=findView(R.id.tv_date);
        tv_time=findView(R.id.tv_time);
        rc_celiang=findView(R.id.rc_celiang);
        tv_name_phone=findView(R.id.tv_name_phone);
        tv_dizhi=findView(R.id.tv_dizhi);
        tv_lab1=findView(R.id.tv_lab1);
        tv_lab2=findView(R.id.tv_lab2);
        tv_zuotian=findView(R.id.tv_zuotian);
        tv_mingtian=findView(R.id.tv_mingtian);
        intent=getIntent();
        bundle=intent.getExtras();
        // The extras must be present and must contain "type", because type.equals below is called
        // on the value directly.
        order_code=bundle.getString("order_code");

        type=bundle.getString("type");

        tv_date.setText(TimeUtils.getNowTime());
        tv_time.setText(TimeUtils.getTime());
        tv_name_phone.setText(bundle.getString("name")+"  "+bundle.getString("phone"));
        tv_dizhi.setText(bundle.getString("dizhi"));
        tob_title.setText("指派测量工");

        back.setVisibility(View.VISIBLE);
        // For any other type, the labels keep their layout text and the title stays as set above.
        if(type.equals("celiang")){
            tv_lab1.setText("预计测量日期");
            tv_lab2.setText("预计测量时间");
            tob_title.setText("指派测量工");
        }else if(type.equals("weixiu")){
            tv_lab1.setText("预计维修日期");
            tv_lab2.setText("预计维修时间");
            tob_title.setText("指派维修工");
        }else if(type.equals("anzhuang")){
            tv_lab1.setText("预计安装日期");
            tv_lab2.setText("预计安装时间");
            tob_title.setText("指派安装工");
        }
    }

    @Override
    public void initData() {
        // Set before the list is requested, so every row shows the default avatar until Glide
        // loads its head image.
        options.placeholder(R.mipmap.img_user_moren);
        //时间选择器
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(TimeUtils.gettime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
        // The setType flags run year, month, day, hour, minute, second. This picker shows only
        // hour and minute, and the one above shows only year, month and day.
        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time.setText(TimeUtils.gettime_hhmm(date));
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(false)
                .build();
        // The list is requested once, for today's date, whatever date is later chosen on screen.
        getCeliang();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(rl_time);
        setOnclick(rl_date);
        setOnclick(tv_ok);
        setOnclick(tv_zuotian);
        setOnclick(tv_mingtian);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_date:
                pvTime_date.show();
                break;
            case R.id.rl_time:
                pvTime_time.show();
                break;
            case R.id.tv_ok:
                // mPosition changes only when a row is tapped, so this also covers a list that has
                // not loaded yet.
                if(mPosition==-1){
                    Toast.makeText(this,"请选择员工",Toast.LENGTH_SHORT).show();
                }else {
                    // Reuses the intent and bundle fields, so after this they no longer hold the
                    // incoming extras; order_code and type were already copied out in initViews.
                    intent=new Intent();
                    intent.setClass(this,Celiang_okActivity.class);
                    bundle=new Bundle();
                    bundle.putString("type",type);
                    bundle.putString("name_phone",tv_name_phone.getText().toString());
                    bundle.putString("dizhi",tv_dizhi.getText().toString());
                    bundle.putString("date",tv_date.getText().toString());
                    bundle.putString("time",tv_time.getText().toString());
                    bundle.putString("order_code",order_code);
                    // Reads the chosen row by index from celiangModel, which depends on the list
                    // not having been replaced since the tap.
                    bundle.putString("celiang_name",celiangModel.getRows().get(mPosition).getYhxm());
                    bundle.putString("celiang_phone",celiangModel.getRows().get(mPosition).getLxfs());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.tv_zuotian:
                day--;
                tv_date.setText(TimeUtils.getDateAfter(day));
                break;
            case R.id.tv_mingtian:
                day++;
                tv_date.setText(TimeUtils.getDateAfter(day));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OrderEvent event) {
        // Any other event type is ignored.
        if(event.getType().equals("xiugai")){
            finish();
        }
    }


    private void getCeliang(){
        // agent_code comes from the "qxck" preference, and yjcl_date is today's date from
        // TimeUtils.getNowTime.
        OkGo.<String>post(Api.GET_CELIANG_API)
                .params("agent_code",preUtils.getParam(CeliangActivity.this,"qxck","").toString())
                .params("yjcl_date",TimeUtils.getNowTime())
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 gson=new Gson();
                                 celiangModel=gson.fromJson(response.body(),CeliangModel.class);
                                 adpter=new RecyclerAdpter(celiangModel.getRows());
                                 rc_celiang.setAdapter(adpter);
                                 // A span count of 1 stacks the rows in a single column.
                                 gridLayoutManager=new GridLayoutManager(CeliangActivity.this,1);
                                 rc_celiang.setLayoutManager(gridLayoutManager);
                             }
                         }
                );
    }

    /**
     * Holds one worker row; setItem must be called before refreshView, because refreshView reads
     * mModel.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_count;
        private ImageView img_icon;
        private ImageView img_select;
        private CeliangModel.Rows mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_phone=itemView.findViewById(R.id.tv_phone);
            tv_count=itemView.findViewById(R.id.tv_count);
            img_select=itemView.findViewById(R.id.img_select);
        }

        void setItem(CeliangModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            Glide.with(CeliangActivity.this).load(mModel.getWx_headimage()).apply(options).into(img_icon);
            tv_name.setText(mModel.getYhxm());
            tv_phone.setText(mModel.getLxfs());
            tv_count.setText(mModel.getTotal_clnum());
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<CeliangModel.Rows> mlist;
        private int selPosition = -1;//默认-1，一开始什么都没选

        public RecyclerAdpter(List<CeliangModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_celiang,null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener captures the bound position. This holds because every selection calls
            // notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {//自然是点击整个item事件啦
                @Override
                public void onClick(View view) {
                    setItemSel(position);//直接调用这个方法
                }
            });
            // Only the row whose index equals selPosition gets the selected icon; every other row
            // is reset to the unselected one, so recycled views never keep a stale mark.
            if (selPosition == position) {//判断当前position是否是选中的
                holder.img_select.setImageResource(R.mipmap.img_celiang_select);
            } else {//没选中的
                holder.img_select.setImageResource(R.mipmap.img_celiang_no);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Copies the index into the activity's mPosition and rebinds every row. For example,
         * tapping row 2 after row 0 leaves only row 2 marked.
         */
        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            mPosition=selPosition;
            notifyDataSetChanged();
        }
    }
}
