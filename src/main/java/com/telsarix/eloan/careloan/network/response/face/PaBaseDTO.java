/*
 * Setter-only Serializable holder of twelve strings: device and client identity, version fields, a
 * request id, a person id, and an image with its type and format. Nothing is read back here, so
 * the object is only useful once it is handed to a serializer, and any field that was never set
 * stays null in the output.
 */
package com.telsarix.eloan.careloan.network.response.face;

import java.io.Serializable;

/**
 * <p>
 * 说明：开放平台业务参数的公共部分
 * <p>
 */
public class PaBaseDTO implements Serializable {

    private String deviceId;
    private String channelId;
    private String sdkVersion;
    private String deviceModel;
    private String deviceOSAndVersion;
    private String aiVersion;
    private String requestId;
    private String clientId;
    private String imgType;
    /**
     * Image content travels as a string, so binary data must already be text-encoded, for example
     * as Base64, before it is set.
     */
    private String imgData;
    private String imgFormat;
    private String personId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOSAndVersion(String deviceOSAndVersion) {
        this.deviceOSAndVersion = deviceOSAndVersion;
    }

    public void setAiVersion(String aiVersion) {
        this.aiVersion = aiVersion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public void setImgFormat(String imgFormat) {
        this.imgFormat = imgFormat;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
