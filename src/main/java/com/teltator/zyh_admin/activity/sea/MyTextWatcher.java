/*
 * TextWatcher for one EditText that caps its length at maxLen and relays changes. onChanged fires
 * on every text change, including the truncation done here, while afterChanged only ever receives
 * text within the limit.
 */
package com.teltator.zyh_admin.activity.sea;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框监听：超过 maxLen 个字符的部分被截去，改动后通知 WatchListener
 */
public class MyTextWatcher implements TextWatcher {

    public interface WatchListener {
        void onChanged();

        void afterChanged(Editable s);
    }

    private final EditText editText;
    private final int maxLen;
    private WatchListener listener;

    public MyTextWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    public void setListener(WatchListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLen 10, a paste reaching 12 characters loses its last two and the cursor goes to
        // 10, even if the paste was in the middle.
        if (s.length() > maxLen) {
            // 截断后会再次回调本方法，由那次回调通知监听器
            s.delete(maxLen, s.length());
            editText.setSelection(maxLen);
            return;
        }
        if (listener != null) {
            listener.afterChanged(s);
        }
    }
}
