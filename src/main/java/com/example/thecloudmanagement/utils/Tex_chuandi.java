/*
 * Holds mutable static strings that one screen writes and another reads; they last for the life of
 * the process and have no synchronisation.
 */
package com.example.thecloudmanagement.utils;

/**
 * 界面之间传递的搜索文字和聊天信息; consumers send a field and reset it to "" after use.
 */
public class Tex_chuandi {
    /**
     * Every field starts as "", the same value consumers reset it to.
     */
    public static String add_cailiao_search = "";
    public static String kucun_search = "";
    public static String order_search = "";
    public static String shouhou = "";
    public static String look_shoukuan = "";
    public static String look_qiankuan = "";
    public static String shoukuan_verify = "";
    public static String kehu_search = "";
    public static String rizhi_select = "";
    public static String wx_open_id = "";
    public static String hx_phone = "";
    public static String hx_title = "";
}
