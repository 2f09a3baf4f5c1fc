/*
 * Looks up the screen class registered for a function id string and starts it, or shows a short
 * "not yet open" toast when the id has no entry. The table is filled once by the static
 * initializer and afterwards only read by getMenuName, which matches ids as exact strings.
 */
package com.example.thecloudmanagement.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.thecloudmanagement.activity.ClientActivity;
import com.example.thecloudmanagement.activity.InventoryActivity;
import com.example.thecloudmanagement.activity.JournalAllActivity;
import com.example.thecloudmanagement.activity.KehubaobeiActivity;
import com.example.thecloudmanagement.activity.KuaisuBbActivity;
import com.example.thecloudmanagement.activity.LookqiankuanActivity;
import com.example.thecloudmanagement.activity.LookshoukuanActivity;
import com.example.thecloudmanagement.activity.MenuAllActivity;
import com.example.thecloudmanagement.activity.OrderActivity;
import com.example.thecloudmanagement.activity.PictureSellActivity;
import com.example.thecloudmanagement.activity.QRcodeActivity;
import com.example.thecloudmanagement.activity.SalaryActivity;
import com.example.thecloudmanagement.activity.ShigongActivity;
import com.example.thecloudmanagement.activity.ShouhouActivity;
import com.example.thecloudmanagement.activity.ShoukuanVerifyActivity;
import com.example.thecloudmanagement.activity.StaffTrackActivity;
import com.example.thecloudmanagement.activity.YiyeguanliActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单功能: opens the screen of a menu function by the server's function id (gnid).
 */
public class UserMenu {

    /**
     * Keys are compared with String.equals, so "101" matches but "0101" or " 101" do not; a null
     * key is allowed by HashMap and simply finds nothing.
     */
    private static final Map<String, Class<?>> MENUS = new HashMap<>();

    static {
        // Ids 101 to 117 each map to one screen; a new function needs its own put here, and
        // putting an id twice keeps only the last class because HashMap replaces the value.
        MENUS.put("101", KuaisuBbActivity.class);        // 快速报备
        MENUS.put("102", KehubaobeiActivity.class);      // 客户报备
        MENUS.put("103", OrderActivity.class);           // 成交订单
        MENUS.put("104", InventoryActivity.class);       // 产品库存
        MENUS.put("105", ShoukuanVerifyActivity.class);  // 收款确认
        MENUS.put("106", ShouhouActivity.class);         // 售后登记
        MENUS.put("107", LookshoukuanActivity.class);    // 查收款
        MENUS.put("108", LookqiankuanActivity.class);    // 查查欠款
        MENUS.put("109", JournalAllActivity.class);      // 员工日志
        MENUS.put("110", SalaryActivity.class);          // 考勤打卡
        MENUS.put("111", StaffTrackActivity.class);      // 外勤轨迹
        MENUS.put("112", ClientActivity.class);          // 小程序客户
        MENUS.put("113", PictureSellActivity.class);     // 视频营销
        MENUS.put("114", QRcodeActivity.class);          // 二维码打印
        MENUS.put("115", ShigongActivity.class);         // 施工任务
        MENUS.put("116", YiyeguanliActivity.class);      // 带单管理
        MENUS.put("117", MenuAllActivity.class);         // 全部菜单
    }

    /**
     * Navigates rather than returning a name: the id is resolved to a class and an explicit Intent
     * for it is started from the given context.
     */
    public static void getMenuName(String gnid, Context context) {
        Class<?> cls = MENUS.get(gnid);
        // Unknown or null ids end here with the toast, so the caller never gets an exception for
        // an unmapped function.
        if (cls == null) {
            Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen simply joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
