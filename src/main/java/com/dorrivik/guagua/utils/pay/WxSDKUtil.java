/*
 * Wraps the WeChat open SDK for payment and image sharing through one IWXAPI that is registered
 * with APPID when the object is built. getInstance creates the shared object on first use, and pay
 * and share send their requests through its API. Sharing checks that WeChat is installed, then
 * builds an image message with a 128×128 JPEG thumbnail and sends it to a chat session. The URL
 * constants are format templates whose %s slots take the code, or the access token and openid.
 */
package com.dorrivik.guagua.utils.pay;

import android.graphics.Bitmap;

import com.dorrivik.guagua.AppApplication;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信sdk 工具类
 */
public class WxSDKUtil {

    /**
     * APPID is also concatenated into TOKEN_URL when the class initializes, so the two always hold
     * the same ID.
     */
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * 根据code  获取token  https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code
     */
    public static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APPID
            + "&secret=" + APP_SECRET + "&code=%s&grant_type=authorization_code";
    /**
     * 根据access_token 和 openid 获取微信资料 https://api.weixin.qq.com/sns/userinfo?access_token=%S&openid=%S
     */
    public static final String USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

    public static WxSDKUtil instance;

    public IWXAPI api;

    /**
     * 获取单例模式对象
     *
     * @return the single instance of this class
     */
    public static WxSDKUtil getInstance() {
        if (instance == null) {
            instance = new WxSDKUtil();
        }

        return instance;
    }

    /**
     * Every construction calls WXAPIFactory.createWXAPI with the application context and then
     * registerApp with APPID.
     */
    public WxSDKUtil() {
        api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), APPID);
        api.registerApp(APPID);
    }

    /**
     * 获取WXAPI
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 生成事物唯一码
     *
     * @param type type
     * @return buildTransaction
     */
    public static String buildTransaction(final String type) {
        // A null type gives just the current milliseconds as text, and "img" gives "img" followed
        // by those digits. Two calls in the same millisecond with the same type return equal
        // strings.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Returns null for a null bitmap or when compression throws. sharedImageSize is the size limit
     * in KB passed to compressBitmap.
     */
    public static byte[] getShareImageOrignalData(Bitmap bitmap, int sharedImageSize) {
        byte[] result = null;

        if (bitmap != null) {
            try {
                result = compressBitmap(bitmap, sharedImageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * Steps JPEG quality down from 100 by 5 until the size in KB is at most maxKByte. An image that
     * never fits returns its quality-5 bytes, the smallest tried.
     */
    public static byte[] compressBitmap(Bitmap bitmap, float maxKByte) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Sizes are divided by 1024.0f, so a 33,000-byte output is about 32.2 KB and still exceeds
        // a limit of 32.
        while ((baos.toByteArray().length / 1024.0f) > maxKByte) {
            quality -= 5;
            if (quality > 0) {
                // The stream must be reset before recompressing, otherwise the new JPEG would be
                // appended to the old bytes and the size would never drop.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            } else {
                break;
            }
        }

        return baos.toByteArray();
    }


    /**
     * The boolean from sendReq is not passed back, so the caller cannot tell here whether the
     * request was sent.
     */
    public void pay(PayReq request) {
        this.api.sendReq(request);
    }

    public void share(Bitmap imgPath) {
        // Goes through the shared instance's API, which is this object's own api only when this is
        // the singleton.
        if (getInstance().getApi().isWXAppInstalled()) {
            shareBitmap(imgPath);
        } else {
            ToastUtils.showShort("请安装微信！");
        }
    }

    private void shareBitmap(Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is scaled before recycle, because a recycled bitmap can no longer be drawn
        // from.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
        bitmap.recycle();
        // A 10000 KB limit is far above any 128×128 JPEG, so the thumbnail stays at quality 100.
        msg.thumbData = getShareImageOrignalData(thumbBmp, 10000);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // WXSceneSession sends the image to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        getApi().sendReq(req);
    }


}
