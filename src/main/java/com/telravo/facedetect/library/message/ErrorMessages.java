/*
 * Maps detection engine return codes to Chinese prompt text through one switch.
 */
package com.telravo.facedetect.library.message;

/**
 * 人脸检测提示信息
 */

public class ErrorMessages {

    /**
     * 根据返回码获取提示信息
     * @param errorCode 返回码
     * @return 提示信息，未知返回码时为空字符串
     */
    public static String getErrorMessage(int errorCode) {
        String message = "";
        // Each case sets message and breaks, so no code falls through and case order does not
        // matter. For example, 1012 returns the blur prompt, while the status 2000 from
        // FaceDetector is not listed and gets the default. 1016, 1017 and 1018 are also the codes
        // for which FaceDetector resets the engine.
        switch (errorCode) {
            case 1016:
                message="没有检测到人脸";
                break;
            case 1001:
                message="请缓慢眨眼";
                break;
            case 1017:
                message="存在多人脸";
                break;
            case 1005:
                message="人脸太靠右";
                break;
            case 1004:
                message="人脸太靠左";
                break;
            case 1009:
                message="不能低头";
                break;
            case 1008:
                message="不能仰头";
                break;
            case 1007:
                message="不能向右歪头";
                break;
            case 1006:
                message="不能向左歪头";
                break;
            case 1010:
                message="光线太暗了";
                break;
            case 1011:
                message="光线太亮了";
                break;
            case 1012:
                message = "图像太模糊";
                break;
            case 1013:
                message="人脸过于靠近";
                break;
            case 1014:
                message="人脸过于靠远";
                break;
            case 1018:
                message="存在换脸攻击";
                break;
            case 3001:
                message = "活体";
                break;
            case 3002:
                message = "非活体";
                break;
            default:
                break;

        }
        return message;
    }
}
