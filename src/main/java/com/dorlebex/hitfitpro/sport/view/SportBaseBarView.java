/*
 * Draws a horizontal bar: a rounded background across the whole view, a rounded fill whose width
 * follows progress as a percent of the width, and bold topText inside the bar's left end. setData
 * stores the texts and progress and redraws. setPaintBarColor only stores the fill color, which
 * onDraw applies on every pass.
 */
package com.dorlebex.hitfitpro.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util2.DisplayUtils;

public class SportBaseBarView extends View {

    public Context context;

    public Paint backgroundPaint;

    public String topText, bottomText;

    public int viewWidth, viewHeight;

    /**
     * minWidth, 20 dp, is the narrowest the fill is drawn.
     */
    public int progress, minWidth;

    public int textColor, textSize;

    public int paintBarColor;

    public Paint fillPaint;

    public SportBaseBarView(Context context) {
        super(context);
        init(context);
    }

    public SportBaseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportBaseBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        minWidth = DisplayUtils.dpToPx(20, context);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        textSize = DisplayUtils.spToPx(11, context);
        textColor = context.getResources().getColor(R.color.theme_text_color6);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // paintBarColor is still 0 here, and the real color is set again in onDraw.
        fillPaint.setColor(paintBarColor);
    }

    public void setData(String topText, String bottomText, int progress){
        this.topText = topText;
        this.bottomText = bottomText;
        this.progress = progress;
        invalidate();
    }

    public int getPaintBarColor(){
        return paintBarColor;
    }

    public void setPaintBarColor(int paintBarColor){
        this.paintBarColor = paintBarColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景
        backgroundPaint.setColor(context.getResources().getColor(R.color.theme_text_color5));
        RectF bgRect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(bgRect, viewWidth / 2, viewWidth / 2, backgroundPaint);
        //填充条
        fillPaint.setColor(paintBarColor);
        // At or below minWidth the fill is minWidth; otherwise it is the percent width, capped at
        // the full width from progress 100 on. With viewWidth 300 and minWidth 40: progress 10
        // gives 30, so 40; progress 50 gives 150; progress 120 gives 300.
        float width = viewWidth * progress / 100f > minWidth ? progress < 100 ? viewWidth * progress / 100f : viewWidth : minWidth;
        RectF fillRect = new RectF(0, 0, width, viewHeight);
        canvas.drawRoundRect(fillRect, viewWidth / 2, viewWidth / 2, fillPaint);
        //条内左侧文字
        if (!FormatUtils.isBlank(topText)) {
            // backgroundPaint is reused for text. Its color is reset before the background at the
            // start of each onDraw, so the text color does not carry into the next frame's
            // background.
            backgroundPaint.setColor(textColor);
            backgroundPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            backgroundPaint.setTextSize(textSize);
            Rect r = new Rect();
            backgroundPaint.getTextBounds(topText, 0, topText.length(), r);
            Paint.FontMetrics fontMetrics = backgroundPaint.getFontMetrics();
            // The baseline is placed so the measured text height is centered: viewHeight 40 px
            // with text 14 px tall gives 40 - 13 = 27 px.
            float newY = viewHeight - (viewHeight - r.height()) / 2f;
            canvas.drawText(topText, DisplayUtils.dpToPx(5, context), newY , backgroundPaint);
        }
        //第二段文字（只测量，不绘制）
        if (bottomText != null && !FormatUtils.isBlank(bottomText)) {
            backgroundPaint.setColor(textColor);
            backgroundPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            backgroundPaint.setTextSize(textSize);
            Rect r = new Rect();
            backgroundPaint.getTextBounds(bottomText, 0, bottomText.length(), r);
            /*
             * 文字的baseline（基线），descent，ascent,bottom,top
             * Paint 中的 ascent()和descent()方法的作用是获取系统推荐的普遍的字符上下行的距离
             */
            Paint.FontMetrics fontMetrics = backgroundPaint.getFontMetrics();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }
}
