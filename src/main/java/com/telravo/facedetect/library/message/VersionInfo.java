package com.telravo.facedetect.library.message;

/**
 * 描述：版本信息<br/> 以 x.y.z 进行定义
 */

public class VersionInfo {
    /**
     * Fixed x.y.z string; every instance reports this same version.
     */
    private String version = "1.3.1";

    public String getVersion() {
        return version;
    }
}
