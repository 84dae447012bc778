/*
 * Only onConfirm carries text; cancel passes just the dialog.
 */
package com.teltator.zyh_admin.listener;

import android.app.Dialog;

/**
 * 评论输入对话框回调，content 为输入的内容
 */
public interface CommentListener {
    void onConfirm(Dialog dialog, String content);

    void onCancl(Dialog dialog);
}
