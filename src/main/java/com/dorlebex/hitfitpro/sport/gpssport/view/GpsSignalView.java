/*
 * Draws a horizontal row of count dots, painting the first level of them in a fixed highlight
 * color and the rest in the current skin's text color. setSignal updates both numbers and redraws.
 */
package com.dorlebex.hitfitpro.sport.gpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class GpsSignalView extends View {

    public Context context;

    public Paint paint;

    public int level;

    public int count = 3;

    public GpsSignalView(Context context) {
        super(context);
        init(context);
    }

    public GpsSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GpsSignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * A level of 0 or less leaves every dot in the skin color, and a level at or above count
     * highlights all of them.
     */
    public void setSignal(int count, int level){
        this.count = count;
        this.level = level;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = DensityUtils.dpToPx(context, 15);

        int defaultColor = SkinCompatResources.getColor(context, R.color.theme_text_color2);
       int contactOkColor = Color.parseColor("#1CCCCC");
        for (int i = 1; i <= count; i++){
            int x = DensityUtils.dpToPx(context,10) + (i - 1) * DensityUtils.dpToPx(context,22) + DensityUtils.dpToPx(context,5);
            if (i <= level){
                paint.setColor(contactOkColor);
            } else {
                paint.setColor(defaultColor);
            }
            canvas.drawCircle(x, y, DensityUtils.dpToPx(context,5), paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
    }
}
