package com.teltator.zyh_admin.view.region_selection;

/**
 * 弹出式选择器
 */
public interface CanShow {
    void setType(int type);

    void show();

    void hide();

    boolean isShow();
}
