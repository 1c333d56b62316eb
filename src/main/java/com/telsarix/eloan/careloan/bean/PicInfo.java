/*
 * Serializable wrapper, so the raw photo bytes go along when the object is serialized.
 */
package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;

/**
 * 本地缓存的头像图片
 */
public class PicInfo implements Serializable {
    private byte[] bytesPhoto;

    public byte[] getBytesPhoto() {
        return bytesPhoto;
    }
}
