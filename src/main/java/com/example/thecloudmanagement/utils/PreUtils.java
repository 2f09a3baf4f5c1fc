/*
 * Reads and writes the private SharedPreferences file "config". setParam picks the put method by
 * the value's runtime type and writes with apply; getParam picks the getter by the default's type.
 * Callers must therefore read a key with a default of the type it was written with, and cast the
 * returned Object.
 */
package com.example.thecloudmanagement.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等参数 (SharedPreferences "config"). The stored type follows the value, or the default
 * when reading; a null value is stored as "".
 */
public class PreUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, is stored as its toString text and can only be read
            // back with a String default.
            editor.putString(key, value == null ? "" : value.toString());
        }
        // apply writes to disk in the background, and the new value is visible to later reads at
        // once.
        editor.apply();
    }

    /**
     * 取值, 没有时返回默认值 (never null: a null default reads as "").
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        Object value;
        try {
            // Reading a key written as an int with a String default makes getString throw, and the
            // catch then returns the default.
            if (defaultValue instanceof Integer) {
                value = sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = sp.getLong(key, (Long) defaultValue);
            } else {
                value = sp.getString(key, defaultValue == null ? "" : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            // A stored value of another type falls back to the caller's default.
            value = defaultValue;
        }
        // Only the catch branch can carry a null default here.
        return value == null ? "" : value;
    }

    /**
     * 退出登录或重新登录前清除所有保存的信息
     */
    public static void clearUserInfomation(Context context) {
        // Clears every key in "config", not only the login data.
        sp(context).edit().clear().apply();
    }
}
