/*
 * View that shows a stored colour history as a grid of dots beside a square swatch of the selected
 * colour, and lets the user pick or delete entries. The list lives in preferences under
 * "COLOR_SELECT_HISTORY". getHistory copies it into colorHistory at construction and after each
 * deletion, and both onDraw and onTouchEvent index that array. The area right of the swatch is
 * split into seven equal columns over two rows: the first row holds a delete button in column 0
 * and up to six colours, and the second row continues the history. A tap updates selectedColor,
 * notifies the listener and redraws.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util2.PrefsHelper;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ColorSelectHistory extends View {
    public Paint paint;
    public Context context;
    /**
     * Swatch size and view height in dp; the dot columns begin this far from the left edge.
     */
    public int circleSize = 72;
    public int dotSize = 30;
    /**
     * Empty means no swatch is drawn and delete does nothing; otherwise it must be a string
     * Color.parseColor accepts.
     */
    public String selectedColor = "";
    public float viewWidth, viewHeight;

    public String[] colorHistory = new String[]{};

    public ColorSelectHistory(Context context) {
        super(context);
        initPaint(context);
    }

    public ColorSelectHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ColorSelectHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 30 dp at density 2.75
     * gives 82.5 + 0.5 = 83 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    //删除当前选择的颜色
    public final void removeSelectedColor() {
        // Deletes from preferences first and then reloads, so the grid mirrors what is stored.
        if (!TextUtils.isEmpty(selectedColor) && colorHistory.length > 0) {
            removeFromHistory(selectedColor);
            getHistory();
        }
    }

    /**
     * 从颜色历史记录中删除颜色
     */
    public void removeFromHistory(String color) {
        List<String> obj = (List<String>) PrefsHelper.getObject(context, "COLOR_SELECT_HISTORY");
        // Nothing is written back when the stored list is missing or empty.
        if (obj == null || obj.size() <= 0) {

        } else {
            for (int i = 0; i < obj.size(); i++) {
                String item = obj.get(i);
                if (item.equals(color)) {
                    obj.remove(i);
                }
            }

            PrefsHelper.putObject(context, "COLOR_SELECT_HISTORY", obj);
        }
    }

    public void initPaint(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        getHistory();
    }

    /**
     * A null or empty stored list leaves colorHistory as an empty array, so onDraw paints only the
     * swatch.
     */
    public void getHistory() {
        List<String> obj = (List<String>) PrefsHelper.getObject(context, "COLOR_SELECT_HISTORY");
        if (obj != null && obj.size() > 0) {
            colorHistory = new String[obj.size()];
            for (int i = 0; i < obj.size(); i++) {
                colorHistory[i] = obj.get(i);
            }
        } else {
            colorHistory = new String[]{};
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The swatch is a square as tall as the view. It is drawn white first, so a translucent
        // selected colour shows over white rather than over whatever lies behind.
        RectF rect = new RectF(0, 0, viewHeight, viewHeight);

        if (!TextUtils.isEmpty(selectedColor)) {
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawRoundRect(rect, dpToPx(context, 10), dpToPx(context, 10), paint);
            LogHelper.logLevel3("ColorSelectHistory","onDraw: "+selectedColor);
            paint.setColor(Color.parseColor(selectedColor));
            canvas.drawRoundRect(rect, dpToPx(context, 10), dpToPx(context, 10), paint);
        }
        // Each of the seven columns is (viewWidth − swatch)/7 wide, and space is that width minus
        // one dot. At 1080 px wide and density 3, a column is 123.4 px and space is 33.4 px, so
        // dot i centres at 216 + 33.4 + 123.4·i + 45.
        float space = ((viewWidth - dpToPx(context, circleSize)) / 7) - dpToPx(context, dotSize);
        for (int i = 0; i < colorHistory.length + 1; i++) {

            // Loop index 0 is the delete button, and each index i from 1 maps to colorHistory[i −
            // 1].
            if (colorHistory.length > 0) {
                if (i == 0) {
                    int color = SkinCompatResources.getColor(context, R.color.theme_text_color);
                    paint.setColor(color);
                    paint.setStrokeWidth(dpToPx(context, 1f));
                    paint.setStyle(Paint.Style.STROKE);
                    // The delete button is an outlined circle in the skin's text colour, crossed
                    // by a horizontal bar half its width; the stroke width is reset afterwards.
                    float startX = dpToPx(context, circleSize) + ((i + 1) * space) + dpToPx(context, dotSize / 2f);
                    float startY = dpToPx(context, dotSize / 2f);
                    canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f - 1), paint);
                    float startX2 = startX - dpToPx(context, dotSize / 4f);
                    float startY2 = dpToPx(context, dotSize / 2f);
                    float stopX2 = startX + dpToPx(context, dotSize / 4f);
                    float stopY2 = dpToPx(context, dotSize / 2f);
                    canvas.drawLine(startX2, startY2, stopX2, stopY2, paint);
                    paint.setStrokeWidth(0f);
                }
                // First row: columns 1 to 6 show colorHistory[0] to [5], centred 15 dp from the
                // top.
                if (i != 0 && i < 7) {
                    paint.setColor(Color.parseColor(colorHistory[i - 1]));
                    float startX = dpToPx(context, circleSize) + ((i + 1) * space) + (i * dpToPx(context, dotSize)) + dpToPx(context, dotSize / 2f);
                    float startY = dpToPx(context, dotSize / 2f);
                    // The selected entry is drawn as a 2 dp ring around a smaller filled dot,
                    // leaving a gap; the others are plain full-size dots.
                    if (colorHistory[i - 1].equals(selectedColor)) {
                        paint.setStrokeWidth(dpToPx(context, 2f));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f - 1), paint);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f - 4), paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f), paint);
                    }
                }
                if (i >= 7) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.parseColor(colorHistory[i - 1]));
                    // i % 7 restarts at column 0, so the second row also uses the delete button's
                    // column; its centres sit 15 dp above the bottom.
                    float startX = dpToPx(context, circleSize) + ((i % 7 + 1) * space) + (i % 7 * dpToPx(context, dotSize)) + dpToPx(context, dotSize / 2f);
                    float startY = dpToPx(context, circleSize) - dpToPx(context, dotSize / 2f);
                    if (colorHistory[i - 1].equals(selectedColor)) {
                        paint.setStrokeWidth(dpToPx(context, 2f));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f - 1), paint);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f - 4), paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(startX, startY, dpToPx(context, dotSize / 2f), paint);
                    }
                }
            }

        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Height is fixed at the swatch size whatever the parent asks, while the width comes from
        // the normal measure.
        viewHeight = dpToPx(context, circleSize);

        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN right of the swatch is handled; taps on the swatch are ignored.
            if (event.getX() > (dpToPx(context, circleSize))) {
                if (event.getY() < viewHeight / 2) {
                    // The column is the x offset divided by the column width: with the numbers
                    // above, x = 500 gives (500 − 216)/123.4 = 2, which selects colorHistory[1].
                    int index = (int) ((event.getX() - dpToPx(context, circleSize)) / ((viewWidth - dpToPx(context, circleSize)) / 7));
                    if (index == 0) {
                        removeSelectedColor();
                    } else if (index < colorHistory.length + 1) {
                        selectedColor = colorHistory[index - 1];
                        if (listener != null) listener.onColorSelected(selectedColor);
                    }
                } else {
                    // the second row shows colorHistory[6] onwards
                    int index = (int) ((event.getX() - dpToPx(context, circleSize)) / ((viewWidth - dpToPx(context, circleSize)) / 7)) + 7;
                    if (index < colorHistory.length + 1) {
                        selectedColor = colorHistory[index - 1];
                        if (listener != null) listener.onColorSelected(selectedColor);
                    }
                }
                invalidate();
            }
        }
        // Leaves the consumed-or-not result to View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Receives the colour string on each tap selection; setIndexColor does not notify it.
     */
    public ColorSelectHistoryListener listener;

    public void setIndexColor(String color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnSelectCallBack(ColorSelectHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the array without requesting a redraw and without touching preferences; the next
     * getHistory call overwrites it.
     */
    public void setColorString(String[] colors) {
        this.colorHistory = colors;
    }

    public interface ColorSelectHistoryListener {
        void onColorSelected(String color);
    }
}
