/*
 * Uploaded document picture, identified by its document type and the URL where it is stored.
 */
package com.telsarix.eloan.careloan.bean;

/**
 * 已上传的资料图片，fileTypeId为资料类型(如600107驾驶证)
 */
public class ImageFile {
    private int fileTypeId;
    private String url;

    public int getFileTypeId() {
        return fileTypeId;
    }

    public String getUrl() {
        return url;
    }
}
