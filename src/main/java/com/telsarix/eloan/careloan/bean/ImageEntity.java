/*
 * Describes one image, with an optional video URL, to be added or updated; isUpdate reads the
 * status field, and the isTransmit and isServer flags are plain markers that start as false.
 */
package com.telsarix.eloan.careloan.bean;

/**
 * Does not override the id getters, so getBaseId returns 0 and getStringBaseId an empty string.
 */
public class ImageEntity extends BaseEntity {
    private String imgUrl;//图片path
    private String imgType;//image type
    private String status; //判断是增加还是更新（Add、Update）

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String imgCode;

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    private boolean isTransmit;

    public boolean isTransmit() {
        return isTransmit;
    }

    public void setTransmit(boolean transmit) {
        isTransmit = transmit;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * isUpdate compares with equals against this exact lower-case text, so a null status or any
     * other spelling gives false.
     */
    public static final String UPDATE = "update";

    public boolean isUpdate() {
        return UPDATE.equals(status);
    }

    public ImageEntity() {
    }

    /**
     * Leaves videoUrl null and both flags false.
     */
    public ImageEntity(String imgUrl, String imgType, String imgCode) {
        this.imgUrl = imgUrl;
        this.imgType = imgType;
        this.imgCode = imgCode;
    }

    /**
     * The parameter order puts videoUrl third and imgCode last, unlike the three-argument form.
     */
    public ImageEntity(String imgUrl, String imgType, String videoUrl, String imgCode) {
        this.imgUrl = imgUrl;
        this.imgType = imgType;
        this.imgCode = imgCode;
        this.videoUrl = videoUrl;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean server) {
        isServer = server;
    }

    private boolean isServer;


}
