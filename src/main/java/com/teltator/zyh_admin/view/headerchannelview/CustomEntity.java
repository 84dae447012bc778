package com.teltator.zyh_admin.view.headerchannelview;

/**
 * 自定义指标：名称、状态、数值
 */
public class CustomEntity {
    private String name;
    private String status;
    private String value;

    public CustomEntity(String name, String status, String value) {
        this.name = name;
        this.status = status;
        this.value = value;
    }
}
