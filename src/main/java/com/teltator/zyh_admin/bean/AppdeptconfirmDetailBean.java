/*
 * Reply for one organization confirmation request: errCode, message, and a single data object with
 * the submission, its review, unit details, documents and funding.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class AppdeptconfirmDetailBean {
    private String errCode;
    private String message;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Groups submit time and submitter, review status, reason, time and reviewer, then the unit's
     * dept id, contact, name, credit code and founding time. Every time here is a string, not a
     * number.
     */
    public static class DataBean {
        private String submitTime;
        private String status;
        private String authReason;
        private String authTime;
        private String authUserName;
        private String submitUserName;
        private String deptId;
        private String contactPerson;
        private String contactPhone;
        private String unitName;
        private String creditCode;
        private String unitCreateTime;
        /**
         * certificates is a list, while registerCertificate is a single string.
         */
        private List<String> certificates;
        private String registerCertificate;
        /**
         * The funding source comes both as a list and as a separate text field, financeSourceText.
         */
        private List<String> financeSource;
        private String financeSourceText;
        /**
         * serviceContent and activityArea are free strings.
         */
        private String serviceContent;
        private String activityArea;

        public String getSubmitTime() {
            return submitTime;
        }

        public String getStatus() {
            return status;
        }

        public String getAuthReason() {
            return authReason;
        }

        public String getAuthTime() {
            return authTime;
        }

        public String getAuthUserName() {
            return authUserName;
        }

        public String getSubmitUserName() {
            return submitUserName;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public String getUnitCreateTime() {
            return unitCreateTime;
        }

        public List<String> getCertificates() {
            return certificates;
        }

        public String getRegisterCertificate() {
            return registerCertificate;
        }

        public List<String> getFinanceSource() {
            return financeSource;
        }

        public String getFinanceSourceText() {
            return financeSourceText;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public String getActivityArea() {
            return activityArea;
        }
    }
}
