// Part of the stand-in for the phone's camera as CameraX's first API drove it (CameraX,
// PreviewConfig, ImageCaptureConfig; the camera-core of that time is not served): what a bound
// use case knows of the camera it is bound to.
package androidx.camera.core;

public abstract class UseCase {
    final CameraX.LensFacing lensFacing;
    volatile boolean bound;

    UseCase(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing == null ? CameraX.LensFacing.BACK : lensFacing;
    }
}
