/*
 * Lets the user pick a background track for a video and merges the two, or skip without merging.
 * The video path comes from the "video_url" extra. initData builds the loading dialog, then
 * fetches the track list, which fills a sticky-header list. Tapping a row runs setmusic, which
 * merges the video and the track into outpath. On success, runnableUi posts a VideoEvent with the
 * merged path and closes the screen. Skip posts the original path instead. onDestroy asks the
 * adapter to close its player.
 */
package com.example.thecloudmanagement.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.adapter.MusicViewAdapterWithHeader;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.VideoEvent;
import com.example.thecloudmanagement.model.MusicModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public class MusecVideoActivity extends BaseActivity {

    //列表
    private RecyclerView rc_music;
    private TextView tob_title;
    private TextView menu_txt;
    private ImageView back;
    private Gson gson;
    private MusicModel musicModel;
    private StickyHeadersItemDecoration topStickyHeadersItemDecoration;
    MusicViewAdapterWithHeader musicViewAdapterWithHeader = null;
    /**
     * Created in initViews with no Looper argument, so it is bound to the looper of the thread
     * running initViews. runnableUi is posted through it from the merge callback.
     */
    private Handler handler=null;
    private String videourl;
    private Intent intent;
    private Bundle bundle;
    /**
     * Every merge writes to this same file in the public Downloads folder, so a later merge writes
     * over an earlier result.
     */
    private String outpath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/music.mp4";
    QMUITipDialog tipDialog;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_musec_video);
        rc_music = (RecyclerView) findView(R.id.rc_music);
        menu_txt = (TextView) findView(R.id.menu_txt);
        tob_title = (TextView) findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);
        menu_txt.setText("跳过");
        tob_title.setText("选择音乐");
        back.setVisibility(View.VISIBLE);
        handler=new Handler();
        intent=getIntent();
        bundle=intent.getExtras();
        // The starting intent must carry extras with "video_url". That value is the merge input
        // and also what skip sends back unchanged.
        videourl=bundle.getString("video_url");
    }

    @Override
    public void initData() {
        // Built before the list request so the dialog already exists when a row click reaches
        // setmusic.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在合成...")
                .create();
        getmusic();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            // Skip ends the screen and reports the untouched video path with code 0, the same code
            // used for a merged result.
            case R.id.menu_txt:
                finish();
                EventBus.getDefault().post(new VideoEvent(0, videourl));
                break;
        }
    }

    /**
     * Posts to the music endpoint with no parameters. Only the success path is handled: the body
     * is parsed into musicModel, and then the layout manager, adapter, click listener and sticky
     * headers are attached.
     */
    private void getmusic(){
        OkGo.<String>post(Api.MUSIC_API).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson=new Gson();
                musicModel=gson.fromJson(response.body(),MusicModel.class);
                rc_music.setLayoutManager(new LinearLayoutManager(MusecVideoActivity.this));
                musicViewAdapterWithHeader=new MusicViewAdapterWithHeader(MusecVideoActivity.this,musicModel);
                musicViewAdapterWithHeader.setOnItemClickListener(new MusicViewAdapterWithHeader.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // The clicked position is used directly as an index into musicModel's
                        // rows, so adapter positions must map one to one onto those rows.
                        setmusic(musicModel.getRows().get(position).getBg_url());
                    }
                });
                topStickyHeadersItemDecoration = new StickyHeadersBuilder()
                        .setAdapter(musicViewAdapterWithHeader)
                        .setRecyclerView(rc_music)
                        .build();
                rc_music.addItemDecoration(topStickyHeadersItemDecoration);
            }
        });
    }
    /**
     * Posts the merged file's path, drops any further pending copies of itself from the handler,
     * and closes the screen.
     */
    Runnable runnableUi=new Runnable() {
        @Override
        public void run() {
        //更新界面
            Log.i("chuishen", "run: 更新一次主线程UI");
            EventBus.getDefault().post(new VideoEvent(0, outpath));
         handler.removeCallbacks(runnableUi);
         finish();
        }
    };
    private void setmusic(String musicurl){
        tipDialog.show();
        // Merges the video from videourl with the chosen track into outpath. The listener
        // callbacks report progress, success or failure.
        EpEditor.music(videourl, musicurl, outpath, 0, 1f, new OnEditorListener() {
            @Override
            public void onSuccess() {
                tipDialog.dismiss();
                // The event is handed to the handler rather than sent here, so it is delivered
                // through the handler's looper.
                handler.post(runnableUi);
                Log.i("chuishen", "onProgress: 合成完成");
                finish();
            }

            @Override
            public void onFailure() {
                tipDialog.dismiss();
                Toast.makeText(MusecVideoActivity.this,"合成失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float v) {
                Log.i("chuishen", "onProgress: "+v);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after the list request succeeded. If the screen closes before
        // that, there is no player to close.
        if (musicViewAdapterWithHeader != null) {
            musicViewAdapterWithHeader.closePlayer();
        }
    }
}
