/*
 * Custom view that paints a battery icon scaled from its measured height. The icon is filled in
 * proportion to a 0–100 charge value and is optionally labelled with the percentage. setProgress
 * clamps the value, picks the red or green palette and requests a redraw. onMeasure records the
 * height that onDraw divides into sixteen units, so nothing sized appears until the first measure
 * pass has run.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class BatteryView extends View {
    public Context context;
    public int progress;//进度
    public int height;
    public Paint paint;
    /**
     * Set by setProgress when the clamped charge is below 20; selects red instead of green.
     */
    public boolean lowBattery;
    public boolean showPercent=true;

    public BatteryView(Context context) {
        super(context);
        initPaint(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every dimension is a multiple of this unit: the body is 30 by 16 units and the terminal
        // nub 2 by 10. With a measured height of 48 px the unit is 3 px, so the body spans 90 px
        // and the whole icon needs at least 96 px of width.
        float unit=height/16f;
        if (lowBattery){
            paint.setColor(Color.parseColor("#99C73434"));
            RectF rect1 = new RectF();
            rect1.top = 0;
            rect1.left = 0;
            rect1.bottom = unit * 16;
            rect1.right = unit*30;
            canvas.drawRect(rect1, paint);

            RectF rect3 = new RectF();
            rect3.left = rect1.right;
            rect3.top = unit*3;
            rect3.bottom = unit*13;
            rect3.right = unit*32;
            canvas.drawRect(rect3, paint);
            // Both branches first draw the body and nub in a translucent shade, then overdraw the
            // charged part in the opaque shade of the same colour.
            paint.setColor(Color.parseColor("#C73434"));

            RectF rect2 = new RectF();
            rect2.top = 0;
            rect2.left = 0;
            rect2.bottom = unit * 16;
            // Fill width scales with charge over the 30-unit body only, so the nub is never
            // filled; at a unit of 3 px and progress 50 it is 0.5 × 90 = 45 px.
            rect2.right = (progress / 100f) * unit * 30;
            canvas.drawRect(rect2, paint);

        }else {
            paint.setColor(Color.parseColor("#9934C759"));
            RectF rect1 = new RectF();
            rect1.top = 0;
            rect1.left = 0;
            rect1.bottom = unit * 16;
            rect1.right = unit*30;
            canvas.drawRect(rect1, paint);

            RectF rect3 = new RectF();
            rect3.left = rect1.right;
            rect3.top = unit*3;
            rect3.bottom = unit*13;
            rect3.right = unit*32;
            canvas.drawRect(rect3, paint);
            paint.setColor(Color.parseColor("#34C759"));

            RectF rect2 = new RectF();
            rect2.top = 0;
            rect2.left = 0;
            rect2.bottom = unit * 16;
            rect2.right = (progress / 100f) * unit * 30;
            canvas.drawRect(rect2, paint);

        }

        if(showPercent) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(DensityUtils.dp2px(context, 9));
            String str = progress + "%";

            Rect rect4 = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect4);
            // Centres the label horizontally within the body, not the nub, using the bounds
            // measured with the paint's current settings.
            int x = (int) ((unit * 30 - rect4.width()) / 2f);

            // Baseline sits at the bottom minus half the spare height, which centres the text box
            // vertically: with a unit of 3 and text 20 px tall, y = 48 − (48 − 20)/2 = 34.
            int y = (int) (unit * 16 - (unit * 16 - rect4.height()) / 2f);


            // createFromAsset throws if this font file is absent from the app's assets.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-BOLD.OTF");

            paint.setTypeface(tf);
            canvas.drawText(str, x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Out-of-range input is clamped first, so -5 becomes 0 and 150 becomes 100; 19 counts as low
     * and 20 does not.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        lowBattery=progress<20;
        this.progress = progress;
        invalidate();
    }

}
