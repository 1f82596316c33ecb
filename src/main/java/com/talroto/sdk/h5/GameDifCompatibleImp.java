/*
 * Maps a request URL to an asset with the same path, and returns that path only if the asset can
 * be opened.
 */
package com.talroto.sdk.h5;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 默认实现：请求地址的路径在 assets 中存在时，使用本地副本
 */
public class GameDifCompatibleImp implements IGameDifCompatible {
    private final Activity mActivity;

    public GameDifCompatibleImp(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getLocalAssetPath(String url) {
        String path = Uri.parse(url).getPath();
        // A URL with no path, or one ending in a slash, has no matching asset.
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            return null;
        }
        // Drops the leading slash; for example, the URL path /js/a.js gives the asset path
        // js/a.js.
        path = path.substring(1);
        // Opening and closing the stream is only an existence test; an IOException means no such
        // asset exists.
        try (InputStream in = mActivity.getAssets().open(path)) {
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
