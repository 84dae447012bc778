/*
 * Builds the app's dialogs on one shared layout, dialog_common, whose title, message, image,
 * input, sub-text and buttons are shown or hidden for each dialog. build fills in the common parts
 * without showing, and on attaches click handlers. Most public helpers combine the two and call
 * show. The choice, year-list and personal-center helpers instead return an unshown dialog for the
 * caller to show. Some helpers reach other screens through static handlers and instances, and a
 * few small text, date and version helpers sit alongside.
 */
package com.teltator.zyh_admin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.activity.PersonalCenter;
import com.teltator.zyh_admin.listener.CodeDialogListener;
import com.teltator.zyh_admin.listener.CommentListener;
import com.teltator.zyh_admin.listener.DialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通用对话框与小工具。方法都是静态的，也可经 INSTANCE 调用。
 * 约定：取消类按钮先关闭对话框再回调；Dialog 回调的确定按钮不自动关闭（由调用方决定），
 * View.OnClickListener 回调的按钮点击后关闭对话框。
 */
public class UiCommon {
    /**
     * Holds no state of its own; it serves callers that reach the static methods through an
     * object.
     */
    public static final UiCommon INSTANCE = new UiCommon();
    /** 屏幕宽度，320 表示尚未读取 */
    public static int widthPixels = 320;

    /** 通用对话框（dialog_common）：按钮文字为 null 时隐藏该按钮，标题为空时隐藏标题；未显示 */
    public static Dialog build(Context context, String title, CharSequence msg, String cancel, String ok) {
        // Uses the app's dialog theme; the layout must contain every id looked up here and in the
        // helpers below, or findViewById returns null and the call fails.
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_common);
        TextView tvTitle = dialog.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        // A null or empty title hides the title view, so callers pass "" for untitled dialogs.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(msg);
        label(dialog, R.id.dialog_cancel, cancel);
        label(dialog, R.id.dialog_ok, ok);
        return dialog;
    }

    private static void label(Dialog dialog, int id, String text) {
        TextView tv = dialog.findViewById(id);
        // null hides the button, while an empty string leaves an empty button visible.
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        tv.setText(text);
    }

    /** 按钮点击：dismiss 为 true 时先关闭对话框，再调用 l（可为 null） */
    public static void on(final Dialog dialog, int id, final boolean dismiss, final View.OnClickListener l) {
        // With dismiss true the dialog is already closed when the listener runs; helpers that
        // leave closing to the listener pass false.
        dialog.findViewById(id).setOnClickListener(v -> {
            if (dismiss) {
                dialog.dismiss();
            }
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    private static Dialog confirm(Context context, String title, CharSequence msg, String okText,
                                  View.OnClickListener ok, View.OnClickListener cancel) {
        // Both buttons close the dialog before calling their listener, and either listener may be
        // null.
        Dialog dialog = build(context, title, msg, "取消", okText);
        on(dialog, R.id.dialog_ok, true, ok);
        on(dialog, R.id.dialog_cancel, true, cancel);
        dialog.show();
        return dialog;
    }

    public static void showDeleteConfirmDialog(Context context, String title, String msg,
                                               View.OnClickListener ok, View.OnClickListener cancel) {
        // Same as the overload below, with the OK button labelled 确定.
        confirm(context, title, msg, "确定", ok, cancel);
    }

    public static void showDeleteConfirmDialog(Context context, String title, String msg, String okText,
                                               View.OnClickListener ok, View.OnClickListener cancel) {
        confirm(context, title, msg, okText, ok, cancel);
    }

    public static void showAccountDeleteConfirmDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        // Only the title, warning text and button label are fixed; behaviour is that of confirm.
        confirm(context, "注销账号", "注销后帐号信息将清空且无法恢复，确定要注销吗？", "确定注销", ok, cancel);
    }

    /** 图片提示对话框：imageRes 为 0 时用默认图，msg 为空时用默认文字 */
    public static void showPicConfirmDialog(Context context, int imageRes, String msg,
                                            View.OnClickListener ok, View.OnClickListener cancel) {
        // Passing "" as the title hides the title view.
        Dialog dialog = build(context, "", TextUtils.isEmpty(msg) ? "完善组织资料，让更多志愿者了解您的组织" : msg, "以后再说", "去完善");
        ImageView image = dialog.findViewById(R.id.dialog_image);
        image.setImageResource(imageRes != 0 ? imageRes : R.drawable.dialog_zanwei);
        image.setVisibility(View.VISIBLE);
        on(dialog, R.id.dialog_ok, true, ok);
        on(dialog, R.id.dialog_cancel, true, cancel);
        dialog.show();
    }

    /** 协议对话框：texts = {标题, html 内容, 按钮文字}；按钮 → ok，返回键关闭 → cancel */
    public static void showProtocolDialog(Context context, String[] texts, View.OnClickListener ok,
                                          final View.OnClickListener cancel) {
        // A null cancel label hides the cancel button; texts needs at least two entries, and a
        // missing third falls back to 确定.
        Dialog dialog = build(context, texts[0], Html.fromHtml(texts[1]), null, texts.length > 2 ? texts[2] : "确定");
        ((TextView) dialog.findViewById(R.id.dialog_message)).setGravity(Gravity.START);
        on(dialog, R.id.dialog_ok, true, ok);
        // Outside taps are ignored, so the dialog closes only through the button or back.
        dialog.setCanceledOnTouchOutside(false);
        if (cancel != null) {
            // Back reaches cancel with a null view, so that listener must not use its argument.
            dialog.setOnCancelListener(d -> cancel.onClick(null));
        }
        dialog.show();
    }

    public static void showDialog5(Context context, String msg, final DialogListener1 listener, String cancel, String ok) {
        final Dialog dialog = build(context, "", msg, cancel, ok);
        // Confirm leaves the dialog open; the listener receives it and must dismiss it itself, for
        // example after checking input.
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog));
        // Cancel closes first, so onCancl receives a dialog that is already dismissed.
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    public static void showDialog6(Context context, String msg, DialogListener1 listener, String cancel, String ok) {
        // Behaves exactly like showDialog5.
        showDialog5(context, msg, listener, cancel, ok);
    }

    public static void showDialog(Context context, String title, String msg, final DialogListener listener) {
        final Dialog dialog = build(context, title, msg, "取消", "确定");
        // As in showDialog5, confirm leaves closing to the listener and cancel closes first.
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog));
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    /** 是/否/取消 */
    public static void showDialog3(Context context, String msg, final DialogListener listener) {
        final Dialog dialog = build(context, "", msg, "取消", "是");
        // label makes the third button visible with the text 否.
        label(dialog, R.id.dialog_no, "否");
        on(dialog, R.id.dialog_ok, false, v -> listener.onYes(dialog));
        // 是 and 否 both leave the dialog open for the listener; only cancel closes it.
        on(dialog, R.id.dialog_no, false, v -> listener.onNo(dialog));
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    /** 单按钮、不可取消的提示；按钮 → onConfirm */
    private static void single(Context context, String msg, String button, final DialogListener listener) {
        final Dialog dialog = build(context, "", msg, null, button);
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog));
        // Not cancelable, so back and outside taps do nothing; the listener is the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showMandatoryUpdate(Context context, String msg, String button, DialogListener listener) {
        // Same single-button dialog as showDialogQ; the two differ only in name.
        single(context, msg, button, listener);
    }

    public static void showDialogQ(Context context, String msg, String button, DialogListener listener) {
        single(context, msg, button, listener);
    }

    /** 输入对话框：确定 → onConfirm(dialog, 输入内容) */
    public static void showDialogRecovery(Context context, String title, final DialogListener2 listener,
                                          String hint, String cancel, String ok) {
        final Dialog dialog = build(context, title, "", cancel, ok);
        // Hides the message view so the input field takes its place.
        dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        final EditText input = dialog.findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(hint);
        // The text is trimmed, so blank input reaches the listener as "".
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog, input.getText().toString().trim()));
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    /** 审核意见：理由、下方署名时间、一个按钮 */
    public static void showDialogReject(Context context, String title, final DialogListener2 listener,
                                        final String reason, String sub, String button) {
        // Has no cancel button, and the message area shows the reason.
        final Dialog dialog = build(context, title, reason, null, button);
        TextView tvSub = dialog.findViewById(R.id.dialog_sub);
        tvSub.setText(sub);
        tvSub.setVisibility(View.VISIBLE);
        // Confirm hands back the reason that was shown, not any user input, and leaves the dialog
        // open.
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog, reason));
        dialog.show();
    }

    public static void showShowCommentDialog(Context context, String hint, final CommentListener listener) {
        final Dialog dialog = build(context, "评论", "", "取消", "发送");
        dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        final EditText input = dialog.findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(TextUtils.isEmpty(hint) ? "说点什么吧" : hint);
        on(dialog, R.id.dialog_ok, false, v -> {
            String content = input.getText().toString().trim();
            // Blank or whitespace-only input shows a toast and keeps the dialog open without
            // calling the listener.
            if (content.isEmpty()) {
                DialogToast.showFailureToastShort("请输入内容");
            } else {
                listener.onConfirm(dialog, content);
            }
        });
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    /** 图片验证码：点图片 → onRefresh，确定 → onConfirm（输入框 pic_code），取消 → onCancl */
    public static void PictureCodeDialog(Context context, String imageUrl, final CodeDialogListener listener,
                                         String cancel, String ok) {
        // Uses its own layout instead of build; that layout carries the button ids that label and
        // on look up.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_picture_code);
        ImageView picture = dialog.findViewById(R.id.picture);
        // Loaded with the application context, showing a transparent placeholder until the image
        // arrives.
        Glide.with(VApp.me).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.transparent)).into(picture);
        // A tap only calls onRefresh; loading a new image is up to the listener.
        picture.setOnClickListener(v -> listener.onRefresh(dialog));
        label(dialog, R.id.dialog_cancel, cancel);
        label(dialog, R.id.dialog_ok, ok);
        // The listener gets only the dialog and has to read the entered code from it.
        on(dialog, R.id.dialog_ok, false, v -> listener.onConfirm(dialog));
        on(dialog, R.id.dialog_cancel, true, v -> listener.onCancl(dialog));
        dialog.show();
    }

    /** 选择对话框（未显示）：各选项点击交给 listener，取消按钮关闭 */
    private static Dialog choice(Context context, int layout, View.OnClickListener listener, int... ids) {
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(layout);
        // Every listed id shares the one listener, which tells options apart by the clicked view's
        // id; option clicks do not close the dialog.
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        on(dialog, R.id.dialog_cancel, true, null);
        return dialog;
    }

    public static Dialog showCertificatesDialog(Context context, View.OnClickListener listener) {
        // Offers five identity-document options.
        return choice(context, R.layout.dialog_certificates, listener,
                R.id.main_idcard, R.id.passport, R.id.hk_idcard, R.id.am_idcard, R.id.tw_idcard);
    }

    public static Dialog showOpenDialog(Context context, View.OnClickListener listener) {
        return choice(context, R.layout.dialog_open_type, listener, R.id.idcard, R.id.passport);
    }

    public static Dialog showSexDialog(Context context, View.OnClickListener listener) {
        return choice(context, R.layout.dialog_sex, listener, R.id.men, R.id.women);
    }

    /** 年份列表（未显示）：选中第 i 项时发给 CreditHours.mHandler，msg.what = i */
    public static Dialog showSelYearDialog(Context context, List years, View.OnClickListener listener) {
        // The clicked position becomes the message code, so the order of years must match what
        // CreditHours expects.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        ListView list = new ListView(context);
        list.setId(R.id.year_list);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, years));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Null when that screen is not alive, in which case the selection is dropped after
                // the dialog closes.
                if (CreditHours.mHandler != null) {
                    CreditHours.mHandler.sendEmptyMessage(position);
                }
            }
        });
        // 240dp wide; -2 makes the height wrap its content.
        dialog.setContentView(list, new LinearLayout.LayoutParams(VApp.me.getScreen().dp2px(240), -2));
        return dialog;
    }

    /**
     * 个人中心的确认框（未显示）：标题即提示语。确定时执行对应操作：
     * “清除缓存”清除 Glide 缓存并通知 PersonalCenter.cacheHandler；“退出登录”注销并回到登录页。
     */
    public static Dialog showYearDialog(final Context context, final String title, View.OnClickListener listener) {
        // The title serves as the message, and the OK action is chosen by matching its text.
        Dialog dialog = build(context, "", title, "取消", "确定");
        on(dialog, R.id.dialog_cancel, true, null);
        on(dialog, R.id.dialog_ok, true, v -> {
            // Glide clears its memory cache on the main thread and its disk cache off it, hence
            // the new thread; the handler and toast do not wait for the disk clear to finish.
            if (title.contains("缓存")) {
                Glide.get(context).clearMemory();
                new Thread(() -> Glide.get(VApp.me).clearDiskCache()).start();
                if (PersonalCenter.cacheHandler != null) {
                    PersonalCenter.cacheHandler.sendEmptyMessage(0);
                }
                DialogToast.showSuccessToastShort("清除成功");
            } else if (title.contains("退出") && context instanceof Activity) {
                Activity activity = (Activity) context;
                // The login flow is started before this activity and MainActivity.instance are
                // finished.
                UIHelper.outLogin(activity);
                VApp.me.loginCenter.logIn(activity);
                activity.finish();
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                DialogToast.showSuccessToastShort("已退出登录");
            }
        });
        return dialog;
    }

    /** 在 anchor 下方弹出操作列表，第 i 项（文字 names[i]、图标 icons[i]）点击 → listeners[i] */
    public static void showActionListInShowCommon(Context context, View anchor, String[] names, int[] icons,
                                                  final View.OnClickListener... listeners) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xFFFFFFFF);
        // -2 wraps width and height; focusable true lets the popup take back presses and outside
        // taps.
        final PopupWindow pop = new PopupWindow(layout, -2, -2, true);
        int pad = VApp.me.getScreen().dp2px(10);
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(context);
            item.setText(names[i]);
            // icons must be at least as long as names; an icon of 0 shows no drawable.
            item.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            item.setCompoundDrawablePadding(pad / 2);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            final int index = i;
            item.setOnClickListener(v -> {
                pop.dismiss();
                // Items with no listener, or a null one, just close the popup.
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onClick(v);
                }
            });
            layout.addView(item);
        }
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);
    }

    /** 网页/图片预览弹窗，点外部或返回关闭 */
    public static void showWebPop(Context context, String url) {
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        WebView web = new WebView(context);
        web.loadUrl(url);
        // Fixed 300x420dp window; it closes on an outside tap or back.
        dialog.setContentView(web, new LinearLayout.LayoutParams(VApp.me.getScreen().dp2px(300), VApp.me.getScreen().dp2px(420)));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** 手持证件照示例 */
    public static void showPhoto(Context context) {
        Dialog dialog = build(context, "示例照片", "请本人手持证件正面拍照，确保面部和证件信息清晰可见", null, "我知道了");
        ImageView image = dialog.findViewById(R.id.dialog_image);
        image.setImageResource(R.drawable.dialog_zanwei);
        image.setVisibility(View.VISIBLE);
        on(dialog, R.id.dialog_ok, true, null);
        dialog.show();
    }

    /** 保存图片开始时的提示 */
    public static void showScanCode(Context context) {
        DialogToast.showToastShort(context, "正在保存图片...");
    }

    public static String transferLongToDate(String pattern, long millis) {
        // Formats like DateHelper.transferLongToDate, with the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String getCurrVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 输入的纯文本转为提交用的 html：转义特殊字符，换行转为 &lt;br&gt;；已是 html（含标签或实体，如复制时填入的原内容）则原样提交 */
    public static String reContent(String text) {
        if (text == null) {
            return "";
        }
        // (?s) lets . match newlines; any tag like "<b>" or "</p>", or any entity like "&amp;" or
        // "&#39;", counts as html, while "1<2" or "a & b" does not.
        if (text.matches("(?s).*(<[a-zA-Z/][^>]*>|&#?\\w+;).*")) {
            return text;
        }
        // Example: "a<b\nc" becomes "a&lt;b<br>c".
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}
