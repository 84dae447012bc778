/*
 * Html.fromHtml calls handleTag for tags it does not know; this handler reacts only to its
 * configured name, compared case-insensitively. The opening tag plants a zero-width size span, and
 * the closing tag pins that span's end at the current length.
 */
package com.teltator.zyh_admin.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的自定义标签：从该标签起的文字用 12sp 小字显示（调用处写作 &lt;myfont size = 12sp&gt;…&lt;/font&gt;）
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final String tag;
    private final int sizePx;

    public HtmlTagHandler(String tag, Context context) {
        this.tag = tag;
        // Converted to pixels once, at construction, using this context's display metrics.
        this.sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void handleTag(boolean opening, String tagName, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        int len = output.length();
        if (opening) {
            // 空跨度以 MARK_POINT 方式放在标签处，之后追加的文字都落在跨度内
            output.setSpan(new AbsoluteSizeSpan(sizePx), len, len, Spannable.SPAN_MARK_POINT);
        } else {
            // Every span still in MARK_POINT state is ended here and switched to
            // EXCLUSIVE_EXCLUSIVE, so later text stays normal size; with nested tags of the same
            // name, all open spans close at the first closing tag.
            for (AbsoluteSizeSpan span : output.getSpans(0, len, AbsoluteSizeSpan.class)) {
                if (output.getSpanFlags(span) == Spannable.SPAN_MARK_POINT) {
                    output.setSpan(span, output.getSpanStart(span), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
