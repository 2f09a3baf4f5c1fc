/*
 * Shows a shop's settings in a form, lets the user edit them, and uploads a new shop image.
 * initData fills the form from values read through PreUtils. Taps change two string fields,
 * is_gongxiang and is_type, which setShop posts along with the text fields once the user confirms
 * in a dialog. A successful save writes the same values back under the keys initData reads, then
 * closes the screen. The image takes its own path: showSingleChoiceDialog opens a camera or
 * gallery picker with request code 188, onActivityResult previews the compressed result, and
 * posted uploads it at once, without waiting for the save.
 */
package com.example.thecloudmanagement.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.util.List;

public class ShopSettingActivity extends BaseActivity {
    private ImageView back,img_icon,img_gongxiang;
    private TextView tob_title,menu_txt,tv_andan,tv_bili,tv_danwei;
    private PreUtils preUtils;
    /**
     * is_gongxiang holds the sharing flag as the literal "共享" or another string, and is_type holds
     * the fee mode as "按单" or another string; both are sent and stored exactly as held here.
     * img_path holds the compressed path of the last picked image.
     */
    private String is_gongxiang,is_type,img_path;
    private EditText et_phone,et_name,et_adhcode,et_hs,et_gendan,et_count;
    private Gson gson;
    private Return returnBean;
    private RelativeLayout rl_shopimg;
    /**
     * Set in onActivityResult just before posted reads it as the upload body.
     */
    private  File imgfile;
    /**
     * Loading dialog built in initData and shown only while posted's upload runs.
     */
    QMUITipDialog tipDialog;

    @Override
    public void initViews() {
        // The layout must be set before any findView call, or the lookups below find no views.
        setContentView(R.layout.activity_shop_setting);
        back=findView(R.id.go_back);
        tob_title=findView(R.id.tob_title);
        menu_txt=findView(R.id.menu_txt);
        img_icon=findView(R.id.img_icon);
        tv_andan=findView(R.id.tv_andan);
        tv_bili=findView(R.id.tv_bili);
        tv_danwei=findView(R.id.tv_danwei);
        et_phone=findView(R.id.et_phone);
        et_name=findView(R.id.et_name);
        et_adhcode=findView(R.id.et_adhcode);
        et_hs=findView(R.id.et_hs);
        et_gendan=findView(R.id.et_gendan);
        img_gongxiang=findView(R.id.img_gongxiang);
        et_count=findView(R.id.et_count);
        rl_shopimg=findView(R.id.rl_shopimg);

        // The back arrow is made visible, and menu_txt becomes the save button handled in
        // processClick.
        back.setVisibility(View.VISIBLE);
        tob_title.setText("店铺设置");
        menu_txt.setText("保存");



    }

    @Override
    public void initData() {
        // posted shows this dialog, so it has to exist before any image is uploaded; it is built
        // here rather than in the upload method.
        tipDialog = new QMUITipDialog.Builder(ShopSettingActivity.this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在上传...").create();
        // Shows the last stored shop image URL; the default is empty when no image has been saved
        // yet.
        Glide.with(ShopSettingActivity.this).load(preUtils.getParam(ShopSettingActivity.this,"AGENT_HEADIMAGE","")).into(img_icon);
        et_phone.setText(preUtils.getParam(ShopSettingActivity.this,"ZFB_EWM","").toString());
        et_name.setText(preUtils.getParam(ShopSettingActivity.this,"agent","").toString());
        et_adhcode.setText(preUtils.getParam(ShopSettingActivity.this,"ADH_AGENTCODE","").toString());
        et_hs.setText(preUtils.getParam(ShopSettingActivity.this,"MAX_HSTS","").toString());
        et_gendan.setText(preUtils.getParam(ShopSettingActivity.this,"MAX_GDS","").toString());
        et_count.setText((preUtils.getParam(ShopSettingActivity.this,"GXF","")).toString());
        // The stored value is kept unchanged in the field, so a save without touching the switch
        // sends back whatever was stored.
        is_gongxiang= preUtils.getParam(ShopSettingActivity.this,"IS_SHARE","").toString();
        // Only the exact string "共享" shows the switch as on; any other value, including the empty
        // default, shows it off.
        if (is_gongxiang.equals("共享")){//共享
            img_gongxiang.setImageResource(R.mipmap.switch_on);
        }else {
            img_gongxiang.setImageResource(R.mipmap.switch_off);
        }
        // Any value other than "按单", including the empty default, gets the proportional styling
        // with a "%" unit, but is_type keeps the raw stored value until tv_andan or tv_bili is
        // tapped.
        is_type=preUtils.getParam(ShopSettingActivity.this,"GXF_TYPE","").toString();
        if (is_type.equals("按单")){//按单
            tv_danwei.setText("元/单");
            tv_andan.setTextColor(getResources().getColor(R.color.white));
            tv_andan.setBackgroundColor(getResources().getColor(R.color.toobar));
            tv_bili.setTextColor(getResources().getColor(R.color.toobar));
            tv_bili.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            tv_danwei.setText("%");
            tv_bili.setTextColor(getResources().getColor(R.color.white));
            tv_bili.setBackgroundColor(getResources().getColor(R.color.toobar));
            tv_andan.setTextColor(getResources().getColor(R.color.toobar));
            tv_andan.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(menu_txt);
        setOnclick(tv_andan);
        setOnclick(tv_bili);
        setOnclick(img_gongxiang);
        setOnclick(rl_shopimg);
    }

    @Override
    public void processClick(View view) {
        // Each case matches one of the views registered in initListener.
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.img_gongxiang://是否共享
                // Flips only the in-memory flag and the icon. Nothing is persisted until setShop
                // gets an "ok" reply, so leaving with the back arrow discards the change.
                if (is_gongxiang.equals("共享")){
                    is_gongxiang="不共享";
                    img_gongxiang.setImageResource(R.mipmap.switch_off);
                }else{
                    is_gongxiang="共享";
                    img_gongxiang.setImageResource(R.mipmap.switch_on);
                }
                break;
            case R.id.menu_txt:
                // Saving goes through a confirmation dialog. "确定" starts setShop and closes the
                // dialog at once, while the request carries on in the background. "取消" only closes
                // the dialog.
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(ShopSettingActivity.this);
                rxDialogSureCancel.getTitleView().setText("提示");
                rxDialogSureCancel.getContentView().setText("您确定要提交修改的信息吗？");
                rxDialogSureCancel.getCancelView().setText("取消");
                rxDialogSureCancel.getSureView().setText("确定");
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShop();
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.show();
                break;
            case R.id.rl_shopimg:
                showSingleChoiceDialog();
                break;
            case R.id.tv_andan://按单
                // Tapping a mode sets is_type to a fixed literal, changes the unit label, and
                // swaps the highlighted and plain styles between the two buttons; the plain one
                // gets the baise_yuanjiao drawable.
                is_type="按单";
                tv_danwei.setText("元/单");
                tv_andan.setTextColor(getResources().getColor(R.color.white));
                tv_andan.setBackgroundColor(getResources().getColor(R.color.toobar));
                tv_bili.setTextColor(getResources().getColor(R.color.toobar));
                tv_bili.setBackgroundResource(R.drawable.baise_yuanjiao);
                break;
            case R.id.tv_bili://按比例
                is_type="按比例";
                tv_danwei.setText("%");
                tv_bili.setTextColor(getResources().getColor(R.color.white));
                tv_bili.setBackgroundColor(getResources().getColor(R.color.toobar));
                tv_andan.setTextColor(getResources().getColor(R.color.toobar));
                tv_andan.setBackgroundResource(R.drawable.baise_yuanjiao);
                break;
        }
    }

    /**
     * Posts the form as an "insert" action keyed by the stored shopid. is_share, gxf_type and
     * agent_name go through CharToolsUtil.Utf8URLencode; the other fields are sent as typed, most
     * of them trimmed, though agent_tel1 is sent from et_phone untrimmed. The shop image is not
     * part of this request.
     */
    private void setShop(){
        OkGo.<String>post(Api.SHOP_SETTING_API)
                .params("action","insert")
                .params("agent_code",preUtils.getParam(ShopSettingActivity.this,"shopid","").toString())
                .params("max_gds",et_gendan.getText().toString().trim())
                .params("max_hsts",et_hs.getText().toString().trim())
                .params("adh_agentcode",et_adhcode.getText().toString().trim())
                .params("is_share", CharToolsUtil.Utf8URLencode(is_gongxiang))
                .params("gxf",et_count.getText().toString().trim())
                .params("gxf_type",CharToolsUtil.Utf8URLencode(is_type))
                .params("agent_name",CharToolsUtil.Utf8URLencode(et_name.getText().toString()))
                .params("agent_tel1",et_phone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson=new Gson();
                        returnBean=gson.fromJson(response.body(),Return.class);
                        // The reply body is parsed as a Return object, and only a result of
                        // exactly "ok" counts as success; any other result shows "操作异常" and keeps
                        // the screen open.
                        if (returnBean.getResult().equals("ok")){
                            // The preferences are updated from the form, with no encoding, under
                            // the same keys initData reads, so reopening the screen shows the
                            // saved values. For example, is_gongxiang "不共享" is stored as IS_SHARE
                            // "不共享".
                            preUtils.setParam(ShopSettingActivity.this,"ADH_AGENTCODE",et_adhcode.getText().toString().trim());
                            preUtils.setParam(ShopSettingActivity.this,"MAX_HSTS",et_hs.getText().toString().trim());
                            preUtils.setParam(ShopSettingActivity.this,"MAX_GDS",et_gendan.getText().toString().trim());
                            preUtils.setParam(ShopSettingActivity.this,"IS_SHARE",is_gongxiang);
                            preUtils.setParam(ShopSettingActivity.this,"GXF_TYPE",is_type);
                            preUtils.setParam(ShopSettingActivity.this,"GXF",et_count.getText().toString().trim());
                            preUtils.setParam(ShopSettingActivity.this,"ZFB_EWM",et_phone.getText().toString().trim());
                            preUtils.setParam(ShopSettingActivity.this,"agent",et_name.getText().toString().trim());

                            // The screen closes before the toast is shown, so the user sees the
                            // success message on the previous screen.
                            finish();
                            Toast.makeText(ShopSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ShopSettingActivity.this, "操作异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ShopSettingActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uploads imgfile together with the stored shopid under the part name "htmlfile", showing
     * tipDialog until a reply or an error arrives. It runs as soon as an image is picked, whether
     * or not the settings are saved later.
     */
    private void posted(){
        tipDialog.show();
        OkGo.<String>post(Api.SHOP_IMG_API)
                .params("agent_code",String.valueOf(preUtils.getParam(ShopSettingActivity.this,"shopid","")))
                .params("htmlfile",imgfile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        // The reply body is taken as the stored image path. An empty body leaves
                        // AGENT_HEADIMAGE unchanged and shows no message, even though img_icon
                        // already shows the local file.
                        if (!response.body().equals("")){

                            // The full image URL is built by putting the host from the shop.host
                            // system property, or a built-in default, in front of the returned
                            // path. This is the URL initData loads into img_icon next time.
                            preUtils.setParam(ShopSettingActivity.this,"AGENT_HEADIMAGE",System.getProperty("shop.host", "http://shop-assets.example/")+response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(ShopSettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Offers "拍照" (index 0) or "从相册选取" (any other index).
     */
    private void showSingleChoiceDialog(){
        final String[] items = new String[]{"拍照", "从相册选取"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches ask for a compressed, square, circle-cropped image and use
                        // request code 188, which onActivityResult has to match. The camera branch
                        // opens the camera directly; the gallery branch limits the pick to a
                        // single image.
                        if (which==0){
                            //拍照
                            PictureSelector.create(ShopSettingActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .enableCrop(true)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(1, 1)// 比例
                                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                    .circleDimmedLayer(true)// 是否圆形裁剪
                                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                    .previewEggs(true)//预览图片显示小图
                                    .minimumCompressSize(1)// 小于1kb的图片不压缩
                                    .synOrAsy(true)//异步true or 同步false 压缩 压缩方法
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .isDragFrame(false)//是否可拖动裁剪框(固定)
                                    .rotateEnabled(false)//裁剪是否可旋转图片
                                    .forResult(188);
                        }else {
                            //相册
                            PictureSelector.create(ShopSettingActivity.this)
                                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(1)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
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
                                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                                    .previewEggs(true)//预览图片显示小图
                                    .minimumCompressSize(1)// 小于1kb的图片不压缩
                                    .synOrAsy(true)//异步true or 同步false 压缩 压缩方法
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                    .isDragFrame(false)//是否可拖动裁剪框(固定)
                                    .rotateEnabled(false)//裁剪是否可旋转图片 true or false
                                    .forResult(188);
                        }
                        // The choice dialog is dismissed after the picker is launched, whichever
                        // branch ran.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and any request code other than 188 are ignored, so img_icon and imgfile
        // keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed path is read; both
                    // picker branches enable compression, so a compressed path is expected here.
                    img_path=selectList.get(0).getCompressPath();
                    Glide.with(ShopSettingActivity.this).load(img_path).into(img_icon);
                    imgfile=new File(img_path);
                    // Upload order: img_icon previews the local file first, then imgfile is set,
                    // then posted sends it. posted reads imgfile, so the upload must come after
                    // the File is created.
                    posted();
                    break;
            }
        }
    }

}
