/*
 * Shares a web page link through the WeChat open SDK, either to a chat or to Moments. One instance
 * registers the app id when it is created and is then reused. Each getInstance call replaces the
 * static activity used for the not-installed toast, so the toast appears on whichever screen
 * called last.
 */
package com.bravira.service;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bravira.ui.HTApplication;
import com.bravira.utils.UIHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Singleton around the WeChat SDK for sharing a web page to a chat or to Moments.
 */
public class WeixinService {
    private static final int THUMB_SIZE = 100;
    private static WeixinService helper = null;
    private static Activity mActivity;
    private final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private IWXAPI api;

    private WeixinService() {
        // The application context is used, so the SDK handle does not depend on the activity
        // passed in.
        api = WXAPIFactory.createWXAPI(HTApplication.getAppContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    public static WeixinService getInstance(Activity activity) {
        mActivity = activity;
        if (helper == null) {
            helper = new WeixinService();
        }
        return helper;
    }

    /**
     * bmp may be null; then the page is sent without a thumbnail.
     */
    public void sendUrlBmp(String title, String desc, String url, Bitmap bmp, boolean timeline) {
        if (!api.isWXAppInstalled()) {
            UIHelper.ToastMessage(mActivity, "未安装微信，无法分享");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        if (bmp != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The thumbnail is forced to 100 by 100, ignoring aspect ratio, and JPEG-compressed at
            // quality 85 to keep thumbData small.
            Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
