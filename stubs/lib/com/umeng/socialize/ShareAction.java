// Stand-in for Umeng share's ShareAction: open() shows no board but records it; pick() (the device) chooses a button on it; share() records the share and reports success.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** The board opened last, or null. */
    public static ShareAction lastBoard;
    /** Every share() made, oldest first. */
    public static final List<ShareAction> SHARES = new ArrayList<>();

    public final Activity activity;
    public SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    public final List<SnsPlatform> buttons = new ArrayList<>();
    public ShareBoardlistener boardListener;
    public UMShareListener callback;
    public SHARE_MEDIA platform;
    public String text;
    /** A UMWeb or a UMImage. */
    public Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        buttons.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void open() {
        lastBoard = this;
    }

    public void share() {
        SHARES.add(this);
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    /**
     * Device hook: taps a button on the last opened board, by platform name (e.g. "WEIXIN") or
     * custom keyword (e.g. "复制链接"). Call on the main thread. Returns false if there is no such button.
     */
    public static boolean pick(String choice) {
        ShareAction board = lastBoard;
        if (board == null) return false;
        for (SHARE_MEDIA m : board.displayList) {
            if (m.name().equals(choice)) {
                if (board.boardListener != null) {
                    SnsPlatform p = new SnsPlatform();
                    p.mKeyword = m.name();
                    p.mShowWord = m.name();
                    p.mPlatform = m;
                    board.boardListener.onclick(p, m);
                } else {
                    board.setPlatform(m).share();
                }
                return true;
            }
        }
        for (SnsPlatform p : board.buttons) {
            if (p.mKeyword.equals(choice)) {
                if (board.boardListener != null) board.boardListener.onclick(p, null);
                return true;
            }
        }
        return false;
    }
}
