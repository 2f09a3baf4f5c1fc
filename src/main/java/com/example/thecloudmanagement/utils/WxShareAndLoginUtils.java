/*
 * Builds WeChat OpenSDK requests for a webpage share, an image share and a login authorization,
 * and sends each through a newly created and registered API handle. It also downloads an image
 * over HTTP as a Bitmap, returning null on failure; that result can be passed straight to
 * WxBitmapShare, which ignores null. The scene value is copied into each share request unchanged.
 * No method returns the outcome, since WeChat reports results to the app's callback activity.
 */
package com.example.thecloudmanagement.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.thecloudmanagement.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享和微信登录. scene 0 = 好友, 1 = 朋友圈. The app id is the string resource wx_app_id.
 */
public class WxShareAndLoginUtils {

    /**
     * A new handle is made and registered with the resource app id on every call, so each send
     * stands alone and no handle is kept between calls; the true argument asks the SDK to check
     * the app signature.
     */
    private static IWXAPI getApi(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * 分享网页
     */
    public static void WxUrlShare(Context context, String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string tags the request so its response can be matched; the millisecond
        // timestamp keeps two shares distinct unless they fall in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        getApi(context).sendReq(req);
    }

    /**
     * 分享图片 (called off the main thread)
     */
    public static void WxBitmapShare(Context context, Bitmap bitmap, int scene) {
        // A null bitmap, for example a failed getBitMBitmap download, sends nothing and gives no
        // feedback.
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is always 150x150 with filtering, so a non-square image is scaled to a
        // square rather than cropped.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        getApi(context).sendReq(req);
    }

    /**
     * 微信登录, the answer comes back through WXEntryActivity
     */
    public static void WxLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the OAuth scope that lets the returned code be used later to fetch
        // nickname and avatar; state is a fixed tag carried with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        getApi(context).sendReq(req);
    }

    /**
     * 下载网络图片 (blocking, run it on a worker thread); null when it fails
     */
    public static Bitmap getBitMBitmap(String url) {
        // Stays null when anything throws: a bad URL, a timeout, or an error status, where
        // getInputStream throws; decodeStream also yields null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each of the connect and read waits is bounded at 10000 ms, about 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
