/*
 * Runs form POST requests on a small thread pool: post queues the work, request encodes the map,
 * sends it and parses the JSON reply into a ResponseData, and each outcome, success or failure, is
 * posted back to the main looper for the callback. Failure codes tell the cases apart: -1 for I/O
 * errors, -2 for an unparsable reply, otherwise the HTTP status.
 */
package com.talroto.sdk.http.api.client;

import android.os.Handler;
import android.os.Looper;

import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST 表单请求：在后台线程执行，结果回到主线程
 */
public class FTHttpClient {

    public interface OpenCallBack {
        void onSuccess(ResponseData responseData);

        void onFail(int code, String msg);
    }

    /**
     * At most three requests run at once; further ones wait in the queue, and the daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ft-http");
        t.setDaemon(true);
        return t;
    });

    public static void post(final String url, final Map<String, String> params, final OpenCallBack callBack) {
        // The Handler is bound to the main looper, so post may be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            ResponseData data;
            try {
                data = request(url, params);
            } catch (final IOException e) {
                LogUtil.e("请求失败 " + url + " : " + e);
                main.post(() -> callBack.onFail(-1, "网络异常：" + e.getMessage()));
                return;
            } catch (final JSONException e) {
                // A reply that is not a JSON object or lacks an integer code lands here.
                main.post(() -> callBack.onFail(-2, "返回数据解析失败"));
                return;
            } catch (final HttpStatusException e) {
                main.post(() -> callBack.onFail(e.status, "服务器错误：" + e.status));
                return;
            }
            final ResponseData result = data;
            // Reaching this point needs only HTTP 200; the code inside the body is left for the
            // caller to check.
            main.post(() -> callBack.onSuccess(result));
        });
    }

    private static ResponseData request(String url, Map<String, String> params)
            throws IOException, JSONException, HttpStatusException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as an empty string, so a uid of null becomes uid= in the body.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            LogUtil.i("请求 " + url + " -> " + status);
            // Any status other than 200, including other 2xx codes such as 201, fails before the
            // body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            String text = bytes.toString("UTF-8");
            JSONObject json = new JSONObject(text);
            Object data = json.opt("data");
            // A missing msg gives an empty string; data keeps its JSON text, so
            // {"data":{"moid":"a1"}} yields {"moid":"a1"}, while a missing or null data yields an
            // empty string.
            return new ResponseData(json.getInt("code"), json.optString("msg"),
                    data == null || data == JSONObject.NULL ? "" : data.toString());
        } finally {
            // Runs on every path, including thrown errors.
            conn.disconnect();
        }
    }

    private static class HttpStatusException extends Exception {
        final int status;

        HttpStatusException(int status) {
            this.status = status;
        }
    }
}
