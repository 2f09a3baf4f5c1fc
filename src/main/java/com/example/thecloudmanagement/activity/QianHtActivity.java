/*
 * Lets the user sign a contract for an order: it shows amounts from the launching Intent's extras,
 * collects up to four contract photos in a four-column grid, then submits them in two chained
 * POSTs. The grid is backed by selectimg, where "-1" marks an empty slot. Tapping a cell opens a
 * camera/gallery sheet, and the picker result replaces the slot recorded in index. On confirm, the
 * non-placeholder paths become imglist and the first request creates the contract record. Only
 * when it answers "ok" does setimg upload the photos with the returned back code, post an
 * OrderEvent and close the screen.
 */
package com.example.thecloudmanagement.activity;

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
import com.example.thecloudmanagement.event.OrderEvent;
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
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QianHtActivity extends BaseActivity {
    private RecyclerView rc_hetong;
    private ImageView back;
    /**
     * Files rebuilt from selectimg on every confirm tap and sent by setimg as the multipart
     * upload.
     */
    private List<File> imglist=new ArrayList<>();
    /**
     * One entry per grid cell, holding a local image path or the "-1" placeholder; the adapter
     * binds this same list instance, so set() calls here change what it shows.
     */
    private List<String> selectimg=new ArrayList<>() ;
    /**
     * Slot that the next picker result fills; written by the cell click in onBindViewHolder and
     * read in onActivityResult.
     */
    private int index;
    private TextView tob_title;
    private TextView tv_ok;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    private List<LocalMedia> selectList;
    private Intent intent;
    private Bundle bundle;
    private EditText et_money;
    private TextView tv_money;
    private String order_code;
    private Return aReturn;
    private Gson gson;
    private PreUtils preUtils;
    /**
     * Shown for the whole two-request submit and dismissed on each failure branch and on upload
     * success.
     */
    QMUITipDialog tipDialog;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_qian_ht);
        rc_hetong = findView(R.id.rc_hetong);
        back=findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        et_money = findView(R.id.et_money);
        tv_money = findView(R.id.tv_money);
        tv_ok = findView(R.id.tv_ok);
        tob_title.setText("签订合同");
        back.setVisibility(View.VISIBLE);
        intent=getIntent();
        // The extras bundle must be present with these keys; it is kept because getkucun later
        // reads the customer name and phone from it.
        bundle=intent.getExtras();
        et_money.setText(bundle.getString("cailiao_money"));
        tv_money.setText("已经收取"+bundle.getString("shou_money")+"元");
        order_code=bundle.getString("order_code");

    }

    @Override
    public void initData() {
        tipDialog=new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在提交...")
                .create();
        // Seeds four empty slots, giving exactly one row of four cells with a span count of 4.
        for (int a=0;a<4;a++){
            selectimg.add("-1");
        }
        adpter=new RecyclerAdpter(selectimg);
        rc_hetong.setAdapter(adpter);
        gridLayoutManager=new GridLayoutManager(this,4);
        rc_hetong.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_ok);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_ok:
                // Only a blank field or the exact text "0.00" counts as missing, so other zero
                // forms such as "0" pass.
                if(et_money.getText().toString().trim().equals("0.00")||et_money.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入合同金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Cleared first so repeated taps don't add duplicates; e.g. selectimg
                // ["a.jpg","-1","b.jpg","-1"] gives imglist [a.jpg, b.jpg].
                imglist.clear();
                for (int i=0;i<selectimg.size();i++){
                    if (!selectimg.get(i).equals("-1")){
                        imglist.add(new File(selectimg.get(i)));
                    }
                }
                if (imglist.size()==0){
                    Toast.makeText(this, "请选择合同照片", Toast.LENGTH_SHORT).show();
                    break;
                }
                getkucun();
                break;
                default:
                    break;
        }
    }
    /**
     * First step of submit: creates the contract record, sending the amount text as typed, a fixed
     * col_amount of "0", URL-encoded customer and tracker names, and the tracker name and phone
     * stored in preferences.
     */
    private void getkucun(){
        tipDialog.show();
        OkGo.<String>post(Api.QDHETONG_API)
                .params("order_code",order_code)
                .params("order_amount",et_money.getText().toString())
                .params("action","insert")
                .params("col_amount","0")
                .params("custname",CharToolsUtil.Utf8URLencode(bundle.getString("name")))
                .params("cust_tel",bundle.getString("phone"))
                .params("track_man", CharToolsUtil.Utf8URLencode(preUtils.getParam(QianHtActivity.this,"name","").toString()))
                .params("track_tel",preUtils.getParam(QianHtActivity.this,"phone","").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        aReturn=gson.fromJson(response.body(),Return.class);
                        // On "ok" the dialog stays up, and the server's back code becomes the
                        // track_id that links the photo upload to this record.
                        if (aReturn.getResult().equals("ok")){
                            setimg(aReturn.getBack_code());
                        }else {
                            tipDialog.dismiss();
                            Toast.makeText(QianHtActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(QianHtActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Second step: uploads every file in imglist under the "file" field. Success doesn't inspect
     * the body; it posts OrderEvent("xiugai") so subscribers can refresh, then closes.
     */
    private void setimg(String track_id){
        OkGo.<String>post(Api.QDHETONG_IMG_API)
                .params("order_code",order_code)
                .params("track_id",track_id)
                .addFileParams("file",imglist)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        EventBus.getDefault().post(new OrderEvent("xiugai"));
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(QianHtActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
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
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The gallery allows one image and the camera returns one, so this writes that
                    // image's compressed path into slot index; with several results each
                    // overwrites the same slot and the last one stays.
                    for (int a=0;a<selectList.size();a++){
                        selectimg.set(index,selectList.get(a).getCompressPath());
                    }
                    // A new adapter and layout manager are built over the same list to redraw the
                    // grid with the new image.
                    adpter=new RecyclerAdpter(selectimg);
                    rc_hetong.setAdapter(adpter);
                    gridLayoutManager=new GridLayoutManager(QianHtActivity.this,4);
                    rc_hetong.setLayoutManager(gridLayoutManager);
                    break;
            }
        }
    }
    /**
     * Binds one grid cell; the click listener set in the constructor is replaced in
     * onBindViewHolder by one that also records the slot.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private String mModel;
        private ImageView img_icon;
        public ViewHolder(View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSingleChoiceDialog();
                }
            });
        }
        void setItem(String item){
            mModel=item;
        }
        /**
         * Placeholder slots skip loading, so img_icon is left as inflated.
         */
        void refreshView(){
            if (!mModel.equals("-1")){
                Glide.with(QianHtActivity.this).load(mModel).into(img_icon);
            }
        }
    }
    public class RecyclerAdpter extends RecyclerView.Adapter<QianHtActivity.ViewHolder> {
        private List<String> mlist;
        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }
        @Override
        public QianHtActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates each cell without a parent view.
            return new QianHtActivity.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_hetong,null));
        }

        @Override
        public void onBindViewHolder(final QianHtActivity.ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is set right after opening the sheet, but the picker result only
                    // arrives later through onActivityResult, so index already holds this position
                    // by then.
                    showSingleChoiceDialog();
                    index=position;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
    /**
     * Item 0 opens the camera; any other item opens the gallery limited to one image. Both use
     * CHOOSE_REQUEST with compression on, which is why onActivityResult reads getCompressPath.
     */
    private void showSingleChoiceDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("相机")
                .addItem("从相册选取")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, final View itemView, int position, String tag) {
                        if (position == 0) {
                            PictureSelector.create(QianHtActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }else {
                            PictureSelector.create(QianHtActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .imageSpanCount(3)
                                    .selectionMode(PictureConfig.MULTIPLE )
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
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }

                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }
}
