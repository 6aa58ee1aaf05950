/*
 * Draws a filled circle with a white arc over it whose clockwise sweep is progress percent of a
 * full turn. onMeasure caches the measured size that onDraw reads. setProgress stores the value
 * and invalidates the view, while setBgColor only stores the color, which shows at the next draw.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class PKCircularProgressView extends View {

    public Context context;
    public Paint paint;

    /**
     * Percentage of the circle to sweep; the default of 50 draws a half ring until setProgress is
     * called.
     */
    public int progress = 50;
    /**
     * -1 means no fill color has been chosen yet; onDraw then resolves theme_color_click once and
     * keeps it.
     */
    public int bgColor = -1;

    public int measuredWidth;
    public int measuredHeight;


    public PKCircularProgressView(Context context) {
        super(context);

        init(context);
    }

    public PKCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PKCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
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
            bgColor = SkinCompatResources.getColor(context, R.color.theme_color_click);
        }

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(bgColor);
        canvas.drawCircle(measuredWidth/2,measuredHeight/2,measuredWidth/2,paint);


        // The 6 dp stroke is centered on the arc's path, so the 3 dp inset of the rect below keeps
        // the whole ring inside the view.
        paint.setStrokeWidth(DensityUtils.dpToPx(context,6));
        paint.setStyle(Paint.Style.STROKE);
        // The arc starts at -90 degrees (12 o'clock); the float cast prevents integer division, so
        // progress 25 gives 0.25 * 360 = 90 degrees instead of 0.
        paint.setColor(SkinCompatResources.getColor(context, R.color.common_text_color_white));
        // 创建一个矩形区域，用于定义扇形的边界
        RectF rectF = new RectF(DensityUtils.dpToPx(context,3), DensityUtils.dpToPx(context,3),
                measuredWidth-DensityUtils.dpToPx(context,3),
                measuredHeight - DensityUtils.dpToPx(context,3));


        // 绘制扇形，表示进度
        canvas.drawArc(rectF, -90, (float) progress / 100 * 360, false, paint);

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

        // Values under 5 become 5, so even 0 draws an 18 degree arc.
        if(progress < 5){
            progress = 5;
        }

        this.progress = progress;

        invalidate();
    }
}
