/*
 * Response carrying one CertInfo record whose certification values are kept as strings, with
 * isCert as a helper that tests any one of them.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class GetUserCertResponse extends ApiResponse{

    private CertInfo data;

    public CertInfo getData() {
        return data;
    }

    public void setData(CertInfo data) {
        this.data = data;
    }

    public static class CertInfo {

        /**
         * Each cert field is stored as received; this class interprets a value only when it is
         * passed to isCert.
         */
        private String bankcardCert;
        private String businessCard;
        private String id;
        private String idCardCert;
        private String qualifyCert;
        private String workCert;

        public String getBankcardCert() {
            return bankcardCert;
        }

        public void setBankcardCert(String bankcardCert) {
            this.bankcardCert = bankcardCert;
        }

        public String getBusinessCard() {
            return businessCard;
        }

        public void setBusinessCard(String businessCard) {
            this.businessCard = businessCard;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCardCert() {
            return idCardCert;
        }

        public void setIdCardCert(String idCardCert) {
            this.idCardCert = idCardCert;
        }

        public String getQualifyCert() {
            return qualifyCert;
        }

        public void setQualifyCert(String qualifyCert) {
            this.qualifyCert = qualifyCert;
        }

        public String getWorkCert() {
            return workCert;
        }

        public void setWorkCert(String workCert) {
            this.workCert = workCert;
        }

        /**
         * Tests its argument rather than a field, so callers pass a value such as getIdCardCert().
         * "TG" and "tg" give true, "TG " with a trailing space gives false, and a null argument
         * throws NullPointerException because equalsIgnoreCase is called on it.
         */
        public boolean isCert(String cert) {
            return cert.equalsIgnoreCase("TG");
        }
    }
}
