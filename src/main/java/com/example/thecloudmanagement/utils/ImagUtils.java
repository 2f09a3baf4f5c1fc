/*
 * Turns a server path into a full URL: null or blank gives "", http and https URLs pass unchanged,
 * and anything else gets Api.BASE_API in front, with one "/" added if the path lacks it, so
 * "img/a.png" becomes BASE_API + "/img/a.png".
 */
package com.example.thecloudmanagement.utils;

import com.example.thecloudmanagement.apiservice.Api;

/**
 * 服务器返回的图片路径转成完整地址
 */
public class ImagUtils {

    public static String setProductImgUrl(String path) {
        if (path == null || path.trim().equals("")) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Api.BASE_API + (path.startsWith("/") ? "" : "/") + path;
    }
}
