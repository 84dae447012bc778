/*
 * Holds four strings behind plain getters and setters: is_read, read_address and the status pair
 * errCode and message.
 */
package com.teltator.zyh_admin.bean;

public class PreBean {
    /**
     * is_read is text, not a boolean, so any flag value it carries has to be compared as a string.
     */
    private String is_read;
    private String errCode;
    private String read_address;
    private String message;

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getRead_address() {
        return read_address;
    }

    public void setRead_address(String read_address) {
        this.read_address = read_address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
