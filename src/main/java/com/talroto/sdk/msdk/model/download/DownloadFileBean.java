package com.talroto.sdk.msdk.model.download;

import java.io.File;

/**
 * 下载完成的文件
 */
public class DownloadFileBean {
    private final String url;
    private final File file;

    public DownloadFileBean(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
