package app.home.header.banner;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page look of the home carousel (CarouselHolder): the page in front at full size, its neighbours
 * shrunk and faded the further they are from it.
 */
public class CarouselTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.6f;

    public CarouselTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1, so pages further away keep scale 0.85 and alpha 0.6. Half a page off gives
        // scale 0.925 and alpha 0.8.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
