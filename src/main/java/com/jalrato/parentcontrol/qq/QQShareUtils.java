/*
 * Builds parameter bundles for four kinds of QQ share and passes each to one of three Tencent SDK
 * calls. All calls use MainActivity.toolActivity and the shared share listener, so every result
 * reaches Unity through QQShareBaseUiListener. Image and link shares go to shareToQQ, link posts
 * go to shareToQzone, and image posts go to publishToQzone.
 */
package com.jalrato.parentcontrol.qq;

import android.os.Bundle;

import com.jalrato.parentcontrol.MainActivity;

import java.util.ArrayList;

public class QQShareUtils {

    /**
     * The image is given as a local path under imageLocalUrl, and req_type chooses which kind of
     * share the SDK builds from this bundle.
     */
    public static void QQShareImageToQQ(String imgurl , String appName)
    {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl",imgurl );
        params.putString("appName", appName);

        Share(params);
    }

    /**
     * Link share: title, summary and targetUrl describe the link. Here imageUrl is a single
     * string, unlike the Qzone builders, which put it in a list.
     */
    public static void QQShareUrlToQQ(String title,String summary,String targeturl ,String imgurl ,String appName)
    {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",summary);
        params.putString("targetUrl",targeturl );
        params.putString("imageUrl", imgurl);
        params.putString("appName", appName);

        Share(params);
    }

    /**
     * Unlike the other three builders, this one sets no req_type. The single image is wrapped in a
     * one-element list because the Qzone bundles take imageUrl as a string list.
     */
    public static void QQShareUrlToQZONE(String title,String summary,String targeturl ,String imgurl)
    {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgurl);
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary",summary);
        params.putString("targetUrl",targeturl);
        params.putStringArrayList("imageUrl", imageUrls);

        ShareToQZONE(params);
    }

    /**
     * Only a summary and the image list are set, with no title or target link, and the bundle goes
     * to publishToQzone rather than shareToQzone.
     */
    public static void QQShareImageToQZONE(String summary,String imgurl )
    {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgurl);

        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary",summary);
        params.putStringArrayList("imageUrl", imageUrls);
        PublishToQZONE(params);
    }

    /**
     * The three private senders differ only in which SDK method they call.
     */
    private static void Share(Bundle params)
    {
        QQTool.mTencent.shareToQQ(MainActivity.toolActivity, params,QQTool. mQQShareBaseUiListener);
    }

    private static void ShareToQZONE(Bundle params)
    {
        QQTool.mTencent.shareToQzone(MainActivity.toolActivity, params,QQTool. mQQShareBaseUiListener);
    }

    private static void PublishToQZONE(Bundle params)
    {
        QQTool.mTencent.publishToQzone(MainActivity.toolActivity, params,QQTool.mQQShareBaseUiListener);
    }
}
