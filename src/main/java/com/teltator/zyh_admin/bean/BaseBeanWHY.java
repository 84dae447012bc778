/*
 * Generic envelope that reports success as a boolean status instead of an error code, with message
 * and data of type T.
 */
package com.teltator.zyh_admin.bean;

public class BaseBeanWHY<T> {
    private boolean status;
    private String message;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
