/*
 * Part of the stand-in for the banner library: the indicator a BannerViewPager shows when the caller
 * gives none, a row of dots in the options' colours with the current page's dot in the checked colour.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import g.q.b.a.a;
import g.q.b.c.b;

final class DotIndicatorView extends View implements a {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private b options = new b();

    DotIndicatorView(Context context) {
        super(context);
    }

    @Override
    public void setIndicatorOptions(b options) {
        this.options = options;
    }

    @Override
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        options.setCurrentPosition(position);
        options.setSlideProgress(0f);
        invalidate();
    }

    /**
     * Left empty, so the dots jump on selection, unlike the library's indicator, which follows the
     * scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = options.getPageSize();
        int width = count <= 1 ? 0 : count * options.getSliderWidth() + (count - 1) * options.getSliderGap();
        int height = count <= 1 ? 0 : options.getSliderWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = options.getPageSize();
        if (count <= 1) {
            return;
        }
        float radius = options.getSliderWidth() / 2f;
        float step = options.getSliderWidth() + options.getSliderGap();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == options.getCurrentPosition() ? options.getCheckedColor() : options.getNormalColor());
            canvas.drawCircle(radius + i * step, radius, radius, paint);
        }
    }
}
