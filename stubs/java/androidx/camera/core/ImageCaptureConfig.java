// Stand-in for CameraX's first API (see CameraX): the settings of a picture taking.
package androidx.camera.core;

public final class ImageCaptureConfig {
    final CameraX.LensFacing lensFacing;
    final ImageCapture.CaptureMode captureMode;
    final int targetRotation;

    ImageCaptureConfig(Builder builder) {
        this.lensFacing = builder.lensFacing;
        this.captureMode = builder.captureMode;
        this.targetRotation = builder.targetRotation;
    }

    public static final class Builder {
        CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;
        int targetRotation;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setCaptureMode(ImageCapture.CaptureMode captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        /**
         * Only stored. This stub's ImageCapture always writes upright pictures, whereas CameraX
         * uses the target rotation to set the saved picture's orientation.
         */
        public Builder setTargetRotation(int targetRotation) {
            this.targetRotation = targetRotation;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}
