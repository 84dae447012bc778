/*
 * Shows a dialog with camera, album and cancel choices and starts the chosen system screen for a
 * result on the given activity. The camera choice points the capture output at GetPhotoFromAlbum's
 * camera file, and both choices use its request codes. This lets the activity's onActivityResult
 * hand the result to GetPhotoFromAlbum. If either screen cannot be started, a short toast is shown
 * instead.
 */
package com.teltator.zyh_admin.util.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.DialogToast;

import java.io.File;

/**
 * 拍照 / 从相册选择。结果回到页面的 onActivityResult：拍照 12321，相册 12323（裁剪结果 12322，见 GetPhotoFromAlbum）
 */
public class PhotoUtil {
    private final Activity activity;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void showPhotoDialog() {
        final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_photo_choice);
        dialog.findViewById(R.id.photo_camera).setOnClickListener(v -> {
            dialog.dismiss();
            // The old photo is deleted first, so a zero-length file afterwards means capture wrote
            // nothing and resolve falls back to the returned Intent.
            File file = GetPhotoFromAlbum.file(activity, GetPhotoFromAlbum.CAMERA_FILE);
            file.delete();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            start(intent, GetPhotoFromAlbum.CAMERA);
        });
        dialog.findViewById(R.id.photo_album).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            start(intent, GetPhotoFromAlbum.ALBUM);
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Catches a failure to start the screen, such as no app handling the Intent, and shows a toast
     * instead of crashing.
     */
    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            DialogToast.showFailureToastShort("无法打开相机或相册");
        }
    }
}
