/*
 * Draws a pill-shaped on/off switch with a white knob and flips it when the user taps it.
 * onMeasure stores the size that onDraw scales the drawing from, and checked picks the color and
 * the knob side. onTouchEvent toggles checked on a qualifying release, notifies the listener and
 * redraws. setChecked changes the state and redraws without calling the listener, and the two
 * colors are read from the skin resources once, at construction.
 */
package com.dorlebex.hitfitpro.main.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;

import skin.support.content.res.SkinCompatResources;

public class CustomSwitchButton extends BaseView {

    /**
     * 控件宽
     */
    public int viewWidth;
    /**
     * 控件高
     */
    public int viewHeight;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 开启颜色
     */
    public int onColor;
    /**
     * 关闭颜色
     */
    public int offColor;

    /**
     * Touch-down position in view coordinates; a release more than 50 px away on either axis is
     * not treated as a tap.
     */
    public float downX, downY;

    /**
     * false：关闭，true：开启
     */
    public boolean checked;

    public OnCheckedChangeListener listener;
    /**
     * Time in ms of the last release that passed the 400 ms check, including releases later
     * rejected as drags.
     */
    public long lastClickTime;

    public CustomSwitchButton(Context context) {
        super(context);
        initPaint(context);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * The colors are resolved into ints only here; nothing later re-reads them.
     */
    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

        onColor = SkinCompatResources.getColor(context, R.color.switch_btn_green_color);
        offColor = SkinCompatResources.getColor(context, R.color.switch_btn_gray_color);

    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All sizes are in units of viewHeight / 28: the knob radius is 10 units and its edge sits
        // 5 units inside the track. At a height of 56 px a unit is 2, so the knob has radius 20
        // and its center is 30 px from the left edge when off, or from the right edge when on.
        float dp = viewHeight / 28f;
        if (isChecked()) {
            paint.setColor(onColor);
            RectF rect = new RectF(0, 0, viewWidth, viewHeight);
            // A corner radius of half the height makes both ends semicircles.
            canvas.drawRoundRect(rect, viewHeight/2, viewHeight/2, paint);
            paint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawCircle(viewWidth-10 * dp-5*dp, viewHeight / 2, 10 * dp, paint);
        } else {
            paint.setColor(offColor);
            RectF rect = new RectF(0, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(rect, viewHeight/2, viewHeight/2, paint);
            paint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawCircle(5*dp+10 * dp, viewHeight / 2, 10 * dp, paint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomSwitchButton buttonView, boolean isChecked);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch still consumes events but never toggles.
        if (!isEnabled())
            return true;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // Releases within 400 ms of the last counted one are ignored, which stops rapid
                // double toggles; a CANCEL changes nothing.
                if (Math.abs(lastClickTime - System.currentTimeMillis()) < 400) {
                    return true;
                }
                LogHelper.logLevel3("dorlebex_test", "onTouchEvent:3  " + checked);
                lastClickTime = System.currentTimeMillis();
                // The timestamp is already updated, so a release rejected as a drag also starts a
                // new 400 ms window.
                if (Math.abs(downX - event.getX()) > 50 || Math.abs(downY - event.getY()) > 50) {
                    return true;
                }

                // The listener sees the new value before the view redraws.
                checked = !checked;

                if (listener != null) {
                    LogHelper.logLevel3("dorlebex_test", "onTouchEvent: 5");
                    listener.onCheckedChanged(CustomSwitchButton.this, checked);
                }
                LogHelper.logLevel3("dorlebex_test", "onTouchEvent: 4 " + checked);

                invalidate();
                break;

        }

        // Returning true for every action keeps the event stream coming, so UP arrives after DOWN.
        return true;
    }

}
