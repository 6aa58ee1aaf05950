/*
 * View that lays out a fixed row of colour dots across its width and reports the one tapped.
 * onDraw and onTouchEvent compute the same spacing from the measured width, so a tap's column
 * matches the dot drawn there. The tapped colour becomes selectedColor, goes to the listener and
 * is drawn as a ring around a smaller dot.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSelectSingleHistory extends View {
    public Paint paint;
    public Context context;
    public int circleSize = 40;
    public String selectedColor = "";
    public float viewWidth, viewHeight;

    /**
     * Each entry must be a string Color.parseColor accepts.
     */
    public String[] colorOptions = new String[]{
            "#93E3FC",
            "#B18CFE",
            "#F4A4C0",
            "#FFC5AB",
            "#FFFBB9",
            "#CDE8B5"};

    public ColorSelectSingleHistory(Context context) {
        super(context);
        initPaint(context);
    }

    public ColorSelectSingleHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ColorSelectSingleHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public void initPaint(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF(0, 0, viewHeight, viewHeight);

        // Leaves 15 dp margins at both ends and spreads the leftover width evenly between the
        // dots. At 1080 px and density 3, six 120 px dots and 90 px of margin leave 270 px, so
        // space is 54 px and the centres run from 105 to 975 px.
        float space = ((viewWidth - (dpToPx(context, circleSize) * colorOptions.length)) - dpToPx(context, 30)) / (colorOptions.length - 1);
        for (int i = 0; i < colorOptions.length; i++) {
            float startX = dpToPx(context, 15)+(dpToPx(context, circleSize) * i) + (i * space) + dpToPx(context, circleSize) / 2;
            float startY = viewHeight / 2;
            paint.setColor(Color.parseColor(colorOptions[i]));
            if (colorOptions[i].equals(selectedColor)) {
                paint.setStrokeWidth(dpToPx(context, 2f));
                paint.setStyle(Paint.Style.STROKE);
                // The selected colour gets a 2 dp ring and a smaller inner dot; the others get a
                // full-size filled dot.
                canvas.drawCircle(startX, startY, dpToPx(context, (circleSize / 2f) - 1), paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, dpToPx(context, (circleSize / 2f) - 4), paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, dpToPx(context, (circleSize / 2f)), paint);
            }
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Height is fixed at 100 dp whatever the parent asks, and the dots are centred vertically.
        viewHeight = dpToPx(context, 100);

        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float space = ((viewWidth - (dpToPx(context, circleSize) * colorOptions.length)) - dpToPx(context, 30)) / (colorOptions.length - 1);
            // Each column is one dot plus one gap wide, starting after the left margin: x = 300
            // gives (300 − 45)/174 = 1. Float-to-int casting truncates toward zero, so a tap
            // inside the left margin also yields 0.
            int index = (int) ((x-dpToPx(context, 15)) / (space + dpToPx(context, circleSize)));
            // Taps past the last column are dropped without notifying or redrawing.
            if (index < colorOptions.length && index >= 0) {
                selectedColor = colorOptions[index];
                if (listener != null) listener.onColorSelected(selectedColor);
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    public ColorSelectSingleHistoryListener listener;

    /**
     * Sets the highlight without calling the listener.
     */
    public void setIndexColor(String color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnSelectCallBack(ColorSelectSingleHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the options without redrawing; the next draw and tap use the new array's length for
     * spacing.
     */
    public void setColorString(String[] colors) {
        this.colorOptions = colors;
    }

    public interface ColorSelectSingleHistoryListener {
        void onColorSelected(String color);
    }
}
