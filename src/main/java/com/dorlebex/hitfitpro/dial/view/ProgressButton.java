/*
 * Draws a pill-shaped progress bar: a rounded background in the pressed theme colour, then the
 * filled part in the theme colour. drawProgress picks the fill's shape from how far it reaches
 * into the rounded ends; setProgress triggers a redraw.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class ProgressButton extends View {
    public ProgressButton(Context context) {
        super(context);
        initPaint(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public Paint paint;
    public Context context;

    public final void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    public float width, height;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        paint.setStrokeWidth(height / 2);


    }

    public final void drawProgress(Canvas canvas) {
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color_click));
        canvas.drawRoundRect(0, 0, width, height, width / 2, width / 2, paint);
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
        Path pathCenter = new Path();
        // Each end cap is a half circle of this radius; the branches below cover a fill inside the
        // left cap, in the straight middle, and into the right cap.
        float radius = height / 2;
        float progressWidth = progress * width / 100;
        if (progressWidth < radius) {
            // cos(angle) = (radius - fill) / radius puts the arc's ends on the line x = fill, so
            // the filled path is the slice of the left cap left of that line. Example: height 40,
            // fill 10 gives 60 degrees, an arc from 120 to 240 degrees.
            double angle = Math.acos((radius - progressWidth) / radius);
            float rotateAngle = (float) (180 * angle / 3.1415);
            float top = (float) (radius - radius * Math.sin(angle));
            RectF rectF = new RectF(0, 0, height, height);
            pathCenter.addArc(rectF, 180 - rotateAngle, 2 * rotateAngle);
            pathCenter.moveTo(progressWidth, radius + top);
            pathCenter.addArc(rectF, 180 - rotateAngle, 2 * rotateAngle);
            pathCenter.lineTo(progressWidth, radius + top);
            canvas.drawPath(pathCenter, paint);
        } else if (progressWidth < width - radius) {
            // Left half circle from bottom round to top, plus a rectangle from the cap centre to x
            // = fill.
            pathCenter.moveTo(radius, height);
            RectF rectF = new RectF(0, 0, height, height);
            pathCenter.addArc(rectF, 90, 180);
            pathCenter.moveTo(progressWidth, 0);
            pathCenter.lineTo(radius, 0);
            pathCenter.lineTo(radius, height);
            pathCenter.lineTo(progressWidth, height);
            canvas.drawPath(pathCenter, paint);

        } else if (progressWidth < width) {
            canvas.drawArc(new RectF(0, 0, height, height), 90, 180, true, paint);
            canvas.drawRect(new RectF(radius, 0, width - radius, height), paint);
            pathCenter.moveTo(width - radius, 0);
            RectF rectF = new RectF(width - height, 0, width, height);
            // Same construction on the right cap, measured from its centre x = width - radius.
            // Example: width 200, height 40, fill 190 gives 60 degrees; the top arc ends at x =
            // 190, the line drops to the lower chord end, and the lower arc finishes at the
            // bottom.
            double angle = Math.acos((double) (progressWidth - (width - radius)) / radius);
            float rotateAngle = (float) (180 * angle / 3.1415);
            pathCenter.addArc(rectF, -90, 90 - rotateAngle);
            pathCenter.lineTo(progressWidth, (float) (radius + radius * Math.sin(angle)));
            pathCenter.addArc(rectF, rotateAngle, 90 - rotateAngle);
            pathCenter.lineTo(width - radius, 0);
            canvas.drawPath(pathCenter, paint);

        } else {
            // Fill at least the full width, as at progress 100: the whole pill in the fill colour.
            canvas.drawRoundRect(0, 0, width, height, width / 2, width / 2, paint);
        }
    }

    public int progress = 100;

    /**
     * Values above 100 are ignored and the previous progress stays; the default of 100 shows a
     * full bar.
     */
    public void setProgress(int progress) {
        if (progress > 100) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

}
