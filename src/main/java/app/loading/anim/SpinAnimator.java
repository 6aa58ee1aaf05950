/*
 * Starts an endless clockwise rotation of an ImageView that makes one full turn every 2000 ms and
 * repeats without limit.
 */
package app.loading.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class SpinAnimator {
    public static void startSpin(ImageView imageView) {
        // A pivot of 0.5f relative to the view itself puts the rotation centre at the middle of
        // the view.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        rotateAnimation.setDetachWallpaper(true);
        imageView.startAnimation(rotateAnimation);
    }
}
