/*
 * Holds an errCode, a message and a list of ConfigBean entries, each with a key, a name, a value
 * and a boolean flag.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class UserCustomBean {
    private String errCode;
    private String message;
    private List<ConfigBean> config;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String key;
        private String name;
        private String value;
        /**
         * flag is a primitive boolean, so a missing flag reads false; value stays a String
         * whatever it holds.
         */
        private boolean flag;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isFlag() {
            return flag;
        }
    }
}
