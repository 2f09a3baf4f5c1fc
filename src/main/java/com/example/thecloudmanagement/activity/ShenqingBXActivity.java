/*
 * Lets a user file a repair report for an order and attach photos, with the picker and add button
 * limited to four. The order code and customer name and phone come from the launching Intent's
 * extras, and the tracker's name and phone come from PreUtils. Tapping the submit menu posts the
 * report, and when the server answers "ok", the returned back_code is used to upload the photos in
 * a second request. PictureSelector results arrive in onActivityResult, which appends compressed
 * paths to the adapter's list and File objects to imglist. These two lists stay index-aligned, so
 * a delete in the grid removes the same photo from both. A successful upload posts the string
 * "baoxiu" on EventBus and closes the screen.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShenqingBXActivity extends BaseActivity {
    private ImageView back;
    private TextView tob_title;
    private ImageView add_img;
    private EditText et_neirong;
    private TextView menu_txt;
    private PreUtils preUtils;
    private Gson gson;
    /**
     * 返回类
     **/
    private Return aReturn;
    private QMUITipDialog tipDialog;
    private Intent intent;
    private Bundle bundle;
    private RecyclerView rc_img;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds only the latest picker result; it is replaced on each pick, not accumulated.
     */
    private List<LocalMedia> selectList;//用于存放选择的照片集合
    /**
     * Files to upload, accumulated across picks in the same order as the grid rows; its size
     * drives the four-photo limit in the gallery picker and in ViewHolder.refreshView.
     */
    private List<File> imglist = new ArrayList<>();
    /**
     * The adapter is built on the list created here. onActivityResult later points this field at a
     * fresh list per pick, so after the first pick the field is no longer the adapter's list.
     */
    private List<String> selectimg = new ArrayList<>();
    /**
     * back_code of a report already filed whose photo upload failed; a new submit then sends only
     * the photos, so no second report is filed.
     */
    private String track_id;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_shenqing_bx);
        back = findView(R.id.go_back);
        add_img=findView(R.id.add_img);
        tob_title = findView(R.id.tob_title);
        menu_txt = findView(R.id.menu_txt);
        rc_img = findView(R.id.rc_img);
        et_neirong = findView(R.id.et_neirong);
        back.setVisibility(View.VISIBLE);
        tob_title.setText("填写报修单");
        menu_txt.setText("提交");
        intent = getIntent();
        bundle = intent.getExtras();
    }

    @Override
    public void initData() {
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在提交...")
                .create();
        // The adapter keeps this initial list; every later row is copied into it by addData.
        adpter=new RecyclerAdpter(selectimg);
        rc_img.setAdapter(adpter);
        // Four columns, matching the four-photo cap.
        gridLayoutManager = new GridLayoutManager(this, 4);
        rc_img.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(add_img);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.add_img:
                showSingleChoiceDialog();
                break;
            case R.id.go_back:
                this.finish();
                break;
            case R.id.menu_txt:
                baoxiu();
                break;
        }
    }

    private void baoxiu() {
        if (track_id != null) {
            imgGo(track_id);
            return;
        }
        // Trimmed text is sent even when empty; nothing here checks it.
        final String neirong = et_neirong.getText().toString().trim();
        // The loading dialog covers only the report request. It is dismissed before imgGo, so the
        // photo upload runs without it.
        tipDialog.show();
        // The name, content and the literal "报修" are URL-encoded through CharToolsUtil, while
        // codes and phone numbers go as they are. The bundle must hold order_code, kehu_name and
        // kehu_phone from the launching Intent.
        OkGo.<String>post(Api.BAOXIU_API)
                .params("ordercode", bundle.getString("order_code"))//订单号
                .params("custname", CharToolsUtil.Utf8URLencode(bundle.getString("kehu_name")))//客户名
                .params("cust_tel", bundle.getString("kehu_phone"))//客户电话
                .params("track_man", preUtils.getParam(this, "name", "").toString() + "")//跟踪人
                .params("track_tel", preUtils.getParam(this, "phone", "").toString() + "")//跟踪人的电话
                .params("track_content", CharToolsUtil.Utf8URLencode(neirong))//维修的内容
                .params("isrepair", CharToolsUtil.Utf8URLencode("报修"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        // Only a result of exactly "ok" counts as success; the back_code from that
                        // response becomes the track_id of the photo upload.
                        if (aReturn.getResult().equals("ok")) {
                            imgGo(aReturn.getBack_code());
                        } else {
                            Toast.makeText(ShenqingBXActivity.this, "报修失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(ShenqingBXActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * code is the report's back_code. Every file in imglist goes under the part name "file", and
     * the request is sent even when imglist is empty.
     */
    private void imgGo(String code) {
        OkGo.<String>post(Api.BAOXIU_IMA_API)
                .params("track_id", code)//追踪id
                .params("order_code", bundle.getString("order_code"))//订单号
                .addFileParams("file", imglist)//上传文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The activity closes and the "baoxiu" event is posted only when the
                        // upload succeeds. On an upload error the report already exists and the
                        // screen stays open; submitting again retries the upload only.
                        EventBus.getDefault().post("baoxiu");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Set only here; nothing clears it, since a successful upload closes the
                        // activity.
                        track_id = code;
                        Toast.makeText(ShenqingBXActivity.this, "报修已提交，图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The fresh list holds only this pick's paths, so addData appends just the new
                    // rows, while imglist keeps growing. Example: with 2 photos attached and 1
                    // picked, selectimg has 1 path, and both the adapter list and imglist grow to
                    // 3.
                    selectimg = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        selectimg.add(selectList.get(i).getCompressPath());
                        // The compressed copy is what gets uploaded, added at the same index as
                        // its path in the grid.
                        imglist.add(new File(selectList.get(i).getCompressPath()));
                    }
                    adpter.addData(selectimg);
                    break;
            }
        }
    }
    /**
     * 图片选择
     **/
    private void showSingleChoiceDialog() {
        // Item index 0 opens the camera; any other index opens the gallery.
        final String[] items = new String[]{"拍照", "相册"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The gallery caps its selection at 4 minus the photos already attached,
                        // for example 1 when 3 are attached. The camera returns one shot per
                        // launch and is reachable only while add_img is visible.
                        if (which == 0) {
                            //开启拍照
                            PictureSelector.create(ShenqingBXActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)//同步true或异步false 压缩
                                    .synOrAsy(true)//同步true或异步false 压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            //开启相册
                            PictureSelector.create(ShenqingBXActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(4-imglist.size())
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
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
                                    .synOrAsy(true)//同步true或异步false 压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        // Closes the chooser once the picker has been launched; the result arrives
                        // later in onActivityResult.
                        dialog.dismiss();
                    }
                })
                .create(com.example.thecloudmanagement.R.style.QMUI_Dialog).show();
    }
    /**
     * 已选图片的ViewHolder
     **/
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Local path of the compressed photo this row shows.
         */
        private String mModel;
        private ImageView img_icon;
        private ImageView img_delete;
        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_delete = itemView.findViewById(R.id.img_delete);
        }

        void setItem(String item) {
            mModel = item;
        }

        /**
         * Glide loads the photo from its local path. The add button is hidden only when imglist
         * holds exactly 4 files and shown otherwise. Because addData and removeData both call
         * notifyDataSetChanged, every change rebinds the rows and re-runs this check.
         */
        void refreshView() {
            Glide.with(ShenqingBXActivity.this)
                    .load(mModel)
                    .into(img_icon);
            if (imglist.size() == 4){
                add_img.setVisibility(View.GONE);
            }else {
                add_img.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows are the compressed image paths, kept index-aligned with imglist.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's root layout params are not applied.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The listener captures the position at bind time. removeData calls
            // notifyDataSetChanged, which rebinds all rows, so each remaining listener gets its
            // new index.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adpter.removeData(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void addData(List<String> data) {
            for (int i = 0; i < data.size(); i++) {
                mlist.add(data.get(i));
            }
            // notifyDataSetChanged redraws every row, including the ones just appended.
            notifyItemInserted(mlist.size());
            notifyDataSetChanged();
        }

        /**
         * Removes the same index from both lists to keep them aligned. For example, deleting row 1
         * of 3 drops the second path and the second file.
         */
        public void removeData(int position) {
            mlist.remove(position);
            imglist.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }
}
