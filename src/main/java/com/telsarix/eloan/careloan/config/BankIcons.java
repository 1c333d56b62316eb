/*
 * Maps bank names to drawable icons by substring match: a static table pairs name fragments with
 * drawable ids, and getBankIcon scans it for a fragment contained in the given card name. Empty
 * input, and names that contain no fragment, get the default photo drawable.
 */
package com.telsarix.eloan.careloan.config;

import android.text.TextUtils;

import com.telsarix.eloan.careloan.R;

import java.util.HashMap;
import java.util.Iterator;

public class BankIcons {
    private static boolean enabled;
    private static boolean debugMode;

    /**
     * Public and mutable, so entries added by other code take part in later lookups just like the
     * built-in ones.
     */
    public static final HashMap<String, Integer> bankIcons = new HashMap<>();

    static {
        bankIcons.put("工商", R.drawable.ic_gs_bank);
        bankIcons.put("光大", R.drawable.ic_gd_bank);
        bankIcons.put("广发", R.drawable.ic_gf_bank);
        bankIcons.put("华夏", R.drawable.ic_hx_bank);
        bankIcons.put("华兴", R.drawable.ic_hxing_bank);
        bankIcons.put("建设", R.drawable.ic_js_bank);
        bankIcons.put("交通", R.drawable.ic_jt_bank);
        bankIcons.put("民生", R.drawable.ic_ms_bank);
        bankIcons.put("农业", R.drawable.ic_ny_bank);
        bankIcons.put("平安", R.drawable.ic_pa_bank);
        bankIcons.put("浦发", R.drawable.ic_pf_bank);
        bankIcons.put("上海", R.drawable.ic_sh_bank);
        bankIcons.put("兴业", R.drawable.ic_xy_bank);
        bankIcons.put("招商", R.drawable.ic_zs_bank);
        bankIcons.put("中国", R.drawable.ic_zg_bank);
        bankIcons.put("邮政", R.drawable.ic_yz_bank);
        bankIcons.put("中信", R.drawable.ic_zx_bank);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static int getBankIcon(String bankCardName) {
        // Null or empty names return the default icon before any lookup, so contains is never
        // called on null.
        if (TextUtils.isEmpty(bankCardName)) {
            return R.drawable.photo_default;
        }

        // Keys are tried in HashMap order, which is unspecified; the generic "中国" fragment is only
        // used when no more specific key, such as "农业" in "中国农业银行", matches.
        int fallback = R.drawable.photo_default;
        Iterator<String> iterator = bankIcons.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (bankCardName.contains(key)) {
                if (!"中国".equals(key)) {
                    // Any matching fragment other than the generic one ends the scan at once; e.g.
                    // "中国农业银行" returns the 农业 icon whether 中国 is met before or after it.
                    return bankIcons.get(key);
                }
                // The generic icon is only kept as a candidate, and the scan goes on looking for a
                // more specific fragment.
                fallback = bankIcons.get(key);
            }
        }

        // return the generic icon if only "中国" matched, else the default icon
        return fallback;
    }
}
