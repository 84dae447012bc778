/*
 * Home page reply: errCode and message, a qrpower flag, the dept head image and name, and five
 * lists: safe domains, custom models, lock models, rolling notices and popup notices.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class HomePageBean {
    private String errCode;
    private String message;
    /**
     * qrpower is held as a string.
     */
    private String qrpower;
    private String deptHeadImageUrl;
    private String deptName;
    private List<Safedomains> safedomains;
    private List<CustomModelsBean> customModels;
    private List<LockModelsBean> lockModels;
    private List<RollNoticeBean> rollNotice;
    private List<PopupNoticeBean> popupNotice;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getQrpower() {
        return qrpower;
    }

    public String getDeptHeadImageUrl() {
        return deptHeadImageUrl;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<Safedomains> getSafedomains() {
        return safedomains;
    }

    public List<CustomModelsBean> getCustomModels() {
        return customModels;
    }

    public List<LockModelsBean> getLockModels() {
        return lockModels;
    }

    public List<RollNoticeBean> getRollNotice() {
        return rollNotice;
    }

    public List<PopupNoticeBean> getPopupNotice() {
        return popupNotice;
    }

    /**
     * Each safe domain entry holds a single value string.
     */
    public static class Safedomains {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * CustomModelsBean is the only nested type here with setters, so its key, name and value can
     * be changed after parsing.
     */
    public static class CustomModelsBean {
        private String key;
        private String name;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Has the same three fields as CustomModelsBean, but only getters.
     */
    public static class LockModelsBean {
        private String key;
        private String name;
        private String value;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A rolling notice is a title and a link.
     */
    public static class RollNoticeBean {
        private String title;
        private String href;

        public String getTitle() {
            return title;
        }

        public String getHref() {
            return href;
        }
    }

    /**
     * A popup notice has an id, a picture, a link and a title.
     */
    public static class PopupNoticeBean {
        private String id;
        private String pic;
        private String href;
        private String title;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }
    }
}
