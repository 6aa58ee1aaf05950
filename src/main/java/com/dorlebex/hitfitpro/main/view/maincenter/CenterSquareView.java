/*
 * Draws a fan of rounded-square outlines rotated about the view's centre, with the number in each
 * colour chosen by percent. Nothing is drawn until showWithColors sets the colours and the visible
 * flag; the constructors build both paints from resource colours. onMeasure forces a square, and
 * onLayout supplies the size and rotation centre that onDraw uses.
 */
package com.dorlebex.hitfitpro.main.view.maincenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

/**
 * 由多个旋转圆角正方形组成的进度视图
 * 设置颜色后才会显示
 */
public class CenterSquareView extends BaseView {

    public int viewWidth, viewHeight;
    public int centerX, centerY;
    public Paint progressPaint, backgroundPaint;
    public RectF squareRect;
    /**
     * Field initialisers run after the View superclass constructor and before the constructor
     * body, so getResources() is available here and the init methods see these colours.
     */
    public int backgroundColor = getResources().getColor(R.color.home_center_progress_bg);
    public int progressColor = getResources().getColor(R.color.home_center_progress_value);
    public float percent = 0.85f; // 进度百分比（0.0 - 1.0）
    /**
     * Gates onDraw, and only showWithColors sets it.
     */
    public boolean visible;

    public CenterSquareView(Context context) {
        super(context);
        initProgressPaint();
        initBackgroundPaint();
    }

    public CenterSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressPaint();
        initBackgroundPaint();
    }

    public CenterSquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressPaint();
        initBackgroundPaint();
    }

    /**
     * 初始化背景画笔
     */
    @SuppressLint("ResourceAsColor")
    public final void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(dpToPx(2f));
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * 初始化进度画笔
     */
    @SuppressLint("ResourceAsColor")
    public final void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(dpToPx(2f));
        progressPaint.setColor(progressColor);
    }

    /**
     * 动态设置颜色并显示视图
     */
    public void showWithColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundColor);
        // Applied after setColor, which also replaces alpha; 25 of 255 leaves the progress squares
        // about 10% opaque.
        progressPaint.setAlpha(25);
        visible = true;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) {
            return;
        }

        // Built on the first visible draw, after onLayout has set the sizes, and reused on later
        // draws; it is inset 25 dp on every side.
        if (squareRect == null) {
            squareRect = new RectF(dpToPx(25), dpToPx(25), viewWidth - dpToPx(25), viewHeight - dpToPx(25));
        }
        // None of the rotations below is saved or restored, so within one draw each rotation adds
        // to the previous ones.
        canvas.rotate(-45, centerX, centerY);
        // 绘制背景进度
        canvas.drawRoundRect(squareRect, dpToPx(20), dpToPx(20), backgroundPaint);
        // 计算进度，并根据进度绘制正方形
        int index = (int)(percent/0.25f);
        for (int i=0;i<index;i++){
            canvas.rotate(-45/3, centerX, centerY);
            // 绘制背景进度
            canvas.drawRoundRect(squareRect, dpToPx(20), dpToPx(20), backgroundPaint);
        }
        if(index<5){
            for (int i=0;i<5-index;i++){
                canvas.rotate(-45/3, centerX, centerY);
                // 绘制剩余部分
                canvas.drawRoundRect(squareRect, dpToPx(20), dpToPx(20), progressPaint);
            }
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getMeasuredHeight()-dpToPx(2);
        viewWidth = getMeasuredWidth()-dpToPx(2);
        // Taking off 2 dp and adding 1 dp back keeps the centre at about half the measured size;
        // at density 2 and width 300, viewWidth is 296 and centerX is 150.
        centerX = viewWidth / 2+dpToPx(1);
        centerY = viewHeight / 2+dpToPx(1f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // 保持视图为正方形，调整高度以匹配宽度
    }

    /**
     * 设置进度百分比（不会自动重绘）
     *
     * @param percent 进度百分比（0.0 - 1.0）
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }


}
