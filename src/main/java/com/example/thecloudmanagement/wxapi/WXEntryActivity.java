/*
 * Handles WeChat SDK callbacks for the app. A successful login authorization starts two chained
 * HTTP calls: the code is exchanged for an access token and openid, then user info is fetched, and
 * openid, avatar URL and nickname are handed to LoginActivity. getUserInfo is reached only from
 * getToken's success callback. Every path ends in finish(): after the hand-off, after fail() with
 * its toast, or straight away for share results, requests and intents the SDK does not handle.
 */
package com.example.thecloudmanagement.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.activity.LoginActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: 登录授权的code换openid,昵称,头像,交给LoginActivity登录; 分享的回调直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    //微信开放平台接口地址, 系统属性 wx.api 可以改 (和 Api.BASE_API 读 api.base 一样)
    public static String WX_API = System.getProperty("wx.api", "https://api.weixin.qq.com");

    /**
     * Shared by both callbacks; both JSON answers are parsed into the same WxUser shape.
     */
    private Gson gson = new Gson();

    /** access_token 和 userinfo 两个接口的回答 */
    static class WxUser {
        /**
         * Field names must match the JSON keys exactly for Gson; keys absent from an answer leave
         * their fields null, which is what the openid checks rely on.
         */
        String access_token, openid, nickname, headimgurl, errmsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        // handleIntent dispatches to onReq or onResp; it returns false for an intent that is not a
        // WeChat callback, and the screen then closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent from WeChat to the app are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization goes on. A cancelled or denied login, and every share
        // result, close silently without the failure toast.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getToken(String code) {
        OkGo.<String>get(WX_API + "/sns/oauth2/access_token")
                .params("appid", getString(R.string.wx_app_id))
                .params("code", code)
                .params("grant_type", "authorization_code")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WxUser t = gson.fromJson(response.body(), WxUser.class);
                        // An error answer carries an error code and message but no openid, so a
                        // missing openid, not the HTTP status, decides failure here.
                        if (t.openid == null) {
                            fail();
                        } else {
                            getUserInfo(t.access_token, t.openid);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        fail();
                    }
                });
    }

    private void getUserInfo(String token, final String openid) {
        OkGo.<String>get(WX_API + "/sns/userinfo")
                .params("access_token", token)
                .params("openid", openid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The openid put into the intent is the one from this second answer, not
                        // the parameter passed in.
                        WxUser u = gson.fromJson(response.body(), WxUser.class);
                        if (u.openid == null) {
                            fail();
                            return;
                        }
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                        // CLEAR_TOP with SINGLE_TOP: if LoginActivity is already in the task, the
                        // screens above it are removed and that existing instance receives these
                        // extras through onNewIntent instead of a new copy being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("openid", u.openid);
                        intent.putExtra("img", u.headimgurl);
                        intent.putExtra("nick", u.nickname);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        fail();
                    }
                });
    }

    private void fail() {
        // Used for both bad answers and network errors, so the user sees one message for every
        // login failure after authorization.
        Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
