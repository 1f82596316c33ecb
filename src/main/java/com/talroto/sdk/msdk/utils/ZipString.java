/*
 * Packs text for local storage by Deflate-compressing its UTF-8 bytes and Base64-encoding them
 * without line breaks, and unpacks that form back. null and empty map to "" both ways, and
 * decoding errors also give "".
 */
package com.talroto.sdk.msdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 本地保存用的编码：Deflate 压缩后 Base64
 */
public class ZipString {

    public static String json2ZipString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // A default Deflater writes zlib-wrapped data, which is what the default Inflater below
        // expects.
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // After finish(), deflate is called again and again, at most 1024 bytes per call, until
        // all output is out.
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String zipString2Json(String zipped) {
        if (zipped == null || zipped.isEmpty()) {
            return "";
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(Base64.decode(zipped, Base64.NO_WRAP));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Input that ends before the stream does would make inflate return 0 forever, so
                // the loop stops and returns whatever was decoded so far.
                if (n == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (DataFormatException | IllegalArgumentException e) {
            LogUtil.e("ZipString 解码失败：" + e.getMessage());
            return "";
        } finally {
            inflater.end();
        }
    }
}
