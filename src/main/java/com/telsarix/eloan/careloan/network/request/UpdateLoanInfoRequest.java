/*
 * Request body for creating or changing a loan record: eight string fields filled through setters,
 * none of them read back here. Fields that are not set remain null, so a caller that sets only
 * some values leaves the rest null in the object that gets serialized.
 */
package com.telsarix.eloan.careloan.network.request;

/**
 * 新增/修改借款信息
 */
public class UpdateLoanInfoRequest {
    private String id;
    private String status;
    private String cpType;
    private String amount;
    private String carInfoId;
    private String term;
    private String drivingSchoolName;
    private String channelID;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setDrivingSchoolName(String drivingSchoolName) {
        this.drivingSchoolName = drivingSchoolName;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }
}
