/*
 * Draws a progress ring in four layers: a vertical-gradient ring, 98 stacked translucent white
 * arcs, a thin gradient arc for progress (0 to 100, set through the public field) starting at 135
 * degrees, and a two-layer thumb at that arc's end. Every size is a multiple of scale, which
 * onMeasure derives from the measured width through updateScale. Drawing before the first measure
 * therefore uses scale 0.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressView2 extends View {

    public Paint paint;

    public float width = 0;
    public float height = 0;

    public int progress = 0;

    public int startColor;
    public int endColor;

    public float arcStep;
    public float scale;

    public CustomProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomProgressView2(Context context) {
        super(context);
        init(context);
    }

    public final void updateScale(){
        // arcStep times 389 is 360, so the widest arc in the loop, whose sweep is
        // arcStep*(1+4*97), closes the full circle.
        arcStep = 0.92544985f;

        // Sizes are laid out on a 148-unit width: at a measured width of 296 the scale is 2, and
        // the ring stroke becomes 40 pixels.
        scale = width /148f;
    }

    public void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);

        startColor = Color.parseColor("#BC91E2");
        endColor = Color.parseColor("#60B9D9");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw bg circle
        LinearGradient mShader1 = new LinearGradient(width/2 , 7*scale, width/2 , height - 7*scale, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(mShader1);
        paint.setStrokeWidth(20*scale);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width/2 , height/2 , width/2-7*scale , paint);

        paint.setShader(null);
        paint.setStrokeWidth(14*scale);
        paint.setColor(Color.parseColor("#FFFFFF"));

        float startAngle = 45;
        float sweepAngle = 0;

        // All 98 arcs start at 45 degrees and each is about 3.7 degrees (4*arcStep) longer than
        // the last. Angles near the start are therefore overdrawn by more arcs than angles further
        // round.
        for(int i = 0; i< 98 ;i++){
            RectF rectF = new RectF();
            rectF.left = 10*scale;
            rectF.right = width - 10*scale;
            rectF.top = 10*scale;
            rectF.bottom = height - 10*scale;

            if(i == 0){
                paint.setAlpha(255);
            }
            else {
                // Arc 0 is opaque and arc i gets alpha 2*i, so the last arc has alpha 194.
                paint.setAlpha(2*i);
            }
            canvas.drawArc(rectF , startAngle , sweepAngle + arcStep + 4*arcStep*i , false , paint);
        }

        LinearGradient mShader = new LinearGradient(width/2 , 7*scale, width/2 , height - 7*scale, endColor, startColor, Shader.TileMode.CLAMP);

        RectF rectF = new RectF();
        rectF.left = 4*scale;
        rectF.right = width - 4*scale;
        rectF.top = 4*scale;
        rectF.bottom = height - 4*scale;

        // The paint keeps alpha 194 from the loop's final pass. Paint alpha also scales shader
        // output, so the progress arc and both thumb layers are drawn partly transparent.
        paint.setShader(mShader);
        paint.setStrokeWidth(1*scale);
        // Example: progress 25 sweeps 90 degrees, from 135 to 225.
        canvas.drawArc(rectF , 135 , progress/100f*360 , false , paint);

        // The thumb angle goes through cosine for x and sine for y, which is the same
        // origin as the drawArc angle above.
        double thumbX = width / 2 * Math.cos(Math.toRadians(135 + progress/100f*360)) + (float) (width / 2);
        // At progress 0 the angle is 135, which puts the thumb at about x = 0.146*width and y =
        // height/2 + 0.707*width/2.
        double thumbY = height / 2 + (width / 2) * Math.sin(Math.toRadians(135 + progress/100f*360));

        RadialGradient mShader2 = new RadialGradient((float) thumbX, (float) 7*scale ,4*scale,Color.parseColor("#ffffffff"),Color.parseColor("#D9D9D9"), Shader.TileMode.CLAMP);
        paint.setShader(mShader2);
        // FILL stays on the paint after onDraw. The next onDraw sets STROKE again before drawing
        // the ring.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) thumbX, (float)thumbY, 4*scale , paint);

        RadialGradient mShader3 = new RadialGradient((float) thumbX, (float) 7*scale ,2*scale,startColor,endColor, Shader.TileMode.CLAMP);
        paint.setShader(mShader3);
        canvas.drawCircle((float) thumbX, (float)thumbY, 2*scale , paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        updateScale();
    }
}
