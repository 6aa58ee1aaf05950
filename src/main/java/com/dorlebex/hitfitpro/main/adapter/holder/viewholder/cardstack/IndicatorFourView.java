/*
 * Draws page marks in a column from the view's top-left corner. setCountAndColor sets how many
 * marks there are and their colour, onPageSelected moves the long mark, and each call redraws the
 * view.
 */
package com.dorlebex.hitfitpro.main.adapter.holder.viewholder.cardstack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import g.q.b.a.a;
import g.q.b.c.b;

/**
 * The page marks of the vertical home banner (IndicatorBannerHolder): a column of dots in one
 * colour, the current page's drawn as a longer bar and the others faded.
 */
public class IndicatorFourView extends View implements a {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF mark = new RectF();
    public int count;
    public int color;
    public int current;

    public IndicatorFourView(Context context) {
        super(context);
    }

    public IndicatorFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountAndColor(int count, int color) {
        this.count = count;
        this.color = color;
        invalidate();
    }

    @Override
    public void setIndicatorOptions(b options) {
    }

    @Override
    public void notifyDataChanged() {
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are reduced modulo count, so a looping pager's position 7 with 3 pages marks
        // page 1; with no pages the mark stays at 0.
        current = count > 0 ? position % count : 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Six density-independent pixels: 12 px at density 2.
        float dot = getResources().getDisplayMetrics().density * 6;
        float top = 0;
        for (int i = 0; i < count; i++) {
            float length = i == current ? dot * 3 : dot;
            paint.setColor(color);
            // Set after setColor, which also takes its alpha from the colour, so the faded value
            // holds.
            paint.setAlpha(i == current ? 255 : 100);
            mark.set(0, top, dot, top + length);
            canvas.drawRoundRect(mark, dot / 2, dot / 2, paint);
            // Each mark is followed by a one-dot gap; with 3 pages, page 1 current and density 2,
            // the marks span 0–12, 24–60 and 72–84.
            top += length + dot;
        }
    }
}
