/*
 * Turns a list of loan statuses into an ordered list of step labels by grouping the statuses by
 * parent id and marking the group that holds the current state as the active step. It also derives
 * a two-label window from those steps for list items. saveSteps must run first, since it sets
 * curParentId and curType, which saveAdapterSteps reads.
 */
package com.telsarix.eloan.careloan.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.telsarix.eloan.careloan.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StatusInfo implements Serializable{
    @SerializedName(value = "status")
    protected String state;
    private int curParentId = -1;
    private String curType;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private StepInfo stepInfo;
    private StepInfo adapterStepInfo;

    /**
     * Transient, so it is null after deserialization, and saveSteps recreates it. It is filled
     * only while empty, so later calls reuse the first grouping and the first-found current step.
     */
    private transient SparseArray<LinkedList<LoanStatus>> statusArray = new SparseArray<>();

    public StepInfo saveSteps(List<LoanStatus> list) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        Collections.sort(list);
        if (statusArray == null) {
            statusArray = new SparseArray<>();
        }
        if (statusArray.size() <= 0) {
            for (int i = 0; i < list.size(); i++) {
                LoanStatus status = list.get(i);
                if (Arrays.asList(getNonApplyStatus()).contains(status.getCode())) {
                    continue;
                }
                int key = status.getParentId();
                if (getState().equalsIgnoreCase(status.getCode())) {
                    curParentId = status.getParentId();
                    curType = status.getLabel();
                }
                if (statusArray.size() <= 0 || statusArray.get(key) == null) {
                    statusArray.put(key, new LinkedList<LoanStatus>());
                }
                statusArray.get(key).addLast(status);
            }
        }
        stepInfo = new StepInfo();
        // No status matched the state, so an empty StepInfo is returned and adapterStepInfo stays
        // as it was.
        if (curParentId == -1 || TextUtils.isEmpty(curType)) {
            return stepInfo;
        }
        List<String> stepList = new ArrayList<>();
        // SparseArray keeps its keys in ascending order, and earlier groups show their last label
        // while later ones show their first. Example: groups 1:[A,B], 2:[C,D], 3:[E] with the
        // state matching D give [B, D, E] and step 1.
        for (int i = 0; i < statusArray.size(); i++) {
            int key = statusArray.keyAt(i);
            LinkedList<LoanStatus> linkedList = statusArray.get(key);
            if (key < curParentId) {
                stepList.add(linkedList.getLast().getLabel());
            } else if (key == curParentId) {
                stepList.add(curType);
            } else {
                stepList.add(linkedList.getFirst().getLabel());
            }
        }
        stepInfo.setStepList(stepList);
        stepInfo.setStep(stepList.indexOf(curType));
        // 方便adapter使用
        saveAdapterSteps(stepList);
        return stepInfo;
    }

    public StepInfo saveAdapterSteps(List<String> list) {
        adapterStepInfo = new StepInfo();
        if (ListUtils.isEmpty(list)) {
            return adapterStepInfo;
        }
        List<String> stepList = new ArrayList<>();
        int step = list.indexOf(curType);
        // Keeps two labels around the current one, and a one-element list is used as is. Example:
        // [B, D, E] with current D gives [D, E] and step 0. If current is last, as E in [B, E],
        // the pair stays [B, E] with step 1.
        if (list.size() <= 1) {
            stepList = list;
        } else if (step == list.size() - 1) {
            stepList.add(list.get(list.size() - 2));
            stepList.add(curType);
        } else {
            stepList.add(curType);
            stepList.add(list.get(step + 1));
        }
        adapterStepInfo.setStepList(stepList);
        adapterStepInfo.setStep(stepList.indexOf(curType));
        return adapterStepInfo;
    }

    public StepInfo getAdapterStepInfo() {
        return adapterStepInfo;
    }

    public StepInfo getStepInfo() {
        return stepInfo;
    }

    /**
     * Codes in this array are skipped when grouping, and subclasses can override the method to
     * change them.
     */
    protected String[] getNonApplyStatus() {
        return new String[]{"Z", "z"};
    }
}
