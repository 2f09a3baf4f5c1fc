/*
 * Shows the photos attached to one order in a two-column grid and lets the user upload more under
 * a chosen category. Each tab sets the `type`/`other` filter and calls `getimg`, which posts the
 * order code and filter and rebuilds the grid from the parsed reply. Tapping an item opens the
 * full list in `PictureParticularsActivity` at that index. The toolbar menu opens a category popup
 * and dims the window. Picking a category records `posted_type`, opens a camera/gallery sheet, and
 * the picker result feeds `posted`, which uploads the files and then reloads the grid.
 */
package com.example.thecloudmanagement.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.OrderImgModel;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.AnimUtil;
import com.example.thecloudmanagement.utils.CharToolsUtil;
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
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own tab listener, so every tab change re-queries the server with a new filter.
 */
public class OrderImaActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private Intent intent;
    private Bundle bundle;
    private String order_code;
    private ImageView back;
    private TextView tob_title;

    private ImageView tob_menu;
    private TabLayout tab_bar;
    private RecyclerView rc_img;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;

    private Gson gson;
    private OrderImgModel orderImgModel;
    private AnimUtil animUtil;

    private PopupWindow mPopupWindow;

    private static final long DURATION = 200;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    /**
     * Current window alpha applied by `backgroundAlpha`; it moves between `START_ALPHA` and
     * `END_ALPHA` while `toggleBright` runs.
     */
    private float bgAlpha = 1f;
    /**
     * False while the window is at full brightness. Each finished `toggleBright` animation flips
     * it, so the next call runs the other way.
     */
    private boolean bright = false;


    /**
     * Tab order matters: `onTabSelected` sends the labels at positions 1 to 3 as `image_type`.
     * Position 0 sends no filter, and position 4 sends `other` = "1" instead of a type.
     */
    private String[] tab_item = {"全部", "效果图", "测量图", "安装图", "其他"};
    /**
     * Query filter for `getimg`. An empty `type` with an empty `other` lists every image of the
     * order.
     */
    private String type = "";
    private String other = "";
    /**
     * Category for the next upload. It is set by the popup row the user taps, before the picker
     * opens, and read later by `posted`.
     */
    private String posted_type = "";

    private Return aReturn;
    QMUITipDialog tipDialog;
    private List<LocalMedia> selectList;
    /**
     * Compressed picker files waiting to be sent. Both upload callbacks replace it with a new
     * empty list, so one batch is never resent with the next.
     */
    private List<File> imglist = new ArrayList<File>();//上传图片集合
    /**
     * Incremented for each `getimg` call so that replies to superseded requests can be recognised
     * and dropped.
     */
    private int imgRequestId = 0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_ima);
        rc_img = (RecyclerView) findView(R.id.rc_img);
        tab_bar = (TabLayout) findView(R.id.tab_bar);
        back = (ImageView) findView(R.id.go_back);
        tob_title = (TextView) findView(R.id.tob_title);
        tob_menu = (ImageView) findView(R.id.tob_menu);

        for (int i = 0; i < tab_item.length; i++) {
            tab_bar.addTab(tab_bar.newTab().setText(tab_item[i]));
        }

        // The listener is attached only after the tabs exist, so TabLayout's automatic selection
        // of the first added tab does not fire `onTabSelected`. The first load comes from
        // `initData` instead.
        tab_bar.addOnTabSelectedListener(this);


        back.setVisibility(View.VISIBLE);
        tob_title.setText("图片");
        tob_menu.setImageResource(R.mipmap.posted_release);

    }

    @Override
    public void initData() {
        // Built once and reused; it is shown while `posted` runs and dismissed in both of its
        // callbacks.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在上传...")
                .create();
        // A single popup instance is reused; `showPop` inflates fresh content into it every time
        // it opens.
        mPopupWindow = new PopupWindow(OrderImaActivity.this);
        animUtil = new AnimUtil();
        intent = getIntent();
        bundle = intent.getExtras();
        // The order code must be in the extras. It keys both the image query and the upload
        // request.
        order_code = bundle.getString("order_code");

        getimg();
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tob_menu);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.img_guanbi:
                mPopupWindow.dismiss();
                break;
            case R.id.rl_anzhuang:
                posted_type = "安装图";
                showSingleChoiceDialog();
                mPopupWindow.dismiss();
                break;
            case R.id.rl_celiang:
                posted_type = "测量图";
                showSingleChoiceDialog();
                mPopupWindow.dismiss();
                break;
            case R.id.rl_other:
                posted_type = "其他";
                showSingleChoiceDialog();
                mPopupWindow.dismiss();
                break;
            case R.id.rl_xiaoguo:
                posted_type = "效果图";
                showSingleChoiceDialog();
                mPopupWindow.dismiss();
                break;
            case R.id.tob_menu:
                // Opening the popup and starting the dim animation go together. The matching
                // brighten comes from the popup's dismiss listener, however the popup closes.
                showPop();
                toggleBright();
                break;
        }
    }

    /**
     * Fetches the image rows for this order using the current tab filter. It is called on first
     * load, on every tab change and after an upload succeeds.
     */
    private void getimg() {
        // Captures this request's sequence number before sending, for comparison when the reply
        // arrives.
        final int requestId = ++imgRequestId;
        PostRequest<String> headers = OkGo.<String>post(Api.ORDER_IMG_API)
                .params("order_code", order_code)
                .params("image_type", CharToolsUtil.Utf8URLencode(type))
                .params("image_other", CharToolsUtil.Utf8URLencode(other));
        headers.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Example: tab A sends request 1, then tab B sends request 2. If reply 1 arrives
                // last, 1 != 2, so it is ignored and the grid keeps tab B's rows.
                if (requestId != imgRequestId) {
                    return;
                }
                gson = new Gson();
                orderImgModel = gson.fromJson(response.body(), OrderImgModel.class);
                // Each accepted reply replaces the adapter and layout manager (two columns)
                // instead of updating the existing list.
                adpter = new RecyclerAdpter(orderImgModel.getRows());
                rc_img.setAdapter(adpter);
                gridLayoutManager = new GridLayoutManager(OrderImaActivity.this, 2);
                rc_img.setLayoutManager(gridLayoutManager);


            }

            @Override
            public void onError(Response<String> response) {
                // On failure the grid keeps whatever it last showed; only a toast is displayed.
                super.onError(response);
                Toast.makeText(OrderImaActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Binds one image per cell from the row list handed over by the latest successful `getimg`.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<OrderImgModel.Rows> mlist;

        public RecyclerAdpter(List<OrderImgModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates each cell from `item_orderimg`; the holder looks up `img_icon` inside it.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_orderimg, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects every path in the current list, not just the tapped one, so the
                    // viewer can page through all of them. `index` tells it where to start.
                    String[] Photos = new String[mlist.size()];
                    for (int i = 0; i < mlist.size(); i++) {
                        Photos[i] = mlist.get(i).getImage_path();
                    }
                    // Reuses the activity's `intent` and `bundle` fields, overwriting the values
                    // read in `initData`.
                    intent = new Intent();
                    intent.setClass(OrderImaActivity.this, PictureParticularsActivity.class);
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

    /**
     * Holds one cell's image view and the row it shows. `setItem` must run before `refreshView`.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_icon;
        private OrderImgModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);

        }

        void setItem(OrderImgModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            // `Glide.with(activity)` ties the load to this activity's lifecycle, so loads stop
            // when it is destroyed.
            Glide.with(OrderImaActivity.this).load(mModel.getImage_path()).into(img_icon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing, leaving `imglist` untouched and sending no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        // Uses the compressed path, since both picker modes are configured with
                        // `compress(true)`.
                        imglist.add(new File(selectList.get(i).getCompressPath()));
                    }
                    posted();
                    break;
            }
        }
    }

    /**
     * Uploads every file in `imglist` under `posted_type` with the loading dialog shown. It runs
     * only from the picker result.
     */
    private void posted() {
        tipDialog.show();
        PostRequest<String> headers = OkGo.<String>post(Api.POSTED_ORDERIMG)
                .params("ordercode", order_code)
                .params("image_type", CharToolsUtil.Utf8URLencode(posted_type))
                .addFileParams("file", imglist);
        headers.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reload uses the current tab filter, so newly uploaded images appear only if
                // they match that tab.
                getimg();
                tipDialog.dismiss();
                imglist = new ArrayList<File>();
                Toast.makeText(OrderImaActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tipDialog.dismiss();
                imglist = new ArrayList<File>();
                Toast.makeText(OrderImaActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offers camera or gallery as the source. Either way the result returns through
     * `onActivityResult` with `CHOOSE_REQUEST`.
     */
    private void showSingleChoiceDialog() {

        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("相机")
                .addItem("从相册选取")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // Sheet position 0 is the camera (one photo). Any other position opens the
                        // gallery for up to 6 images in multiple-selection mode.
                        if (position == 0) {
                            PictureSelector.create(OrderImaActivity.this)
                                    .openCamera(PictureMimeType.ofImage())// 单独拍照
                                    .compress(true)// 是否压缩 true or false
                                    .synOrAsy(true)
                                    .synOrAsy(true)//同步true或异步false 压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        } else {
                            PictureSelector.create(OrderImaActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(6)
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

    private void showPop() {
        // Content is re-inflated on each open, so the row listeners below must be attached again
        // every time.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_orderimg, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable plus outside-touchable lets taps outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Every way the popup closes passes through this listener and reverses the dim started in
        // `processClick`: close button, category row, or an outside tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        RelativeLayout rl_xiaoguo = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_xiaoguo);
        RelativeLayout rl_celiang = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_celiang);
        RelativeLayout rl_anzhuang = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_anzhuang);
        RelativeLayout rl_other = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_other);
        ImageView img_guanbi = (ImageView) mPopupWindow.getContentView().findViewById(R.id.img_guanbi);
        rl_xiaoguo.setOnClickListener(this);
        rl_celiang.setOnClickListener(this);
        rl_anzhuang.setOnClickListener(this);
        rl_other.setOnClickListener(this);
        img_guanbi.setOnClickListener(this);
    }

    /**
     * Animates the window alpha between 0.7 and 1 over 200 ms. Whether it dims or brightens
     * depends on `bright`, so calls must alternate: open, then dismiss.
     */
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //根据每次回调的值来改变透明度
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;

            }
        });
        animUtil.startAnimator();
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // `FLAG_DIM_BEHIND` is added along with the alpha change on every animation frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                type = "";
                other = "";
                break;
            case 1:
                type = tab_item[tab.getPosition()];
                other = "";
                break;
            case 2:
                type = tab_item[tab.getPosition()];
                other = "";
                break;
            case 3:
                type = tab_item[tab.getPosition()];
                other = "";
                break;
            // The last tab filters by the `other` flag rather than by a type label.
            case 4:
                type = "";
                other = "1";
                break;
        }
        getimg();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
