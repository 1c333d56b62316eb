/*
 * Serializable carrier of step labels and a current-step int, both set through plain setters;
 * until they are set, step is 0 and the list is null.
 */
package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 步骤条数据：各步骤文字和当前步骤
 */
public class StepInfo implements Serializable {
    private List<String> stepList;
    private int step;

    public List<String> getStepList() {
        return stepList;
    }

    public void setStepList(List<String> stepList) {
        this.stepList = stepList;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
