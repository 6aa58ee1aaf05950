/*
 * Draws a horizontal progress bar: a rounded track in the theme's grid colour fills the whole
 * view, and a rounded fill in barColor covers percent of the width. onMeasure caches the view size
 * that onDraw uses, and setData caps the percent at 100 and triggers a redraw. The fill never
 * drops below minBarWidth, so even 0% shows a short stub.
 */
package com.dorlebex.hitfitpro.daily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util2.DisplayUtils;

public class DataBaseBarView extends View {
    public int barWidth,barHeight;
    public int minBarWidth;
    public int barColor;
    public Paint backgroundPaint,barPaint;
    public int percent;
    public Context context;

    public DataBaseBarView(Context context) {
        super(context);
        init(context);
    }

    public DataBaseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataBaseBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        // 10 dp minimum fill width, so small or zero percentages stay visible.
        minBarWidth = DisplayUtils.dpToPx(10,context);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        DisplayUtils.spToPx(11, context);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // barColor is still 0 here; onDraw applies the current barColor on every draw, so
        // setPaintBarColor takes effect on the next redraw.
        barPaint.setColor(barColor);
    }

    public int getPaintBarColor(){
        return barColor;
    }

    public void setPaintBarColor(int barColor){
        this.barColor = barColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(context.getResources().getColor(R.color.theme_text_color5));
        RectF rectF = new RectF(0,0,barWidth,barHeight);
        canvas.drawRoundRect(rectF,barWidth/2,barWidth/2,backgroundPaint);
        barPaint.setColor(barColor);
        // For example, with barWidth 200, percent 3 gives a 6 px fill, which is below a 30 px
        // minimum at density 3, so 30 px is drawn.
        float percentWidth = minBarWidth;
        if(barWidth*percent/100f > minBarWidth) {
            percentWidth = barWidth * percent / 100f;
        }
        // When the fill is narrower than it is tall, the corner radii are half the fill width and
        // half the height, which keeps the short stub rounded.
        if(percentWidth<barHeight){
            canvas.drawRoundRect(new RectF(0,0,percentWidth,barHeight),percentWidth/2,barHeight/2,barPaint);
        }else {
            canvas.drawRoundRect(new RectF(0,0,percentWidth,barHeight),barWidth/2,barWidth/2,barPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw reads these values on every draw.
        barHeight = getMeasuredHeight();
        barWidth = getMeasuredWidth();
    }

    public void setData(int percent){
        // Values above 100 are capped so the fill never extends past the track.
        if(percent > 100){
            percent = 100;
        }
        this.percent = percent;
        invalidate();
    }
}
