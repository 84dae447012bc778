/*
 * Immutable event holding the share panel choice as an int, set once in the constructor.
 */
package com.teltator.zyh_admin.event;

/**
 * 分享面板的选择：0 平台分享/复制链接，1 保存图片，2 活动二维码
 */
public class ShareEvent {
    private int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
