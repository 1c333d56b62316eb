/*
 * Holds app-wide intent keys, request and result codes and a few derived values as static fields
 * that other classes read. Several fields are not final and can be changed at run time, so they
 * act as shared global state; registerProtocolUrl and tealeafDir are computed once, when the class
 * is first loaded.
 */
package com.telsarix.eloan.careloan.config;

import android.content.Context;
import android.os.Environment;

import com.telsarix.eloan.frame.util.ServiceUtil;

import java.io.File;

public class AppConstants{
    /**
     * Activity class names are kept as plain strings, so the compiler does not check them against
     * real classes.
     */
    public static final String[] authActivityNames=new String[]{
        "com.telsarix.eloan.careloan.ui.auth.BusinessLicenceActivity",
        "com.telsarix.eloan.careloan.ui.auth.HouseActivity",
        "com.telsarix.eloan.careloan.ui.auth.SocialSecurityActivity",
        "com.telsarix.eloan.careloan.ui.auth.SalaryActivity",
        "com.telsarix.eloan.careloan.ui.auth.InsurancePolicyActivity",
        "com.telsarix.eloan.careloan.ui.auth.AccumulateFundActivity"
    };

    /**
     * Builds the authority from the running package name, e.g. package com.example.app gives
     * com.example.app.FileProvider.
     */
    public static final String getFileProviderAuthority(Context context){
        return context.getPackageName() + ".FileProvider";
    }

    /**
     * Takes the base URL ServiceUtil returns at class load; a later change to that base URL does
     * not update this value.
     */
    public static final String registerProtocolUrl = ServiceUtil.getBaseUrl() + "/openstatic/h5/registerProtocolTemplate.html";


    public static float defaultScale = 0.5f;
    public static int mode = 0;

    //tealeaf data
    public static final String tealeafDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tealeaf";

    public static String borrowAmountKey = "borrow_amount";

    public static String borrowPeriodKey = "borrow_period";

    public static String driveInfoKey = "drive_info";

    public static String webUrlKey = "web_url";
    public static String webTitleKey = "web_title";

    // 提示框的展示内容
    public static String tipContentKey = "tip_content";

    // 城市编码
    public static String cityIdKey = "city_id";

    // start activity for result的requestCode
    public static int requestCodeFirst = 101;
    public static int requestCodeSecond = 102;
    public static int requestCodeThird = 103;
    public static int requestCodeFourth = 104;

    // start activity for result的resultCode
    public static int resultCodeA = 0x1003;
    /**
     * Result codes are consecutive hex values from 0x1003 to 0x1006, that is 4099 to 4102 in
     * decimal.
     */
    public static int resultCodeB = 0x1004;
    public static int resultCodeC = 0x1005;
    public static int resultCodeD = 0x1006;

    public static String successRegisterAction = "SUCCESS_REGISTER";

    // 月供系数
    public static double monthlyFactor = 0.083;

    // 月供利率
    public static double monthlyRate = 0.01916666666666667;

}
