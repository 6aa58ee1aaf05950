/*
 * Plots a list of integer values as a smooth filled curve scaled between minValue and maxValue,
 * with a text label in each bottom corner. onMeasure records the view size and builds the vertical
 * gradient used for the fill. onDraw maps each value to a point, joins neighbouring points with
 * cubic curves, fills the path with the gradient and then strokes it with a 1dp line. Callers set
 * the data, range and labels directly and must request a redraw themselves.
 */
package com.dorlebex.hitfitpro.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepComparisonChartView extends View {

    public int minValue;
    public int maxValue;
    public String leftLabel = "";
    public String rightLabel = "";

    public Paint paint;
    public Context context;

    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    public float paddingBottom;

    public float viewWidth;
    public float viewHeight;

    public List<Integer> dataList = new ArrayList<>();
    public LinearGradient gradient;
    public Paint strokePaint;

    {
        Color.argb(255, 175, 82, 222);
        Color.argb(127, 175, 82, 222);
        Color.argb(0, 175, 82, 222);
    }

    public float smoothness = 0.50f;
    public float scale = 1.00f;

    /**
     * With smoothness 0.5 both control points sit at the x midpoint. One keeps the previous y and
     * the other the current y, so each segment leaves and arrives flat. For example, prev (0,100)
     * and curr (40,60) give controls (20,100) and (20,60).
     */
    public float[] computeControlPoints(float prevX, float prevY, float currX, float currY) {
        return new float[]{
                prevX * (1 - smoothness) + currX * smoothness,
                prevY * scale,
                prevX * smoothness + currX * (1 - smoothness),
                currY * scale
        };
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, 15dp at density 2.0
     * gives 30.5, which truncates to 30.
     */
    public int toPx(float size) {
        return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        paddingTop = toPx(15);
        paddingBottom = toPx(22);
        paddingLeft = toPx(0);
        paddingRight = toPx(0);

    }


    public SleepComparisonChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public SleepComparisonChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepComparisonChartView(Context context) {
        super(context);

        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context ,R.color.theme_text_color2)
        );
        paint.setTextSize(toPx(13));

        Rect bounds = new Rect();
        paint.getTextBounds(leftLabel, 0, leftLabel.length(), bounds);
        // The baseline sits (paddingBottom - textHeight)/2 above the bottom, which centres the
        // text in the bottom padding. For example, padding 44px and text 20px put the baseline
        // 12px above the bottom.
        canvas.drawText(leftLabel, paddingLeft, viewHeight - (paddingBottom - bounds.height()) / 2, paint);

        Rect bounds2 = new Rect();
        paint.getTextBounds(rightLabel, 0, rightLabel.length(), bounds2);
        canvas.drawText(rightLabel, viewWidth - paddingRight - bounds.width() - toPx(2), viewHeight - (paddingBottom - bounds2.height()) / 2, paint);

        // With no data only the two labels are drawn.
        if (dataList.size() == 0) {
            return;
        }
        // This is the number of pixels per value unit, so minValue lands on the bottom of the plot
        // area and maxValue on paddingTop.
        float softHeight = (viewHeight - paddingTop - paddingBottom) / (maxValue - minValue);
        // The width is divided by the count rather than count-1, so the last point stops one step
        // short of the right edge. For example, 4 values over 400px give x = 0, 100, 200 and 300.
        float softWidth = (viewWidth - paddingLeft - paddingRight) / dataList.size();


        Path path = new Path();


        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                path.moveTo(paddingLeft + i * softWidth, viewHeight - paddingBottom - (dataList.get(i) - minValue) * softHeight);
            } else {
                float[] bezier = computeControlPoints(paddingLeft + (i - 1) * softWidth, viewHeight - paddingBottom - (dataList.get(i - 1) - minValue) * softHeight, paddingLeft + i * softWidth, viewHeight - paddingBottom - (dataList.get(i) - minValue) * softHeight);
                path.cubicTo(bezier[0], bezier[1], bezier[2], bezier[3], paddingLeft + i * softWidth, viewHeight - paddingBottom - (dataList.get(i) - minValue) * softHeight);
            }
        }

        // The path is open. Filling it closes it with a straight line from the last point back to
        // the first.
        paint.setShader(gradient);

        canvas.drawPath(path, paint);
        // The shader is cleared because the same paint draws the labels at the start of the next
        // onDraw.
        paint.setShader(null);

        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.sleep_deep_color));
        strokePaint.setStrokeWidth(toPx(1));
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The fill fades from opaque at the top to fully transparent at three quarters of the
        // height. It is rebuilt on every measure so that it follows size changes.
        gradient = new LinearGradient(
                0,
                0,
                0,
                viewHeight / 4 * 3,
                Color.parseColor("#AF52DE"),
                Color.parseColor("#00AF52DE"),
                Shader.TileMode.CLAMP
        );
    }

    /**
     * Only stores the reference and does not redraw, so the caller must invalidate.
     */
    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }
}
