// Stand-in for CameraX's first API (see CameraX): a preview hands its listener the surface the
// lens's picture is drawn on once it is bound.
package androidx.camera.core;

import android.graphics.SurfaceTexture;

public final class Preview extends UseCase {

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
        private final SurfaceTexture surfaceTexture;

        PreviewOutput(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }

    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        super(config.lensFacing);
        this.config = config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    /** Bound: the lens draws its picture on a new surface of the target size. */
    void start() {
        if (listener == null) {
            return;
        }
        SurfaceTexture surface = new SurfaceTexture(false);
        // Nothing is drawn on this surface here; CameraX streams camera frames to it.
        if (config.targetResolution != null && config.targetResolution.getWidth() > 0 && config.targetResolution.getHeight() > 0) {
            surface.setDefaultBufferSize(config.targetResolution.getWidth(), config.targetResolution.getHeight());
        }
        listener.onUpdated(new PreviewOutput(surface));
    }
}
