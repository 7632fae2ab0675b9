// Stand-in for ShareSDK's Platform: takes the shared text and image, keeps them as the last share and reports back.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.util.HashMap;

public abstract class Platform {

    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public void share(ShareParams params) {
        // 没有直接给图的时候，从图片文件读出要分享的图
        if (params.imageData == null && params.imagePath != null) {
            params.imageData = BitmapFactory.decodeFile(params.imagePath);
            if (params.imageData == null) {
                if (listener != null) {
                    listener.onError(this, ACTION_SHARE, new FileNotFoundException(params.imagePath));
                }
                return;
            }
        }
        // Success is reported at once, on the caller's thread, with an empty result map.
        // ShareSDK's Platform hands the share to the platform and reports back later.
        lastShareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
