/*
 * Draws a radio-style ring in a fixed blue, with a filled dot when selected. A touch toggles the
 * state unless canTouch is false, and setSelect sets it from code; both paths redraw at once.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtils;

public class CustomSelectView extends View {

    public boolean selected;
    public Paint paint;

    public float width;
    public float height;
    public boolean canTouch = true;

    public Context context;

    public CustomSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public CustomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSelectView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#007AFF"));
    }

    public boolean isChecked() {
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the path, so shrinking the radius by half the stroke width
        // keeps the stroke's outer edge at width/2, inside the view.
        canvas.drawCircle(width/2 , height/2 , (width - DensityUtils.dpToPx(context, 2))/2 , paint);

        if(selected){
            paint.setStyle(Paint.Style.FILL);
            // The dot's radius is a quarter of the width, half the ring's outer radius.
            canvas.drawCircle(width/2 , height/2 , width/4 , paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(canTouch && event.getAction() == MotionEvent.ACTION_DOWN){
            // The state flips on the press itself, not on release, and each ACTION_DOWN flips it
            // again. The superclass's return value decides whether later events of the gesture
            // arrive.
            selected = !selected;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSelect(boolean selected) {
        // This ignores canTouch, so code can change the state of a view the user cannot toggle.
        this.selected = selected;
        invalidate();
    }
}
