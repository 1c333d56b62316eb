/*
 * Carries a person's profile, employment and location data, plus emergency contacts and a nested
 * certification record, as serializable mutable state. The scalar fields are all Strings set and
 * read through plain accessors, and the one derived value is isOpenAccount(), which turns the
 * stored flag text into a boolean. Location values come in pairs, a code field and a matching Cn
 * field, stored independently. The nested UserCertification is reached through
 * getUserCertification and must be built against an enclosing PersonInfo because it is an inner
 * class.
 */
package com.telsarix.eloan.careloan.bean;

import com.telsarix.eloan.careloan.network.response.GetContactResponse;

import java.io.Serializable;
import java.util.List;

public class PersonInfo implements Serializable {
    private String address;
    /**
     * Age and dateBirth are separate strings, and setting one never derives or checks the other.
     */
    private String age;
    private String dateBirth;
    private String gender;
    private String gzLocation;
    private String hkLocation;
    private String id;
    private String identityNote;
    private String identityNum;
    private String jzLocation;
    private String maritalStatus;
    private String name;
    private String email;
    /**
     * Raw flag text as received, read as a boolean through isOpenAccount() rather than by
     * comparing this string directly.
     */
    private String isOpenAccount;
    private String monthlyIncome;
    private String workNature;
    private String unitName;
    private String unitMobile;
    private String gzLocationDetail;//工作地点
    /**
     * Stored apart from gzLocation, so changing either one leaves the other as it was; the same
     * holds for the hk and jz pairs.
     */
    private String gzLocationCn;
    private String hkLocationCn;
    private String jzLocationCn;
    /**
     * Serializing a PersonInfo also writes this list and userCertification, so their runtime
     * objects must be serializable or writeObject fails with NotSerializableException.
     */
    private List<GetContactResponse.Contact> emergencyContactList;
    private UserCertification userCertification;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
     * contacts; it is null until set.
     */
    public List<GetContactResponse.Contact> getEmergencyContactList() {
        return emergencyContactList;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getIsOpenAccount() {
        return isOpenAccount;
    }

    public UserCertification getUserCertification() {
        return userCertification;
    }

    public void setUserCertification(UserCertification userCertification) {
        this.userCertification = userCertification;
    }

    public void setEmergencyContactList(List<GetContactResponse.Contact> emergencyContactList) {
        this.emergencyContactList = emergencyContactList;
    }

    /**
     * Case-insensitive match against "y": "Y" and "y" give true, while "n" or a null field give
     * false, since equalsIgnoreCase returns false for null.
     */
    public boolean isOpenAccount(){
        return "y".equalsIgnoreCase(isOpenAccount);
    }

    /**
     * Stores the text unchanged, and isOpenAccount() re-evaluates it on every call, so there is no
     * cached boolean to keep in sync.
     */
    public void setIsOpenAccount(String isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getWorkNature() {
        return workNature;
    }

    public void setWorkNature(String workNature) {
        this.workNature = workNature;
    }

    public String getUnitMobile() {
        return unitMobile;
    }

    public void setUnitMobile(String unitMobile) {
        this.unitMobile = unitMobile;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getGzLocationDetail() {
        return gzLocationDetail;
    }

    public void setGzLocationDetail(String gzLocationDetail) {
        this.gzLocationDetail = gzLocationDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGzLocation() {
        return gzLocation;
    }

    public void setGzLocation(String gzLocation) {
        this.gzLocation = gzLocation;
    }

    public String getHkLocation() {
        return hkLocation;
    }

    public void setHkLocation(String hkLocation) {
        this.hkLocation = hkLocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentityNote() {
        return identityNote;
    }

    public void setIdentityNote(String identityNote) {
        this.identityNote = identityNote;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public String getJzLocation() {
        return jzLocation;
    }

    public void setJzLocation(String jzLocation) {
        this.jzLocation = jzLocation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGzLocationCn() {
        return gzLocationCn;
    }

    public void setGzLocationCn(String gzLocationCn) {
        this.gzLocationCn = gzLocationCn;
    }

    public String getHkLocationCn() {
        return hkLocationCn;
    }

    public void setHkLocationCn(String hkLocationCn) {
        this.hkLocationCn = hkLocationCn;
    }

    public String getJzLocationCn() {
        return jzLocationCn;
    }

    public void setJzLocationCn(String jzLocationCn) {
        this.jzLocationCn = jzLocationCn;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing PersonInfo, is
     * created as outer.new UserCertification(), and serializing it also writes the outer object.
     */
    public class UserCertification implements Serializable{
        private String bankcardCert;

        private String businessCard;

        private String confirmAgreement;

        private String faceCert;

        /**
         * Score held as an int, so an unset score reads 0 and cannot be told apart from a real
         * zero.
         */
        private int faceScore;

        /**
         * This id, like userId, is a plain int defaulting to 0 and is stored separately from the
         * String id of the enclosing PersonInfo.
         */
        private int id;

        private String idCardCert;

        private String qualifyCert;

        /**
         * Kept as an opaque string, and nothing here updates it when other fields change.
         */
        private String updateTime;

        private int userId;

        private String workCert;

        /**
         * The cert fields are strings holding whatever the source sends, and no accessor validates
         * or normalizes them.
         */
        public void setBankcardCert(String bankcardCert) {
            this.bankcardCert = bankcardCert;
        }

        public String getBankcardCert() {
            return bankcardCert;
        }

        public void setBusinessCard(String businessCard) {
            this.businessCard = businessCard;
        }

        public String getBusinessCard() {
            return businessCard;
        }

        public void setConfirmAgreement(String confirmAgreement) {
            this.confirmAgreement = confirmAgreement;
        }

        public String getConfirmAgreement() {
            return confirmAgreement;
        }

        public void setFaceCert(String faceCert) {
            this.faceCert = faceCert;
        }

        public String getFaceCert() {
            return faceCert;
        }

        public void setFaceScore(int faceScore) {
            this.faceScore = faceScore;
        }

        public int getFaceScore() {
            return faceScore;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setIdCardCert(String idCardCert) {
            this.idCardCert = idCardCert;
        }

        public String getIdCardCert() {
            return idCardCert;
        }

        public void setQualifyCert(String qualifyCert) {
            this.qualifyCert = qualifyCert;
        }

        public String getQualifyCert() {
            return qualifyCert;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setWorkCert(String workCert) {
            this.workCert = workCert;
        }

        public String getWorkCert() {
            return workCert;
        }
    }

}
