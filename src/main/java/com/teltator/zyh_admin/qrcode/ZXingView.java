/*
 * Decodes each frame with ZXing's MultiFormatReader. The bitmap's ARGB pixels become a luminance
 * source, which is binarized and then decoded. Any failure yields null, which QRCodeView treats as
 * no code in this frame.
 */
package com.teltator.zyh_admin.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * 用 ZXing 识别二维码的扫码视图
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processBitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one int per pixel; a 1280x720 frame needs 921,600 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Resets the shared reader after every attempt, successful or not, so state from one
            // frame does not carry into the next.
            mReader.reset();
        }
    }
}
