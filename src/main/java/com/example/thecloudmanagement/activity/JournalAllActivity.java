/*
 * Shows the records returned for a date picked on a month calendar, next to a second list of
 * people from RIZHI_NO_API. Each list is fetched by an OkGo POST and parsed with Gson, and the
 * result replaces its RecyclerView adapter. Two header tabs switch which list is visible. String
 * events from EventBus trigger reloads, so the register call in initViews must be paired with the
 * unregister in onDestroy. Rows of the first list hold a nested grid of images, and tapping one
 * opens PictureParticularsActivity.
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

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.JournalModel;
import com.example.thecloudmanagement.model.JournalNoModel;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.Tex_chuandi;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.necer.ncalendar.calendar.MonthCalendar;
import com.necer.ncalendar.listener.OnMonthCalendarChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

public class JournalAllActivity extends BaseActivity {
    private TextView tv_count,tv_count_no;
    private MonthCalendar monthcalendar;
    private TextView dateText;
    /**
     * Assigned only by the calendar listener, so it is still null when initData makes the first
     * rizhi_list call.
     */
    private String date;
    private ImageView back;
    private TextView tob_title;
    private ImageView tob_menu;
    private Gson gson;
    private JournalModel journalModel;
    private JournalNoModel journalNoModel;
    private RecyclerView rc_journalall;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager nogridLayoutManager;
    private GridLayoutManager imggridLayoutManager;
    private PreUtils preUtils;
    private RecyclerView rc_journalall_no;
    private noRecyclerAdpter noadpter;
    private TextView tv_ok_num;
    private TextView tv_no_num;
    private LinearLayout ll_rizhi_ok;
    private LinearLayout ll_rizhi_no;
    private ImageView img_rizhi_ok_select;
    private ImageView img_rizhi_no_select;
    private TextView tv_select;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_journal_all);
        EventBus.getDefault().register(this);
        dateText = (TextView)findViewById(R.id.tv_date);
        rc_journalall = (RecyclerView)findView(R.id.rc_journalall);
        tv_count_no =(TextView)findViewById(R.id.tv_count_no);
        tv_count =(TextView)findViewById(R.id.tv_count);
        monthcalendar =(MonthCalendar) findViewById(R.id.monthcalendar);
        back =(ImageView)findViewById(R.id.go_back);
        tob_title =(TextView)findViewById(R.id.tob_title);
        rc_journalall_no = (RecyclerView)findView(R.id.rc_journalall_no);
        tob_menu = (ImageView)findView(R.id.tob_menu);
        ll_rizhi_ok = (LinearLayout) findView(R.id.ll_rizhi_ok);
        ll_rizhi_no = (LinearLayout) findView(R.id.ll_rizhi_no);
        img_rizhi_ok_select = (ImageView) findView(R.id.img_rizhi_ok_select);
        img_rizhi_no_select = (ImageView) findView(R.id.img_rizhi_no_select);
        tv_ok_num = (TextView) findView(R.id.tv_ok_num);
        tv_no_num = (TextView) findView(R.id.tv_no_num);
        tv_select = (TextView) findView(R.id.tv_select);

        back.setVisibility(View.VISIBLE);
        tob_title.setText("员工日志");
        tob_menu.setImageResource(R.mipmap.posted_release);

        monthcalendar.setDefaultSelect(false);
        // Every date change reloads both lists.
        monthcalendar.setOnMonthCalendarChangedListener(new OnMonthCalendarChangedListener() {
            @Override
            public void onMonthCalendarChanged(LocalDate dateTime) {
                //每天刷新
                dateText.setText(dateTime.toString());
                // Must be set before the two calls, because rizhi_list and rizhi_no read this
                // field when they build their parameters.
                date=dateTime.toString();
                rizhi_list();
                rizhi_no();
            }
        });
    }

    @Override
    public void initData() {
        // Only the first list is loaded at start; rizhi_no runs only after a calendar change.
        rizhi_list();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tob_menu);
        setOnclick(ll_rizhi_ok);
        setOnclick(ll_rizhi_no);
        setOnclick(tv_select);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tob_menu:
                openActivity(JournalActivity.class);
                break;
            case R.id.ll_rizhi_ok:
                // Shows the first list and hides the other, then swaps icons, backgrounds and text
                // colors so this tab looks selected; the ll_rizhi_no case mirrors it.
                rc_journalall_no.setVisibility(View.GONE);
                rc_journalall.setVisibility(View.VISIBLE);
                img_rizhi_ok_select.setImageResource(R.mipmap.img_rizhi_ok_select);
                img_rizhi_no_select.setImageResource(R.mipmap.img_rizhi_no);
                ll_rizhi_ok.setBackgroundColor(getResources().getColor(R.color.toobar));
                ll_rizhi_no.setBackgroundColor(getResources().getColor(R.color.app_bg));

                tv_ok_num.setTextColor(getResources().getColor(R.color.white));
                tv_no_num.setTextColor(getResources().getColor(R.color.red));

                tv_count.setTextColor(getResources().getColor(R.color.white));
                tv_count_no.setTextColor(getResources().getColor(R.color.home_text));
                break;
            case R.id.ll_rizhi_no:
                rc_journalall.setVisibility(View.GONE);
                rc_journalall_no.setVisibility(View.VISIBLE);
                img_rizhi_ok_select.setImageResource(R.mipmap.img_rizhi_ok);
                img_rizhi_no_select.setImageResource(R.mipmap.img_rizhi_no_select);
                ll_rizhi_ok.setBackgroundColor(getResources().getColor(R.color.app_bg));
                ll_rizhi_no.setBackgroundColor(getResources().getColor(R.color.toobar));

                tv_ok_num.setTextColor(getResources().getColor(R.color.toobar));
                tv_no_num.setTextColor(getResources().getColor(R.color.white));

                tv_count.setTextColor(getResources().getColor(R.color.home_text));
                tv_count_no.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_select:
                openActivity(Rizhi_selectActivity.class);
                break;
        }
    }

    /**
     * Events are plain strings; any value other than these two is ignored.
     */
    @Subscribe
    public void onEvent(String event){
        if (event.equals("add_rizhi")){
            rizhi_list();
        }else if (event.equals("rizhi_select")){
            // rizhi_list reads Tex_chuandi.rizhi_select while it builds its parameters, before the
            // next line clears it, so the filter applies to this one reload only.
            rizhi_list();
            Tex_chuandi.rizhi_select = "";
        }
    }

    /**
     * Posts the shop id and qxdj from preferences, a fixed URL-encoded track_type, the selected
     * date and the optional track_tel filter. Only onSuccess is overridden, so a failed request
     * leaves the current list as it was.
     */
    private void rizhi_list(){
        OkGo.<String>post(Api.RIZHILIST_API)
                .params("agent_code",preUtils.getParam(JournalAllActivity.this,"shopid","").toString())
                .params("track_type", CharToolsUtil.Utf8URLencode("工作日志"))
                .params("s_date",date)
                .params("track_tel",Tex_chuandi.rizhi_select)
                .params("qxdj",preUtils.getParam(JournalAllActivity.this,"qxdj","").toString())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                journalModel = gson.fromJson(response.body(),JournalModel.class);
                // The empty-string prefix makes this a String; setText with a bare int would treat
                // the count as a resource id.
                tv_ok_num.setText(""+journalModel.getRows().size());
                // A new adapter and layout manager are built on each response instead of updating
                // the old adapter.
                adpter = new RecyclerAdpter(journalModel.getRows());
                rc_journalall.setAdapter(adpter);
                // A span count of 1 lays the rows out as a single column.
                gridLayoutManager=new GridLayoutManager(JournalAllActivity.this,1);
                rc_journalall.setLayoutManager(gridLayoutManager);
            }
        });
    }

    /**
     * Sends the same shop id and date, here as qd_date; the response count goes to tv_no_num.
     */
    private void rizhi_no(){
        OkGo.<String>post(Api.RIZHI_NO_API)
                .params("agent_code",preUtils.getParam(JournalAllActivity.this,"shopid","").toString())
                .params("qd_date",date)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        journalNoModel = gson.fromJson(response.body(), JournalNoModel.class);
                        tv_no_num.setText(""+journalNoModel.getRows().size());
                        noadpter = new noRecyclerAdpter(journalNoModel.getRows());
                        rc_journalall_no.setAdapter(noadpter);
                        // Four columns, so these entries appear as a grid of avatars and names.
                        nogridLayoutManager = new GridLayoutManager(JournalAllActivity.this, 4);
                        rc_journalall_no.setLayoutManager(nogridLayoutManager);
                    }
                });
    }

    /**
     * Inner, not static, so it can use the activity for Glide and write the activity-level imglist
     * and imgadpter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name,tv_rizhi,tv_dizhi;
        private RecyclerView rc_img;
        private JournalModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_rizhi = (TextView)itemView.findViewById(R.id.tv_rizhi);
            tv_dizhi = (TextView)itemView.findViewById(R.id.tv_dizhi);
            rc_img = (RecyclerView)itemView.findViewById(R.id.rc_img);
        }

        void setItem(JournalModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            Glide.with(JournalAllActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getTrack_man());
            tv_rizhi.setText(mModel.getTrack_content());
            tv_dizhi.setText(mModel.getTrack_address());

            // Only a non-blank image_paths builds the nested grid. The pictures come from
            // max_imagepaths split on a literal bar, which is escaped because split takes a regex;
            // for example "a.jpg|b.jpg" gives two cells in a four-column grid.
            if (!mModel.getImage_paths().trim().equals("")){
                String ss[] = mModel.getMax_imagepaths().split("\\"+"|");
                // Each bind replaces the shared fields with a new list and adapter; the nested
                // RecyclerView keeps its own reference, so rows bound earlier keep their images.
                imglist = new ArrayList<>();
                for (int i=0;i<ss.length; i++){
                    imglist.add(ss[i]);
                }
                imgadpter = new imgRecyclerAdpter(imglist);
                rc_img.setAdapter(imgadpter);
                imggridLayoutManager=new GridLayoutManager(JournalAllActivity.this,4);
                rc_img.setLayoutManager(imggridLayoutManager);
            }else {
                // Holders are recycled, so the adapter is cleared to keep images from a previous
                // row from showing.
                rc_img.setAdapter(null);
            }
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<JournalModel.Rows> mlist;
        public RecyclerAdpter(List<JournalModel.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rizhi_list, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size() ;
        }
    }

    class noViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name;
        private JournalNoModel.Rows mModel;

        public noViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }

        void setItem(JournalNoModel.Rows item) {
            this.mModel = item;
        }

        void refreshView() {
            Glide.with(JournalAllActivity.this).load(mModel.getWx_headimage()).into(img_icon);
            tv_name.setText(mModel.getYhxm());
        }
    }

    public class noRecyclerAdpter extends RecyclerView.Adapter<noViewHolder> {
        private List<JournalNoModel.Rows> mlist;
        public noRecyclerAdpter(List<JournalNoModel.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public noViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new noViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rizhi_no, null));
        }

        @Override
        public void onBindViewHolder(noViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

        }

        @Override
        public int getItemCount() {
            return mlist.size() ;
        }
    }

   /**
    * Overwritten on every bind of a row that has images; see ViewHolder.refreshView.
    */
   private List<String> imglist = new ArrayList<>();
   private imgRecyclerAdpter imgadpter;
   class imgViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private ImageView img_delete;
        private String mModel;

        public imgViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            img_delete = (ImageView)itemView.findViewById(R.id.img_delete);
            // The delete icon in this shared item layout is hidden because these images are only
            // viewed here.
            img_delete.setVisibility(View.GONE);

            // This empty listener is replaced by the one that imgRecyclerAdpter.onBindViewHolder
            // sets on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        void setItem(String item) {
            this.mModel = item;
        }

        void refreshView() {
            // The stored path is passed through ImagUtils.setProductImgUrl before Glide loads it.
            Glide.with(JournalAllActivity.this).load(ImagUtils.setProductImgUrl(mModel)).into(img_icon);
        }
    }

    public class imgRecyclerAdpter extends RecyclerView.Adapter<imgViewHolder> {
        private List<String> mlist;
        public imgRecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }
        @Override
        public imgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new imgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(imgViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

            // Copies every path of this row into an array and opens the picture viewer at the
            // tapped position. For example, tapping the third of four images sends all four paths
            // with index 2. The position is captured when the row is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] Photos = new String[mlist.size()];
                    for (int i = 0; i < mlist.size(); i++) {
                        Photos[i] = mlist.get(i);
                    }

                    intent = new Intent();
                    intent.setClass(JournalAllActivity.this, PictureParticularsActivity.class);
                    bundle = new Bundle();
                    bundle.putStringArray("img_url", Photos);
                    bundle.putInt("index",position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size() ;
        }
    }
    /**
     * Reused by each image click; each click creates a new Intent and Bundle.
     */
    private Intent intent;
    private Bundle bundle;

    /**
     * The View parameter gives this method the signature Android requires for a layout onClick
     * handler; it pages the calendar back one month.
     */
    public void toLastMonth(View v) {
        monthcalendar.toLastPager();
    }


    public void toNextMonth(View v) {
        monthcalendar.toNextPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
