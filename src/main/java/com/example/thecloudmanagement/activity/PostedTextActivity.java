/*
 * Lets the user edit the details of one picture record. On start it posts the picture id taken
 * from the Intent extras under "imgid", parses the reply into a SellModel and copies its first row
 * into the form. Four rows open bottom-sheet pickers that write the chosen label into a text view
 * and remember its index; the two edit texts are typed into directly. Tapping the save text sends
 * every field to the update endpoint with the loaded row's pic_id, and on a result of "ok" closes
 * the screen and posts "posted_ok" on the default EventBus. The loaded SellModel is the state that
 * saving depends on.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.Return;
import com.example.thecloudmanagement.model.SellModel;
import com.example.thecloudmanagement.utils.CharToolsUtil;
import com.example.thecloudmanagement.utils.PreUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.greenrobot.eventbus.EventBus;

public class PostedTextActivity extends BaseActivity {


    private ImageView back;
    private TextView menu_txt;
    private RelativeLayout rl_huxing, rl_fengge, rl_kongjian, rl_jiawei;
    private TextView tv_huxing, tv_fengge, tv_kongjian, tv_jiawei;
    private EditText et_mianji, et_miaoshu;
    /**
     * Indexes last picked in each sheet, passed back as the checked row when that sheet reopens;
     * they change only when a row is tapped, so values filled in by initView do not move them.
     */
    private int huxing, fengge;
    private int kongjian;
    /**
     * Sheet labels; each show*Dialog adds them by index, so its addItem calls must match the array
     * length, and a tapped position indexes back into the same array.
     */
    final String[] item_huxing = {"一居", "二居", "三居", "四居", "小户型", "自建房", "公寓", "复式", "别墅"};
    final String[] item_fengge = {"简约", "中式", "现代", "新中式"};
    final String[] item_kongjian = {"客厅", "厨房", "卫生间", "卧室"};
    final String[] item_jiawei = {"1000~5000", "5000~8000", "8000~1w"};
    /**
     * Starts at -1 rather than 0 like the other indexes, so the first opening of the price sheet
     * passes -1 as the checked index.
     */
    private int jiawei = -1;
    private TextView tob_title;
    private PreUtils preUtils;
    private Gson gson;
    /**
     * Holds the reply to the last save request.
     */
    private Return returnData;
    private Intent intent;
    private Bundle bundle;
    /**
     * Stays null until the load request succeeds; xiugai checks it before saving.
     */
    private SellModel sellModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_posted_text);
        back = findView(R.id.go_back);
        menu_txt = findView(R.id.menu_txt);
        rl_huxing = findView(R.id.rl_huxing);
        rl_fengge = findView(R.id.rl_fengge);
        rl_kongjian = findView(R.id.rl_kongjian);
        rl_jiawei = findView(R.id.rl_jiawei);
        tv_huxing = findView(R.id.tv_huxing);
        tv_fengge = findView(R.id.tv_fengge);
        tv_kongjian = findView(R.id.tv_kongjian);
        tv_jiawei = findView(R.id.tv_jiawei);
        et_mianji = findView(R.id.et_mianji);
        et_miaoshu = findView(R.id.et_miaoshu);
        tob_title = findView(R.id.tob_title);
        intent = getIntent();
        // Kept for get(), which reads "imgid" from it, so the starting Intent must carry that
        // extra.
        bundle = intent.getExtras();


        // The top-bar text becomes the save action; processClick routes its clicks to xiugai.
        menu_txt.setText("保存");
        tob_title.setText("编辑");

        back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        get();
    }

    @Override
    public void initListener() {
        setOnclick(rl_huxing);
        setOnclick(rl_fengge);
        setOnclick(rl_kongjian);
        setOnclick(rl_jiawei);
        setOnclick(back);
        setOnclick(menu_txt);

    }

    @Override
    public void processClick(View v) {
        // Every id handled here was registered through setOnclick in initListener.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.menu_txt:
                xiugai();
                break;
            case R.id.rl_fengge:
                showfenggeDialog();
                break;
            case R.id.rl_huxing:
                showhuxingDialog();
                break;
            case R.id.rl_jiawei:
                showjiaweiDialog();
                break;
            case R.id.rl_kongjian:
                showkongjianDialog();
                break;
        }
    }

    /**
     * Loads the record to edit. On error only a toast is shown, sellModel stays null and the save
     * action does nothing.
     */
    private void get() {
        OkGo.<String>post(Api.IMG_XX_API)
                .params("pic_id", bundle.getString("imgid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();

                        // initView reads getRows().get(0), so the reply must carry at least one
                        // row.
                        sellModel = gson.fromJson(response.body(), com.example.thecloudmanagement.model.SellModel.class);

                        initView();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(PostedTextActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    private void xiugai() {
        // Covers a tap on save before the load answers or after it failed.
        if (sellModel == null) {
            return;
        }

        String jiawei;

        // Reverses the mapping in initView: a stored price of "0" is shown as the placeholder, and
        // saving with the placeholder still shown sends "0" again, so an unchosen price survives a
        // round trip.
        if (tv_jiawei.getText().toString().equals("请选择你想要的价位")) {
            jiawei = "0";

        } else {
            jiawei = tv_jiawei.getText().toString();
        }


        // Each text field is URL-encoded through CharToolsUtil before posting, while pic_id is
        // sent as read from the loaded row so the update targets the same record. A chosen price
        // goes out as its label, for example "1000~5000".
        OkGo.<String>post(Api.XIUGAI_IMG_API)
                .params("action", "update")
                .params("style", CharToolsUtil.Utf8URLencode(tv_fengge.getText().toString()))
                .params("pic_mj", CharToolsUtil.Utf8URLencode(et_mianji.getText().toString()))
                .params("pic_position", CharToolsUtil.Utf8URLencode(tv_kongjian.getText().toString()))
                .params("housetype", CharToolsUtil.Utf8URLencode(tv_huxing.getText().toString()))
                .params("pic_price", CharToolsUtil.Utf8URLencode(jiawei))
                .params("pic_name", CharToolsUtil.Utf8URLencode(et_miaoshu.getText().toString()))
                .params("pic_id", sellModel.getRows().get(0).getPic_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        returnData = gson.fromJson(response.body(), Return.class);
                        // On "ok" the screen finishes first, then the event and toast follow; any
                        // other result keeps the form open for another try.
                        if (returnData.getResult().equals("ok")) {
                            finish();
                            EventBus.getDefault().post("posted_ok");
                            Toast.makeText(PostedTextActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostedTextActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(PostedTextActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void initView() {
        et_miaoshu.setText(sellModel.getRows().get(0).getPic_name());

        tv_huxing.setText(sellModel.getRows().get(0).getHousetype());
        tv_fengge.setText(sellModel.getRows().get(0).getStyle());

        // "0" marks a record with no price, shown as the placeholder prompt.
        if (sellModel.getRows().get(0).getPic_price().equals("0")) {
            tv_jiawei.setText("请选择你想要的价位");
        } else {
            tv_jiawei.setText(sellModel.getRows().get(0).getPic_price());
        }

        tv_kongjian.setText(sellModel.getRows().get(0).getPic_position());
        et_mianji.setText(sellModel.getRows().get(0).getPic_mj());
    }

    private void showhuxingDialog() {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());

        builder.setCheckedIndex(huxing)
                .addItem(item_huxing[0])
                .addItem(item_huxing[1])
                .addItem(item_huxing[2])
                .addItem(item_huxing[3])
                .addItem(item_huxing[4])
                .addItem(item_huxing[5])
                .addItem(item_huxing[6])
                .addItem(item_huxing[7])
                .addItem(item_huxing[8])
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // Items were added in array order, so position indexes item_huxing
                        // directly: tapping the third row gives position 2, shows "三居" and sets
                        // huxing to 2.
                        tv_huxing.setText(item_huxing[position]);
                        huxing = position;
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void showfenggeDialog() {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());

        builder.setCheckedIndex(fengge)
                .addItem(item_fengge[0])
                .addItem(item_fengge[1])
                .addItem(item_fengge[2])
                .addItem(item_fengge[3])
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        tv_fengge.setText(item_fengge[position]);
                        fengge = position;
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void showkongjianDialog() {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());

        builder.setCheckedIndex(kongjian)
                .addItem(item_kongjian[0])
                .addItem(item_kongjian[1])
                .addItem(item_kongjian[2])
                .addItem(item_kongjian[3])
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        tv_kongjian.setText(item_kongjian[position]);
                        kongjian = position;
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void showjiaweiDialog() {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());

        // Same pattern as the other sheets, over the three price ranges.
        builder.setCheckedIndex(jiawei)
                .addItem(item_jiawei[0])
                .addItem(item_jiawei[1])
                .addItem(item_jiawei[2])
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        tv_jiawei.setText(item_jiawei[position]);
                        jiawei = position;
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

}
