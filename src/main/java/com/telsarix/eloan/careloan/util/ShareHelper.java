/*
 * Shares a title, text, target link and optional image to the WEIXIN or WEIXIN_CIRCLE platform
 * through the social share library's ShareAction, and reports the outcome as a toast. The
 * constructor fixes the content, and each share method builds a new ShareAction with that content
 * and the shared listener.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    private Activity activity;
    private UMImage image;
    private String title = "";
    private String text = "";
    private String targetUrl = "";

    public ShareHelper(Activity activity, String title, Bitmap shareBitmap, String imageUrl, String content, String targetUrl) {
        this.activity = activity;
        // A bitmap takes precedence over imageUrl. With neither, image stays null and is still
        // passed to withMedia.
        if (shareBitmap == null && !TextUtils.isEmpty(imageUrl)) {
            this.image = new UMImage(activity, imageUrl);
        } else if (shareBitmap != null) {
            this.image = new UMImage(activity, shareBitmap);
        }
        // These assignments replace the empty-string defaults, even when the arguments are null.
        this.title = title;
        this.text = content;
        this.targetUrl = targetUrl;
    }

    /**
     * Each toast names the platform reported by the callback, followed by a success, failure or
     * cancel message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public void shareToWeixin() {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withMedia(image)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(targetUrl)
                .share();
    }

    public void shareToWeixinCircle() {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withMedia(image)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(targetUrl)
                .share();
    }
}
