/*
 * Creates a check-in record with the current position and a note, and attaches chosen photos to
 * it. initData starts the location client, or first asks for coarse location permission.
 * MyLocationListener then fills lat, lon and dizhi and sets isLocation, which gates submission.
 * Photos come from PictureSelector into onActivityResult. There their compressed paths feed both
 * the upload list and the thumbnail adapter. tijiao posts the record, imgGo uploads the photos
 * under its back_code, and done closes the screen. A failed upload keeps trackId, so the next
 * submit retries only the photos.
 */
package com.example.thecloudmanagement.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到: the current place, a note and up to four photos. The record goes to SIGNIN_API first; its
 * back_code is the track_id the photos are uploaded under. Success posts "qiandao" for the track page.
 */
public class SignInActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private TextView menu_txt;//提交
    private TextView tv_time;
    private TextView tv_dizhi;//位置
    private EditText et_content;//备注
    private RecyclerView rc_img;
    private ImageView img_select;//添加图片

    /**
     * The thumbnail adapter keeps its own list of paths, which runs parallel to imglist.
     */
    private RecyclerAdpter adpter;
    /**
     * Holds the paths from the latest picker result only; they are handed to the adapter.
     */
    private List<String> selectimg = new ArrayList<>();
    private List<LocalMedia> selectList;
    /**
     * Files to upload, in the same order as the thumbnails.
     */
    private List<File> imglist = new ArrayList<>();
    /**
     * Created on the first record response.
     */
    private Gson gson;
    private Return mreturn;
    private QMUITipDialog tipDialog;

    private String dizhi = "";
    private double lat;//纬度
    private double lon;//经度
    /**
     * False until the first accepted fix; tijiao refuses to submit until then.
     */
    private boolean isLocation = false;
    /**
     * Null until a record has been created with photos pending, and kept after a failed upload.
     */
    private String trackId;//已创建的签到记录

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_sign_in);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        menu_txt = findView(R.id.menu_txt);
        tv_time = findView(R.id.tv_time);
        tv_dizhi = findView(R.id.tv_dizhi);
        et_content = findView(R.id.et_content);
        rc_img = findView(R.id.rc_img);
        img_select = findView(R.id.img_select);
        tob_title.setText("签到");
        menu_txt.setText("提交");
        back.setVisibility(View.VISIBLE);
        tv_time.setText(TimeUtils.get_Time());
    }

    @Override
    public void initData() {
        adpter = new RecyclerAdpter(new ArrayList<String>());
        rc_img.setAdapter(adpter);
        // Four columns match the limit of four photos.
        rc_img.setLayoutManager(new GridLayoutManager(this, 4));
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("签到中...")
                .create();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        // Only coarse location is asked for. When it is missing, the client starts from
        // onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(img_select);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                tijiao();
                break;
            case R.id.img_select:
                showSingleChoiceDialog();
                break;
        }
    }

    private void tijiao() {
        // lat and lon stay 0.0 until a fix arrives, and this guard keeps them from being sent
        // before then.
        if (!isLocation) {
            Toast.makeText(this, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
        } else if (trackId != null) {
            tipDialog.show();
            if (imglist.isEmpty()) {
                done();
            } else {
                imgGo(trackId);
            }
        } else if (et_content.getText().toString().trim().equals("") && imglist.isEmpty()) {
            Toast.makeText(this, "签到内容为空", Toast.LENGTH_SHORT).show();
        } else {
            tipDialog.show();
            // Text values go through CharToolsUtil.Utf8URLencode; the shop code, phone and
            // coordinates are sent as they are.
            OkGo.<String>post(Api.SIGNIN_API)
                    .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                    .params("agent_name", CharToolsUtil.Utf8URLencode(PreUtils.getParam(this, "agent", "").toString()))
                    .params("track_address", CharToolsUtil.Utf8URLencode(dizhi))
                    .params("track_man", CharToolsUtil.Utf8URLencode(PreUtils.getParam(this, "name", "").toString()))
                    .params("track_tel", PreUtils.getParam(this, "phone", "").toString())
                    .params("track_content", CharToolsUtil.Utf8URLencode(et_content.getText().toString()))
                    .params("track_type", CharToolsUtil.Utf8URLencode("签到"))
                    .params("lon", lon)
                    .params("lat", lat)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            gson = new Gson();
                            mreturn = gson.fromJson(response.body(), Return.class);
                            // Only "ok" counts as success. Any other result shows a toast and
                            // leaves the screen open for another try.
                            if (mreturn.getResult().equals("ok")) {
                                // back_code of the record is the track_id of the photo upload.
                                if (imglist.isEmpty()) {
                                    done();
                                } else {
                                    // trackId is stored only when photos follow, so a failed
                                    // upload can be retried without creating a second record.
                                    trackId = mreturn.getBack_code();
                                    imgGo(trackId);
                                }
                            } else {
                                tipDialog.dismiss();
                                Toast.makeText(SignInActivity.this, "签到发生异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On a network failure only the dialog closes; trackId is still null,
                            // so the next tap posts the record again.
                            tipDialog.dismiss();
                        }
                    });
        }
    }

    private void imgGo(String code) {
        OkGo.<String>post(Api.IMGQIANDAO_API)
                .params("track_id", code)
                .addFileParams("file", imglist)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is not read, so any successful response closes the
                        // screen.
                        done();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        // The dialog closes but trackId remains, so tapping submit again retries
                        // only this upload.
                        Toast.makeText(SignInActivity.this, "图片上传失败，请重新提交", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void done() {
        tipDialog.dismiss();
        // StaffTrackActivity reloads today's track on this string.
        EventBus.getDefault().post("qiandao");
        finish();
    }

    private void showSingleChoiceDialog() {
        // Index 0 opens the camera, and the other choice opens the gallery.
        final String[] items = {"拍照", "相册"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            PictureSelector.create(SignInActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            PictureSelector.create(SignInActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(4 - imglist.size())
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .isCamera(false)
                                    .imageFormat(PictureMimeType.PNG)
                                    .isZoomAnim(true)
                                    .sizeMultiplier(1.0f)
                                    .enableCrop(false)
                                    .compress(true)
                                    .isGif(false)
                                    .openClickSound(false)
                                    .previewEggs(true)
                                    .minimumCompressSize(1)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        // Closes the choice dialog once the picker has been started.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // A fresh list is built for each result, so only the new paths are appended to the
            // adapter.
            selectimg = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                selectimg.add(selectList.get(i).getCompressPath());
                // The compressed path feeds both lists in the same order, which keeps thumbnail
                // positions aligned with imglist.
                imglist.add(new File(selectList.get(i).getCompressPath()));
            }
            adpter.addData(selectimg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This class makes only the request with code 1. An empty grantResults, as on a cancelled
        // prompt, is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        } else {
            Toast.makeText(this, "你拒绝了权限，该功能不可用", Toast.LENGTH_LONG).show();
        }
    }

    //定位设置
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // The lat and lon later sent to SIGNIN_API are therefore in this coordinate system.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // initData applies these options before it calls start, so the first fix already uses
        // them.
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A result that is not a GPS, network or offline fix means no position is known yet.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeOffLineLocation) {
                tv_dizhi.setText("定位失败，请检查定位是否开启");
                return;
            }
            // Each accepted fix overwrites the earlier position and address.
            isLocation = true;
            lat = location.getLatitude();
            lon = location.getLongitude();
            // The address is built from city, district, street and street number, and tijiao sends
            // it as track_address.
            dizhi = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
            tv_dizhi.setText(dizhi);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped, so no further fix reaches the closed
        // activity.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        // The compressed images live in the picker's cache; the upload is over by now.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    /**
     * Holds one thumbnail cell; setItem must come before refreshView, which loads mModel into the
     * image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon, img_delete;
        private String mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_delete = itemView.findViewById(R.id.img_delete);
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
            Glide.with(SignInActivity.this).load(mModel).into(img_icon);
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell comes from item_selectimg and holds the picture and a delete button.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // notifyDataSetChanged after every change rebinds each row, so the position captured
            // here stays current.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeData(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void addData(List<String> data) {
            mlist.addAll(data);
            notifyDataSetChanged();
            // At four images the add button is hidden, matching the gallery cap.
            img_select.setVisibility(imglist.size() >= 4 ? View.GONE : View.VISIBLE);
        }

        public void removeData(int position) {
            // Removing the same index from both lists keeps thumbnails and files in step.
            mlist.remove(position);
            imglist.remove(position);
            notifyDataSetChanged();
            // Going from four photos down to three shows the add button again.
            img_select.setVisibility(imglist.size() >= 4 ? View.GONE : View.VISIBLE);
        }
    }
}
