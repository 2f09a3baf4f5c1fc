/*
 * Shows the products linked to one picture, identified by the "imgid" extra, and lets permitted
 * users add, edit, delete and re-image them. initViews reads the id, then initData prepares the
 * popup and location client and calls guanlian(), which posts the id and fills the RecyclerView.
 * When the first returned row has an agent code, shop() loads that shop's address and hours and
 * only then starts location updates, whose listener shows the distance to the shop. isQx gates
 * every edit action in the adapter. Successful adds and edits, and an "add_guanlian" EventBus
 * string, reload the list through guanlian().
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.GuanlianModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.ShopModel;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.DistanceUtil;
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
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImgRelevancyActivity extends BaseActivity {

    private LinearLayout ll_shop;
    private Intent intent;
    private Bundle bundle;
    private GuanlianModel guanlianModel;
    private String imgid;
    private Gson gson;
    private Return aReturn;
    private RecyclerView rc_guanlian;
    private GridLayoutManager gridLayoutManager;
    /**
     * Rebuilt on every guanlian() response; delete, image pick and upload callbacks work through
     * this current instance.
     */
    private RecyclerAdpter adpter;
    private ImageView back,img_null;
    private TextView tv_dizhi,tv_time,tv_juli;
    private TextView tob_title,menu_txt;
    private LocationClient mLocationClient = null;
    /**
     * Registered in initData and unregistered in onDestroy; it only receives fixes after shop()
     * calls mLocationClient.start().
     */
    private BDLocationListener myListener = new MyLocationListener();
    private PopupWindow phonePopupWindow;
    private AnimUtil animPhone;
    /**
     * END_ALPHA and START_ALPHA bound the window alpha used for dimming, and DURATION is the
     * animation length in milliseconds.
     */
    private static final float END_ALPHA = 1f;
    private static final float START_ALPHA = .7f;
    private static final long DURATION = 200;
    /**
     * Flipped at the end of each phoneBright animation, so it decides whether the next run dims or
     * restores the window.
     */
    private boolean bright = false;
    private float bgAlpha = 1f;
    private double lat;
    private double lon;
    /**
     * 0 lets the user edit, delete and replace images; -1 blocks all three. It is set by
     * guanlian() from the first row's phone and the stored user level.
     */
    private int isQx = -1;
    /**
     * addfile is the compressed picture to upload, and add_imgindex is the list position whose
     * image is being replaced; both are set before add_img() runs.
     */
    private File addfile;
    private int add_imgindex;
    private ShopModel shopModel;
    private PreUtils preUtils;
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Shared by every row's Glide load so a placeholder shows until the product image arrives.
     */
    RequestOptions options = new RequestOptions();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_img_relevancy);
        // Must be registered before onEvent can receive reload requests; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        options.placeholder(R.mipmap.img_cailiao_null);
        rc_guanlian = (RecyclerView) findView(R.id.rc_guanlian);
        rc_guanlian.setNestedScrollingEnabled(false);
        back = (ImageView) findView(R.id.go_back);
        img_null = (ImageView)findView(R.id.img_null);
        tv_dizhi = (TextView)findView(R.id.tv_dizhi);
        tv_time = (TextView)findView(R.id.tv_time);
        tv_juli = (TextView)findView(R.id.tv_juli);
        tob_title = (TextView)findView(R.id.tob_title);
        menu_txt = (TextView)findView(R.id.menu_txt);
        ll_shop = (LinearLayout)findView(R.id.ll_shop);
        tob_title.setText("关联产品");
        menu_txt.setText("添加");
        back.setVisibility(View.VISIBLE);
        intent = getIntent();
        bundle = intent.getExtras();
        // The launching Intent must carry extras with "imgid"; every list, add and upload request
        // is keyed on this value.
        imgid = bundle.getString("imgid");

    }

    @Override
    public void initData() {
        // Created once and reused; showPopphone swaps in freshly inflated content each time it
        // opens.
        phonePopupWindow = new PopupWindow(ImgRelevancyActivity.this);
        animPhone = new AnimUtil();
        mLocationClient = new LocationClient(this);
        // The listener and options are set here, but start() is deferred to shop(), so distance is
        // only computed once shop data exists.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        guanlian();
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
      case R.id.menu_txt:
          showDialog();
          break;
  }
    }

    /**
     * Receives every String posted on the default EventBus; only "add_guanlian" triggers a reload,
     * and other strings are ignored.
     */
    @Subscribe
    public void onEvent(String s){
        if (s.equals("add_guanlian")){
            guanlian();
        }
    }

    /**
     * Item 0 opens GuanlianActivity with the same imgid to link an existing product; item 1 opens
     * the empty product form and dims the window behind it.
     */
    private void showDialog() {
        String[] items = new String[]{"选择已有产品","添加新产品"};
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
        builder.addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which ==0){
                    intent = new Intent();
                    intent.setClass(ImgRelevancyActivity.this,GuanlianActivity.class);
                    bundle = new Bundle();
                    bundle.putString("imgid",imgid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (which ==1){
                    showPopphone();
                    // Called right after showing the popup so the window dims; the popup's dismiss
                    // listener calls it again to restore brightness.
                    phoneBright();
                }
                dialog.dismiss();
            }
        });
        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Posts pic_id and parses the body into GuanlianModel. On a non-empty row list it shows the
     * shop panel, installs a new one-column adapter and computes permissions. On null or an empty
     * list it shows the placeholder image and hides the shop panel.
     */
    private void guanlian() {
        PostRequest<String> post = OkGo.<String>post(Api.GUANLIAN_IMG_API)
                .params("pic_id",imgid);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                guanlianModel = gson.fromJson(response.body(),GuanlianModel.class);
                if (guanlianModel != null && guanlianModel.getRows().size() != 0){
                    // Only the first row's agent code is checked; an empty code skips shop(), so
                    // the address, hours and distance are never filled and location is never
                    // started.
                    if(!guanlianModel.getRows().get(0).getAgent_code().equals("")){
                        shop();
                    }
                    ll_shop.setVisibility(View.VISIBLE);
                   img_null.setVisibility(View.GONE);
                   // The adapter keeps the response's own row list, so later removeData and
                   // addData calls change the rows of this response.
                   adpter = new RecyclerAdpter(guanlianModel.getRows());
                    rc_guanlian.setAdapter(adpter);
                   gridLayoutManager = new GridLayoutManager(ImgRelevancyActivity.this,1);
                    rc_guanlian.setLayoutManager(gridLayoutManager);
                        // Editing is allowed when the first row's contact phone equals the stored
                        // "phone" or the stored user level "yhjb" is "老板". The add menu's
                        // visibility and isQx are set together so they stay consistent.
                        if (guanlianModel.getRows().get(0).getLxfs().equals(preUtils.getParam(ImgRelevancyActivity.this, "phone", "")) || preUtils.getParam(ImgRelevancyActivity.this, "yhjb", "").toString().equals("老板")){
                            menu_txt.setVisibility(View.VISIBLE);
                            isQx = 0;
                        }else {
                            isQx = -1;
                            menu_txt.setVisibility(View.GONE);
                        }
                }else {
                   img_null.setVisibility(View.VISIBLE);
                    ll_shop.setVisibility(View.GONE);
               }
            }
        });
    }

    /**
     * Looks up the shop by the first row's agent code and fills address and hours from the first
     * result row. Location is started only after shopModel is assigned, because MyLocationListener
     * reads its coordinates.
     */
    private void shop() {
        PostRequest<String> post = OkGo.<String>post(Api.SHOP_TIME_API)
                .params("agent_code",guanlianModel.getRows().get(0).getAgent_code());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                shopModel = gson.fromJson(response.body(),ShopModel.class);
                tv_dizhi.setText(shopModel.getRows().get(0).getAgent_address());
                // Joins the two times with a dash; for example, "9:00" and "18:00" display as
                // "9:00 - 18:00".
                tv_time.setText(shopModel.getRows().get(0).getSb_time() + " - " + shopModel.getRows().get(0).getXb_time() );
                mLocationClient.start();
            }
        });
    }

    /**
     * Cancel just closes the dialog; the negative-styled delete action passes the row's sale id
     * and adapter position on to delete().
     */
    private void showdeleteDialog(String sale_id, int position) {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示")
                .setMessage("是否确定删除该产品？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        delete(sale_id,position);
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Posts action=delete with the sale id. On result "ok" the row is removed locally without
     * reloading from the server. Any other result only shows a failure toast.
     */
    private void delete(String sale_id,int index) {
        PostRequest<String> post = (PostRequest<String>) OkGo.<String>post(Api.DELETE_GUANLIAN_API)
                .params("action", "delete")
                .params("sale_id",sale_id);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);
                if (aReturn.getResult().equals("ok")){
                    // index is the position captured when the row was bound, which removeData uses
                    // to drop the entry from the adapter's list.
                    adpter.removeData(index);
                    Toast.makeText(ImgRelevancyActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ImgRelevancyActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and location listener from initViews and initData, then
        // stops the location client.
        EventBus.getDefault().unregister(this);
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }

    /**
     * Uploads addfile under the "html" parameter with the sale and product ids of row
     * add_imgindex. The response is not read; onActivityResult updates the row locally instead.
     */
    private void add_img() {
        PostRequest<String> post = (PostRequest<String>) OkGo.<String>post(Api.IMG_GUANLIAN_API)
                .params("sale_id",guanlianModel.getRows().get(add_imgindex).getSale_id())
                .params("product_id",guanlianModel.getRows().get(add_imgindex).getProduct_id())
                .params("html",addfile);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Creates a product linked to imgid. The four user-entered fields are sent through
     * Utf8URLencode, and agent_code comes from the stored "shopid". On "ok" the list is reloaded
     * from the server.
     */
    private void add_newguanlian(String xinghao,String guige,String jiage,String miaoshu) {
        PostRequest<String> post = (PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) OkGo.<String>post(Api.ADD_NEW_GUANLIAN_API)
                .params("action", "call"))
                .params("pic_id", imgid))
                .params("product_code", CharToolsUtil.Utf8URLencode(xinghao)))
                .params("product_size",CharToolsUtil.Utf8URLencode(guige)))
                .params("type_sales",CharToolsUtil.Utf8URLencode(jiage)))
                .params("product_name", CharToolsUtil.Utf8URLencode(miaoshu))
                .params("agent_code", preUtils.getParam(ImgRelevancyActivity.this,"shopid","").toString());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);
                if (aReturn.getResult().equals("ok")){
                    guanlian();
                    Toast.makeText(ImgRelevancyActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ImgRelevancyActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Updates the product with sale id id using the same encoded fields as add_newguanlian. On
     * "ok" the whole list is reloaded from the server.
     */
    private void xiugai_txt(String xinghao,String guige,String jiage,String miaoshu,String id) {
        PostRequest<String> post = (PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) OkGo.<String>post(Api.XIUGAI_TXT_GUANLIAN_API)
                .params("action", "update"))
                .params("sale_id",id))
                .params("product_code", CharToolsUtil.Utf8URLencode(xinghao)))
                .params("product_size",CharToolsUtil.Utf8URLencode(guige)))
                .params("type_sales",CharToolsUtil.Utf8URLencode(jiage)))
                .params("product_name",CharToolsUtil.Utf8URLencode(miaoshu));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                aReturn = gson.fromJson(response.body(),Return.class);
                if (aReturn.getResult().equals("ok")){
                    guanlian();
                    Toast.makeText(ImgRelevancyActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ImgRelevancyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST is handled; a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    // Uses only the first selected item's compressed path; both picker branches
                    // request compression and one image.
                    addfile = new File(mSelectList.get(0).getCompressPath());
                    add_img();
                    // Shows the local file in row add_imgindex immediately, independent of the
                    // upload result.
                    adpter.addData(mSelectList.get(0).getCompressPath());
                    break;

            }
        }
    }

    /**
     * Position 0 opens the camera; any other position opens a single-image gallery. Both return
     * through onActivityResult with CHOOSE_REQUEST.
     */
    private void showSingleChoiceDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("拍照")
                .addItem("从相册选择")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        if (position==0){
                            PictureSelector.create(ImgRelevancyActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }else {
                            PictureSelector.create(ImgRelevancyActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(false)
                                    .imageFormat(".png")
                                    .isZoomAnim(true)
                                    .sizeMultiplier(1.0f)
                                    .enableCrop(false)
                                    .compress(true)
                                    .withAspectRatio(1, 1)
                                    .isGif(false)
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

    //产品配置弹框
    private void showPopphone(String... s) {
        // With no arguments the form is empty and OK creates a product. With arguments it expects
        // five values in this order: name, code, size, price and sale id, as passed by the row
        // click; the form is prefilled and OK updates that sale id.
        phonePopupWindow.setContentView(LayoutInflater.from(this)
                .inflate(R.layout.pop_guanlian, null));
        phonePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the form close it.
        phonePopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        phonePopupWindow.setAnimationStyle(R.style.pop_add);
        phonePopupWindow.setFocusable(true);
        phonePopupWindow.setTouchable(true);
        phonePopupWindow.setOutsideTouchable(true);
        phonePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        EditText et_miaoshu = (EditText)phonePopupWindow.getContentView().findViewById(R.id.et_miaoshu);
        EditText et_xinghao = (EditText)phonePopupWindow.getContentView().findViewById(R.id.et_xinghao);
        EditText et_guige = (EditText)phonePopupWindow.getContentView().findViewById(R.id.et_guige);
        EditText et_jiage = (EditText)phonePopupWindow.getContentView().findViewById(R.id.et_jiage);
        if (s.length != 0){
            // The description field takes the product name, model the code, spec the size and
            // price the sale price.
            et_miaoshu.setText(s[0]);
            et_xinghao.setText(s[1]);
            et_guige.setText(s[2]);
            et_jiage.setText(s[3]);
        }
        TextView tv_no = (TextView) phonePopupWindow.getContentView().findViewById(R.id.tv_no);
        TextView tv_ok = (TextView)phonePopupWindow.getContentView().findViewById(R.id.tv_ok);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonePopupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // s is the captured argument array, so a form opened from a row always updates
                // that row's sale id s[4].
                if (s.length != 0){
                    xiugai_txt(et_xinghao.getText().toString(),et_guige.getText().toString(),et_jiage.getText().toString(),et_miaoshu.getText().toString(),s[4]);
                }else {
                    add_newguanlian(et_xinghao.getText().toString(),et_guige.getText().toString(),et_jiage.getText().toString(),et_miaoshu.getText().toString());
                }
                phonePopupWindow.dismiss();
            }
        });
        // Every way of closing, whether cancel, OK or an outside tap, runs phoneBright again and
        // undoes the dimming.
        phonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phoneBright();
            }
        });
    }

    /**
     * Animates progress from 0.7 to 1 over 200 ms and maps it to window alpha. With bright false
     * the alpha is 1.7 - progress, so it falls from 1.0 to 0.7 and dims. The end listener then
     * sets bright true, so the next run uses progress directly and rises back from 0.7 to 1.0.
     */
    private void phoneBright(){
        animPhone.setValueAnimator(START_ALPHA,END_ALPHA,DURATION);
        animPhone.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // Example: with bright false and progress 0.8, the alpha is 0.7 + 1 - 0.8 = 0.9.
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);// 三目运算判断动画执行顺序
                backgroundAlpha(bgAlpha);
            }
        });
        animPhone.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // 在一次动画结束的时候，翻转状态
                bright = !bright;

            }
        });
        animPhone.startAnimator();
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float alpha) {
        // Sets the alpha of the whole activity window, not of a single view; the dim-behind flag
        // is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Stores the current latitude and longitude, then passes the shop's longitude and latitude,
     * followed by the device's, to DistanceUtil and shows the raw result with a "Km" suffix. It
     * relies on shopModel already being set, which the start() placement in shop() ensures.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            lat = location.getLatitude();
            //获取经度信息
            lon = location.getLongitude();
           Double juli = DistanceUtil.getDistance(shopModel.getRows().get(0).getLon(),shopModel.getRows().get(0).getLat(),lon,lat);
            tv_juli.setText((juli) + "Km");
        }
    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates with GPS on and one-second GPS
     * notifications off. These options must be applied before shop() starts the client.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置定位模式：高精度

        option.setCoorType("bd09ll");
//可选，设置返回经纬度坐标类型：百度经纬度坐标

        option.setIsNeedAddress(true);
//可选，设置是否需要地址信息

        option.setOpenGps(true);
//可选，设置是否使用gps

        option.setLocationNotify(false);
//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);
//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option. setIgnoreKillProcess(false);
//可选，设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);
//可选，设置是否收集Crash信息

        option.setEnableSimulateGps(false);
//可选，设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);
    }

    /**
     * Binding takes two steps: setItem stores the row and refreshView copies it into the views;
     * refreshView needs setItem to have run first.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_icon;
        private RelativeLayout rl_genghuan;
        private TextView tv_name;
        private TextView tv_xinghao;
        private TextView tv_guige;
        private TextView tv_jiage;

        private GuanlianModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);

            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_xinghao = (TextView)itemView.findViewById(R.id.tv_xinghao);
            tv_guige = (TextView)itemView.findViewById(R.id.tv_guige);
            tv_jiage = (TextView)itemView.findViewById(R.id.tv_jiage);
            rl_genghuan = (RelativeLayout)itemView.findViewById(R.id.rl_genghuan);
        }

        void setItem(GuanlianModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
           // The replace-image area is hidden unless the stored phone matches this row's own
           // contact phone or the user level is "老板". This is checked per row, unlike isQx, which
           // uses only the first row.
           if (!preUtils.getParam(ImgRelevancyActivity.this,"phone","").equals(mModel.getLxfs()) && !preUtils.getParam(ImgRelevancyActivity.this, "yhjb", "").toString().equals("老板")) {
                rl_genghuan.setVisibility(View.GONE);
            }else {
                rl_genghuan.setVisibility(View.VISIBLE);
            }
            // Loads the product image URL or, after addData, a local file path, using the shared
            // placeholder options.
            Glide.with(ImgRelevancyActivity.this).load(mModel.getProduct_image()).apply(options).into(img_icon);
            tv_name.setText(mModel.getProduct_name());
            tv_xinghao.setText(mModel.getProduct_code());
            tv_guige.setText(mModel.getProduct_size());
            // Prefixes the currency sign; for example, a sale price of "120" shows as "￥120".
            tv_jiage.setText("￥" + mModel.getSale_price());
        }
    }

    /**
     * Works on the row list from the last guanlian() response. removeData and addData change that
     * list and then refresh the views.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder>{
        private List<GuanlianModel.Rows> mlist;
        public RecyclerAdpter(List<GuanlianModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_guanlian,parent,false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // A long press always consumes the event by returning true, but opens the delete
            // dialog only when isQx allows editing.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (isQx !=-1){
                        // position is captured at bind time; the full refresh in removeData
                        // rebinds the rows so the captured positions match the list again.
                        showdeleteDialog(mlist.get(position).getSale_id(),position);
                    }
                    return true;
                }
            });
            holder.img_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isQx != -1){
                        // Records which row the picked picture belongs to, since add_img and
                        // addData both read add_imgindex later.
                        add_imgindex = position;
                        showSingleChoiceDialog();
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isQx != -1){
                        // Passes the five values in the order showPopphone expects, ending with
                        // the sale id used for the update.
                        showPopphone(mlist.get(position).getProduct_name(),mlist.get(position).getProduct_code(),mlist.get(position).getProduct_size(),mlist.get(position).getSale_price(),mlist.get(position).getSale_id());
                        phoneBright();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        /**
         * Removes the entry, runs the removal animation notice, then does a full refresh so every
         * remaining row is rebound with its new position.
         */
        public void removeData(int post){
            mlist.remove(post);
            notifyItemRemoved(post);
            notifyDataSetChanged();
        }

        /**
         * Replaces row add_imgindex's image with the local file path, so Glide shows the picked
         * picture before any reload.
         */
        public void addData(String file) {
            mlist.get(add_imgindex).setProduct_image(file);
            notifyDataSetChanged();
        }
    }
}
