/*
 * Wraps the file that a finished download wrote; DownloadModelImpl passes it to
 * ICallBack.onSuccess.
 */
package com.talroto.sdk.msdk.model.download;

import java.io.File;

/**
 * 下载完成的文件
 */
public class DownloadFileBean {
    private final File file;

    public DownloadFileBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
