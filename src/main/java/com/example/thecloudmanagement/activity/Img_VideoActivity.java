/*
 * Shows one picture or video chosen by the "imgid" extra. Startup reads the intent extras, posts
 * that id to Api.IMG_XX_API, and parses the reply into a SellModel. The extension of the first
 * row's full path then picks the view. With "mp4", the photo view is hidden and the video player
 * plays the full path, using the short path as its cover. Any other extension shows the full path
 * in the zoomable photo view. Leaving the screen releases the player and cancels the pending
 * request.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.SellModel;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayer;
import com.example.thecloudmanagement.nicevideoplayer.NiceVideoPlayerManager;
import com.example.thecloudmanagement.nicevideoplayer.TxVideoPlayerController;
import com.google.gson.Gson;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class Img_VideoActivity extends BaseActivity {
    private PhotoView mPhotoView;
    private ImageView img_back;
    private Gson gson;
    private SellModel sellModel;
    private Intent intent;
    private Bundle bundle;
    private NiceVideoPlayer mNiceVideoPlayer;

    @Override
    public void initViews() {
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_img__video);
        mPhotoView = findView(R.id.photoview);
        img_back = findView(R.id.img_back);
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        // get() reads bundle, so these views and extras must be set before initData runs.
        intent = getIntent();
        bundle = intent.getExtras();
        // A tap on the picture closes the screen, which is why photo mode can hide the back icon.
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        get();
    }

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
            default:
                break;
        }
    }

    /**
     * The request is tagged with this activity so onDestroy can cancel it by the same tag.
     */
    private void get() {
        OkGo.<String>post(Api.IMG_XX_API)
                .tag(this)
                .params("pic_id", bundle.getString("imgid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        sellModel = gson.fromJson(response.body(), SellModel.class);
                        // The dot is escaped because split takes a regex, and the last piece is
                        // the extension. For example, "x/clip.mp4" splits into ["x/clip", "mp4"]
                        // and goes to the player. A path with no dot yields itself and goes to the
                        // photo view. The match is case sensitive, so "MP4" is not treated as
                        // video.
                        String[] aa = sellModel.getRows().get(0).getFull_path().split("\\.");
                        if (aa[aa.length - 1].equals("mp4")) {
                            initmNiceVideoPlayer();
                        } else {
                            initView();
                            img_back.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(Img_VideoActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void initView() {
        mPhotoView.setVisibility(View.VISIBLE);
        mNiceVideoPlayer.setVisibility(View.GONE);
        Glide.with(this).load(sellModel.getRows().get(0).getFull_path()).into(mPhotoView);
    }

    private void initmNiceVideoPlayer() {
        mPhotoView.setVisibility(View.GONE);
        mNiceVideoPlayer.setVisibility(View.VISIBLE);
        mNiceVideoPlayer.setPlayerType(222);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        // The cover is loaded into the controller's own image view before the controller is
        // attached to the player.
        Glide.with(this).load(sellModel.getRows().get(0).getShort_path()).into(controller.imageView());
        mNiceVideoPlayer.setUp(sellModel.getRows().get(0).getFull_path(), null);
        mNiceVideoPlayer.setController(controller);
        mNiceVideoPlayer.start();
        Log.i("chuishen", "initmNiceVideoPlayer: " + sellModel.getRows().get(0).getFull_path());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing through the shared manager stops playback once the screen is no longer
        // visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a late reply could reach the callback after the views are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        // A true result means the manager consumed the back press, so the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
