/*
 * Decides, for each request, whether an H5 game resource comes from assets. shouldInterceptRequest
 * passes only URLs starting with http, asks the GameDifCompatibleImp for a local path, opens that
 * asset and fills a ResourceResponse with its MIME type, charset and headers. A null return at any
 * step leaves the request to the network. The stream in the returned response stays open for the
 * caller to read.
 */
package com.talroto.sdk.h5;

import android.app.Activity;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * H5 游戏资源拦截：本地有的资源从 assets 读取，其余走网络
 */
public class GameWebViewClient {
    private static final String TAG = "H5-GameWebViewClient";
    private final Activity mActivity;
    private final GameDifCompatibleImp mDifCompatible;

    public GameWebViewClient(Activity activity, GameDifCompatibleImp difCompatible) {
        mActivity = activity;
        mDifCompatible = difCompatible;
    }

    /**
     * @return 本地资源应答，null 时由 WebView 自行请求
     */
    public ResourceResponse shouldInterceptRequest(String pageUrl, String url) {
        // The prefix http also covers https; any other scheme is not handled here.
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        String path = mDifCompatible.getLocalAssetPath(url);
        if (path == null) {
            return null;
        }
        ResourceResponse response = new ResourceResponse();
        try {
            // The asset is opened a second time here, after the existence check in
            // getLocalAssetPath.
            response.inputStream = mActivity.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
        // The type comes from the platform's extension table first and from the file name second;
        // a path that neither recognises falls back to application/octet-stream.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(path);
        }
        response.contentType = mime == null ? "application/octet-stream" : mime;
        // Text, JavaScript and JSON types get utf-8; any other type, an image for example, keeps a
        // null charset.
        if (response.contentType.startsWith("text/") || response.contentType.contains("javascript")
                || response.contentType.contains("json")) {
            response.charset = "utf-8";
        }
        response.responseHeaders = new HashMap<>();
        // These headers let a page from any origin read the resource and mark it as not to be
        // cached.
        response.responseHeaders.put("Access-Control-Allow-Origin", "*");
        response.responseHeaders.put("Cache-Control", "no-cache");
        Log.i(TAG, "本地资源：" + path + " (" + response.contentType + ")");
        return response;
    }

    public void onPageFinished(WebView webView, String url) {
        Log.i(TAG, "页面加载完成：" + url);
    }
}
