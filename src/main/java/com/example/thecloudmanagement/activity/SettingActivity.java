/*
 * Settings screen for the signed-in user. It fills the name, agent and avatar from values stored
 * through PreUtils and sends taps to password change, shop settings, name editing, avatar change
 * or logout. To change the avatar, showSingleChoiceDialog opens the camera or gallery with a
 * square crop. onActivityResult previews the compressed image, keeps it in imgfile and calls
 * posted to upload it. A name edit goes from show_name to name, and the new name is saved only
 * when the server answers "ok". initData and posted depend on views found in initViews, and posted
 * also needs the tipDialog built in initData.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private TextView tob_title;
    private ImageView back;
    private ImageView img_setting_icon;
    private TextView tv_name;
    private TextView tv_agent;
    private TextView tv_setting_exit;
    private RelativeLayout rl_pwd;
    private RelativeLayout rl_shop_setting;
    private RelativeLayout rl_imgicon;
    private LinearLayout ll_name;
    private PreUtils preUtils;
    private String img_path;
    /**
     * File sent as the upload's "file" part; onActivityResult sets it just before it calls posted.
     */
    private File imgfile;
    private Gson gson;
    /**
     * Gson and parse result are rebuilt on each name-change response and are not read anywhere
     * else.
     */
    private Return aReturn;

    @Override
    public void initViews() {
        // The layout must be inflated before the findView calls, since they look up ids inside it.
        setContentView(R.layout.activity_setting);
        tob_title = findView(R.id.tob_title);
        back = findView(R.id.go_back);
        img_setting_icon = findView(R.id.img_setting_icon);
        tv_name = findView(R.id.tv_name);
        tv_agent = findView(R.id.tv_agent);
        tv_setting_exit = findView(R.id.tv_setting_exit);
        rl_pwd = findView(R.id.rl_pwd);
        rl_shop_setting = findView(R.id.rl_shop_setting);
        rl_imgicon = findView(R.id.rl_imgicon);
        ll_name = findView(R.id.ll_name);

        tob_title.setText("设置");
        back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        // The loading dialog is built once here and reused by posted, which shows it before each
        // upload and hides it in both callbacks.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在上传...")
                .create();
        // Each stored value falls back to an empty string, so a missing name or agent leaves its
        // label blank rather than failing on toString.
        tv_name.setText(PreUtils.getParam(SettingActivity.this, "name", "").toString());
        tv_agent.setText(PreUtils.getParam(SettingActivity.this, "agent", "").toString());
        Glide.with(this).load(PreUtils.getParam(SettingActivity.this, "wx_head_portrait", "").toString()).into(img_setting_icon);
    }

    @Override
    public void initListener() {
        // The views registered here are exactly the ids that processClick switches on.
        setOnclick(back);
        setOnclick(tv_setting_exit);
        setOnclick(rl_pwd);
        setOnclick(rl_imgicon);
        setOnclick(rl_shop_setting);
        setOnclick(ll_name);
    }

    @Override
    public void processClick(View v) {
        // Ids not listed fall to the empty default and are ignored.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_setting_exit:
                // Stored user info is cleared before the chat logout begins, and logOut's onError
                // does nothing, so if that logout fails this screen stays open with the local
                // profile already erased.
                PreUtils.clearUserInfomation(this);
                logOut();
                break;
            case R.id.rl_pwd:
                openActivity(AmendPwdActivity.class);
                break;
            case R.id.ll_name:
                // The label's current text is passed in to prefill the edit dialog.
                show_name(tv_name.getText().toString());
                break;
            case R.id.rl_imgicon:
                showSingleChoiceDialog();
                break;
            case R.id.rl_shop_setting:
                openActivity(ShopSettingActivity.class);
                break;
            default:
        }
    }

    //退出登录
    public void logOut() {
        //登出环信
        EMClient.getInstance().logout(false, new EMCallBack() {//回调
            // After finish, skipActivityAndFinishAll starts LoginActivity and closes the other
            // open activities, so Back cannot return into the signed-out session.
            @Override
            public void onSuccess() {
                finish();
                RxActivityTool.skipActivityAndFinishAll(SettingActivity.this, LoginActivity.class);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Uploads imgfile as multipart form data with the stored phone number as "lxfs", showing the
     * loading dialog until a callback arrives.
     */
    private void posted() {
        // 开启
        tipDialog.show();
        OkGo.<String>post(Api.USER_IMG_API)      // 请求方式和请求url
                .params("lxfs", PreUtils.getParam(SettingActivity.this, "phone", "").toString())
                .params("file", imgfile)   // 文件参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 上传成功
                        tipDialog.dismiss();
                        // A non-empty body is taken as the image path on the server. It is joined
                        // to the host from the "upload.host" system property, or to the built-in
                        // fallback host if that property is unset. For example, a body of "a.png"
                        // is stored as that host followed by "a.png". Only the stored value
                        // changes here, because the image view already shows the local preview.
                        if (!response.body().equals("")){
                            PreUtils.setParam(SettingActivity.this, "wx_head_portrait", System.getProperty("upload.host", "http://upload-host.example/") + response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // 上传失败
                        tipDialog.dismiss();
                        // On failure the stored avatar keeps its old value, but the image view
                        // still shows the new local preview.
                        Toast.makeText(SettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the new name, URL-encoded by CharToolsUtil, to the update endpoint, keyed by the
     * stored phone number.
     */
    private void name(final String name) {
        OkGo.<String>post(Api.XG_USER_NAME_API).params("action", "update")
                .params("lxfs", PreUtils.getParam(SettingActivity.this, "phone", "").toString())
                .params("yhxm", CharToolsUtil.Utf8URLencode(name)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(), Return.class);
                // Any result other than "ok" counts as failure. On success the plain, unencoded
                // name is saved to prefs and shown in the label.
                if (aReturn.getResult().equals("ok")) {
                    PreUtils.setParam(SettingActivity.this, "name", name);
                    tv_name.setText(name);
                    Toast.makeText(SettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(SettingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both choices call forResult with PictureConfig.CHOOSE_REQUEST, so onActivityResult treats
     * camera and gallery output the same way.
     */
    private void showSingleChoiceDialog() {
        String[] items = new String[]{"拍照", "从相册选取"};

        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, take a photo. Any other index opens the album
                        // picker.
                        if (which == 0) {
                            // The camera result goes through the same square circular crop and
                            // compression as the gallery result, so a compressed path always
                            // exists for onActivityResult to read.
                            PictureSelector.create(SettingActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                    .enableCrop(true)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(1, 1)// 比例 16:9 3:2 3:4 1:1 可自定义
                                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                    .circleDimmedLayer(true)// 是否圆形裁剪
                                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                    .minimumCompressSize(1)//小于1kb的图片不压缩
                                    .synOrAsy(true) //同步true或异步false 压缩 默认同步
                                    .scaleEnabled(true)///裁剪是否可放大缩小图片
                                    .isDragFrame(false)
                                    .rotateEnabled(false)//裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

                        } else {
                            // Selection is limited to one image, which is why onActivityResult
                            // reads only the first entry.
                            PictureSelector.create(SettingActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .isCamera(false)// 是否显示拍照按钮 true or false
                                    .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                    .sizeMultiplier(1.0f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                    .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩 true or false
                                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                    .minimumCompressSize(1)// 小于1kb的图片不压缩
                                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                                    .rotateEnabled(false)// 裁剪是否可旋转图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                        // The chooser closes right after the picker is launched, whichever option
                        // was tapped.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without any change, keeping the current avatar and
        // imgfile.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The compressed path is used because both picker setups enable
                    // compress(true).
                    img_path = selectList.get(0).getCompressPath();
                    // The preview appears before the upload finishes, so the user sees the new
                    // image at once, whatever the upload result.
                    Glide.with(this).load(img_path).into(img_setting_icon);
                    // imgfile must be set before posted runs, because the request reads it as the
                    // "file" parameter.
                    imgfile = new File(img_path);
                    posted();
                    break;
            }

        }

    }

    /**
     * Opens an edit dialog prefilled with the current name. Confirming sends the edited text to
     * name and closes at once, without waiting for the server.
     */
    private void show_name(String name){
        RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(this);
        rxDialogEditSureCancel.getTitleView().setText("修改昵称");
        rxDialogEditSureCancel.getEditText().setText(name);
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or empty check, and the label
                // changes only if the server answers "ok".
                name(rxDialogEditSureCancel.getEditText().getText().toString());
                rxDialogEditSureCancel.cancel();
            }
        });
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog; nothing is sent or saved.
                rxDialogEditSureCancel.cancel();
            }
        });
        rxDialogEditSureCancel.show();
    }

    /**
     * Loading dialog for the avatar upload. It is created in initData and shown or dismissed only
     * by posted.
     */
    QMUITipDialog tipDialog;
}
