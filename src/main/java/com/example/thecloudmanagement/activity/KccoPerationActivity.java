/*
 * Shows a list of training videos and plays one at a time. getvideo posts to the video API, parses
 * the JSON with Gson into KccVideoModel, starts the first row in the player and fills a one-column
 * RecyclerView with all rows. Tapping a row releases the current playback and starts that row's
 * video. A "video" string posted on EventBus toggles the player between full-screen and 200dp
 * sizing, tracked in isfull. EventBus registration in initViews is paired with unregistering in
 * onDestroy, which also cancels requests tagged with the activity.
 */
package com.example.thecloudmanagement.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.KccVideoModel;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayer;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayerManager;
import com.example.thecloudmanagement.nicevideoplayer.TxVideoPlayerController;
import com.example.thecloudmanagement.utils.video_txt;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vondear.rxtools.RxBarTool;
import com.vondear.rxtools.RxImageTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KccoPerationActivity extends BaseActivity {
    private RecyclerView rc_video;
    private RecyclerAdpter adpter;
    private ImageView back;
    private TextView tob_title;
    /**
     * Stays null until the request succeeds, then holds the parsed rows shared with the adapter.
     */
    private KccVideoModel videolist;
    private Gson gson;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_name_select;
    private NiceVideoPlayer mNiceVideoPlayer;
    /**
     * Replaced with a new controller each time a video is set up, both on first load and on every
     * row click.
     */
    TxVideoPlayerController controller;
    private RelativeLayout toobar;
    /**
     * Either 0 (normal size with toolbar) or 1 (full size, toolbar hidden), because onEvent only
     * increments from 0 and decrements otherwise.
     */
    private int isfull=0;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_kcco_peration);
        // Registered before any view lookup so onEvent can receive events; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
       video_txt.video_type=0;
        rc_video = (RecyclerView) findView(R.id.rc_video);
        back = (ImageView) findView(R.id.go_back);
        tob_title=(TextView)findView(R.id.tob_title);
        toobar=(RelativeLayout)findView(R.id.toobar);
        tv_name_select=(TextView)findView(R.id.tv_name_select);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(222); // IjkPlayer或者MediaPlayer
        back.setVisibility(View.VISIBLE);
        tob_title.setText("操作手册");


    }

    @Override
    public void initData() {
        getvideo();
    }

    @Override
    public void initListener() {
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
        }
    }
    /**
     * Ignores every string but "video". Each call flips the size: from isfull 0 the player takes
     * the full display size and isfull becomes 1, and the next call restores full width, 200dp
     * height, the toolbar and its status bar color, and isfull returns to 0.
     */
    @Subscribe
    public void onEvent(String string){
          if (string.equals("video")){
              if (isfull==0){
                  RxBarTool.setStatusBarColor(this, R.color.black);
                  toobar.setVisibility(View.GONE);
                  ViewGroup.LayoutParams params = mNiceVideoPlayer.getLayoutParams();
                  params.width = getResources().getDisplayMetrics().widthPixels;
                  params.height = getResources().getDisplayMetrics().heightPixels;
                  mNiceVideoPlayer.setLayoutParams(params);
                  isfull++;

              }
              else{
                  RxBarTool.setStatusBarColor(this, R.color.toobar);
                  toobar.setVisibility(View.VISIBLE);
                  ViewGroup.LayoutParams params = mNiceVideoPlayer.getLayoutParams();
                  params.width = getResources().getDisplayMetrics().widthPixels;
                  params.height = RxImageTool.dp2px(200);
                  mNiceVideoPlayer.setLayoutParams(params);
                  isfull--;
              }
          }
    }
    /**
     * The request is tagged with the activity so cancelTag in onDestroy can drop it if the screen
     * closes first.
     */
    private void getvideo() {
        OkGo.<String>post(Api.KCC_VIDEO_API)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        videolist=gson.fromJson(response.body(),KccVideoModel.class);
                        // The first row is loaded and started as soon as the list arrives; with no
                        // rows the player is left unset.
                        if (videolist.getRows().isEmpty()) {
                            return;
                        }
                        // The URL is set before the controller is attached and start is called,
                        // the same order the row click uses.
                        mNiceVideoPlayer.setUp(videolist.getRows().get(0).getVideo_url(), null);
                        tv_name_select.setText(videolist.getRows().get(0).getTrain_name());
                        controller = new TxVideoPlayerController(KccoPerationActivity.this);
                        Glide.with(KccoPerationActivity.this).load(videolist.getRows().get(0).getImg_url()).into(controller.imageView());
                        mNiceVideoPlayer.setController(controller);
                        mNiceVideoPlayer.start();
                        // The adapter keeps a reference to the parsed row list rather than a copy
                        // made here.
                        adpter=new RecyclerAdpter(videolist.getRows());
                        rc_video.setAdapter(adpter);
                        // A span count of 1 lays the rows out as a single vertical column.
                        gridLayoutManager=new GridLayoutManager(KccoPerationActivity.this,1);
                        rc_video.setLayoutManager(gridLayoutManager);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop stops playback whenever the activity leaves the screen, not only
        // when it is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
    /**
     * An inner class so its click handler can reach the activity's player, controller and
     * selected-name label.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_video;
        private TextView tv_name;
        private KccVideoModel.Rows mModel;
        public ViewHolder(View itemView) {
            super(itemView);
           img_video=(ImageView)itemView.findViewById(R.id.img_video);
           tv_name=(TextView)itemView.findViewById(R.id.tv_name);
           // The listener is attached once per holder but reads mModel when clicked, so it always
           // plays the row last bound to this holder.
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   tv_name_select.setText(mModel.getTrain_name());
                   // The previous player is released before setUp so the old video stops before
                   // the new URL is loaded.
                   NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                   mNiceVideoPlayer.setUp(mModel.getVideo_url(), null);
                   controller = new TxVideoPlayerController(KccoPerationActivity.this);
                   controller.setTitle(mModel.getTrain_name());
                   Glide.with(KccoPerationActivity.this).load(mModel.getImg_url()).into(controller.imageView());
                   mNiceVideoPlayer.setController(controller);
                   mNiceVideoPlayer.start();
               }
           });
        }
        /**
         * Must be called before refreshView, which reads mModel; onBindViewHolder keeps that
         * order.
         */
        void setItem(KccVideoModel.Rows item){
            mModel=item;
        }
        void refreshView(){
            Glide.with(KccoPerationActivity.this).load(mModel.getImg_url()).into(img_video);
            tv_name.setText(mModel.getTrain_name());
        }
    }
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder>{
        private List<KccVideoModel.Rows> mlist;
        public RecyclerAdpter(List<KccVideoModel.Rows> mlist) {
            this.mlist = mlist;
        }
        @Override
        public KccoPerationActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row gets one holder built from the item_kccvideo layout.
            return new KccoPerationActivity.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kccvideo,null));
        }
        @Override
        public void onBindViewHolder(KccoPerationActivity.ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }
        @Override
        public int getItemCount() {
            // The adapter is only created after the empty-list check in onSuccess, so it always
            // starts with at least one row.
            return mlist.size();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from touching views of a destroyed activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
