/*
 * Application subclass that runs once per process before any activity. It records itself and its
 * application Context in static fields for global access. It then initializes the OCR SDK with
 * credentials and endpoint paths read from string resources.
 */
package com.telsarix.eloan.careloan.base;

import android.app.Application;
import android.content.Context;

import com.pingan.ocft.ocrlib.OcftOCR;
import com.pingan.ocft.ocrlib.config.OcftNetworkConfig;
import com.telsarix.eloan.careloan.R;

/**
 * 应用入口：保存全局Context，初始化OCR识别SDK
 */
public class BaseApplication extends Application {

    public static final String OCR_HOST_PROPERTY = "careloan.ocr.host";

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;

    public static Context appContext;
    public static Context context;

    /**
     * 当前绑定的银行卡号，填入银行H5页面
     */
    public static String appKey;

    /**
     * 未登录时使用的client认证token
     */
    public static String umengChannel;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // context and appContext are the same application Context, not an activity, so holding it
        // statically ties nothing to a screen's lifetime.
        context = appContext;
        // OCR服务的接入参数和接口路径取自资源，服务地址取自系统属性 careloan.ocr.host(指向本机的OCR服务)
        OcftOCR.init(this, getString(R.string.ocr_app_id), getString(R.string.ocr_app_secret),
                getString(R.string.ocr_channel_id), getString(R.string.ocr_client_id_s),
                getString(R.string.ocr_client_secret),
                OcftNetworkConfig.customEnvironmentConfig(System.getProperty(OCR_HOST_PROPERTY, ""),
                        getString(R.string.base_ocr_service), getString(R.string.base_ocr_recognize),
                        getString(R.string.base_ocr_access_token)));
    }
}
