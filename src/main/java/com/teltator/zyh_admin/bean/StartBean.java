/*
 * Holds an errCode and a message beside pic, href and title Strings, all read-only and null unless
 * filled.
 */
package com.teltator.zyh_admin.bean;

public class StartBean {
    private String errCode;
    private String message;
    private String pic;
    private String href;
    private String title;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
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
