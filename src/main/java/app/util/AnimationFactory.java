/*
 * Builds view animations: an 800 ms fade from fully transparent to opaque, and a 3000 ms
 * translation between the given deltas; both set fillAfter, so the view keeps its end state once
 * the animation finishes.
 */
package app.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    public Animation createFadeInAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800);
        anim.setFillAfter(true);
        return anim;
    }

    public Animation createTranslateAnimation(Context context, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(3000);
        // The platform cycle interpolator makes the motion swing back and forth along a sine curve
        // instead of moving once from start to end.
        animation.setInterpolator(context, android.R.anim.cycle_interpolator);
        animation.setFillAfter(true);
        return animation;
    }

}
