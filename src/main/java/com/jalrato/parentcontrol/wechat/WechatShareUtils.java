/*
 * Builds WeChat share messages for text, images and web pages and sends them through
 * WechatTool.m_WxApi, which must already be set. Images and thumbnails above WeChat's byte limits
 * are re-encoded smaller first. Every exception, including a missing API object or an undecodable
 * image, is logged and reported as false instead of being thrown.
 */
package com.jalrato.parentcontrol.wechat;

import com.jalrato.parentcontrol.uikit.LogHelper;
import com.jalrato.parentcontrol.uikit.Tool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WechatShareUtils {
    //微信分享限制：文字10KB，图片25MB，缩略图WXMediaMessage.THUMB_LENGTH_LIMIT
    private static final int TEXT_LENGTH = 10 * 1024;
    /**
     * 25 × 1024 × 1024 = 26,214,400 bytes.
     */
    private static final int IMAGE_LENGTH = 25 * 1024 * 1024;

    /*
    * @ 分享文字，shareTo 0聊天界面 1朋友圈
    */
    public static boolean ShareText(int shareTo, String text){
        try {
            Tool.byteToLength(text, TEXT_LENGTH);
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            WXMediaMessage msg = new WXMediaMessage(textObject);
            msg.description = text;
            SendReq("text", msg, shareTo);
        } catch (Exception e) {
            LogHelper.showLogERR("ShareText: 微信文字分享失败！" + e);
            return false;
        }
        return true;
    }

    /*
    * @ 分享图片，thumbData为缩略图
    */
    public static boolean ShareImage(int shareTo, byte[] imageData, byte[] thumbData){
        try {
            // The full image is shrunk before the thumbnail; if either step throws, nothing is
            // sent.
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(Shrink(imageData, IMAGE_LENGTH)));
            msg.thumbData = Shrink(thumbData, WXMediaMessage.THUMB_LENGTH_LIMIT);
            SendReq("img", msg, shareTo);
        } catch (Exception e) {
            LogHelper.showLogERR("ShareImage: 微信图片分享失败！" + e);
            return false;
        }
        return true;
    }

    /*
    * @ 分享网页，webpageUrl为网页地址，thumb为缩略图
    */
    public static boolean ShareUrl(int shareTo, String webpageUrl, String addTitle, String addDescription, byte[] thumb){
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = addTitle;
            msg.description = addDescription;
            // The thumbnail is held to WeChat's thumbnail limit, not to the image limit.
            msg.thumbData = Shrink(thumb, WXMediaMessage.THUMB_LENGTH_LIMIT);
            SendReq("webpage", msg, shareTo);
        } catch (Exception e) {
            LogHelper.showLogERR("ShareUrl: 微信Url分享失败！" + e);
            return false;
        }
        return true;
    }

    //图片超过限制时压缩到限制以下
    private static byte[] Shrink(byte[] image, int length){
        // Bytes within the limit are returned untouched, so an 8-pixel PNG reaches WeChat byte for
        // byte. Larger ones are decoded to a bitmap and re-encoded by Tool.bmpToByteArray, which
        // can still hand back more than the limit when no encoding fits.
        if (Tool.byteToLength(image, length)) {
            return image;
        }
        return Tool.bmpToByteArray(Tool.byteToBitmap(image), true, length);
    }

    private static void SendReq(String type, WXMediaMessage msg, int shareTo){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the clock in milliseconds keeps transactions apart, unless two
        // shares of one type start in the same millisecond.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareTo;
        // Throws NullPointerException when m_WxApi was never set; the public callers catch it and
        // return false.
        WechatTool.m_WxApi.sendReq(req);
        LogHelper.showLogERR("Share: 微信发起分享申请");
    }
}
