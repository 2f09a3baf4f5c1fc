/*
 * Shows one scheduled job's details and either collects completion photos (extra type 0) or
 * displays images already stored for the order (any other type). Views are bound in initViews,
 * which must come before initData because initData fills those views from the launch extras kept
 * in bundle. In photo mode the picker adds compressed paths to selectimg and Files to imglist, and
 * the confirm button picks a submit method by the leixing extra. Each submit POSTs the form, then
 * on result ok uploads imglist under the returned back_code, posts weixiu_ok on EventBus and
 * finishes, with tipDialog spanning both requests.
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
import com.example.thecloudmanagement.model.WangongModel;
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

/**
 * The overridden hooks initViews, initData, initListener and processClick, plus the findView and
 * setOnclick helpers, are declared in BaseActivity.
 */
public class Shigong_XQActivity extends BaseActivity {


    /**
     * img_select opens the camera/gallery chooser; ViewHolder.refreshView also toggles its
     * visibility by how many files are held.
     */
    private ImageView back,img_select;
    private RecyclerView rc_img;
    /**
     * tv_ok is the confirm button; it is hidden in view mode, so the submit path can only be
     * reached when type is 0.
     */
    private TextView tob_title, tv_name_phone, tv_time, tv_beizhu, tv_ok, tv_imgtext;
    /**
     * Holds the worker's result text, which every submit method sends trimmed and URL-encoded as
     * srv_result.
     */
    private EditText et_miaoshu;

    /**
     * adpter serves photo mode with deletable thumbnails and imgadpter serves view mode with
     * server images; only one of them is set on rc_img for a given screen.
     */
    private RecyclerAdpter adpter;
    private imgRecyclerAdpter imgadpter;
    private GridLayoutManager gridLayoutManager, imggridLayoutManager;

    /**
     * Both start as the launch intent and its extras, but the view-mode image click handler
     * replaces them, so reads of bundle after such a click no longer see the launch extras.
     */
    private Intent intent;
    private Bundle bundle;

    private PreUtils preUtils;
    private Gson gson;
    private Return aReturn;

    /**
     * Built once in initData, shown after the confirm click has dispatched, and dismissed on each
     * callback path that ends a submit.
     */
    QMUITipDialog tipDialog;

    /**
     * Thumbnail paths; onActivityResult replaces this reference with a fresh list on every pick,
     * while RecyclerAdpter keeps the list it was constructed with.
     */
    private List<String> selectimg = new ArrayList<>();//图片地址集合
    private List<LocalMedia> selectList;//图片集合
    /**
     * Files sent as the file parts of the upload; it grows across picks, removeData removes from
     * it by row position, and its size limits how many more the gallery may pick.
     */
    private List<File> imglist = new ArrayList<>();//图片文件集合

    /**
     * Parsed response of the view-mode image query; only the image paths of its rows are used.
     */
    private WangongModel wangongModel;

    @Override
    public void initViews() {
        // The layout must be set first so the findView lookups below run against these views.
        setContentView(R.layout.activity_shigong__xq);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        tv_name_phone = findView(R.id.tv_name_phone);
        tv_time = findView(R.id.tv_time);
        tv_beizhu = findView(R.id.tv_beizhu);
        tv_ok = findView(R.id.tv_ok);
        img_select = findView(R.id.img_select);
        rc_img = findView(R.id.rc_img);
        tv_imgtext = findView(R.id.tv_imgtext);
        et_miaoshu = findView(R.id.et_miaoshu);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Created once here and reused for whichever of the three submit flows runs.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在提交...")
                .create();
        intent = getIntent();
        bundle = intent.getExtras();
        // Type 0 is photo mode and every label is composed from leixing, the job kind; for example
        // leixing 安装 gives the title 安装拍照 and the button text 确认安装.
        if (bundle.getInt("type") == 0) {
            tob_title.setText(bundle.getString("leixing") + "拍照");
            tv_name_phone.setText(bundle.getString("name") + "  " + bundle.getString("phone"));
            tv_time.setText("预约" + bundle.getString("leixing") + "时间:" + bundle.getString("date"));
            tv_beizhu.setText("备注:" + bundle.getString("beizhu"));
            tv_ok.setText("确认" + bundle.getString("leixing"));
            tv_imgtext.setText(bundle.getString("leixing") + "图:");
            // The adapter is built on selectimg itself, so at this moment the field and the
            // adapter share one list.
            adpter = new RecyclerAdpter(selectimg);
            rc_img.setAdapter(adpter);
            // Four columns match the four-image limit applied by the gallery picker and by
            // ViewHolder.refreshView.
            gridLayoutManager = new GridLayoutManager(this, 4);
            rc_img.setLayoutManager(gridLayoutManager);
        } else {
            // Any other type is read-only: the description box, confirm button and picker are
            // hidden, and existing images are loaded from the server instead.
            tob_title.setText(bundle.getString("leixing") + "任务");
            tv_time.setText(bundle.getString("leixing") + "时间:" + bundle.getString("date"));
            tv_name_phone.setText(bundle.getString("leixing") + "人: " + bundle.getString("name"));
            tv_beizhu.setText("备注:" + bundle.getString("beizhu"));
            et_miaoshu.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
            img_select.setVisibility(View.GONE);
            // getimg sets the adapter and layout manager only inside its response callback, so
            // rc_img has neither until the reply arrives.
            getimg();
        }
    }

    @Override
    public void initListener() {
        // Only these three views are routed into processClick.
        setOnclick(back);
        setOnclick(img_select);
        setOnclick(tv_ok);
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
            case R.id.tv_ok:
                // Each branch only queues an asynchronous request and returns, so showing
                // tipDialog after the switch still covers the whole wait for the callbacks.
                switch (bundle.getString("leixing")) {
                    case "维修":
                        setweixiu();
                        break;
                    case "安装":
                        setanzhuang();
                        break;
                    case "测量":
                        setceliang();
                        break;
                }
                tipDialog.show();
                break;
        }
    }

    //确认维修
    private void setweixiu() {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                ((PostRequest) ((PostRequest) OkGo.<String>post(Api.WEIXIU_OK_API)
                        .params("ordercode", bundle.getString("order_code")))
                        .params("custname", CharToolsUtil.Utf8URLencode(bundle.getString("name"))))
                        .params("cust_tel", bundle.getString("phone")))
                        .params("track_man", preUtils.getParam(Shigong_XQActivity.this, "name", "").toString()))
                        .params("track_tel", preUtils.getParam(Shigong_XQActivity.this, "phone", "").toString()))
                        .params("track_content", CharToolsUtil.Utf8URLencode(bundle.getString("beizhu"))))
                        .params("isrepair", CharToolsUtil.Utf8URLencode("完工")))
                        .params("srv_result", CharToolsUtil.Utf8URLencode(et_miaoshu.getText().toString().trim())))
                .execute(new StringCallback() {
                    // The form URL-encodes custname, track_content, isrepair and srv_result
                    // through CharToolsUtil while ordercode and the phone numbers go raw;
                    // track_man and track_tel are read through PreUtils under keys name and phone,
                    // defaulting to empty.
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        // The body is parsed as Return; only result equal to ok moves on, and
                        // back_code becomes the id the photo upload is linked to.
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            imgweixiu(aReturn.getBack_code());
                        } else {
                            // Any other result ends the flow here: the dialog closes, a failure
                            // toast shows and no photos are uploaded.
                            tipDialog.dismiss();
                            Toast.makeText(Shigong_XQActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures end the flow with a toast and no retry.
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //维修图片上传
    private void imgweixiu(String code) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post(Api.WEIXIU_IMG_API)
                .params("srv_id", code))
                .params("order_code", bundle.getString("order_code")))
                .addFileParams("file", imglist))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success is judged by the transport alone; the upload response body is
                        // never parsed before the event is posted and the screen closes.
                        tipDialog.dismiss();
                        EventBus.getDefault().post("weixiu_ok");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //确认安装
    private void setanzhuang() {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                ((PostRequest) OkGo.<String>post(Api.ANZHUANG_OK_API)
                        .params("ordercode", bundle.getString("order_code")))
                        .params("custname", CharToolsUtil.Utf8URLencode(bundle.getString("name"))))
                        .params("cust_tel", bundle.getString("phone")))
                        .params("track_man", preUtils.getParam(Shigong_XQActivity.this, "name", "").toString()))
                        .params("track_tel", preUtils.getParam(Shigong_XQActivity.this, "phone", "").toString()))
                        .params("track_content", CharToolsUtil.Utf8URLencode(bundle.getString("beizhu"))))
                        .params("isrepair", CharToolsUtil.Utf8URLencode("完工")))
                        .params("srv_result", CharToolsUtil.Utf8URLencode(et_miaoshu.getText().toString().trim())))
                .execute(new StringCallback() {
                    // Same two-step flow as the repair confirm and the same form fields, isrepair
                    // included; only the endpoints differ, and the upload names its id track_id
                    // instead of srv_id.
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")){
                            imganzhuang(aReturn.getBack_code());
                        }else {
                            tipDialog.dismiss();
                            Toast.makeText(Shigong_XQActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //安装图片上传
    private void imganzhuang(String code) {
        ((PostRequest)((PostRequest)((PostRequest)OkGo.<String>post(Api.ANZHUANG_IMG_API)
                .params("track_id", code))
                .params("order_code",bundle.getString("order_code")))
                .addFileParams("file",imglist))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        // All three upload paths post the identical weixiu_ok string, so a
                        // subscriber cannot tell from the event which job kind finished.
                        EventBus.getDefault().post("weixiu_ok");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //确认测量
    private void setceliang() {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                ((PostRequest) OkGo.<String>post(Api.CELIANG_OK_API)
                        .params("ordercode", bundle.getString("order_code")))
                        .params("custname", CharToolsUtil.Utf8URLencode(bundle.getString("name"))))
                        .params("cust_tel", bundle.getString("phone")))
                        .params("track_man", preUtils.getParam(Shigong_XQActivity.this, "name", "").toString()))
                        .params("track_tel", preUtils.getParam(Shigong_XQActivity.this, "phone", "").toString()))
                        .params("track_content", CharToolsUtil.Utf8URLencode(bundle.getString("beizhu"))))
                        .params("srv_result", CharToolsUtil.Utf8URLencode(et_miaoshu.getText().toString().trim())))
                .execute(new StringCallback() {
                    // The measurement form leaves out isrepair; the ok check and the follow-up
                    // upload match the other two kinds.
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        aReturn = gson.fromJson(response.body(), Return.class);
                        if (aReturn.getResult().equals("ok")) {
                            imgceliang(aReturn.getBack_code());
                        } else {
                            tipDialog.dismiss();
                            Toast.makeText(Shigong_XQActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //测量图片上传
    private void imgceliang(String code) {
        ((PostRequest)((PostRequest)((PostRequest)OkGo.<String>post(Api.CELIANG_IMG_API)
                .params("track_id",code))
                .params("order_code",bundle.getString("order_code")))
                .addFileParams("file",imglist))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes the dialog before finishing so it is not left attached to the
                        // closing screen.
                        tipDialog.dismiss();
                        EventBus.getDefault().post("weixiu_ok");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        Toast.makeText(Shigong_XQActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful CHOOSE_REQUEST results, from either the camera or the gallery launch,
        // are handled; a cancelled pick leaves every list unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //获取图片返回
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // getCompressPath is read because both picker launches request compression.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    //保存上传图片地址和图片文件
                    selectimg = new ArrayList<>();
                    // Example: a first pick of two images gives selectimg [a,b], imglist [fa,fb]
                    // and adapter rows [a,b]; a second pick of one gives selectimg [c] only,
                    // imglist [fa,fb,fc] and rows [a,b,c].
                    for (int i = 0; i < selectList.size(); i++) {
                        selectimg.add(selectList.get(i).getCompressPath());
                        imglist.add(new File(selectList.get(i).getCompressPath()));
                    }
                    // addData copies each new path into the adapter's own list rather than
                    // adopting selectimg.
                    adpter.addData(selectimg);
                    break;
            }
        }
    }

    private void getimg() {
        // The local list named imglist inside onSuccess shadows the File field, so the upload list
        // is not touched in view mode.
        OkGo.<String>post(Api.WANGONG_IMG_API)
                .params("ordercode",bundle.getString("order_code"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        wangongModel = gson.fromJson(response.body(),WangongModel.class);
                        List<String> imglist = new ArrayList<>();
                        // Grid order follows the order of the server rows, one image_path per row.
                        for (int i = 0; i < wangongModel.getRows().size(); i++){
                            imglist.add(wangongModel.getRows().get(i).getImage_path());
                        }
                        imgadpter = new imgRecyclerAdpter(imglist);
                        rc_img.setAdapter(imgadpter);
                        imggridLayoutManager = new GridLayoutManager(Shigong_XQActivity.this,4);
                        rc_img.setLayoutManager(imggridLayoutManager);
                    }
                });
    }

    //拍照/相册弹框
    private void showSingleChoiceDialog() {
        // Index 0 launches the camera for a single capture and any other index opens the gallery;
        // both report back through onActivityResult with CHOOSE_REQUEST.
        final String items[] = new String[]{"拍照", "相册"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The gallery limit is four minus the files already held, for example one
                        // more when three are held, while the camera branch sets no limit.
                        if (which == 0) {
                            //启动拍照
                            PictureSelector.create(Shigong_XQActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .synOrAsy(true)
                                    .synOrAsy(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            //启动相册选择
                            PictureSelector.create(Shigong_XQActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(4 - imglist.size())// 最大图片选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(false)// 是否显示拍照按钮
                                    .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .sizeMultiplier(1.0f)// glide 加载图片大小
                                    .enableCrop(false)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .isGif(false)// 是否显示gif图片
                                    .openClickSound(false)// 是否开启点击声音
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                    .minimumCompressSize(1)// 小于多少kb的图片不压缩
                                    .synOrAsy(true)//同步true或异步false压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                        // The chooser closes as soon as a picker has been launched.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }


    //图片点击的实体类，可以复用
    class imgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read-only holder for view mode; its delete icon is hidden in the constructor and never
         * shown again.
         */
        private String mModel;//Model条目数据
        private ImageView img_icon, img_delete;//实例化域

        public imgViewHolder(View itemView) {
            super(itemView);
            //这里实例化
            img_icon = itemView.findViewById(R.id.img_icon);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_delete.setVisibility(View.GONE);
            // This empty listener is replaced for every row by imgRecyclerAdpter.onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        //设置Model条目数据
        void setItem(String item) {
            mModel = item;
        }

        //将Model数据赋值给对应控件
        void refreshView() {
            //这里赋值
            Glide.with(Shigong_XQActivity.this).load(mModel).into(img_icon);
        }
    }


    /**
     * Shows server image URLs; tapping one opens PictureParticularsActivity with the full URL
     * array and the tapped index.
     */
    public class imgRecyclerAdpter extends RecyclerView.Adapter<imgViewHolder> {
        private List<String> mlist; //条目数据集合

        //初始化条目集合
        public imgRecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public imgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the RecyclerView.
            return new imgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(imgViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is copied into an array because the extra is a String array; with
                    // three URLs and a tap on the second, index 1 is sent.
                    String[] Photos;
                    Photos = new String[mlist.size()];
                    for (int i = 0; i < mlist.size(); i++) {
                        Photos[i] = mlist.get(i);
                    }
                    // This overwrites the activity's shared intent and bundle fields rather than
                    // using locals.
                    intent = new Intent();
                    intent.setClass(Shigong_XQActivity.this, PictureParticularsActivity.class);
                    bundle = new Bundle();
                    bundle.putStringArray("img_url", Photos);
                    bundle.putInt("index", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }


    //图片点击的实体类，可以复用
    class ViewHolder extends RecyclerView.ViewHolder {
        private String mModel;//Model条目数据
        private ImageView img_icon, img_delete;//实例化域

        /**
         * Holder for photo mode; its delete icon stays visible and RecyclerAdpter wires its click.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            //这里实例化
            img_icon = itemView.findViewById(R.id.img_icon);
            img_delete = itemView.findViewById(R.id.img_delete);
        }

        //设置Model条目数据
        void setItem(String item) {
            mModel = item;
        }

        //将Model数据赋值给对应控件
        void refreshView() {
            //这里赋值
            Glide.with(Shigong_XQActivity.this).load(mModel).into(img_icon);
            // Each bind rechecks the number of held files: at exactly four the picker button
            // hides, at any other count it shows.
            if (imglist.size() == 4) {
                img_select.setVisibility(View.GONE);
            } else {
                img_select.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Mutates the list passed at construction; addData appends paths and removeData keeps imglist
     * and selectimg in step with the rows.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mlist; //条目数据集合

        //初始化条目集合
        public RecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            // The position is captured at bind time; notifyDataSetChanged after each removal
            // rebinds every row, so the captured values are refreshed.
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

        //添加图片
        public void addData(List<String> data) {
            // Entries are appended in pick order, after any already shown.
            for (int i = 0; i < data.size(); i++) {
                mlist.add(data.get(i));
            }
            notifyItemInserted(mlist.size());
            // The full refresh redraws every row, so all appended entries appear regardless of the
            // single-position insert notice before it.
            notifyDataSetChanged();
        }

        //删除图片
        public void removeData(int position) {
            // Removes by value from selectimg, then by index from the rows and from imglist, so
            // row n and file n must be the same picture; rows [a,b,c] with files [fa,fb,fc] lose b
            // and fb when row 1 is deleted.
            selectimg.remove(mlist.get(position));
            mlist.remove(position);
            imglist.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }
}
