/*
 * Null-tolerant list check for callers that may receive no list at all.
 */
package com.telsarix.eloan.careloan.util;

import java.util.List;

public class ListUtils {

    /**
     * null 或者没有元素都算空
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
