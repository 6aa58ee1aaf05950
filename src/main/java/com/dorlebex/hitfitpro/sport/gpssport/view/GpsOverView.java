/*
 * A press-and-hold control that draws a clockwise arc from the top of the view while a finger
 * stays down. Once the arc runs past full, it calls an OnCompleteListener. ACTION_DOWN sets
 * pressed and starts a chain of Handler posts, and each post adds 2 to progress every 30 ms and
 * redraws. ACTION_UP or ACTION_CANCEL clears pressed and progress, which stops the chain and
 * erases the arc. Nothing is drawn until setColor gives a non-zero color.
 */
package com.dorlebex.hitfitpro.sport.gpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.log.upload.LogHelper;
import app.util2.DisplayUtils;

public class GpsOverView extends View {

    public Context context;

    public Handler handler;

    public boolean pressed;

    public int viewWidth, viewHeight;

    public Paint backgroundPaint;

    public float scale = 1f;

    public int scaledWidth;

    public Paint arcPaint;

    /**
     * Percent of the circle to sweep. Steps run 2, 4, up to 100, with a redraw on each. The 51st
     * step, about 1.53 s after the press, makes it 102 and fires onComplete instead, and it stays
     * at 102 until release resets it.
     */
    public int progress;

    public OnCompleteListener listener;

    public int arcColor;

    public interface OnCompleteListener {
        void onComplete();
    }

    public GpsOverView(Context context) {
        super(context);
        handler = new Handler();
        init(context);
    }

    public GpsOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        init(context);
    }

    public GpsOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        init(context);
    }

    public void init(Context context){
        this.context = context;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(3, context));
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    //按住时每 30ms 进度加 2，超过 100 后回调
    public void scheduleProgress(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pressed) {
                    progress += 2;
                    if (progress <= 100){
                        invalidate();
                        scheduleProgress();
                    } else {
                        LogHelper.logLevel3("tempcan", "run: onComplete ");
                        if (null != listener){
                            listener.onComplete();
                        }
                    }
                }
            }
        }, 30);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcColor == 0){
            return;
        }


        arcPaint.setColor(arcColor);
        // The oval is inset 2 dp from every edge so the 3 dp stroke stays inside the view. Angle
        // -90 is twelve o'clock, and the sweep is progress / 100 * 360, so progress 50 draws an
        // open half circle.
        canvas.drawArc(DisplayUtils.dpToPx(2,context),
                DisplayUtils.dpToPx(2, context), viewWidth - DisplayUtils.dpToPx(2, context),
                viewHeight - DisplayUtils.dpToPx(2, context), -90f, progress / 100f * 360f, false, arcPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        scaledWidth = (int) (viewWidth * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                scheduleProgress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With pressed false, a pending runnable does nothing.
                pressed = false;
                progress = 0;
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }

    public void setColor(int color) {
        this.arcColor = color;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }
}
