// Stand-in for the phone's camera as CameraX's first API drove it (CameraX.bindToLifecycle,
// unbindAll, LensFacing; camera-core of that time is not served, and the served 1.5 lacks these). The
// phone has a back and a front lens; each sees a plain scene of its own colour. Use cases bound
// here stay bound until unbindAll or until their owner is destroyed.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraX {

    public enum LensFacing { BACK, FRONT }

    /** The size of the pictures the lenses take. */
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;

    private static final List<UseCase> BOUND = new ArrayList<>();
    /** The camera's own thread: pictures are taken and written there. */
    static final ExecutorService CAMERA_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in camera");
        t.setDaemon(true);
        return t;
    });

    private CameraX() {
    }

    /**
     * Binds the use cases to the camera while the owner lives; a preview then gets its output.
     * An owner already destroyed binds nothing.
     */
    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("the owner is destroyed");
        }
        synchronized (BOUND) {
            for (UseCase useCase : useCases) {
                useCase.bound = true;
                BOUND.add(useCase);
            }
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                unbind(useCases);
            }
        });
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview) {
                ((Preview) useCase).start();
            }
        }
    }

    public static void unbindAll() {
        synchronized (BOUND) {
            for (UseCase useCase : BOUND) {
                useCase.bound = false;
            }
            BOUND.clear();
        }
    }

    static void unbind(UseCase... useCases) {
        synchronized (BOUND) {
            for (UseCase useCase : useCases) {
                useCase.bound = false;
                BOUND.remove(useCase);
            }
        }
    }

    /** What the lens sees now. */
    static Bitmap frame(LensFacing lensFacing) {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(lensFacing == LensFacing.FRONT ? Color.rgb(0xF4, 0xB4, 0x8C) : Color.rgb(0x64, 0xA0, 0xDC));
        return frame;
    }
}
