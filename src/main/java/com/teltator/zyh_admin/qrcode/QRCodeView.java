/*
 * Base scanning view that shows a black background with a hint text and tracks two flags,
 * camera-available and spotting. While spotting, each frame passed to onPreviewFrame goes to the
 * subclass decoder. The first decoded text turns spotting off and is delivered to the delegate on
 * the main thread, so a caller must call startSpot again to scan another code. startCamera checks
 * only that the device reports a camera, and records the result. stopCamera and onDestroy clear
 * both flags, and onDestroy also drops the delegate.
 */
package com.teltator.zyh_admin.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 扫码视图：相机帧交给子类识别，识别出的文字交给 Delegate
 */
public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    private final TextView mScanBox;
    private boolean mCameraOpen;
    private boolean mSpotting;
    /**
     * Bound to the main looper, so delegate callbacks run on the UI thread whatever thread
     * delivers the frames.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBox = new TextView(context);
        mScanBox.setText("将二维码放入框内，即可自动扫描");
        mScanBox.setTextColor(Color.WHITE);
        mScanBox.setGravity(Gravity.CENTER);
        // Stays hidden until startSpotAndShowRect, so a plain startSpot scans without showing the
        // hint.
        mScanBox.setVisibility(INVISIBLE);
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        // A repeat call neither re-checks the device nor reports the error again.
        if (mCameraOpen) {
            return;
        }
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || Camera.getNumberOfCameras() == 0) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
    }

    public void startSpot() {
        startCamera();
        // Spotting takes effect only if the camera check passed; without a camera this stays
        // false, and the delegate has already received the error.
        mSpotting = mCameraOpen;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBox.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    /**
     * 相机的一帧：识别中才处理；识别出结果后停止识别，等调用方再次 startSpot
     */
    public void onPreviewFrame(Bitmap frame) {
        // Frames arriving while not spotting are dropped before any decoding work.
        if (!mSpotting || frame == null) {
            return;
        }
        final String result = processBitmapData(frame);
        // With no delegate set, a decoded result is discarded and spotting continues on the next
        // frame.
        if (result != null && mDelegate != null) {
            // Cleared before posting, so frames that arrive before the callback runs are ignored
            // and the delegate gets one result per startSpot.
            mSpotting = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may clear the delegate between posting and
                    // running.
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                }
            });
        }
    }

    /** 识别一帧，识别不出返回 null */
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
