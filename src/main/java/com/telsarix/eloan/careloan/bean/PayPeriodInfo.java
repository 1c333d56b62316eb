/*
 * Plain holder for one installment of a plan; amount, due date and period label are all kept as
 * strings, so any number or date parsing and formatting is left to whoever reads them.
 */
package com.telsarix.eloan.careloan.bean;

/**
 * 还款计划中的一期
 */
public class PayPeriodInfo {
    private String payMoney;
    private String payDate;
    private String payPeriod;

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }
}
