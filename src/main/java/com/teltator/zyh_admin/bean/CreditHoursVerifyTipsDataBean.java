/*
 * Holds two boolean flags and a long time value behind getters and setters; a new instance starts
 * with both flags false and tipsTime 0.
 */
package com.teltator.zyh_admin.bean;

public class CreditHoursVerifyTipsDataBean {
    private boolean showTips;//是否显示
    private boolean limit;//是完成保存限制
    private long tipsTime;//保存提供弹框的时间;

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public long getTipsTime() {
        return tipsTime;
    }

    public void setTipsTime(long tipsTime) {
        this.tipsTime = tipsTime;
    }
}
