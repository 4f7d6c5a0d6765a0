package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;

import java.io.File;

/**
 * Ends a video export: on success the cover-only video is removed and the muxed file is handed to
 * the media scanner; either way the loading view is hidden and the user is told the outcome.
 */
public class MuxCallback implements FFmpegAsyncUtils.Callback {
    private final BaseActivity activity;
    private final File videoFile;
    private final File targetFile;

    public MuxCallback(BaseActivity activity, File videoFile, File targetFile) {
        this.activity = activity;
        this.videoFile = videoFile;
        this.targetFile = targetFile;
    }

    @Override
    public void onSuccess() {
        videoFile.delete();
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
        activity.hideLoading();
        ToastUtils.showShort("视频已导出：" + targetFile.getAbsolutePath());
    }

    @Override
    public void onFailure(String message) {
        activity.hideLoading();
        ToastUtils.showShort("视频导出失败：" + message);
    }
}
