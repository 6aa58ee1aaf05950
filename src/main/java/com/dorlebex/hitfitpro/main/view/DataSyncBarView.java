/*
 * Draws a horizontal bar filled with a theme gradient from the left edge to the current progress
 * percentage. setProgress and setComplete drive it, and a main-thread handler posts a tick every
 * 20 ms that redraws the view until the tick counter reaches the progress value. Once complete,
 * progress stays locked at 100 until setComplete(false).
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util2.DisplayUtils;

import skin.support.content.res.SkinCompatResources;

public class DataSyncBarView extends View {

    public int progress;

    public Paint basePaint;

    public int width;

    public int height;

    public Paint progressPaint;

    public int minWidth;
    public Context context;
    public int themeColor;

    public int gradientStartColor;
    public int gradientEndColor;

    public boolean complete;

    /**
     * Counts ticks since the last reset. It is compared with progress to decide whether another
     * redraw is posted.
     */
    public int animTick = 0;
    /**
     * 1000 / 50 gives 20 ms between ticks.
     */
    public int frameDelay = 1000/50;

    public DataSyncBarView(Context context) {
        super(context);
        init(context);
    }

    public DataSyncBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataSyncBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        // Lower bound for the drawn bar, so even progress 0 shows a 20 dp stub.
        this.minWidth = DisplayUtils.dpToPx(20f,context);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        DisplayUtils.spToPx(11f,context);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(themeColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        themeColor= SkinCompatResources.getColor(context, R.color.theme_color);
        progressPaint.setColor(themeColor);

        // Example: with width 300 px, progress 50 gives 150 px. Progress 2 gives 6 px, which is
        // below a minWidth of, say, 60 px, so 60 px is drawn.
        float curProgressWidth = width*progress/100f;
        if(curProgressWidth>minWidth) {
            curProgressWidth = width * progress / 100f;
        }else{
            curProgressWidth = minWidth;
        }

        RectF progressRect = new RectF(0,0,curProgressWidth,this.height);
        canvas.drawRect(progressRect,progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.height = getMeasuredHeight();
        this.width = getMeasuredWidth();

        //在onMeasure()中定义Shader
        gradientStartColor= SkinCompatResources.getColor(context, R.color.theme_color);
        gradientEndColor=SkinCompatResources.getColor(context, R.color.theme_color_click);
        // Runs from x = width to x = 0, so the theme color sits at the right end and the pressed
        // color at the left. While this shader is set, the paint takes its colors from it.
        LinearGradient lg = new LinearGradient(width, height/2,0, height/2, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(lg);
    }

    /**
     * Bound to the main looper so ticks run on the UI thread, where invalidate is allowed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final void scheduleTick() {
        if(progress != animTick) {
            handler.postDelayed(tickRunnable, frameDelay);
        }
    }

    public Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            animTick++;
            invalidate();
            scheduleTick();
        }
    };

    /**
     * setProgress(100) runs before complete is assigned, because setProgress does nothing once
     * complete is true.
     */
    public void setComplete(boolean isComplete) {
        if (isComplete) {
            setProgress(100);
        } else {
            animTick = 0;
            handler.removeCallbacks(tickRunnable);
        }
        complete = isComplete;
    }

    public void setProgress(int progress) {
        if (!complete) {
            if (progress == 0) {
                this.progress = progress;
                animTick = 0;
                invalidate();
            } else {
                this.progress = progress;
            }
            // Removing the pending tick first keeps a single tick chain running when progress is
            // updated repeatedly.
            handler.removeCallbacks(tickRunnable);
            scheduleTick();
        }
    }

}
