/*
 * Draws a filled circle in the skin's theme colour, centred in the view with a radius of half the
 * measured width, so a square view gives a round button; onMeasure caches the size that onDraw
 * uses.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class CameraBtnView extends View {

    public Paint paint;

    public CameraBtnView(Context context) {
        super(context);
        initView(context);
    }

    public CameraBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int viewWidth;
    public int viewHeight;
    public Context context;

    public final void initView(Context context) {
        paint = new Paint();
        this.context = context;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilt on each draw, so the current skin colour is read every time; both gradient stops
        // use the same colour, so the fill looks solid. The end y uses integer math: height 150
        // gives 150 / 4 = 37, times 3 = 111.
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight / 4 * 3, SkinCompatResources.getColor(context, R.color.theme_color), SkinCompatResources.getColor(context, R.color.theme_color), Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }


}
