/*
 * Returns the bitmap already held for a URL at once, or else downloads and decodes it on a new
 * thread, keeps it in a map shared by every instance, and passes it to the caller's callback on
 * the main thread. So loadDrawable gives the bitmap only on a cache hit; on a miss it returns null
 * and the result comes later through ImageCallback.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络图片异步加载：已加载过的直接返回，否则后台下载后在主线程回调
 */
public class AsyncImageLoader {
    /**
     * Keyed by the exact URL string; every read and write locks on this map because download
     * threads write to it while callers read it.
     */
    private static final HashMap<String, Bitmap> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
    }

    /**
     * A null or empty URL returns null and never calls back; two calls for the same URL before the
     * first download ends each start their own thread.
     */
    public Bitmap loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        synchronized (cache) {
            if (cache.containsKey(imageUrl)) {
                return cache.get(imageUrl);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that does not decode to an image ends the thread quietly: nothing
                    // is cached and the callback is not called.
                    if (bitmap == null) {
                        return;
                    }
                    synchronized (cache) {
                        cache.put(imageUrl, bitmap);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, imageView, imageUrl);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("图片加载失败：" + imageUrl + " " + e);
                }
            }
        }).start();
        return null;
    }

    public interface ImageCallback {
        void imageLoaded(Bitmap imageBitmap, ImageView imageView, String imageUrl);
    }
}
