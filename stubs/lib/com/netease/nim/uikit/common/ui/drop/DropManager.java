// Stand-in for the NetEase IM UIKit's DropManager (drag-away unread bubbles; the stand-in draws none).
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();
    private boolean destroyed;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
