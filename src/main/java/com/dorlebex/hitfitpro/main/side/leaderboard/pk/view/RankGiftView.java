/*
 * Draws a flat ring: a theme_text_color6 disc with a radius of half the width, then a
 * theme_text_color5 disc 8 dp smaller on top, leaving an 8 dp band. onMeasure caches the size that
 * onDraw uses, and both colors are looked up on every draw.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class RankGiftView extends View {

    public Context context;
    public Paint paint;

    public int measuredWidth;
    public int measuredHeight;


    public RankGiftView(Context context) {
        super(context);

        init(context);
    }

    public RankGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RankGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public final void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color6));
        // The radius and horizontal center come from the width, and the height only sets the
        // vertical center.
        canvas.drawCircle(measuredWidth / 2,measuredHeight / 2,measuredWidth / 2,paint);

        // This disc must be drawn after the outer one, or the outer disc would cover it and no
        // band would show.
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
        canvas.drawCircle(measuredWidth / 2,measuredHeight / 2,(measuredWidth / 2) - DensityUtils.dpToPx(context,8),paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

    }

    public void setProgress(int progress) {
        invalidate();
    }
}
