/*
 * Paints the view with a horizontal gradient from the main top-background skin colour at the right
 * edge to the left shadow colour at the left edge. onMeasure stores the size and builds the
 * gradient; onDraw only applies whatever gradient is current, and updateGradient rebuilds it from
 * the present skin colours and redraws.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class TitleBgView extends View {
    public Paint paint;

    public TitleBgView(Context context) {
        super(context);
        paint = new Paint();
        setContext(context);

    }

    public Context context;

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uses the sizes saved by onMeasure, so it gives a full-width gradient only after the view has
     * been measured. onDraw never re-reads the colours, so a skin change shows only after this
     * call or a new measure.
     */
    public void updateGradient() {
        gradient = new LinearGradient(viewWidth, viewHeight / 2, 0, viewHeight / 2, SkinCompatResources.getColor(context, R.color.theme_top_bg_color_main), SkinCompatResources.getColor(context, R.color.color_shadow_left), Shader.TileMode.CLAMP);
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(gradient);

        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
    }

    public LinearGradient gradient;
    public int viewWidth;
    public int viewHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        gradient = new LinearGradient(viewWidth, viewHeight / 2, 0, viewHeight / 2, SkinCompatResources.getColor(context, R.color.theme_top_bg_color_main), SkinCompatResources.getColor(context, R.color.color_shadow_left), Shader.TileMode.CLAMP);

    }

    public TitleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setContext(context);
    }

    public TitleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        setContext(context);
    }
}
