/*
 * Serializable loan status whose natural order keeps statuses of one stage together.
 */
package com.telsarix.eloan.careloan.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 借款状态：code为状态码，parentId为所属阶段，label为显示文字
 */
public class LoanStatus implements Serializable, Comparable<LoanStatus> {
    private int id;
    private String code;
    private int parentId;
    private String label;

    public String getCode() {
        return code;
    }

    public int getParentId() {
        return parentId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 先按阶段，再按状态id排序
     */
    @Override
    public int compareTo(@NonNull LoanStatus o) {
        // Uses < rather than subtraction, so large ids cannot overflow. For example, (stage 1, id
        // 9) sorts before (stage 2, id 3), and equal stage and id compare as 0.
        if (parentId != o.parentId) {
            return parentId < o.parentId ? -1 : 1;
        }
        return id < o.id ? -1 : (id == o.id ? 0 : 1);
    }
}
