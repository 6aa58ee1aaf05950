/*
 * Draws a circular dial of 32 narrow wedge ticks inside the view's measured bounds and first
 * paints them all in normalColor. It then repaints the ticks reached by progress (0 to 100) with a
 * linear gradient. A final bgColor disc covers the centre so only an outer ring of ticks shows.
 * The setters, setProgress included, only store values without invalidating, so the caller must
 * trigger a redraw.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class CustomProgressView1 extends View {

    public int bgColor;
    public int normalColor;
    public int lgStartColor;
    public int lgEndColor;

    public Paint paint;

    public Context context;

    public float width = 0;
    public float height = 0;

    public int progress = 0;

    public CustomProgressView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomProgressView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomProgressView1(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        bgColor = Color.parseColor("#FFFFFF");
        normalColor = Color.parseColor("#D9D9D9");
        lgStartColor = Color.parseColor("#61EAD1");
        lgEndColor = Color.parseColor("#6166EA");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(bgColor);
        RectF rectF = new RectF(0, 0, width , height);
        canvas.drawRect(rectF , paint);

        // draw all ticks in the normal color first
        float startAngle = 0;
        float endAngle = 0;
        float lastProgressDegree = 0;
        paint.setColor(normalColor);
        for(int i = 0 ; i < 32 ; i++){
            // Ticks start 11.24 degrees apart from -1.65. drawArc subtracts 90 so that angle 0 is
            // the top of the circle and ticks run clockwise. The 32 steps span 359.68 degrees.
            startAngle = -1.65f + i *11.24f;
            endAngle = -1.65f + (i+1)*11.24f;

            float currentDegree = progress/100f * 360f;
            //画一格
            if(currentDegree >= startAngle){
                // For the last tick reached, this equals i*11.24+3.21. Example: progress 50 gives
                // currentDegree 180, the last start angle not above it is i=16 at 178.19, so
                // lastProgressDegree becomes 183.05.
                lastProgressDegree = endAngle+1.65f-8.03f;
            }
            canvas.drawArc(rectF , startAngle - 90 , 3.21f , true , paint);
        }

        //draw process part
        if(progress != 0) {
            double startX = width / 2 * Math.sin(Math.toRadians(lastProgressDegree));
            float startY = (float) (height / 2 - (width / 2) * Math.cos(Math.toRadians(lastProgressDegree)));

            double startXT = width / 2 * Math.sin(Math.toRadians(lastProgressDegree / 2));
            float startYT = (float) (height / 2 - (width / 2) * Math.cos(Math.toRadians(lastProgressDegree / 2)));

            // The gradient runs from the midpoint between (width/2, 0) and the point at
            // lastProgressDegree to the point at half that angle, so its direction follows the
            // filled span.
            LinearGradient mShader = new LinearGradient(((float) (startX + width / 2) + width / 2) / 2, (startY + 0) / 2, (float) (startXT + width / 2), startYT, lgStartColor, lgEndColor, Shader.TileMode.CLAMP);
            paint.setAlpha(255);
            // This colour filter is not cleared afterwards, so it stays on the paint for the
            // centre disc and for later frames.
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.DST_ATOP));
            paint.setShader(mShader);
            for (int i = 0; i < 32; i++) {
                float startAngle1 = -1.65f + i * 11.24f;
                float currentDegree = progress / 100f * 360f;
                //画一格
                if (currentDegree >= startAngle1) {
                    // A tick is filled once progress reaches its start angle, so progress 50 fills
                    // ticks 0 to 16, seventeen in all.
                    canvas.drawArc(rectF, startAngle1 - 90, 3.21f, true, paint);
                }
            }
        }

        paint.setShader(null);
        paint.setColor(bgColor);
        // The disc's radius is DensityUtils.dpToPx(context,20) less than the ticks' radius, so
        // each tick stays visible only in that outer band.
        canvas.drawCircle(width/2 , height/2 ,width/2 - DensityUtils.dpToPx(context,20),paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setLgEndColor(int lgEndColor) {
        this.lgEndColor = lgEndColor;
    }

    public void setLgStartColor(int lgStartColor) {
        this.lgStartColor = lgStartColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }
}
