/*
 * Listener that GetPhotoFromAlbum calls with either a local image path or a failure message.
 */
package com.teltator.zyh_admin.util.photo;

/**
 * 取图结果：本地文件路径或失败原因
 */
public interface PhotoCallBack {
    void Success(String path);

    void Failed(String msg);
}
