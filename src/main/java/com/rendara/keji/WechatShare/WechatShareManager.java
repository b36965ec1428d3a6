/*
 * Turns a ShareContent into one WeChat share request. shareByWebchat chooses a music or webpage
 * object from shareWay and sets the title and description on the caller's thread. On a new thread
 * it then downloads and scales the thumbnail and sends the request. The singleton registers the
 * app id once, when it is created. The content classes only hold values, and shareWay, not the
 * subclass, decides which kind of message is built.
 */
package com.rendara.keji.WechatShare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rendara.R;
import com.rendara.keji.dialog.SharePopupWindow;
import com.rendara.keji.globalConstant.Global;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享：网页（歌曲的分享页）和音乐两种内容，发给微信好友(0)或朋友圈(1)
 */
public class WechatShareManager {

    /**
     * Any shareWay other than WEIXIN_SHARE_WAY_MUSIC is sent as a webpage.
     */
    public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;//网页
    public static final int WEIXIN_SHARE_WAY_MUSIC = 5;//音乐
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;//会话（好友）
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;//朋友圈
    /**
     * Width and height both become 120, so a non-square picture is stretched.
     */
    private static final int THUMB_SIZE = 120;//缩略图边长

    /**
     * Made by the first getInstance call; contexts passed later are ignored.
     */
    private static WechatShareManager mInstance;
    private Context mContext;
    private IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The third argument tells the SDK to check the app signature.
        mWXApi = WXAPIFactory.createWXAPI(mContext, Global.WeiXin_APP_ID, true);
        mWXApi.registerApp(Global.WeiXin_APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    /**
     * 网页分享的内容
     */
    public ShareContent getShareContentWebpag(String title, String content, String url, String imageUrl, int shareWay) {
        return new ShareContentWebpage(title, content, url, imageUrl, shareWay);
    }

    /**
     * 音乐分享的内容：musicUrl是歌曲文件地址，url是点开后的网页
     */
    public ShareContent getShareContentMinuc(String title, String content, String musicUrl, String url, String imageUrl, int shareWay) {
        // musicUrl comes before url here, while the content object stores them in separate fields.
        return new ShareContentMuisc(title, content, musicUrl, url, imageUrl, shareWay);
    }

    /**
     * 分享到微信
     *
     * @param shareContent 网页或音乐内容
     * @param shareType    0 微信好友  1 朋友圈
     */
    public void shareByWebchat(final ShareContent shareContent, final int shareType) {
        final WXMediaMessage msg;
        switch (shareContent.getShareWay()) {
            case WEIXIN_SHARE_WAY_MUSIC:
                // shareWay 5 must come with a ShareContentMuisc; any other class throws
                // ClassCastException here.
                ShareContentMuisc music = (ShareContentMuisc) shareContent;
                WXMusicObject musicObject = new WXMusicObject();
                // The page address goes into musicUrl and the audio file into musicDataUrl.
                musicObject.musicUrl = music.getURL();
                musicObject.musicDataUrl = music.getMusicUrl();
                msg = new WXMediaMessage(musicObject);
                break;
            default:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareContent.getURL();
                msg = new WXMediaMessage(webpage);
                break;
        }
        // Title and description are set before the thread starts, so the thread only adds the
        // thumbnail.
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        //缩略图要从网络下载，放到子线程里做完再发送
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs on this thread because Android forbids network calls on the
                // main thread.
                msg.thumbData = getThumbData(shareContent.getImageUrl());
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The kind name plus the current time in milliseconds, so requests made in
                // different milliseconds get different transactions.
                req.transaction = buildTransaction(shareContent.getShareWay() == WEIXIN_SHARE_WAY_MUSIC ? "music" : "webpage");
                req.message = msg;
                // Any shareType other than 1 goes to a chat.
                req.scene = shareType == WEIXIN_SHARE_TYPE_FRENDS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                mWXApi.sendReq(req);
            }
        }).start();
    }

    /**
     * 下载分享图片做缩略图，下载不到时用应用图标
     */
    private byte[] getThumbData(String imageUrl) {
        Bitmap bitmap = null;
        // A prefix of "http" covers both http and https; anything else skips the download and uses
        // the launcher icon.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_launch_1);
        }
        // With no picture at all, the request is sent without a thumbnail.
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // createScaledBitmap can return the same bitmap when no scaling is needed, so the source
        // is recycled only when a new one was made.
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        return SharePopupWindow.bmpToByteArray(thumb, true);
    }

    private String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    /**
     * 分享内容的公共部分
     */
    public abstract static class ShareContent {
        private String title;
        private String content;
        private String url;
        private String imageUrl;
        /**
         * Chooses the message kind in shareByWebchat: 5 for music, anything else for a webpage.
         */
        private int shareWay;

        ShareContent(String title, String content, String url, String imageUrl, int shareWay) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.imageUrl = imageUrl;
            this.shareWay = shareWay;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getURL() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getShareWay() {
            return shareWay;
        }
    }

    /**
     * 网页
     */
    public static class ShareContentWebpage extends ShareContent {
        public ShareContentWebpage(String title, String content, String url, String imageUrl, int shareWay) {
            super(title, content, url, imageUrl, shareWay);
        }
    }

    /**
     * 音乐
     */
    public static class ShareContentMuisc extends ShareContent {
        private String musicUrl;

        public ShareContentMuisc(String title, String content, String musicUrl, String url, String imageUrl, int shareWay) {
            super(title, content, url, imageUrl, shareWay);
            this.musicUrl = musicUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }
    }
}
