/*
 * Shares articles and topics to QQ Zone through the Tencent SDK. getInstance creates one shared
 * SDK wrapper and stores the calling Activity in a static field on every call, so each share uses
 * the Activity passed in most recently. shareArticle and shareTopic build a Bundle of title,
 * summary, target URL and images. doShareToQzone sends that Bundle on a new thread and reports
 * success or error with a toast.
 */
package com.bravira.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bravira.api.data.article.Article;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.ui.HTApplication;
import com.bravira.utils.UIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QzoneService {
    private static QzoneService helper = null;
    /**
     * Replaced on each getInstance call and read when the share thread runs, not when the share
     * was requested.
     */
    private static Activity mActivity;
    private static int shareType = 1;
    private final String APP_ID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;

    private QzoneService(Context context) {
        mTencent = Tencent.createInstance(APP_ID, HTApplication.getAppContext());
    }

    public static QzoneService getInstance(Activity activity) {
        mActivity = activity;
        if(helper == null){
            helper = new QzoneService(HTApplication.getAppContext());
        }
        return helper;
    }

    public void shareArticle(Article data,String tipUrl)
    {
        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", data.getTitle());
        params.putString("summary", data.getDesc());
        params.putString("targetUrl", tipUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        // An article always sends exactly one image, its icon, while a topic may send none.
        imageUrls.add(data.getIcon());
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }

    public void shareTopic(TopicItem data,String tipUrl)
    {
        final Bundle params = new Bundle();
        params.putInt("req_type" , shareType);
        params.putString("title", data.getTitle());
        params.putString("summary",  data.getDetail());
        params.putString("targetUrl", tipUrl);
        // A topic without images leaves out the imageUrl key entirely instead of sending an empty
        // list.
        if(data.getImages().size()>0)
        {
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.addAll(data.getImages());
            params.putStringArrayList("imageUrl",imageUrls);
        }
        doShareToQzone(params);
    }

    private void doShareToQzone(final Bundle params) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Cancelling gives no feedback; only completion and error show a toast.
                mTencent.shareToQzone(mActivity, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        UIHelper.ToastGoodMessage(HTApplication.getAppContext(), "成功分享到QQ空间");
                    }

                    @Override
                    public void onError(UiError error) {
                        UIHelper.ToastMessage(HTApplication.getAppContext(), "无法分享到QQ空间");
                    }

                });
            }
        }).start();
    }


}
