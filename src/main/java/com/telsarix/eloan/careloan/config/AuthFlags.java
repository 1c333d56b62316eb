/*
 * Keeps authentication state as bits in one static int shared by the whole app. flagBits,
 * flagLabels and activityClasses are parallel arrays, so index i pairs a bit with its label and
 * activity name, e.g. 0x20 with house and 0x40 with salary. Every change goes through updateFlags.
 */
package com.telsarix.eloan.careloan.config;

import com.telsarix.eloan.careloan.R;

public class AuthFlags {
    public static int flags;

    // 各认证项的标志位，取2的次方以便位运算
    public static int[] flagBits = new int[] { 0x20, 0x40, 0x80, 0x100 };

    public static int[] flagLabels = new int[] { R.string.house, R.string.salary, R.string.insurance_policy,
        R.string.accumulation_fund };

    public static String[] activityClasses = new String[] { "com.telsarix.eloan.careloan.ui.auth.HouseActivity",
        "com.telsarix.eloan.careloan.ui.auth.SalaryActivity", "com.telsarix.eloan.careloan.ui.auth.InsurancePolicyActivity",
        "com.telsarix.eloan.careloan.ui.auth.AccumulateFundActivity" };

    public static void setFlags(int newFlags) {
        updateFlags(newFlags, newFlags);

    }

    public static void clearFlags(int targetFlags) {
        updateFlags(0, targetFlags);
    }

    public static void updateFlags(int newFlags, int targetFlags) {
        // Replaces only the bits in targetFlags with those from newFlags, since & binds tighter
        // than |. Example: flags 0x60 and updateFlags(0x80, 0xC0) clear 0x40 and 0x80, keep 0x20,
        // then set 0x80, giving 0xA0.
        flags = flags & ~targetFlags | newFlags & targetFlags;
    }

    // 是否有工资或公积金，或同时有房产和保单
    public static boolean hasAuthFlags() {
        return (flags & 0x40) != 0
            || (flags & 0x100) != 0
            || ((flags & 0x20) != 0 && (flags & 0x80) != 0);
    }

    public static boolean hasFlag(int flags1) {
        // True if any bit of the argument is set, not all of them; an argument of 0 always gives
        // false.
        return (flags & flags1) != 0;
    }

    // 已设置的认证标志位是否不超过一个
    public static boolean hasAtMostOneFlag() {
        // Counts only the four bits in flagBits, so other bits do not matter; e.g. flags 0x60
        // counts 2 and returns false.
        int count = 0;

        for (int i = 0; i < flagBits.length; i++) {
            if ((flags & flagBits[i]) != 0) {
                count++;
            }
        }

        return count <= 1;
    }

    // 是否包含房产或保单
    public static boolean hasSecondaryFlag() {
        return (flags & 0x20) != 0 || (flags & 0x80) != 0;
    }

    public static void resetFlags() {
        flags = 0;
    }
}
