/*
 * Downloads one URL on a new background thread into the app's external files directory, or into
 * the internal files directory when external storage is unavailable. Progress, success and failure
 * are posted to the main thread through the callback. init must run before download, because the
 * thread reads the stored context. setCallback must also run first, because every posted event
 * calls it. Each download call starts its own thread, and all of them share this object's context,
 * callback and Handler.
 */
package com.talroto.sdk.msdk.model.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：后台线程下载到应用文件目录，进度和结果在主线程回调
 */
public class DownloadModelImpl {
    private Context context;
    private ICallBack<DownloadFileBean> callback;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(ICallBack<DownloadFileBean> callback) {
        this.callback = callback;
    }

    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                String name = Uri.parse(url).getLastPathSegment();
                // The name is the URL's last path segment, or "download.apk" when the URL has no
                // path segment. FileOutputStream truncates an existing file with that name, so a
                // second download of the same URL overwrites the first.
                final File file = new File(dir, name == null ? "download.apk" : name);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an IOException, which the catch below
                    // reports through onFailure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength returns -1 when the server sends no length; then total is
                    // not above 0 and percent stays 0 for the whole download.
                    long total = conn.getContentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // done is a long, so done * 100 cannot overflow for large files.
                            // Example: with total 200000 and done 50000, the percent is 5000000 /
                            // 200000 = 25.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // A post happens only when the whole-number percent changes, not once
                            // per 8 KB read.
                            if (percent != last) {
                                last = percent;
                                handler.post(() -> callback.onProgress(percent));
                            }
                        }
                    }
                    handler.post(() -> callback.onSuccess(new DownloadFileBean(file)));
                } catch (IOException e) {
                    handler.post(() -> callback.onFailure("下载失败：" + e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
