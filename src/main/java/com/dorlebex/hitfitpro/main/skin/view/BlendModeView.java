/*
 * View that, after its normal drawing, covers its full measured area with one opaque rounded
 * rectangle of a chosen colour. setColor stores the colour and schedules a redraw, and onMeasure
 * caches the size that draw uses.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class BlendModeView extends View {
    public int color = 0;
    public int width, height;
    public Context context;

    public BlendModeView(Context context) {
        super(context);
        this.context = context;
    }

    public BlendModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BlendModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A colour of 0 (fully transparent black) means nothing is overlaid.
        if (color == 0) {
            return;
        }

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);

        // the gradient is built but not applied to the paint
        LinearGradient linear2 = new LinearGradient(this.width / 2, 0, this.width / 2, height, Color.parseColor("#99FFFFFF"), Color.parseColor("#00FFFFFF"), Shader.TileMode.CLAMP);
        paint2.setColor(color);
        // Forces full opacity and discards the colour's own alpha, so 0x80FF0000 draws as solid
        // red.
        paint2.setAlpha(255);
        // Both corner radii are 15 dp converted to pixels.
        canvas.drawRoundRect(0, 0, this.width, height, DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), paint2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
