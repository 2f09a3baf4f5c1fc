/*
 * Shows the store's QR code beside the agent name and head image read from PreUtils, and lets the
 * user save or share it. On start it posts the stored "shopid" as agent_code; an "ok" reply's msg
 * is used as the image URL and loaded into img_QR with Glide. The same returnData is read later by
 * the save and share actions, which rebuild a bitmap from that URL on a worker thread, so both
 * rely on the request having answered. Saving writes a JPEG under DCIM and reports the outcome
 * through a toast posted back to the UI thread.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.WxShareAndLoginUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vondear.rxtools.RxImageTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRcodeActivity extends BaseActivity {
    private ImageView back;
    private TextView tob_title;
    private LinearLayout ll_fenxiang;
    private ImageView img_QR;
    private TextView tv_name;
    private ImageView img_icon;
    private PreUtils preUtils;
    private LinearLayout ll_save;
    private Gson gson;
    /**
     * Null until getQR gets a reply; the save and share actions read its msg as the QR image URL.
     */
    private Return returnData;
    /**
     * Written from the share worker thread.
     */
    private Bitmap bitmap;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_qrcode);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        ll_fenxiang = findView(R.id.ll_fenxiang);
        img_QR = findView(R.id.img_QR);
        tv_name = findView(R.id.tv_name);
        ll_save = findView(R.id.ll_save);
        img_icon = findView(R.id.img_icon);


        tob_title.setText("门店二维码");

        back.setVisibility(View.VISIBLE);

        // Both values come from stored preferences with "" as the default, so with nothing stored
        // the name is blank and Glide is given an empty address.
        tv_name.setText(PreUtils.getParam(this, "agent", "").toString());
        Glide.with(this).load(PreUtils.getParam(this, "AGENT_HEADIMAGE", "").toString()).into(img_icon);


    }

    @Override
    public void initData() {
        getQR();

    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(ll_fenxiang);
        setOnclick(ll_save);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_fenxiang:
                showbottom();
                break;
            case R.id.ll_save:
                // Building the bitmap from the QR URL and writing the file run off the main
                // thread. The toast tells whether the file was written.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean saved = false;
                        try {
                            // If the QR request has not answered, returnData is null and this
                            // throws; the catch below keeps saved false, so the toast reads
                            // "保存失败".
                            Bitmap bitmap = WxShareAndLoginUtils.getBitMBitmap(returnData.getMsg());
                            saved = saveBitmap(bitmap, "QR.JPEG");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String msg = saved ? "图片已保存至相册" : "保存失败";
                        // Toasts must be shown on the UI thread, so the message is handed back
                        // from the worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QRcodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    private void getQR() {
        // No onError is overridden, so a failed request shows nothing and returnData stays null.
        OkGo.<String>post(Api.GETQR_API)
                .params("agent_code", PreUtils.getParam(this, "shopid", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        returnData = gson.fromJson(response.body(), Return.class);
                        // returnData is kept whatever the result, but the image is loaded only on
                        // "ok".
                        if (returnData.getResult().equals("ok")) {
                            Glide.with(QRcodeActivity.this).load(returnData.getMsg()).into(img_QR);
                        }
                    }
                });
    }

    private void showbottom() {

        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        // The third argument is the tag that onClick reads back to tell the two items apart: 0 and
        // 1.
        builder.addItem(R.mipmap.img_wx_haoyou, "微信好友", 0, 0)
                .addItem(R.mipmap.img_wx_pyq, "微信朋友圈", 1, 0)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The tag is stored as an Object and unboxed here.
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0:
                                // Nothing to share until the QR request has answered.
                                if (returnData == null) break;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fetching the bitmap from the URL is network work, hence
                                        // the thread; it is recompressed at quality 32 before
                                        // being passed to the share helper with 0 as its last
                                        // argument.
                                        bitmap = RxImageTool.compressByQuality(WxShareAndLoginUtils.getBitMBitmap(returnData.getMsg()), 32);
                                        WxShareAndLoginUtils.WxBitmapShare(QRcodeActivity.this, bitmap, 0);
                                    }
                                }).start();
                                break;
                            case 1:
                                // Tag 1 only shows a toast; nothing is shared.
                                Toast.makeText(QRcodeActivity.this, "分享到朋友圈", Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                })
                .build()
                .show();
    }

    /**
     * Writes the bitmap as a JPEG under DCIM and registers it with the gallery. The fixed name
     * means each save replaces the previous file. Returns whether the file was written.
     */
    private boolean saveBitmap(Bitmap b, String bitName) {
        String path;
        // Build.BRAND must equal the literal exactly; every other brand saves straight under DCIM.
        if (android.os.Build.BRAND.equals("Xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" ;

        } else { // 其他手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" ;

        }
        Bitmap bitmap = b;
        File file = new File(path + bitName);
        file.canRead();
        // Deleting first lets the fixed name replace the previous save.
        if (file.exists()) {
            file.delete();
        }
        int quality = 90;
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The stream is flushed and closed only when compress reports success; saved is set
            // before insertImage, so the return value reflects the file write alone.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                out.flush();
                out.close();
                saved = true;
                // Adds a gallery entry built from the written file, titled with bitName.
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), bitName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan request is broadcast whether or not the write succeeded.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + bitName)));
        return saved;
    }
}
