package com.teltator.zyh_admin.view.headerchannelview;

/**
 * 待办标签：名称、状态、数量
 */
public class LabelView {
    private String name;
    private String status;
    private String num;

    public LabelView(String name, String status, String num) {
        this.name = name;
        this.status = status;
        this.num = num;
    }
}
