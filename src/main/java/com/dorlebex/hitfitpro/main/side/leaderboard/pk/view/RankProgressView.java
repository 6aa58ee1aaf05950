/*
 * Draws a single-color progress bar: a rounded theme_text_color6 background and, when progress is
 * above zero, a theme_color fill starting from a 7 dp left inset. The fill's length is progress
 * percent of the inner width. setProgress clamps to 0–100 and invalidates, and onMeasure caches
 * the size that onDraw reads.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class RankProgressView extends View {

    public Context context;
    public Paint paint;

    /**
     * Starts at 0, so only the background shows until setProgress passes a positive value.
     */
    public int progress = 0;

    public int measuredWidth;
    public int measuredHeight;


    public RankProgressView(Context context) {
        super(context);

        init(context);
    }

    public RankProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RankProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public final void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color6));
        canvas.drawRoundRect(0,0,measuredWidth,measuredHeight,measuredWidth / 2,measuredWidth / 2,paint);

        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
        // At 0 the fill is skipped, because its right edge would equal its 7 dp left edge and give
        // a zero-width rect.
        if(progress > 0){
            // For the right edge, where 14 dp is 28 px and the view is 228 px wide, progress 50
            // gives (228 - 28) * 0.5 = 100, plus 14 = 114. At 100 the fill ends 7 dp from the
            // right, matching the left inset.
            canvas.drawRoundRect(DensityUtils.dpToPx(context,7),
                    DensityUtils.dpToPx(context,6),
                    (int) ((measuredWidth - DensityUtils.dpToPx(context,14)) * ((double) progress / 100)) + DensityUtils.dpToPx(context,7),
                    measuredHeight - DensityUtils.dpToPx(context,6),
                    DensityUtils.dpToPx(context,4),
                    DensityUtils.dpToPx(context,4),
                    paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

    }

    public void setProgress(int progress) {
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        this.progress = progress;

        invalidate();
    }
}
