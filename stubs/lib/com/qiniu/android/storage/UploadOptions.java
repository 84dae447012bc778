// Stand-in for Qiniu's UploadOptions: per-upload extras; the app passes none.
package com.qiniu.android.storage;

public final class UploadOptions {
}
