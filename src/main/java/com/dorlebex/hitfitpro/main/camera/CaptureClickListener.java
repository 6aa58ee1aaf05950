/*
 * Handles capture taps for MirrorActivity2. When a tap is allowed, it blocks further taps, picks a
 * timestamped JPEG path under a cache folder named by the app_name string, and has ImageCapture
 * write the photo there. SaveCallback then handles the outcome and re-enables capture.
 */
package com.dorlebex.hitfitpro.main.camera;

import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;

import app.util.TimeUtils;

import java.io.File;

import skin.support.R;

public class CaptureClickListener implements View.OnClickListener {
    public final MirrorActivity2 activity;
    public final ImageCapture imageCapture;

    public CaptureClickListener(MirrorActivity2 activity, ImageCapture imageCapture) {
        this.activity = activity;
        this.imageCapture = imageCapture;
    }

    @Override
    public void onClick(View v) {
        // Ignored while an earlier capture is pending or when TimeUtils.isCheckDue(1000L) returns
        // false.
        if (!MirrorActivity2.isCaptureEnabled(activity) || !TimeUtils.isCheckDue(1000L)) return;
        MirrorActivity2.setCaptureEnabled(activity, false);

        String app_name = activity.getResources().getString(R.string.app_name);
        File folder = new File(activity.getCacheDir(), app_name);
        if (!folder.exists()) if (!folder.mkdirs()) return;
        // The name is the millisecond clock, e.g. 123456 becomes 123456.jpg.
        String filename = String.format("%d.jpg", System.currentTimeMillis());
        String path = folder.getPath() + File.separator + filename;
        File file = new File(path);
        imageCapture.takePicture(file, ContextCompat.getMainExecutor(activity), new SaveCallback(this, path));
    }
}
