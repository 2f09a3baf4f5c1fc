/*
 * Lets an employee write a daily work log in one of two templated forms, attach up to four
 * compressed photos, and submit it with the device's current address and coordinates. The log text
 * is posted first. On an "ok" result the returned code is kept in pendingTrackId and used to
 * upload the image files. Only a successful image upload posts an "add_rizhi" event and closes the
 * screen. Form text is cached in onStop and restored in initData unless a post has succeeded, and
 * location starts only once permission and the system location switch are both satisfied.
 */
package com.example.thecloudmanagement.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.thecloudmanagement.utils.SpListUtil;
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
import com.lzy.okgo.request.PostRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 日志
 */

@RuntimePermissions
public class JournalActivity extends BaseActivity {

    private RecyclerView rc_journal;
    private ImageView img_select;//添加图片
    private LinearLayout ll_model_one;//布局一
    private LinearLayout ll_model_two;//布局二
    private View line_one;//线一
    private View line_two;//线二
    private LinearLayout ll_one;//第一个布局选择框
    private LinearLayout ll_two;//第二个布局选择框
    private TextView menu_txt;//提交
    private TextView tv_mondel_one;//模型一文字
    private TextView tv_mondel_two;//模型二文字
    private TextView tv_dizhi;//位置
    private TextView tob_title;//标题
    private ImageView back;//返回
    private EditText et_model1_1;
    private EditText et_model1_2;
    private EditText et_model1_3;
    private EditText et_model1_4;
    private EditText et_model2_1;
    private EditText et_model2_2;
    private EditText et_model2_3;
    private EditText et_model2_4;
    private EditText et_model2_5;
    private EditText et_model2_6;


    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter keeps this first instance as its display list, so reassigning the field in
     * onActivityResult does not change what the adapter holds.
     */
    private List<String> selectimg = new ArrayList<>();
    private List<LocalMedia> selectList;
    /**
     * Files to upload, kept index-aligned with the adapter's path list; its size sets the
     * gallery's remaining count (4 - size) and hides the add button at 4.
     */
    private List<File> imglist = new ArrayList<>();
    private Intent intent;
    private Gson gson;
    private Return mreturn;
    private String rizhi;//日志内容
    /**
     * Stays null until the log post returns "ok"; once set, tijiao skips posting the log again and
     * only retries the image upload, so a failed upload does not send the text a second time.
     */
    private String pendingTrackId;//日志已提交、图片待上传时的编号

    private List<String> model1 = new ArrayList<>();
    private List<String> model2 = new ArrayList<>();
    /**
     * Cleared after a successful post so onStop stops overwriting the emptied cache with the
     * form's text.
     */
    private Boolean isSet = true;//是否存进缓存
    /**
     * Set when the user goes to the system location settings; onResume checks it to start location
     * on return.
     */
    private boolean waitForLocationSwitch = false;
    /**
     * Starts at 1, so setrizhi reads template one until ll_two is tapped.
     */
    private int isone_or_two = 1;//一是1  二是2

    private Bundle bundle;
    /**
     * lat and lon stay 0.0 until the listener accepts a fix, and are posted as they are.
     */
    private double lat;//纬度
    private double lon;//经度

    private SpListUtil spListUtil;
    private PreUtils preUtils;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_journal);
        rc_journal = (RecyclerView) findView(R.id.rc_journal);
        img_select = (ImageView) findView(R.id.img_select);
        ll_model_one = (LinearLayout) findView(R.id.ll_model_one);
        ll_model_two = (LinearLayout) findView(R.id.ll_model_two);
        line_one = findView(R.id.line_one);
        line_two = findView(R.id.line_two);
        ll_one = (LinearLayout) findView(R.id.ll_one);
        ll_two = (LinearLayout) findView(R.id.ll_two);
        menu_txt = (TextView) findView(R.id.menu_txt);
        tv_mondel_one = (TextView) findView(R.id.tv_mondel_one);
        tv_mondel_two = (TextView) findView(R.id.tv_mondel_two);
        tv_dizhi = (TextView) findView(R.id.tv_dizhi);
        tob_title = (TextView) findView(R.id.tob_title);
        back = (ImageView) findView(R.id.go_back);

        et_model1_1 = (EditText) findView(R.id.et_model1_1);
        et_model1_2 = (EditText) findView(R.id.et_model1_2);
        et_model1_3 = (EditText) findView(R.id.et_model1_3);
        et_model1_4 = (EditText) findView(R.id.et_model1_4);

        et_model2_1 = (EditText) findView(R.id.et_model2_1);
        et_model2_2 = (EditText) findView(R.id.et_model2_2);
        et_model2_3 = (EditText) findView(R.id.et_model2_3);
        et_model2_4 = (EditText) findView(R.id.et_model2_4);
        et_model2_5 = (EditText) findView(R.id.et_model2_5);
        et_model2_6 = (EditText) findView(R.id.et_model2_6);


        tob_title.setText("员工日志");
        menu_txt.setText("提交");
        back.setVisibility(View.VISIBLE);
        // Below API 23 no runtime grant is needed, so only the system location switch is checked
        // here.
        if (Build.VERSION.SDK_INT < 23) {
            if (!isLocationEnabled()) {
                askForLocationSwitch();
            } else {


                initdw();
            }
        } else {
            // The class generated for @RuntimePermissions checks the coarse-location grant and
            // calls ApplySuccess when granted, or routes to the rationale, denied or never-ask
            // handlers below.
            JournalActivityPermissionsDispatcher.ApplySuccessWithCheck(this);
        }
    }

    @Override
    public void initData() {
        setEditText();

        // The adapter gets the current selectimg instance and mutates it from then on.
        adpter = new RecyclerAdpter(selectimg);
        rc_journal.setAdapter(adpter);
        // Four columns, one row for the maximum of four photos.
        gridLayoutManager = new GridLayoutManager(JournalActivity.this, 4);
        rc_journal.setLayoutManager(gridLayoutManager);
    }

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new JournalActivity.MyLocationListener();

    /**
     * Each call builds and starts a new client; a non-null mLocationClient is what onResume checks
     * to avoid starting a second one.
     */
    private void initdw() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(this);
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // Options are applied before start so the first fix already uses them.
        initLocation();
        mLocationClient.start();
    }


    @Override
    public void initListener() {
        setOnclick(img_select);
        setOnclick(ll_one);
        setOnclick(ll_two);
        setOnclick(tv_dizhi);
        setOnclick(menu_txt);
        setOnclick(back);
    }

    /**
     * Restores the text cached by onStop; a non-empty list is read by index, so model1 needs at
     * least 4 entries and model2 at least 6, in the same field order onStop writes them.
     */
    private void setEditText() {
        model1 = spListUtil.getList(JournalActivity.this, "model1");
        model2 = spListUtil.getList(JournalActivity.this, "model2");
        if (model1 != null && !model1.isEmpty()) {
            et_model1_1.setText(model1.get(0));
            et_model1_2.setText(model1.get(1));
            et_model1_3.setText(model1.get(2));
            et_model1_4.setText(model1.get(3));
        }
        if (model2 != null && !model2.isEmpty()) {
            et_model2_1.setText(model2.get(0));
            et_model2_2.setText(model2.get(1));
            et_model2_3.setText(model2.get(2));
            et_model2_4.setText(model2.get(3));
            et_model2_5.setText(model2.get(4));
            et_model2_6.setText(model2.get(5));
        }
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.img_select:
                showSingleChoiceDialog();
                break;
            case R.id.ll_one://布局一
                isone_or_two = 1;
                tv_mondel_one.setTextColor(getResources().getColor(R.color.toobar));
                tv_mondel_two.setTextColor(getResources().getColor(R.color.black));
                line_one.setVisibility(View.VISIBLE);
                line_two.setVisibility(View.GONE);
                ll_model_one.setVisibility(View.VISIBLE);
                ll_model_two.setVisibility(View.GONE);
                break;
            case R.id.ll_two://布局二
                isone_or_two = 2;
                tv_mondel_one.setTextColor(getResources().getColor(R.color.black));
                tv_mondel_two.setTextColor(getResources().getColor(R.color.toobar));
                line_one.setVisibility(View.GONE);
                line_two.setVisibility(View.VISIBLE);
                ll_model_one.setVisibility(View.GONE);
                ll_model_two.setVisibility(View.VISIBLE);
                break;

            case R.id.menu_txt://提交
                setrizhi();
                tijiao();
                break;
            case R.id.tv_dizhi://点击获取位置
                // Opens LocationActivity with type 1 and the log label as extras.
                intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("daka_type", "员工日志");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }

    /**
     * Builds rizhi from whichever template isone_or_two selects. If every field of that template
     * is blank after trimming, rizhi is "" and tijiao refuses to post. Otherwise each heading is
     * followed by the untrimmed field text, and sections are split by a blank line. For example,
     * template one with only the first field "A" gives "【今日工作汇报】：\nA\n\n【未完成事项及原因】：\n\n\n…",
     * ending with the empty 困惑点 section.
     */
    private void setrizhi() {
        if (isone_or_two == 1) {
            if (et_model1_1.getText().toString().trim().equals("") && et_model1_2.getText().toString().trim().equals("")
                    && et_model1_3.getText().toString().trim().equals("") && et_model1_4.getText().toString().trim().equals("")) {
                rizhi = "";
            } else {
                rizhi = "【今日工作汇报】：\n" +
                        et_model1_1.getText().toString() + "\n\n" +
                        "【未完成事项及原因】：\n" +
                        et_model1_2.getText().toString() + "\n\n" +
                        "【明日工作计划】:\n" +
                        et_model1_3.getText().toString() + "\n\n" +
                        "【困惑点】:\n" +
                        et_model1_4.getText().toString();
            }

        } else {
            if (et_model2_1.getText().toString().trim().equals("") && et_model2_2.getText().toString().trim().equals("")
                    && et_model2_3.getText().toString().trim().equals("") && et_model2_4.getText().toString().trim().equals("")
                    && et_model2_5.getText().toString().trim().equals("") && et_model2_6.getText().toString().trim().equals("")) {
                rizhi = "";
            } else {
                rizhi = "【工作报告】：\n" +
                        et_model2_1.getText().toString() + "\n\n" +
                        "【总结及心得】：\n" +
                        et_model2_2.getText().toString() + "\n\n" +
                        "【明日工作目标】：\n" +
                        et_model2_3.getText().toString() + "\n\n" +
                        "【明日工作计划】：\n" +
                        et_model2_4.getText().toString() + "\n\n" +
                        "【困惑点】：\n" +
                        et_model2_5.getText().toString() + "\n\n" +
                        "【对公司的建议】：\n" +
                        et_model2_6.getText().toString();
            }

        }
    }

    /**
     * Item 0 opens the camera and item 1 opens the gallery. Both request CHOOSE_REQUEST with
     * compression on, so onActivityResult handles them the same way and can read each compressed
     * path.
     */
    private void showSingleChoiceDialog() {
        final String[] items = {"拍照", "相册"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            PictureSelector.create(JournalActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            PictureSelector.create(JournalActivity.this)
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
                        // Dismissed after the picker is launched; the result arrives later in
                        // onActivityResult.
                        dialog.dismiss();
                    }
                })
                .create(com.example.thecloudmanagement.R.style.QMUI_Dialog).show();
    }

    private void tijiao() {
        setrizhi();
        // Checked before the empty-text check, so once the log is stored, a tap only retries the
        // image upload with the saved code.
        if (pendingTrackId != null) {
            imgGo(pendingTrackId);
            return;
        }
        if (rizhi.equals("")) {
            Toast.makeText(this, "日志内容为空", Toast.LENGTH_SHORT).show();
        } else {
            // Shop id, agent, name and phone come from stored preferences (empty string when
            // absent). The address is whatever tv_dizhi shows. Text fields are URL-encoded through
            // CharToolsUtil before sending, while clock time, phone and coordinates go as they
            // are.
            OkGo.<String>post(Api.DAKA_API)
                    .params("agent_code", preUtils.getParam(JournalActivity.this, "shopid", "").toString(), new boolean[0])
                    .params("agent_name", CharToolsUtil.Utf8URLencode(preUtils.getParam(JournalActivity.this, "agent", "").toString()), new boolean[0])
                    .params("track_address", CharToolsUtil.Utf8URLencode(tv_dizhi.getText().toString()), new boolean[0])
                    .params("clock_time", TimeUtils.getTime(), new boolean[0])
                    .params("track_man", CharToolsUtil.Utf8URLencode(preUtils.getParam(JournalActivity.this, "name", "").toString()), new boolean[0])
                    .params("track_tel", preUtils.getParam(JournalActivity.this, "phone", "").toString(), new boolean[0])
                    .params("track_content", CharToolsUtil.Utf8URLencode(rizhi), new boolean[0])
                    .params("track_type", CharToolsUtil.Utf8URLencode("工作日志"), new boolean[0])
                    .params("lon", lon, new boolean[0])
                    .params("lat", lat, new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            gson = new Gson();
                            // The body is parsed as Return; the result must equal "ok" exactly for
                            // the log to count as stored.
                            mreturn = gson.fromJson(response.body(), Return.class);
                            if (mreturn.getResult().equals("ok")) {
                                // The returned back_code is the track id that links the uploaded
                                // images to this log.
                                pendingTrackId = mreturn.getBack_code();
                                imgGo(pendingTrackId);
                                // imgGo runs asynchronously, so the cache is emptied and saving
                                // turned off right away, before the upload finishes.
                                isSet = false;
                                model1 = new ArrayList<>();
                                model2 = new ArrayList<>();
                                spListUtil.putList(JournalActivity.this, "model1", model1);
                                spListUtil.putList(JournalActivity.this, "model2", model2);
                            } else {
                                Toast.makeText(JournalActivity.this, "提交日志发生异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Toast.makeText(JournalActivity.this, "提交日志发生异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends every file in imglist under the "file" key together with the track id. On success it
     * posts the string "add_rizhi" on the default EventBus and closes the screen. On error
     * pendingTrackId is left in place, so the next tap on submit retries only this upload.
     */
    private void imgGo(String code) {
        OkGo.<String>post(Api.IMG_API)
                .params("track_id", code, new boolean[0])
                .addFileParams("file", imglist)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EventBus.getDefault().post("add_rizhi");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(JournalActivity.this, "图片上传失败，请重新提交", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick is handled; a cancelled picker leaves both photo lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Each batch gets a fresh list; paths are appended to imglist and, through
                    // addData, to the adapter's list in the same order, keeping indexes aligned.
                    selectimg = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        selectimg.add(selectList.get(i).getCompressPath());
                        imglist.add(new File(selectList.get(i).getCompressPath()));
                    }
                    // Copies the batch into the adapter's own list rather than replacing it.
                    adpter.addData(selectimg);
                    break;
            }
        }
    }

    //定位设置
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//设置定位模式为高精度
        // Coordinates arrive in the coordinate system named by this string, and lat and lon are
        // posted in it as they are.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Only GPS, network and offline fixes are accepted; any other type returns early, leaving the
     * previous address and coordinates as they were. The shown address is city, district and
     * street joined with no separator.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                return;
            }
            tv_dizhi.setText(location.getCity() + location.getDistrict() + location.getStreet());
            lat = location.getLatitude();
            lon = location.getLongitude();

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the picker's cache directory, which holds the compressed copies that imglist
        // points to.
        PictureFileUtils.deleteCacheDirFile(this);
        if (mLocationClient != null) {
            // The listener is unregistered before the client stops, so no fix reaches the activity
            // while it is being destroyed.
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three must hold: the user went to settings from askForLocationSwitch, no client
        // exists yet, and the switch is now on. The flag is cleared first so a later resume cannot
        // start a second client.
        if (waitForLocationSwitch && mLocationClient == null && isLocationEnabled()) {
            waitForLocationSwitch = false;
            initdw();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
            /*
         * 在页面停止的时候将输入内容存进缓存
         *
         */

        if (isSet) {
            model1 = new ArrayList<>();
            model1.add(et_model1_1.getText().toString());
            model1.add(et_model1_2.getText().toString());
            model1.add(et_model1_3.getText().toString());
            model1.add(et_model1_4.getText().toString());
            model2 = new ArrayList<>();
            model2.add(et_model2_1.getText().toString());
            model2.add(et_model2_2.getText().toString());
            model2.add(et_model2_3.getText().toString());
            model2.add(et_model2_4.getText().toString());
            model2.add(et_model2_5.getText().toString());
            model2.add(et_model2_6.getText().toString());
            spListUtil.putList(JournalActivity.this, "model1", model1);
            spListUtil.putList(JournalActivity.this, "model2", model2);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which calls ApplySuccess or one of the
        // denial handlers.
        JournalActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once coarse location is granted; location starts only if the system switch is also on,
     * otherwise the user is asked to turn it on.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void ApplySuccess() {
        //申请权限成功
        if (!isLocationEnabled()) {
            askForLocationSwitch();
        } else {
            initdw();
        }
    }

    /**
     * Positive button calls proceed, which asks for the permission again; negative calls cancel,
     * which leads to onMapDenied.
     */
    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForMap(PermissionRequest request) {
        showRationaleDialog("使用此功能需要打开定位的权限",
                request);

    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onMapDenied() {
        Toast.makeText(JournalActivity.this, "你拒绝了权限，该功能不可用", Toast.LENGTH_LONG).show();
    }

    /**
     * When the system no longer shows the request dialog, the user is offered the app's settings
     * page instead.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onMapNeverAskAgain() {
        AskForPermission();

    }


    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(JournalActivity.this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * Cancel leaves location unstarted; "设置" raises waitForLocationSwitch before opening the
     * system location settings so onResume can start location afterwards.
     */
    private void askForLocationSwitch() {
        new AlertDialog.Builder(JournalActivity.this)
                .setTitle("当前设备未打开定位服务,请去设置界面打开")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        waitForLocationSwitch = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(JournalActivity.this);
        builder.setTitle("当前应用缺少定位权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
// 跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI points the details screen at this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * From KitKat on it reads LOCATION_MODE: a missing setting returns false, and any mode other
     * than off returns true. Earlier versions read the allowed-providers string, where null or
     * empty means off.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);

        }

    }

    /**
     * One photo cell; refreshView also shows or hides the activity's add button, so that button
     * only updates when a row is bound.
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
            Glide.with(JournalActivity.this).load(mModel).into(img_icon);
            // Four attached files reach the selection limit, so the add button hides.
            if (imglist.size() == 4)
                img_select.setVisibility(View.GONE);
            else
                img_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the list reference given to the constructor and changes it in place.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist;

        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JournalActivity.ViewHolder(LayoutInflater.from(JournalActivity.this.getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The holder stores the path first so refreshView loads the right image.
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Removes this row's path together with the matching file in imglist.
                    adpter.removeData(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Appends each path. The full data-set change that follows rebinds every row, so
         * refreshView also updates the add button.
         */
        public void addData(List<String> data) {

            for (int i = 0; i < data.size(); i++)
                mlist.add(data.get(i));
            notifyItemInserted(mlist.size());
            notifyDataSetChanged();
        }

        /**
         * Removes the same index from the display list and imglist so the upload and the grid stay
         * in step; the full refresh rebinds the remaining rows and can bring the add button back.
         */
        public void removeData(int position) {
            // selectimg only holds the last picked batch, so only the displayed list and the files are kept in step
            mlist.remove(position);
            imglist.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

}
