/*
 * Plays a GIF that Glide loads, runs it once, then reports the end. requestListener is attached to
 * a Glide request. When the GifDrawable is ready, it is stored and playAnimation runs.
 * playAnimation sets a single loop, registers a callback that removes itself after the end and
 * notifies the AnimationEndListener, and then starts the drawable.
 */
package app.gif.loader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import org.jetbrains.annotations.Nullable;

public class GifPlayer {

    public AnimationEndListener listener;
    public GifDrawable gifDrawable;
    public RequestListener requestListener = new RequestListener<GifDrawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
            gifDrawable = resource;
            playAnimation();
            // Returning false lets Glide still hand the drawable to its target for display.
            return false;
        }
    };

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Requires gifDrawable to be set, which onResourceReady does before calling this.
     */
    public final void playAnimation() {

        gifDrawable.setLoopCount(1);

        gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                // Removing the callback here stops a later playAnimation call from leaving an old
                // callback that would notify the listener a second time.
                gifDrawable.unregisterAnimationCallback(this);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
            }
        });

        gifDrawable.start();
    }
}
