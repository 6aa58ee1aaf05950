/*
 * Draws a two-color bar: a rounded background, a blue inner track, a red segment from a split
 * point to the track's right end, and a slanted theme-colored marker at the split. progress is the
 * blue share as a percent of the inner track width, clamped to 10–90 by setProgress. onMeasure
 * caches the size that onDraw uses. A bgColor of -1 makes onDraw resolve theme_text_color5 on
 * first draw and keep it.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class PKProgressView extends View {

    public Context context;
    public Paint paint;

    public int progress = 50;
    public int bgColor = -1;

    public int measuredWidth;
    public int measuredHeight;


    public PKProgressView(Context context) {
        super(context);

        init(context);
    }

    public PKProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PKProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        if (bgColor == -1){
            bgColor = SkinCompatResources.getColor(context, R.color.theme_text_color5);
        }

        paint.setColor(bgColor);
        canvas.drawRoundRect(0,0,measuredWidth,measuredHeight,measuredWidth / 2,measuredWidth / 2,paint);

        //绘制蓝色进度
        paint.setColor(SkinCompatResources.getColor(context, R.color.color_rank_progress_blue));
        // Blue fills the whole inner track, inset 8.5 dp left and right and 6 dp top and bottom.
        // The red draw below paints over its right part, so this order must stay.
        canvas.drawRoundRect(
                DensityUtils.dpToPx(context,8.5f),
                DensityUtils.dpToPx(context,6),
                measuredWidth - DensityUtils.dpToPx(context,8.5f),
                measuredHeight - DensityUtils.dpToPx(context,6),
                DensityUtils.dpToPx(context,4),
                DensityUtils.dpToPx(context,4),
                paint);

        //绘制红色进度
        paint.setColor(SkinCompatResources.getColor(context, R.color.color_rank_progress_red));

        // The split x is the inner width (width minus 2 × 8.5 dp) times progress/100, plus the 8.5
        // dp inset. For example, where 8.5 dp is 17 px and the view is 317 px wide, progress 30
        // gives (317 - 34) * 0.3 = 84.9, truncated to 84, plus 17 = 101.
        int left = (int) ((measuredWidth - DensityUtils.dpToPx(context,17)) * ((double) progress / 100)) + DensityUtils.dpToPx(context,8.5f);
        canvas.drawRoundRect(
                left,
                DensityUtils.dpToPx(context,6),
                measuredWidth - DensityUtils.dpToPx(context,8.5f),
                measuredHeight - DensityUtils.dpToPx(context,6),
                DensityUtils.dpToPx(context,4),
                DensityUtils.dpToPx(context,4),
                paint);

        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));

        Path path = new Path();

        // The marker is a full-height parallelogram. Its top edge runs 10 dp right from left+4dp,
        // and its bottom edge runs 10 dp left to left+4dp, so it leans across the split.
        path.moveTo(left + DensityUtils.dpToPx(context,4), 0);
        path.lineTo(left + DensityUtils.dpToPx(context,4) + DensityUtils.dpToPx(context,10),0);
        path.lineTo(left + DensityUtils.dpToPx(context,4), measuredHeight);
        path.lineTo(left + DensityUtils.dpToPx(context,4) - DensityUtils.dpToPx(context,10),measuredHeight);
        path.lineTo(left+ DensityUtils.dpToPx(context,4),0);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path,paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgress(int progress) {
        // The clamp leaves each color at least a tenth of the inner track.
        if (progress < 10) progress = 10;
        if (progress > 90) progress = 90;
        this.progress = progress;

        invalidate();
    }
}
