/*
 * Carries a single int total, which reads 0 when never set.
 */
package com.teltator.zyh_admin.bean;

public class MessageNewStatus {
    private int total;

    public int getTotal() {
        return total;
    }
}
