package com.teltator.zyh_admin.view.headerchannelview;

/**
 * 首页频道格子：标题、副标题、图片地址
 */
public class ChannelEntity {
    private String title;
    private String subtitle;
    private String imageUrl;

    public ChannelEntity(String title, String subtitle, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
