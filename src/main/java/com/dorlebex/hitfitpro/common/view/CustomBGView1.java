/*
 * Draws a circle centred in the view, with a diameter equal to the measured width. It fills the
 * circle first in bgColor and then again with a radial gradient that runs from shaderColor at the
 * centre toward white. onMeasure caches the size that onDraw uses. The colour setters only store
 * values, so callers must call refresh() to redraw.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CustomBGView1 extends View {

    public int bgColor;
    public int shaderColor;

    public Paint paint;

    public float width = 0;
    public float height = 0;

    public CustomBGView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomBGView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBGView1(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);

        bgColor = Color.parseColor("#FFA433");
        shaderColor = Color.parseColor("#FFC174");
    }

    public void refresh(){
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(255);
        paint.setColor(bgColor);
        // Before the first onMeasure, width and height are still 0, so this draws nothing.
        canvas.drawCircle(width/2 , height/2 , width/2 , paint);

        // The gradient radius is 1.5 times the width and the circle's radius is half the width.
        // The circle's edge therefore lies one third of the way out and shows a colour one third
        // of the way from shaderColor to white.
        RadialGradient shader = new RadialGradient(width /2  , height /2 , width *1.5f,shaderColor,Color.parseColor("#ffffffff"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawCircle(width/2 , height/2 , width/2 , paint);
        // Clearing the shader lets the next onDraw's first circle use plain bgColor again.
        paint.setShader(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setShaderColor(int shaderColor) {
        this.shaderColor = shaderColor;
    }
}
