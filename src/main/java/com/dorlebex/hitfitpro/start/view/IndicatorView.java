/*
 * Draws a row of page markers from the view's top-left corner: the current page as a rounded bar
 * and every other page as a dot. Callers set the page count, optional per-page bar colours and a
 * fallback colour, then move the current index as pages change. Each setter except setCount asks
 * for a redraw.
 */
package com.dorlebex.hitfitpro.start.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class IndicatorView extends View {

    /**
     * Number of markers drawn; zero draws nothing.
     */
    public int count;

    public Paint paint;

    public Context context;

    /**
     * Index of the page drawn as a bar; if it is outside 0..count-1, every page is drawn as a dot.
     */
    public int current;

    public int mainColor;

    /** Colours of the current-page bar by page; null draws it in mainColor. */
    public int[] colors;

    public IndicatorView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal pen position. A bar is 40dp wide and moves the pen 50dp; a dot is 8dp wide
        // and moves it 18dp, so each marker is followed by a 10dp gap. For example, with count 3
        // and current 1, the markers span 0–8, 18–58 and 68–76 dp.
        int left = 0;
        RectF rectF;
        // 当前页画成圆角条，其余画成圆点
        for (int i = 0; i < count; i++) {
            if (i == current) {
                rectF = new RectF(left, 0, DensityUtils.dp2px(context, 40) + left, DensityUtils.dp2px(context, 8));
                // Uses colors[i] when the array exists and reaches index i; otherwise it falls
                // back to mainColor.
                paint.setColor(colors != null && i < colors.length ? colors[i] : mainColor);
                canvas.drawRoundRect(rectF, DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4), paint);
                left += DensityUtils.dp2px(context, 50);
            } else {
                // Dots take their colour from the active skin each time the view draws.
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color3));
                canvas.drawCircle(left + DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                        DensityUtils.dp2px(context, 4), paint);
                left += DensityUtils.dp2px(context, 18);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        getMeasuredHeight();
    }

    /**
     * Does not call invalidate, so the new count shows only on the next redraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The number of pages and the colour of each page's bar (the home carousel and header banner).
     */
    public void setCountAndColors(int count, int[] colors) {
        this.count = count;
        this.colors = colors;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        invalidate();
    }
}
