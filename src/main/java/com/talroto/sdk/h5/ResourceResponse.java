/*
 * Holds the MIME type, charset, open stream and headers of one asset answer.
 */
package com.talroto.sdk.h5;

import java.io.InputStream;
import java.util.Map;

/**
 * 本地资源应答（H5GameActivity 转成 WebResourceResponse）
 */
public class ResourceResponse {
    public String contentType;
    public String charset;
    public InputStream inputStream;
    public Map<String, String> responseHeaders;
}
