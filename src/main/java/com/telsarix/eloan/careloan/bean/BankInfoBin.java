/*
 * Row object for the bankbin table: BankInfoBinDao binds its five values to statement parameters 1
 * to 5 when writing and rebuilds it through the five-argument constructor when reading.
 */
package com.telsarix.eloan.careloan.bean;

public class BankInfoBin {

    /**
     * Boxed Long so a NULL bankbin column can be held as null; the two int fields cannot be null
     * and default to 0.
     */
    private Long bankbin;
    private String bankname;
    private int binlength;
    private String banktype;
    private int banklength;

    /**
     * Argument order matches the column order that BankInfoBinDao.readEntity passes in.
     */
    public BankInfoBin(Long bankbin, String bankname, int binlength,
                       String banktype, int banklength) {
        this.bankbin = bankbin;
        this.bankname = bankname;
        this.binlength = binlength;
        this.banktype = banktype;
        this.banklength = banklength;
    }

    /**
     * Leaves every field at its default; the fields can be filled afterwards through the setters,
     * as the DAO's in-place readEntity does.
     */
    public BankInfoBin() {
    }

    public Long getBankbin() {
        return this.bankbin;
    }

    public void setBankbin(Long bankbin) {
        this.bankbin = bankbin;
    }

    public String getBankname() {
        return this.bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public int getBinlength() {
        return this.binlength;
    }

    public void setBinlength(int binlength) {
        this.binlength = binlength;
    }

    public String getBanktype() {
        return this.banktype;
    }

    public void setBanktype(String banktype) {
        this.banktype = banktype;
    }

    public int getBanklength() {
        return this.banklength;
    }

    public void setBanklength(int banklength) {
        this.banklength = banklength;
    }


}
