/*
 * Response whose data is a bare JSON array read straight into a list of DriveSchoolInfo entries,
 * each with branch, clerk, name and status text plus a numeric id.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.List;

public class GetDriveSchoolResponse extends ApiResponse {

    /**
     * Null when the payload has no data; an empty array gives an empty list.
     */
    private List<DriveSchoolInfo> data;

    public List<DriveSchoolInfo> getData() {
        return data;
    }

    public void setData(List<DriveSchoolInfo> data) {
        this.data = data;
    }

    public static class DriveSchoolInfo {

        private String branch;
        private String clerk;
        /**
         * A primitive int, so a missing or null id leaves 0, which cannot be told apart from a
         * real id of 0.
         */
        private int id;
        private String stName;
        private String status;

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getBranch() {
            return branch;
        }

        public void setClerk(String clerk) {
            this.clerk = clerk;
        }

        public String getClerk() {
            return clerk;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setStName(String stName) {
            this.stName = stName;
        }

        public String getStName() {
            return stName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }
}
