/*
 * Shows a full-screen vertical pager of sale pictures and videos fetched page by page from
 * Api.PICTURE_SELL_API, opening at the item index given in the "position" extra. initViews turns
 * that index into a page number and an offset inside the page. get_sell loads that page into a
 * fresh RecyclerAdpter and snaps to the offset, and loadmore appends later pages to the same row
 * list. The adapter keeps one chosen index in start, and each bind starts a video only for that
 * row; a scroll that comes to rest chooses the last fully visible row. NiceVideoPlayerManager
 * holds the current player, which is released on recycle and on onStop and is asked first on back
 * press.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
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
import com.example.thecloudmanagement.model.SellModel;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayer;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayerManager;
import com.example.thecloudmanagement.nicevideoplayer.TxVideoPlayerController;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.video_txt;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxBarTool;
import com.vondear.rxtools.RxDeviceTool;

import java.util.List;

public class ImaVIdeo_listActivity extends BaseActivity {


    private RecyclerView rc_picture_sell;
    private PreUtils preUtils;
    private SmartRefreshLayout refresh;
    /**
     * Server page number, starting at 1; loadmore advances it before asking and rolls it back on
     * error.
     */
    private int page = 1;
    private RecyclerAdpter adpter;
    private SellModel sellModel;
    private Gson gson;

    private String time;
    private String time2;
    private String housetype;
    private String style;
    private String pic_position;
    private String pic_price;
    private String pic_mj;
    private GridLayoutManager gridLayoutManager;
    private SellModel sellmoreModel;
    private ImageView img_back;
    private Intent intent;
    private Bundle bundle;
    /**
     * Offset inside the loaded page of the row to show first; pull-to-refresh resets it to 0.
     */
    private int position;

    @Override
    public void initViews() {
        RxBarTool.FLAG_FULLSCREEN(this);

        setContentView(R.layout.activity_ima_video_list);
        video_txt.video_type = 1;
        rc_picture_sell = (RecyclerView) findView(R.id.rc_picture_sell);
        refresh = (SmartRefreshLayout) findView(R.id.refresh);
        img_back = (ImageView) findView(R.id.img_back);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh drops the opening item and reloads from the first row of the
                // first page.
                page = 1;
                position = 0;
                get_sell();
            }
        });
        intent = getIntent();
        bundle = intent.getExtras();
        position = bundle.getInt("position");
        // Assumes twenty rows per server page: an opening index of 45 gives page 45/20+1 = 3 and
        // offset 45%20 = 5. Only that page is loaded first, and loadmore only moves forward, so
        // earlier rows appear only after a pull-to-refresh restarts at page 1.
        page = position / 20 + 1;
        position = position % 20;
        Log.i("chuishen", "+++++++++: " + position);

        Log.i("chuishen", "+++++++++: " + page);
    }

    @Override
    public void initData() {

        // The loading dialog must exist before get_sell runs, both here and on every later
        // refresh.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create();
        get_sell();


        rc_picture_sell.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            //滑动状态发生变化时会执行参数为新的滑动状态值的onScrollStateChanged(RecyclerView recyclerView,int newState)
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast holds once get_sell has installed its LinearLayoutManager. With the
                // pager snap, a finished scroll normally leaves one row fully visible; if none is,
                // the lookup returns -1 and start(-1) puts the adapter back into its
                // nothing-chosen state.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // start() rebinds every item when the page changed, which restarts players
                    // through onBindViewHolder.
                    adpter.start(lastVisibleItem);
                }
            }
            //滑动时会执行参数为水平和垂直滑动offset值的onScrolled(RecyclerView recyclerView, int dx, int dy)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 表示向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }


            }
        });

    }
    //获取最后一条可见item的position
    int lastVisibleItem = 0;

    LinearLayoutManager mPagerLayoutManager;
    SnapHelper mSnapHelper;
    @Override
    public void initListener() {
        setOnclick(img_back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    QMUITipDialog tipDialog;
    /**
     * Loads the current page and replaces the whole list: a new adapter, a new layout manager,
     * then a jump to the offset in position with playback chosen there. The agent codes are sent
     * as empty strings, and page and the filter fields are sent as they stand.
     */
    private void get_sell() {

        tipDialog.show();
        PostRequest request = OkGo.post(Api.PICTURE_SELL_API);
        request.params("brand_code", preUtils.getParam(ImaVIdeo_listActivity.this, "BRAND_NAME", "").toString());
        request.params("page", page);
        request.params("agent_code", "");
        request.params("agent_code1", "");
        request.params("day", time);
        request.params("month", time2);
        request.params("housetype", housetype);
        request.params("style", style);
        request.params("pic_position", pic_position);
        request.params("pic_price", pic_price);
        request.params("pic_mj", pic_mj);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                tipDialog.dismiss();

                gson = new Gson();
                sellModel = gson.fromJson(response.body(), SellModel.class);
                // A new adapter begins with start = -1, so the start(position) call below picks
                // the first row to play.
                adpter = new RecyclerAdpter(sellModel.getRows());
                rc_picture_sell.setAdapter(adpter);
                // Stops playback when a row leaves the screen. The shared player is released only
                // if the recycled row's player is the one the manager currently holds, so
                // recycling other rows leaves it playing.
                rc_picture_sell.setRecyclerListener(new RecyclerView.RecyclerListener() {
                    @Override
                    public void onViewRecycled(RecyclerView.ViewHolder holder) {
                        ViewHolder viewHolder = (ViewHolder) holder;
                        NiceVideoPlayer niceVideoPlayer = viewHolder.niceVideoPlayer;
                        if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        }
                    }
                });


                //第一步创建mPagerLayoutManager
                mPagerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                //将mPagerLayoutManager设置给Recyclerview
                rc_picture_sell.setLayoutManager(mPagerLayoutManager);
                //第二步创建mSnapHelper
                if (mSnapHelper == null) {
                    mSnapHelper = new PagerSnapHelper();
                    //将mSnapHelper设置给Recyclerview 和 mPagerLayoutManager
                    mSnapHelper.attachToRecyclerView(rc_picture_sell);
                }

                // scrollToPosition jumps without animation; with offset 5 from the example above,
                // the sixth row of the page is shown first.
                rc_picture_sell.scrollToPosition(position);
                adpter.start(position);
                // Ends the refresh animation for both the first load and pull-to-refresh.
                refresh.finishRefresh();


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the dialog and the refresh spinner are cleared, and any adapter
                // already shown is kept.
                tipDialog.dismiss();
                refresh.finishRefresh();
            }
        });

    }

    private void loadmore() {

        // Advanced before the request; on error it is decremented again, so the next attempt asks
        // for the same page.
        page++;
        PostRequest request = OkGo.post(Api.PICTURE_SELL_API);
        request.params("brand_code", preUtils.getParam(ImaVIdeo_listActivity.this, "BRAND_NAME", "").toString());
        request.params("page", page);
        request.params("day", time);
        request.params("month", time2);
        request.params("housetype", housetype);
        request.params("style", style);
        request.params("pic_position", pic_position);
        request.params("pic_price", pic_price);
        request.params("pic_mj", pic_mj);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                sellmoreModel = gson.fromJson(response.body(), SellModel.class);

                // An empty page ends loading with a "no more" toast. Rows from a non-empty page
                // are appended to the list in sellModel, the one handed to the adapter in
                // get_sell, and notifyDataSetChanged rebinds every row, which runs the start check
                // in onBindViewHolder again.
                if (sellmoreModel.getRows().size() != 0) {
                    for (int i = 0; i < sellmoreModel.getRows().size(); i++) {
                        sellModel.getRows().add(sellmoreModel.getRows().get(i));
                    }
                    adpter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ImaVIdeo_listActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                refresh.finishLoadMore();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                page--;
                refresh.finishLoadMore();
            }
        });

    }

    /**
     * Binds SellModel rows into full-screen holders and decides which row plays: start holds the
     * chosen index, and -1 means none is chosen.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<SellModel.Rows> mlist;
        private int start = -1;


        public RecyclerAdpter(List<SellModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sell_list, parent, false));
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            // Each bind makes a fresh TxVideoPlayerController and attaches it before refreshView,
            // which draws the cover into it.
            TxVideoPlayerController controller = new TxVideoPlayerController(ImaVIdeo_listActivity.this);
            holder.setController(controller);
            holder.refreshView();
            // A row counts as video only when the text after its last dot is exactly mp4,
            // case-sensitive: a.mp4 plays, while a.MP4 or a path with no dot is shown as an image.
            String[] aa = mlist.get(position).getFull_path().split("\\.");
            if (aa[aa.length - 1].equals("mp4")) {
                if (start == position) {
                    holder.niceVideoPlayer.start();
                }
            }
            // Position 0 is started only when it is a video and no item has been chosen yet.
            if (position == 0 && start == -1 && aa[aa.length - 1].equals("mp4")) {
                holder.niceVideoPlayer.start();
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * 播放第几个视频
         *
         * @param start
         */
        public void start(int start) {
            // Passing the current index returns early, so a scroll that settles on the same row
            // does not rebind and restart every player.
            if (this.start == start) return;
            this.start = start;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one full-screen item: an image view for pictures and a NiceVideoPlayer for videos, and
     * refreshView leaves only one of them visible.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_bg;
        private TextView tv_miaoshu;
        private TextView tv_name;
        private TextView tv_time;
        public TxVideoPlayerController mController;
        private SellModel.Rows mModel;
        private NiceVideoPlayer niceVideoPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            tv_miaoshu = (TextView) itemView.findViewById(R.id.tv_miaoshu);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            niceVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);

            niceVideoPlayer.setPlayerType(222);

            // The player is sized to the device's full screen width and height, so each row fills
            // one pager page.
            ViewGroup.LayoutParams params = niceVideoPlayer.getLayoutParams();
            params.width = RxDeviceTool.getScreenWidths(ImaVIdeo_listActivity.this);
            params.height = RxDeviceTool.getScreenHeights(ImaVIdeo_listActivity.this);
            niceVideoPlayer.setLayoutParams(params);

            niceVideoPlayer.continueFromLastPosition(false);

        }

        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            niceVideoPlayer.setController(mController);
        }

        /**
         * Must be called before refreshView, which reads mModel.
         */
        void setItem(SellModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            String[] aa = mModel.getFull_path().split("\\.");
            if (aa[aa.length - 1].equals("mp4")) {
                img_bg.setVisibility(View.GONE);
                niceVideoPlayer.setVisibility(View.VISIBLE);
                mController.goneDibu();
                // For videos, the short path is loaded as the cover into the controller's image
                // and the full path is handed to the player; playback waits for the adapter's
                // start check.
                Glide.with(itemView.getContext())
                        .load(mModel.getShort_path())
                        .into(mController.imageView());
                niceVideoPlayer.setUp(mModel.getFull_path(), null);
                Log.i("chuishen", "refreshView: " + mModel.getFull_path());
            } else {
                Log.i("chuishen", "refreshView: " + mModel.getFull_path());
                img_bg.setVisibility(View.VISIBLE);
                niceVideoPlayer.setVisibility(View.GONE);
                // Pictures load the full path straight into img_bg, with the player hidden.
                Glide.with(ImaVIdeo_listActivity.this)
                        .load(mModel.getFull_path())
                        .into(img_bg);
            }
            tv_miaoshu.setText(mModel.getPic_name());
            tv_name.setText("@" + mModel.getAgent_name());
            tv_time.setText(mModel.getAdd_time());
        }
    }

    /**
     * 停止播放，释放播放器资源
     */
    @Override
    public void onStop() {
        super.onStop();
        // Releases the manager's current player when the activity stops, so no video keeps playing
        // in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The manager gets the first chance at back; only when it returns false does the activity
        // take the default back action and close.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            super.onBackPressed();
        }
    }

}
