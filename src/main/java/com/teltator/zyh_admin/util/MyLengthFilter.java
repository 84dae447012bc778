/*
 * Length filter that also shows a toast naming the limit whenever input is cut short or rejected.
 */
package com.teltator.zyh_admin.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限制最大字数，超出时截断并提示
 */
public class MyLengthFilter extends InputFilter.LengthFilter {
    private final int max;
    private final Context context;

    public MyLengthFilter(int max, Context context) {
        super(max);
        this.max = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // The parent returns null when the edit fits unchanged, and a shorter or empty sequence
        // when it would exceed max, so the toast fires only when text is cut.
        if (result != null) {
            Toast.makeText(context, "最多只能输入" + max + "个字", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
