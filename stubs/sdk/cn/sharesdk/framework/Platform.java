// Stand-in for ShareSDK's Platform: share keeps what was shared (getLastShare) and reports onComplete
// to the listener, if one is set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public void share(ShareParams params) {
        lastShare = params;
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /** What is shared: the picture (as data or a file); the type, title and text the app sets change nothing here. */
    public static class ShareParams {
        private Bitmap imageData;
        private String imagePath;

        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setShareType(int shareType) { }
        public void setTitle(String title) { }
        public void setText(String text) { }
        public Bitmap getImageData() { return imageData; }
        public String getImagePath() { return imagePath; }
    }
}
