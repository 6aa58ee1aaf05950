/*
 * Draws a progress ring: a 4 dp stroke arc in the theme colour, starting at twelve o'clock and
 * sweeping clockwise in proportion to progress. setProgress stores the value and requests a
 * redraw; onMeasure caches the size that onDraw uses.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class NewCProgressView extends View{

    public Paint paint;
    public Context context;
    public NewCProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    public NewCProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public NewCProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        this.context=context;
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(SkinCompatResources.getColor(context,R.color.theme_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(context,4));
    }

    public int viewWidth;
    public int viewHeight;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The 2 dp inset is half the stroke width, keeping the whole stroke inside the view. Each
        // progress unit is 3.6 degrees: 25 sweeps 90 degrees, ending at three o'clock, and 100
        // sweeps 360, a closed ring.
        canvas.drawArc(DensityUtils.dp2px(context,2),DensityUtils.dp2px(context,2),viewWidth-DensityUtils.dp2px(context,2),viewHeight-DensityUtils.dp2px(context,2),-90,progress*3.6f,false,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public int progress;

    public void setProgress(int progress){
        this.progress=progress;
        invalidate();
    }



}
