/*
 * Draws a heart-rate zone scale: four threshold labels across the top, a horizontal gradient bar
 * under them and five zone names beneath the bar. Layout comes from the size saved in onMeasure.
 * Callers set the two gradient colors directly, and nothing is drawn while both are zero.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class HeartRateHomeView extends View {
    public Paint paint;
    public int viewWidth;
    public int viewHeight;

    /**
     * Public and set by callers. When both are 0 (transparent black), onDraw draws nothing.
     */
    public int gradientStartColor;
    public int gradientEndColor;

    public String[] heartRateLabels = new String[]{"119", "139", "159", "179"};
    public String[] zoneNames = new String[]{"Light", "Weight", "Aerobic", "Anaerobic", "V0  max"};
    public Context context;

    public HeartRateHomeView(Context context) {
        super(context);
        init(context);
    }

    public HeartRateHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartRateHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        // 绘制抗锯齿
        paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradientStartColor == 0 && gradientEndColor == 0) {
            return;
        }
        int styleColorStart = gradientStartColor;
        int styleColorEnd = gradientEndColor;

        // 设置渐变色
        LinearGradient gradient = new LinearGradient(
                viewWidth, viewHeight / 2, 0, viewHeight / 2, styleColorStart, styleColorEnd, Shader.TileMode.CLAMP);

        // The width is split into one column per zone name. Labels sit on the column boundaries
        // and names at the column centres; for example, width 1000 gives labels at 200, 400, 600
        // and 800 and names at 100 through 900.
        int itemWidth = viewWidth / zoneNames.length;

        // 绘制心率区间文字
        int x = 0;
        paint.setTextSize(DensityUtils.dp2px(context, 12));
        paint.setColor(Color.parseColor("#000000"));

        Rect bounds = new Rect();
        for (String label : heartRateLabels) {
            x += itemWidth;
            paint.getTextBounds(label, 0, label.length(), bounds);
            // Using the bounds height as the baseline puts the label tops at roughly y = 0. bounds
            // keeps the last label's size, which places the bar below.
            canvas.drawText(label, x - bounds.width() / 2, bounds.height(), paint);
        }

        // 绘制心率区间色条
        paint.setShader(gradient);

        // The bar is 8dp tall and starts 5dp below the labels.
        RectF rectF = new RectF(0, bounds.height() + DensityUtils.dp2px(context, 5), viewWidth, DensityUtils.dp2px(context, 8) + bounds.height() + DensityUtils.dp2px(context, 5));
        canvas.drawRoundRect(rectF, rectF.width() / 2, rectF.width() / 2, paint);
        paint.setShader(null);

        // 绘制心率区间名称
        paint.setColor(Color.parseColor("#C1BFC2"));
        // Names start 4dp below the bar, and each one's baseline is shifted down by its own text
        // height.
        int y = (int) (rectF.bottom + DensityUtils.dp2px(context, 4));
        x = itemWidth / 2;
        for (String name : zoneNames) {
            Rect rect = new Rect();
            paint.getTextBounds(name, 0, name.length(), rect);
            canvas.drawText(name, x - rect.width() / 2, rect.height() + y, paint);
            x += itemWidth;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
