/*
 * Shows the stock detail of one product, looked up by the "id" extra. initData sets the image
 * placeholder and builds a loading dialog. get then posts the id, parses the reply as KucunModel
 * and fills the views from the first row. The dialog is closed on both success and network error.
 * An empty or missing row list ends with a "no such product" toast and leaves the views unfilled.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.KucunModel;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.DecimalFormat;

/**
 * 库存详情: one product's stock, looked up by the "id" extra.
 */
public class KucunXQActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_size;
    private TextView tv_money;
    private TextView tv_count;
    private TextView tv_unit;
    private QMUITipDialog tipDialog;

    private Intent intent;
    private Bundle bundle;
    private Gson gson;
    private KucunModel kucunModel;
    /**
     * The placeholder is added in initData, before get loads any image with these options.
     */
    RequestOptions options = new RequestOptions();
    DecimalFormat df = new DecimalFormat("#0.00");//保留2位小数

    @Override
    public void initViews() {
        setContentView(R.layout.activity_kucun_xq);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        img_icon = findView(R.id.img_icon);
        tv_name = findView(R.id.tv_name);
        tv_code = findView(R.id.tv_code);
        tv_size = findView(R.id.tv_size);
        tv_money = findView(R.id.tv_money);
        tv_count = findView(R.id.tv_count);
        tv_unit = findView(R.id.tv_unit);
        tob_title.setText("库存详情");
        back.setVisibility(View.VISIBLE);
        intent = getIntent();
        // Kept for get, which reads the "id" string from these extras.
        bundle = intent.getExtras();
    }

    @Override
    public void initData() {
        options.placeholder(R.mipmap.img_cailiao_null);
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create();
        get();
    }

    @Override
    public void initListener() {
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    private void get() {
        // Shown until the reply arrives; onSuccess and onError each dismiss it.
        tipDialog.show();
        OkGo.<String>post(Api.KUCUN_XQ_API)
                .params("id", bundle.getString("id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tipDialog.dismiss();
                        gson = new Gson();
                        kucunModel = gson.fromJson(response.body(), KucunModel.class);
                        // A null list and an empty list are both treated as no product. Only row 0
                        // is shown, even if several rows come back.
                        if (kucunModel.getRows() == null || kucunModel.getRows().size() == 0) {
                            Toast.makeText(KucunXQActivity.this, "没有该产品", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        KucunModel.Rows mModel = kucunModel.getRows().get(0);
                        // ImagUtils turns the image path into a full URL; the placeholder shows
                        // while the image loads.
                        Glide.with(KucunXQActivity.this).load(ImagUtils.setProductImgUrl(mModel.getProduct_image())).apply(options).into(img_icon);
                        tv_name.setText(mModel.getProduct_name());
                        tv_code.setText(mModel.getProduct_code());
                        tv_size.setText(mModel.getProduct_size());
                        // A null price shows as ￥0.00. Otherwise the price gets two decimals, e.g.
                        // 12.5 gives ￥12.50 and 3 gives ￥3.00.
                        tv_money.setText("￥" + df.format(mModel.getType_sales() == null ? 0 : mModel.getType_sales()));
                        tv_count.setText(mModel.getProduct_num());
                        tv_unit.setText(mModel.getProduct_untl());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tipDialog.dismiss();
                        // A network failure only shows a toast; the views are left as they were.
                        Toast.makeText(KucunXQActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
