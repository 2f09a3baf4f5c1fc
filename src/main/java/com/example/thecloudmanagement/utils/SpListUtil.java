/*
 * Stores a List<String> as Gson JSON under a key in the private "sp_list" file, and parses it back
 * through a TypeToken.
 */
package com.example.thecloudmanagement.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存字符串列表 (日志草稿), as a JSON array in SharedPreferences.
 */
public class SpListUtil {

    private static final String FILE_NAME = "sp_list";

    public static void putList(Context context, String key, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A null list is written as the JSON text "null", which getList reads back as an empty
        // list.
        sp.edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * 没有保存过时返回空列表
     */
    public static List<String> getList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // "" marks a key that was never written.
        String json = sp.getString(key, "");
        List<String> list = null;
        if (!json.equals("")) {
            // The anonymous TypeToken subclass keeps the List<String> element type for Gson.
            list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        // Returns a new empty list when nothing was stored or the JSON was "null".
        return list == null ? new ArrayList<String>() : list;
    }
}
