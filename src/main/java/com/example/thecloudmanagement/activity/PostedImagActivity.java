/*
 * Builds an image-and-text post of up to six items, either images or a single video, and uploads
 * them with a description. Media arrives three ways: gallery or camera results in
 * onActivityResult, VideoEvent messages from other screens through EventBus, and the ShootActivity
 * launched from the chooser dialog. Each item's path is shown as a thumbnail through
 * RecyclerAdpter. Image files are collected in imglist, while the one video is kept in video_path
 * and only joins imglist when the post is submitted. posted_sell sends everything as a multipart
 * request, then finishes and broadcasts "posted_ok" on success.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.VideoEvent;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.iceteck.silicompressorr.VideoCompress;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vondear.rxtools.RxTimeTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置图文
 */
public class PostedImagActivity extends BaseActivity {
    private RecyclerView rc_postedimg;
    private TextView menu_txt;
    private RecyclerAdpter adpter;
    /**
     * Fresh batch of new thumbnail paths passed to adpter.addData. The first instance becomes the
     * adapter's own list in initData, and later batches replace this reference without touching
     * that list.
     */
    private List<String> select = new ArrayList<>();
    private ImageView img_add;
    private PreUtils preUtils;
    private ImageView back;
    /**
     * Files sent as "htmlfile". Images are added when picked and removed by path when deleted. The
     * video file is appended only at submit time.
     */
    private List<File> imglist = new ArrayList<>();
    private Intent intent;
    private Bundle bundle;
    /**
     * A single retriever shared by every ViewHolder to pull video frames for thumbnails.
     */
    private MediaMetadataRetriever media = new MediaMetadataRetriever();
    private EditText et_miaoshu;
    private TextView tv_imgcount;
    private Handler handler = null;
    /**
     * Path of the one allowed video. An empty string means none. Non-empty blocks any further
     * video, and the mp4 delete paths reset it to "".
     */
    private String video_path = "";
    /**
     * Target path for the compressed video, fixed once in initViews.
     */
    private String yasuopath;
    /**
     * Runs yasuomusic on the current video_path when posted to handler.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            yasuomusic(video_path);
        }
    };
    private TextView tob_title;
    private List<LocalMedia> selectList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Loading dialog shown during upload and compression and dismissed in every shown callback.
     */
    QMUITipDialog tipDialog;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_posted_imag);
        // Registration is what lets onEvent receive VideoEvent, and it is undone in onDestroy.
        EventBus.getDefault().register(this);
        rc_postedimg = findView(R.id.rc_postedimg);
        menu_txt = findView(R.id.menu_txt);
        tv_imgcount = findView(R.id.tv_imgcount);
        img_add = findView(R.id.img_add);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        et_miaoshu = findView(R.id.et_miaoshu);
        menu_txt.setText("提交");
        tob_title.setText("图文");
        back.setVisibility(View.VISIBLE);
        handler = new Handler();
        // Name is the current time in milliseconds, e.g. "<millis>.mp4" in the shared Download
        // folder, so each screen instance gets its own output file.
        yasuopath = "/storage/emulated/0/Download/" + RxTimeTool.string2Milliseconds(TimeUtils.getNowTime_all()) + ".mp4";
    }

    @Override
    public void initData() {
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在上传...")
                .create();
        // Needs rc_postedimg from initViews. The adapter keeps the initial select list as its
        // backing list.
        adpter = new RecyclerAdpter(select);
        rc_postedimg.setAdapter(adpter);
        // Four columns, matching the gallery's imageSpanCount(4).
        gridLayoutManager = new GridLayoutManager(this, 4);
        rc_postedimg.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initListener() {
        setOnclick(img_add);
        setOnclick(menu_txt);
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.img_add:
                showSingleChoiceDialog();
                break;
            case R.id.menu_txt:
                // Submitting needs at least one image or the video. With neither, only a toast is
                // shown and nothing is sent.
                if (video_path.equals("") && imglist.size() == 0) {
                    Toast.makeText(this, "请添加至少一个图片或视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The video is added here rather than when picked, so deleting it beforehand needs
                // no change to imglist. onError takes it back out so a retry does not add it
                // twice.
                if (!video_path.trim().equals("")) {
                    imglist.add(new File(video_path));
                }
                posted_sell();
                break;
        }

    }

    @Subscribe
    public void onEvent(VideoEvent event) {
        // Type 0 carries a video path and anything else an image path. A second video is refused
        // with a toast before any list changes.
        if (event.getType() == 0) {
            if (!video_path.equals("")) {
                Toast.makeText(this, "只能添加一个视频", Toast.LENGTH_SHORT).show();
                return;
            }
            video_path = event.getDizhi();
        } else {
            imglist.add(new File(event.getDizhi()));
        }
        // A fresh list, as for a gallery batch: addData copies it into the adapter's own list,
        // so earlier thumbnails stay.
        select = new ArrayList<>();
        select.add(event.getDizhi());
        adpter.addData(select);
    }

    /**
     * Posts shop id, brand, phone (read from stored preferences), the trimmed description
     * URL-encoded as UTF-8, and every file in imglist.
     */
    private void posted_sell() {
        tipDialog.show();
        OkGo.<String>post(Api.SET_TXT_API)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("brand_code", preUtils.getParam(this, "BRAND_NAME", "").toString())
                .params("pic_name", CharToolsUtil.Utf8URLencode(et_miaoshu.getText().toString().trim()))
                .params("lxfs", preUtils.getParam(this, "phone", "").toString())
                .addFileParams("htmlfile", imglist)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        // A response body longer than 8 characters also triggers the follow-up
                        // message request. Either way, the screen closes.
                        if (response.body().length() > 8) {
                            send_WXmessage();
                        }
                        finish();
                        // Other subscribers listening for the String "posted_ok" learn that the
                        // post was sent.
                        EventBus.getDefault().post("posted_ok");
                        Toast.makeText(PostedImagActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // File equality compares paths, so this removes the video File added in
                        // processClick and leaves images in place.
                        imglist.remove(new File(video_path));
                        tipDialog.dismiss();
                        Toast.makeText(PostedImagActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters here to match the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the shop id with an empty open_id. The response is not used.
     */
    private void send_WXmessage() {
        OkGo.<String>post(Api.Posted_SEND_MESSAGE)
                .params("agent_code", preUtils.getParam(this, "shopid", "").toString())
                .params("open_id", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Picker results carry a compress path for images because compression is
                    // enabled. A null compress path is treated as a video here.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    select = new ArrayList<>();
                    boolean videoOpened = false;
                    for (int i = 0; i < selectList.size(); i++) {
                        // A video is not listed here. It is handed to MusecVideoActivity through
                        // the "video_url" extra, and only the first video per batch is opened.
                        if (selectList.get(i).getCompressPath() == null) {
                            // Only one video is allowed. While video_path is set or a video of
                            // this batch has been opened, any further video only gets a toast.
                            if (!video_path.equals("") || videoOpened) {
                                Toast.makeText(this, "只能添加一个视频", Toast.LENGTH_SHORT).show();
                            } else {
                                intent = new Intent();
                                intent.setClass(this, MusecVideoActivity.class);
                                bundle = new Bundle();
                                bundle.putString("video_url", selectList.get(i).getPath());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                videoOpened = true;
                            }
                        } else {
                            Log.i("chuishen", "onActivityResult: 添加图片");
                            select.add(selectList.get(i).getCompressPath());
                            imglist.add(new File(selectList.get(i).getCompressPath()));
                        }
                    }
                    // Adds only the image paths of this batch. For example, picking 2 images and 1
                    // video adds 2 thumbnails.
                    adpter.addData(select);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses the video at low quality into yasuopath. On success it adds the compressed file
     * to imglist and submits straight away. On failure it only shows a toast.
     */
    private void yasuomusic(final String url) {
        tipDialog.show();
        VideoCompress.compressVideoLow(url, yasuopath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                tipDialog.dismiss();
                imglist.add(new File(yasuopath));
                posted_sell();
                Log.i("chuishen",
                        "压缩后大小 = " + getFileSize(yasuopath)
                );
            }

            @Override
            public void onFail() {
                tipDialog.dismiss();
                Toast.makeText(PostedImagActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float percent) {
                Log.i("chuishen", String.valueOf(percent) + "%");
            }
        });
    }

    //获得文件大小
    private String getFileSize(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return "0 MB";
        }
        long size = f.length();
        // Bytes to megabytes as a float. For example, 3145728 bytes gives "3.0MB". A missing file
        // gives "0 MB".
        return (size / 1024f) / 1024f + "MB";
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //list子布局
        private ImageView img_icon;
        private ImageView img_deletd;
        private String mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_deletd = itemView.findViewById(R.id.img_deletd);
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
            // Picks the text after the last dot. "mp4" (lower case only) is treated as video and
            // anything else goes to Glide. A path with no dot compares as a whole.
            String[] aa = mModel.split("\\.");
            if (aa[aa.length - 1].equals("mp4")) {
                media.setDataSource(mModel);
                // The time is in microseconds, so this asks for the frame nearest the start. The 2
                // is MediaMetadataRetriever.OPTION_CLOSEST_SYNC, meaning the nearest sync frame.
                Bitmap bitmap = media.getFrameAtTime(1L, 2);
                img_icon.setImageBitmap(bitmap);
            } else {
                Glide.with(PostedImagActivity.this).load(mModel).into(img_icon);
            }
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        //list展示适配器

        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_posted, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Binding both fills the thumbnail and refreshes the shared counter and add button, so
            // every rebind keeps them in step with mlist.
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener captures the position at bind time. removeData calls
            // notifyDataSetChanged so that all rows rebind with current positions.
            holder.img_deletd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] aa = mlist.get(position).split("\\.");
                    if (aa[aa.length - 1].equals("mp4")) { //是视频  清空视频变量
                        video_path = "";
                    }
                    removeData(position);
                }
            });
            // Shows the count out of a maximum of six. At exactly six the add button hides, and it
            // shows again after any deletion.
            tv_imgcount.setText(mlist.size() + " / 6");
            if (mlist.size() == 6) {
                img_add.setVisibility(View.GONE);
            } else {
                img_add.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * 更新数据
         */
        public void addData(List<String> data) {
            // Copies each path into mlist, so the caller's list is never shared.
            for (int i = 0; i < data.size(); i++) {
                mlist.add(data.get(i));
            }
            // The inserted range starts at the old size. For example, 2 items plus 3 new ones give
            // size 5, start 2 and count 3. An empty batch notifies a count of 0.
            notifyItemRangeInserted(mlist.size() - data.size(), data.size()); //添加新数据UI
        }

        /**
         * 移除删除数据
         */
        public void removeData(int position) {
            // A video entry only clears video_path, since its file is not yet in imglist. An image
            // is removed from imglist by matching path before leaving mlist.
            String[] aa = mlist.get(position).split("\\.");
            if (aa[aa.length - 1].equals("mp4")) { //是视频
                mlist.remove(position);
                video_path = "";
            } else {
                // 按路径移除，列表中可能还有视频，下标与图片列表不一致
                imglist.remove(new File(mlist.get(position)));
                mlist.remove(position);
            }
            // The full refresh after the removal notice rebinds the remaining rows, fixing their
            // captured delete positions and the "n / 6" text.
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    //选择拍照、短视频或相册
    private void showSingleChoiceDialog() {
        // Option 0 opens the camera for one compressed image, option 1 opens ShootActivity, and
        // option 2 opens the multi-select gallery.
        final String[] items = new String[]{"拍照", "短视频", "相册"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            PictureSelector.create(PostedImagActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else if (which == 1) {
                            Log.i("chuishen", "onClick: " + Build.VERSION.SDK_INT + "----23");
                                openActivity(ShootActivity.class);
                        } else {
                            // The limit counts every listed item, images and the video alike.
                            // For example, 2 images and a video give a limit of 3.
                            PictureSelector.create(PostedImagActivity.this)
                                    .openGallery(PictureMimeType.ofAll())//图片.ofImage()、视频.ofVideo()、音频.ofAudio()、全部.ofAll()、用户定义.of(PictureMimeType.PNG/JPEG/MP4 ...)
                                    .maxSelectNum(6 - adpter.getItemCount())
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(false)
                                    .imageFormat(".png")
                                    .isZoomAnim(true)
                                    .sizeMultiplier(1f)
                                    .enableCrop(false)
                                    .compress(true)
                                    .isGif(false)
                                    .openClickSound(false)
                                    .previewEggs(true)
                                    .minimumCompressSize(1)
                                    .synOrAsy(true)
                                    .videoMaxSecond(15)
                                    .videoMinSecond(5)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        // Closes the chooser after any option, since each choice already started
                        // its own screen.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }


}
