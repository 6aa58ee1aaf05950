/*
 * A color picker view. It draws a palette of twelve columns by ten rows on the left, and a
 * vertical brightness slider with a percentage label in a strip on the right that is sliderWidthDp
 * wide. Taps in the palette pick a cell, and touches in the strip set brightness from 0 to 255 by
 * vertical position. Each change passes the chosen color, blended toward white by
 * blendWithBrightness, to the listener set with setOnSelectCallBack, and then redraws. onDraw
 * builds sliderRect and sets ready, so touches are ignored until the first draw. touchInGrid is
 * decided on ACTION_DOWN; it routes the moves that follow and decides whether the parent may
 * intercept the gesture.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ColorUtils;

public class ColorSelector extends View {
    /**
     * One Paint is shared by every drawing step. onDraw changes its style, stroke and shader, then
     * puts back FILL and a null shader so later steps fill plainly.
     */
    public Paint paint;
    public float viewWidth;
    public float viewHeight;

    /**
     * gridWidth is the measured width minus the slider strip. gridHeight is gridWidth * 10 / 12,
     * so every cell is square.
     */
    public float gridWidth;
    public float gridHeight;

    /**
     * The value is in dp and goes through dpToPx each time it is used, in measuring, drawing and
     * the layout of the strip.
     */
    public int sliderWidthDp = 58;//亮度横跳宽度

    /**
     * Last touch position. handleTouch overwrites touchY with the clamped slider value, so
     * onTouchEvent reloads it from the event before calling selectAtTouch.
     */
    public float touchX;
    public float touchY;

    /**
     * Compared by exact string equality in onDraw. A value in another letter case, or one not in
     * the palette, gets no highlight frame. brightness runs from 0 to 255, where 255 keeps the
     * full color.
     */
    public String selectedColor = "#000001";
    public int brightness = 255;
    public Context context;

    public RectF sliderRect;

    public boolean touchInGrid;

    /**
     * The palette is stored row by row, twelve entries to a row, so entry i is at column i % 12
     * and row i / 12. onDraw and selectAtTouch both rely on this layout.
     */
    public String[] colorPalette = {
            "#FEFFFE", "#EBEBEB", "#D6D6D6", "#C2C2C2", "#ADADAD", "#999999", "#858585", "#707070", "#5C5C5C", "#474747", "#333333", "#000000",
            "#00374A", "#011D57", "#11053B", "#2E063D", "#3C071B", "#5C0701", "#5A1C00", "#583300", "#563D00", "#666100", "#4F5504", "#263E0F",
            "#004D65", "#012F7B", "#1A0A52", "#450D59", "#551029", "#831100", "#7B2900", "#7A4A00", "#785800", "#8D8602", "#6F760A", "#38571A",
            "#016E8F", "#0042A9", "#2C0977", "#61187C", "#791A3D", "#B51A00", "#AD3E00", "#A96800", "#A67B01", "#C4BC00", "#9BA50E", "#4E7A27",
            "#008CB4", "#0056D6", "#371A94", "#7A219E", "#99244F", "#E22400", "#DA5100", "#D38301", "#D19D01", "#F5EC00", "#C3D117", "#669D34",
            "#00A1D8", "#0061FD", "#4D22B2", "#982ABC", "#B92D5D", "#FF4015", "#FF6A00", "#FFAB01", "#FCC700", "#FEFB41", "#D9EC37", "#76BB40",
            "#01C7FC", "#3A87FD", "#5E30EB", "#BE38F3", "#E63B7A", "#FE6250", "#FE8648", "#FEB43F", "#FECB3E", "#FFF76B", "#E4EF65", "#96D35F",
            "#52D6FC", "#74A7FF", "#864FFD", "#D357FE", "#EE719E", "#FF8C82", "#FEA57D", "#FEC777", "#FED977", "#FFF994", "#EAF28F", "#B1DD8B",
            "#93E3FC", "#A7C6FF", "#B18CFE", "#E292FE", "#F4A4C0", "#FFB5AF", "#FFC5AB", "#FED9A8", "#FDE4A8", "#FFFBB9", "#F1F7B7", "#CDE8B5",
            "#CBF0FF", "#D2E2FE", "#D8C9FE", "#EFCAFE", "#F9D3E0", "#FFDAD8", "#FFE2D6", "#FEECD4", "#FEF1D5", "#FDFBDD", "#F6FADB", "#DEEED4"
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 1.8dp at density
     * 2.75 gives 4.95 + 0.5 = 5.45, which becomes 5.
     */
    public static int dpToPx(Context context, float DP) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (DP * scale + 0.5f);
    }

    public OnColorSelectListener selectListener;

    public void init(Context context) {
        this.context = context;
        paint = new Paint();

        paint.setAntiAlias(true);
    }

    public boolean ready = false;

    public ColorSelector(Context context) {
        super(context);
        init(context);
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes "#RRGGBB", or a longer form whose first byte after '#' becomes brightness. For
     * example, "#80FF4015" sets brightness 128 and selectedColor "#FF4015". A null input changes
     * nothing, the listener is not called, and a byte that is not hex throws
     * NumberFormatException.
     */
    public void setIndexColor(String index) {
        if (index != null) {
            if (index.length() > 7) {
                brightness = Integer.valueOf(index.substring(1, 3), 16);
                selectedColor = "#" + index.substring(3);
            } else {
                brightness = 255;
                selectedColor = index;
            }
            invalidate();
        }
    }

    /**
     * The height from the parent is discarded; the view is exactly gridHeight tall. For example,
     * width 1080 at density 3 gives a 174px strip, gridWidth 906 and height 755.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        gridWidth = viewWidth - dpToPx(context, sliderWidthDp);
        gridHeight = gridWidth / 12f * 10f;
        viewHeight = gridHeight;
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置背景色
        paint.setColor(Color.parseColor("#FEFFFE"));
        // The background fill covers the whole view, including the slider strip.
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rectF, paint);
        RectF gridRectF = new RectF();
        RectF selectRectF = new RectF();
        boolean isSelectNotEmpty = false;
        // 绘制方格
        for (int i = 0; i < colorPalette.length; i++) {
            gridRectF.left = (gridWidth / 12f) * (i % 12);
            gridRectF.right = (gridWidth / 12f) * (i % 12 + 1);
            gridRectF.top = (gridHeight / 10f) * (i / 12);
            gridRectF.bottom = (gridHeight / 10f) * (i / 12 + 1);
            paint.setColor(Color.parseColor(colorPalette[i]));
            canvas.drawRect(gridRectF, paint);

            // The frame extends 1.8dp past the cell on each side. If several entries matched, the
            // last one would be framed.
            if (colorPalette[i].equals(selectedColor)) {
                selectRectF.top = gridRectF.top - dpToPx(context, 1.8f);
                selectRectF.left = gridRectF.left - dpToPx(context, 1.8f);
                selectRectF.right = gridRectF.right + dpToPx(context, 1.8f);
                selectRectF.bottom = gridRectF.bottom + dpToPx(context, 1.8f);
                isSelectNotEmpty = true;
            }
        }

        if (isSelectNotEmpty) {
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setStrokeWidth(dpToPx(context, 3));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(selectRectF, paint);
        }
        // Later shapes must be filled, so the style is reset after the stroked frame.
        paint.setStyle(Paint.Style.FILL);

        // The bottom 40dp is kept free for the percentage label box.
        float bottomY = viewHeight - dpToPx(context, 40);// 底部开始位置

        // The slider is 24dp wide and centred in the strip, because the right edge is inset by
        // half of (strip width - 24dp).
        float right = viewWidth - (dpToPx(context, sliderWidthDp) - dpToPx(context, 24)) / 2;
        float top = bottomY - dpToPx(context, 16);

        // l is how many 8dp rows fit above bottomY (at least 16dp is held back), and top is then
        // rebuilt so the slider is a whole number of checker rows. For example, at height 755 and
        // density 3: bottomY 635, l = 587 / 24 = 24, top 59.
        int l = (int) (top / dpToPx(context, 8));
        float left = right - dpToPx(context, 24);
        top = bottomY - dpToPx(context, 8) * l;
        sliderRect = new RectF(left, top, right, bottomY);

        // 绘制背景色块
        RectF tempRectF = new RectF();
        // Draws 8dp squares, three per row. Because three is odd, i % 2 flips the starting shade
        // on each row, which makes a checkerboard. It shows through where the gradient above
        // becomes transparent.
        for (int i = 0; i < l * 3; i++) {
            if (i % 2 == 0) {
                paint.setColor(Color.parseColor("#D6D6D6"));
            } else {
                paint.setColor(Color.parseColor("#EBEBEB"));
            }
            tempRectF.top = top + dpToPx(context, 8) * (i / 3);
            tempRectF.bottom = top + dpToPx(context, 8) * (i / 3 + 1);
            tempRectF.left = left + dpToPx(context, 8) * (i % 3);
            tempRectF.right = left + dpToPx(context, 8) * (i % 3 + 1);
            canvas.drawRect(tempRectF, paint);

        }

        // 绘制背景色块
        RectF selectedRectF = new RectF();
        // The label box is 25dp tall and ends 8dp above the view bottom; it is inset 8dp from each
        // side of the strip.
        selectedRectF.top = bottomY + dpToPx(context, 40) - dpToPx(context, 8) - dpToPx(context, 25);
        selectedRectF.bottom = selectedRectF.top + dpToPx(context, 25);
        selectedRectF.left = this.viewWidth - dpToPx(context, sliderWidthDp) + dpToPx(context, 8);
        selectedRectF.right = this.viewWidth - dpToPx(context, 8);
        paint.setColor(Color.parseColor("#EBEBEB"));
        canvas.drawRect(selectedRectF, paint);

        // 绘制文字
        int c = (int) (brightness * 100 / 255);
        String text = String.valueOf(c);
        int textHeight, textWidth;
        Rect rect = new Rect();
        paint.setColor(Color.parseColor("#000000"));
        paint.setTextSize(dpToPx(context, 13));
        paint.getTextBounds(text, 0, text.length(), rect);
        textHeight = rect.height();
        textWidth = rect.width();

        // 将文字和色块水平居中
        float textX = selectedRectF.left + (selectedRectF.width() - textWidth) / 2;
        // 将文字和色块垂直居中
        float textY = selectedRectF.bottom - (selectedRectF.height() - textHeight) / 2;
        canvas.drawText(text, textX, textY, paint);

        // The gradient runs from the opaque selected color at the slider top, through half alpha
        // (127), to fully transparent at bottomY. It uses the RGB components from
        // ColorUtils.parseRgb and is drawn over the checkerboard.
        int colorStart = Color.argb(255, ColorUtils.parseRgb(selectedColor)[0], ColorUtils.parseRgb(selectedColor)[1], ColorUtils.parseRgb(selectedColor)[2]);
        int colorMid1 = Color.argb(127, ColorUtils.parseRgb(selectedColor)[0], ColorUtils.parseRgb(selectedColor)[1], ColorUtils.parseRgb(selectedColor)[2]);
        int colorMid2 = Color.argb(0, ColorUtils.parseRgb(selectedColor)[0], ColorUtils.parseRgb(selectedColor)[1], ColorUtils.parseRgb(selectedColor)[2]);
        int gradientColors[] = new int[]{colorStart, colorMid1, colorMid2};
        LinearGradient gradient = new LinearGradient(left, top, left, bottomY, gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRect(sliderRect, paint);
        paint.setShader(null);

        // The thumb is 8dp tall. At brightness 255 its top is at the slider top, and at 0 it rests
        // on bottomY. For example, 128 with top 59, bottomY 635 and 8dp = 24 gives 611 - 552 *
        // 0.502 ≈ 334.
        selectedRectF.top = bottomY - dpToPx(context, 8) - ((bottomY - dpToPx(context, 8)) - top) * (brightness / 255F);
        selectedRectF.bottom = selectedRectF.top + dpToPx(context, 8);
        selectedRectF.left = this.viewWidth - dpToPx(context, sliderWidthDp) + dpToPx(context, 9);
        selectedRectF.right = this.viewWidth - dpToPx(context, 9);
        paint.setColor(Color.parseColor("#EBEBEB"));
        canvas.drawRect(selectedRectF, paint);

        // Touch handling reads sliderRect, which exists only from this point on.
        ready = true;
    }

    /**
     * Clamps the y position to sliderRect and maps the bottom to 0 and the top to 255, truncating.
     * For example, top 59, bottom 635 and y 347 give 288 / 576 * 255 = 127.5, which becomes 127.
     * The listener gets the blended color before the redraw.
     */
    public final void handleTouch(MotionEvent event) {
        if (touchInGrid) {
            return;
        }
        touchY = event.getY();
        if (touchY < sliderRect.top) {
            touchY = sliderRect.top;
        }
        if (touchY > sliderRect.bottom) {
            touchY = sliderRect.bottom;
        }

        brightness = (int) ((sliderRect.bottom - touchY) / sliderRect.height() * 255);

        if (selectListener != null) {
            selectListener.onColorSelected(blendWithBrightness(selectedColor, brightness));
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first draw sliderRect is null, so the event goes to the default handling.
        if (!ready) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Decided once per gesture, by x only. ACTION_MOVE only calls handleTouch, so a
                // drag that starts in the palette neither changes brightness nor picks further
                // cells.
                if (event.getX() < gridWidth) {
                    touchInGrid = true;
                } else {
                    touchInGrid = false;
                }
                handleTouch(event);
                // 如果点击的位置在颜色表里
                if (event.getY() <= gridHeight && event.getX() <= gridWidth) {
                    touchX = event.getX();
                    touchY = event.getY();
                    selectAtTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                break;
        }
        // Returns true for every action once ready, so the view keeps receiving ACTION_MOVE for
        // the gesture.
        return true;
    }

    // 按亮度将颜色与白色混合
    public final String blendWithBrightness(String color, int brightness) {
        float brightnessFactor = brightness / 255f;
        int[] colorArray = ColorUtils.parseRgb(color);
        int r = (int) (colorArray[0] * brightnessFactor + 255 * (1 - brightnessFactor));
        int g = (int) (colorArray[1] * brightnessFactor + 255 * (1 - brightnessFactor));
        int b = (int) (colorArray[2] * brightnessFactor + 255 * (1 - brightnessFactor));

        return "#" + padHex(Integer.toHexString(r))
                + padHex(Integer.toHexString(g))
                + padHex(Integer.toHexString(b));
    }

    /**
     * Adds a leading zero to a single-digit channel, so values from 0 to 255 always yield a
     * seven-character "#rrggbb".
     */
    public String padHex(String s) {
        if (s.length() < 2) {
            return "0" + s;
        }
        return s;
    }

    /**
     * Cell size divides the touch point into column and row. A touch at exactly y = gridHeight
     * gives row 10, an index of 120 or more, and it is ignored. The view redraws even when nothing
     * is selected.
     */
    public final void selectAtTouch() {
        if (touchInGrid) {
            int column = (int) (touchX / (gridWidth / 12f));
            int row = (int) (touchY / (gridHeight / 10f));
            int index = row * 12 + column;
            if (index < colorPalette.length) {
                selectedColor = colorPalette[index];
                if (selectListener != null) {
                    selectListener.onColorSelected(blendWithBrightness(selectedColor, brightness));
                }
            }
        }
        invalidate();
    }

    public void setOnSelectCallBack(OnColorSelectListener l) {
        this.selectListener = l;
    }

    public interface OnColorSelectListener {
        void onColorSelected(String color);
    }

    /**
     * This runs before onTouchEvent, so on ACTION_DOWN it still sees the previous gesture's
     * touchInGrid, while the moves that follow see the current one. During a slider drag the
     * parent cannot take over the move events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchInGrid) {
            // 禁止父视图拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            // 允许父视图拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }
}
