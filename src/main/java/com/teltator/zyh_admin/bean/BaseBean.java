/*
 * Generic response envelope: errCode, message and a data payload whose type T is chosen by the
 * caller.
 */
package com.teltator.zyh_admin.bean;

public class BaseBean<T> {
    private String errCode;
    private String message;
    private T data;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
