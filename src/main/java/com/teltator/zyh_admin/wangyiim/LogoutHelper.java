/*
 * Logs out through the NIM UI kit, then clears the local cache and destroys the shared DropManager
 * instance.
 */
package com.teltator.zyh_admin.wangyiim;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;

/**
 * 注销帮助类
 */
public class LogoutHelper {


    public static void logout() {
        // 清理缓存&注销监听&清除状态
        NimUIKit.logout();
        DemoCache.clear();
        DropManager.getInstance().destroy();
    }

}
