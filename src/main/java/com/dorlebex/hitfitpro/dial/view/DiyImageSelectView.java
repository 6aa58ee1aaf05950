/*
 * Shows a bitmap stretched over the view and lets the user drag one or two 80 dp square selections
 * over it, shading everything outside them. onMeasure resets the selection to one centred square,
 * addSelectionRect and removeFirstRect switch between one and two, and touch handling moves the
 * square at index 0, where each touch-down puts the square it hits. extractColors crops the
 * selected areas out of the bitmap on a worker thread and hands the crops to BitmapUtils for
 * colours.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.dial.entity.ColorEntity;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util.BitmapUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DiyImageSelectView extends View {
    public Paint strokePaint, fillPaint;
    /**
     * Holds one or two squares, each 80 dp on a side; index 0 is the one a drag moves and
     * removeFirstRect drops.
     */
    public List<Rect> selectionRects = new ArrayList<>();
    public int viewWidth, viewHeight;
    /**
     * True only between a touch-down inside a square and the following up or cancel.
     */
    public boolean dragging = false;
    public Bitmap bitmap;
    public Context context;

    public interface ImageDataCallback {
        void onColorsReady(List<ColorEntity> colors);
    }

    public DiyImageSelectView(Context context) {
        super(context);
        initPaints(context);
    }

    public void addSelectionRect() {
        // Acts only when exactly one square exists. The new square shares its rows and sits
        // against the first square's right edge if more than 80 dp remain to the right, otherwise
        // against its left edge. Example at 3 px per dp: in a 1080 px view, a right edge at 660
        // leaves 420 > 240, giving 660 to 900; a right edge at 900 leaves 180, so the new square
        // spans left - 240 to left.
        if (selectionRects.size() > 0 && selectionRects.size() < 2) {
            Rect targetRect = selectionRects.get(0);
            if (viewWidth - targetRect.right > DensityUtils.dp2px(context, 80)) {
                Rect newRect = new Rect(targetRect.right, targetRect.top, targetRect.right + DensityUtils.dp2px(context, 80), targetRect.bottom);
                selectionRects.add(newRect);
            } else {
                Rect newRect = new Rect(targetRect.left - DensityUtils.dp2px(context, 80), targetRect.top, targetRect.left, targetRect.bottom);
                selectionRects.add(newRect);
            }
        }
        invalidate();
    }

    /**
     * Lets empty rectangles through, which draw nothing, and rejects only inverted ones, such as
     * the gap between two squares that overlap on that axis.
     */
    public final boolean isValidRect(Rect rect) {
        return rect.left <= rect.right && rect.bottom >= rect.top;
    }

    /**
     * The handle is the centre of an 80 dp square; two such squares overlap exactly when their
     * centres are less than 80 dp apart on both axes, which is what this tests.
     */
    public final boolean isNearHandle(float x, float y, Rect rect) {
        float handleX = rect.left + DensityUtils.dp2px(context, 40);
        float handleY = rect.top + DensityUtils.dp2px(context, 40);
        return Math.abs(x - handleX) < DensityUtils.dp2px(context, 80) && Math.abs(y - handleY) < DensityUtils.dp2px(context, 80);
    }

    public void removeFirstRect() {
        // Removes index 0, the square most recently touched or, if none was touched since adding,
        // the original one; with a single square nothing changes.
        if (selectionRects.size() > 0) {
            if (selectionRects.size() == 2) {
                selectionRects.remove(0);
            }
        }
        invalidate();
    }

    /**
     * Work runs on a new thread, and the listener is called on that thread, not the UI thread. On
     * success the view's bitmap is dropped and recycled on the UI thread, so the view draws nothing
     * until setBitmap supplies a fresh one, which extracting again also needs.
     */
    public void extractColors(ImageDataCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> list = new ArrayList<>();
                // Left and width scale by the width ratio, top and height by the height ratio, as
                // onDraw stretches the bitmap over the view. Example: bitmap 1080 x 720 px, view
                // 360 x 360 px, so a 240 px square becomes a 720 x 480 crop.
                float widthRatio = (float) bitmap.getWidth() * 1.0f / viewWidth;
                float heightRatio = (float) bitmap.getHeight() * 1.0f / viewHeight;
                for (Rect rect : selectionRects) {
                    Bitmap thumBitmap = Bitmap.createBitmap(bitmap, rect.left * bitmap.getWidth() / viewWidth, rect.top * bitmap.getHeight() / viewHeight, (int) (rect.width() * widthRatio), (int) (rect.height() * heightRatio));
                    list.add(thumBitmap);
                }
                try {
                    List<ColorEntity> list2 = BitmapUtils.extractColors(list);
                    for (Bitmap bitmap1 : list) {
                        bitmap1.recycle();
                    }
                    // Recycled on the UI thread, where onDraw reads it, once the view no longer
                    // holds it.
                    Bitmap extracted = bitmap;
                    post(() -> {
                        if (bitmap == extracted) {
                            bitmap = null;
                        }
                        extracted.recycle();
                    });
                    if (listener != null) {
                        listener.onColorsReady(list2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).start();

        // Runs as soon as the worker starts, before any colours are ready.
        LogHelper.logLevel3("TAG", "getAreaPix: ");
    }

    /**
     * onDraw passes the upper square as first; as both squares have the same size, left, right,
     * top and bottom end up as their bounding box. Up to three inner regions fill the gaps between
     * the squares inside that box, then four strips cover everything outside it.
     */
    public final void splitRegions(Rect first, Rect second, List<Rect> regions) {
        Rect rect4, rect5, rect6;
        int bottom;
        int top;
        int left = first.left;
        int right;
        if (first.left < second.left) {
            right = second.right;
            top = first.top;
            bottom = second.bottom;
            // The squares share some rows: fill below first, the column between them, and above
            // second. Example at 3 px per dp: first 100,100,340,340 and second 500,200,740,440
            // give 100,340,340,440, then 340,100,500,440, then 500,100,740,200.
            if (first.bottom > second.top) {
                rect4 = new Rect(first.left, first.bottom, first.right, second.bottom);
                rect5 = new Rect(first.right, first.top, second.left, second.bottom);
                rect6 = new Rect(second.left, top, right, second.top);
            } else {
                rect4 = new Rect(first.left, first.bottom, right, second.top);
                rect5 = new Rect(first.right, first.top, right, first.bottom);
                rect6 = new Rect(first.left, second.top, second.left, bottom);
            }
            if (isValidRect(rect4)) {
                regions.add(rect4);
            }
            if (isValidRect(rect5)) {
                regions.add(rect5);
            }
            if (isValidRect(rect6)) {
                regions.add(rect6);
            }
        } else if (first.left > second.left) {
            right = first.right;
            top = first.top;
            bottom = second.bottom;
            if (first.bottom > second.top) {
                rect4 = new Rect(second.left, top, second.right, second.top);
                rect5 = new Rect(second.right, top, first.left, second.bottom);
                rect6 = new Rect(first.left, first.bottom, right, second.bottom);
            } else {
                rect4 = new Rect(second.left, first.bottom, right, second.top);
                rect5 = new Rect(second.left, top, first.left, first.bottom);
                rect6 = new Rect(second.right, second.top, right, bottom);
            }
            if (isValidRect(rect4)) {
                regions.add(rect4);
            }
            if (isValidRect(rect5)) {
                regions.add(rect5);
            }
            if (isValidRect(rect6)) {
                regions.add(rect6);
            }
            left = second.left;
        } else {
            right = first.right;
            top = first.top;
            bottom = second.bottom;
            rect4 = new Rect(first.left, first.bottom, first.right, second.top);
            if (isValidRect(rect4)) {
                regions.add(rect4);
            }
        }
        // The four strips cover the view outside the bounding box: full-width rows above and below
        // it, then the columns beside it.
        Rect rect1 = new Rect(0, 0, viewWidth, top);
        Rect rect2 = new Rect(0, bottom, viewWidth, viewHeight);
        Rect rect3 = new Rect(0, top, left, bottom);
        Rect rect7 = new Rect(right, top, viewWidth, bottom);
        regions.add(rect1);
        regions.add(rect2);
        regions.add(rect3);
        regions.add(rect7);
    }


    public final void initPaints(Context context) {
        this.context = context;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.common_text_color_white));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(SkinCompatResources.getColor(context, R.color.color_operation_bg));


        setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Neither the image nor the selection is drawn until a bitmap is set.
        if (bitmap != null) {
            Rect rect = new Rect(0, 0, viewWidth, viewHeight);
            // A null source rectangle stretches the whole bitmap to the view without keeping its
            // aspect ratio.
            canvas.drawBitmap(bitmap, null, rect, strokePaint);

            for (Rect selectionRect : selectionRects) {
                LogHelper.logLevel3("ruken", "onDraw: " + selectionRect.left + " " + selectionRect.top + " " + selectionRect.right + " " + selectionRect.bottom);
                canvas.drawRect(selectionRect, strokePaint);
            }

            // 计算并绘制阴影区域
            if (selectionRects.size() == 1) {
                // Example: square 420,420,660,660 in a 1080 px view shades rows 0 to 420 and 660
                // to 1080 at full width, and the columns left and right of the square between
                // them.
                Rect drawingRect = selectionRects.get(0);
                Rect rect1 = new Rect(0, 0, viewWidth, drawingRect.top);
                Rect rect2 = new Rect(0, drawingRect.bottom, viewWidth, viewHeight);
                Rect rect3 = new Rect(0, drawingRect.top, drawingRect.left, drawingRect.bottom);
                Rect rect4 = new Rect(drawingRect.right, drawingRect.top, viewWidth, drawingRect.bottom);
                canvas.drawRect(rect1, fillPaint);
                canvas.drawRect(rect2, fillPaint);
                canvas.drawRect(rect3, fillPaint);
                canvas.drawRect(rect4, fillPaint);
            } else if (selectionRects.size() == 2) {
                List<Rect> regions = new ArrayList<>();
                Rect rect1 = selectionRects.get(0);
                Rect rect2 = selectionRects.get(1);
                // Orders the pair by top so splitRegions receives the upper square first; on equal
                // tops the second list entry goes first.
                if (rect1.top >= rect2.top) {
                    splitRegions(rect2, rect1, regions);
                } else {
                    splitRegions(rect1, rect2, regions);
                }

                for (Rect region : regions) {
                    canvas.drawRect(region, fillPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        LogHelper.logLevel3("ruken", "onMeasure: " + viewWidth + " " + viewHeight);

        // Example: a 1080 x 1080 px view at 3 px per dp gives 420,420,660,660.
        Rect defaultRect = new Rect(viewWidth / 2 - DensityUtils.dp2px(context, 40),viewHeight / 2 - DensityUtils.dp2px(context, 40), viewWidth / 2 + DensityUtils.dp2px(context, 40), viewHeight / 2 + DensityUtils.dp2px(context, 40));
        // Every measure pass discards the current selection and starts over with this single
        // square.
        selectionRects.clear();
        selectionRects.add(defaultRect);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float y = event.getY();
                float x = event.getX();

                // The hit test uses strict inequalities, so a touch exactly on an edge misses; the
                // first hit in list order wins and moves to index 0, where the move and remove
                // code look.
                for (int i = 0; i < selectionRects.size(); i++) {
                    Rect rect = selectionRects.get(i);
                    if (rect.left < x && rect.right > x && rect.top < y && rect.bottom > y) {
                        // Collision detected
                        dragging = true;
                        // Move the colliding rectangle to the top of the list
                        selectionRects.remove(rect);
                        selectionRects.add(0, rect);
                        break;
                    }
                }
                // Returning true for the down event, even on a miss, keeps the following moves
                // coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:

                if (dragging) {
                    // Move the rectangle to the new position under the finger
                    float newY = event.getY();
                    float newX = event.getX();

                    // Clamps the centre 40 dp from every edge so the 80 dp square stays inside the
                    // view. Example at 3 px per dp: x = 50 becomes 120, giving left 0.
                    if (newY < DensityUtils.dp2px(context, 40)) {
                        newY = DensityUtils.dp2px(context, 40);
                    }
                    if (newX < DensityUtils.dp2px(context, 40)) {
                        newX = DensityUtils.dp2px(context, 40);
                    }
                    if (newY > viewHeight - DensityUtils.dp2px(context, 40)) {
                        newY = viewHeight - DensityUtils.dp2px(context, 40);
                    }
                    if (newX > viewWidth - DensityUtils.dp2px(context, 40)) {
                        newX = viewWidth - DensityUtils.dp2px(context, 40);
                    }
                    Rect rect;
                    if (selectionRects.size() > 1) {
                        // A move that would bring this square's centre within 80 dp of the other's
                        // on both axes, that is, overlap them, is skipped and the square stays
                        // put.
                        if (isNearHandle(newX, newY, selectionRects.get(1))) {
                            return true;
                        }
                    }
                    // The square jumps to centre on the finger rather than keeping the offset of
                    // the initial touch.
                    rect = new Rect((int) (newX - DensityUtils.dp2px(context, 40)), (int) (newY - DensityUtils.dp2px(context, 40)), (int) (newX + DensityUtils.dp2px(context, 40)), (int) (newY + DensityUtils.dp2px(context, 40)));
                    selectionRects.remove(0);
                    selectionRects.add(0, rect);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }

        return true;
    }

    // Call this method to change the bitmap
    public void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        invalidate(); // Refresh the view to display the new bitmap
    }


    public DiyImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DiyImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
}
