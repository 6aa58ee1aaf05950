/*
 * A three-row wheel picker that draws a list of value and label pairs and reports the row under
 * the centre. scrollOffset centres item i when it equals (i + 1) * itemHeight. Dragging changes
 * scrollOffset directly, while a release starts an OverScroller fling whose displacement is added
 * to flingBase. When the fling ends, computeScroll runs one snap that aligns the nearest item.
 * onDraw paints the visible rows, notifies the ItemSelectListener when the centred index changes
 * and fires the InitListener once the list first has items.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TextScrollView extends View {

    public Context context;
    public Paint paint;
    public OverScroller scroller;
    public float maxScroll;
    public float scrollOffset;   // 当前滚动位置（像素）
    public float flingBase;      // fling 起点（像素）
    public float lastY;          // 手指上次 Y 坐标
    public int itemHeight;       // 每项高度（像素）
    public List<Pair<Integer, String>> list;
    public boolean drawDividers = false;
    public int visibleCount = 3; //三行
    public ItemSelectListener itemSelectListener;
    public InitListener initListener;
    public VelocityTracker velocityTracker;
    public int curPos = -1;
    public String curText;
    /**
     * Index last reported to the listener; -1 forces the next onDraw to report again.
     */
    public int curIndex = -1;
    public int themeColor;

    // 松手后是否待执行 snap
    public boolean snapPending;

    public TextScrollView(Context context) {
        this(context, null);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        themeColor = SkinCompatResources.getColor(context, R.color.theme_text_color);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(themeColor);
        paint.setTextAlign(Paint.Align.CENTER); // 文本居中
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-SEMIBOLD.OTF");
        paint.setTypeface(typeface);
        list = new ArrayList<>();
        // One tracker is obtained here and reused for every gesture; onTouchEvent clears it on
        // release.
        velocityTracker = VelocityTracker.obtain();
        scroller = new OverScroller(this.context);
    }

    // ---------- 利用 itemHeight 计算内部 maxScroll ----------
    public final void updateMaxScroll() {
        // Leaves one row of slack past the last item, whose centred offset is size * itemHeight;
        // 12 items of 100px give 1300, with the last item centred at 1200.
        maxScroll = (list.size() + 1) * itemHeight;
    }

    // ---------- clamp scrollOffset 到 [0, maxScroll] ----------
    public final void clampScroll() {
        if (scrollOffset < 0) scrollOffset = 0;
        else if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // 四舍五入
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // 直接用 flingBase + currY 更新 offset
            scrollOffset = flingBase + scroller.getCurrY();
            // Reaching either bound ends the fling early; the next frame then finds the scroller
            // idle and runs the snap.
            if (scrollOffset < 0) {
                scrollOffset = 0;
                scroller.forceFinished(true);
                invalidate();
            } else if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
                scroller.forceFinished(true);
                invalidate();
            } else {
                invalidate();
            }

        } else if (snapPending) {
            // fling 已结束 -> 执行 snap（只执行一次）
            snapPending = false;
            // 让动画继续从当前位置开始
            flingBase = scrollOffset;
            int delta;
            // Picks the shift that centres the nearest item. With 100px rows, offset 30 moves +70
            // to item 0, 340 moves -40 to item 2 and 370 moves +30 to item 3, and any offset past
            // size * itemHeight moves back to centre the last item.
            if (scrollOffset < itemHeight) { //第一个
                delta = (int) (itemHeight - scrollOffset);

            } else if (scrollOffset > maxScroll - itemHeight) { //最后一个
                delta = (int) (itemHeight - (maxScroll - scrollOffset));
                delta = -delta;
            } else if (scrollOffset % itemHeight < (itemHeight / 2f)) {//向下
                delta = (int) (scrollOffset % itemHeight);
                delta = -delta;
            } else {
                delta = (int) (itemHeight - scrollOffset % itemHeight);
            }
            // Runs from flingBase with the default duration, so computeScroll moves scrollOffset
            // by exactly delta.
            scroller.startScroll(0, 0, 0, delta);
            invalidate();
        }
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getCurPos() {
        return curPos;
    }

    public String getCurText() {
        return curText;
    }

    public int[] getLineHeight() {
        int[] lineHeight = new int[]{itemHeight * 2, itemHeight * 3};
        return lineHeight;
    }

    public int getListSize() {
        return list.size();
    }

    public void scrollToValue(int value) {
        int i = -1;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).first == value) {
                i = index;
                break;
            }
        }
        if (i != -1)
            scrollToIndex(i);
    }

    public void scrollToEnd() {
        // Centres the last item without invalidating or moving flingBase; DateSelectView follows
        // it with refreshList.
        scrollOffset = list.size() * itemHeight;
    }

    /**
     * Moving flingBase by the same jump as scrollOffset keeps a running fling or snap going from
     * the new spot instead of pulling it back.
     */
    public void scrollToIndex(int i) {
        // i 是要置中的位置
        float targetOffset = (i + 1) * itemHeight;
        // 同步 flingBase
        flingBase += targetOffset - scrollOffset;
        scrollOffset = targetOffset;
    }

    public void refreshList() {
        updateMaxScroll();
        // Makes the next onDraw report the centred item even if its index is unchanged, which is
        // how a swapped-in list gets announced.
        curIndex = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int startIndex = 0, endIndex = 0;

        if (drawDividers) {
            paint.setAlpha(60);
            for (int i = 2; i <= 3; i++)
                canvas.drawLine(getWidth() * 0, i * itemHeight, getWidth() * 1, i * itemHeight, paint);
        }

        // Skips rows lying fully above the view: with 100px rows at offset 450, drawing starts at
        // item 2, whose top lands at -50.
        if (scrollOffset < (visibleCount - 1) * itemHeight) {
            startIndex = 0;
        } else
            startIndex = (int) ((scrollOffset - (visibleCount / 2 + visibleCount % 2) * itemHeight)) / itemHeight;
        // The end index reaches one row past the bottom edge; the clamps below keep both indices
        // inside the list.
        if (scrollOffset > (maxScroll - (visibleCount - 1) * itemHeight)) {
            endIndex = list.size() - 1;
        } else
            endIndex = (int) (scrollOffset + (visibleCount / 2 + visibleCount % 2) * itemHeight) / itemHeight;
        if (startIndex < 0)
            startIndex = 0;
        if (endIndex > (list.size() - 1))
            endIndex = list.size() - 1;

        // 文本垂直居中：每项中心对应部分 itemHeight
        for (int i = startIndex; i <= endIndex ; i++) {
            float x = getWidth() / 2f;
            // Item i's top sits at (i + 2) * itemHeight - scrollOffset, so the centred item starts
            // at itemHeight, the top of the middle row.
            float ty = i * itemHeight + (visibleCount / 2 + visibleCount % 2) * itemHeight - scrollOffset;
            // Falls from 255 at the view's centre by 510 per view height of distance. Only a row
            // within about 1 percent of the height from centre, under 3px in a 300px view, gets
            // the dark colour.
            int length = 255 - (int) (Math.abs(ty + itemHeight / 2f - getHeight() / 2f) / getHeight() * 255 * 2);
            if (length > 250)
                paint.setColor(Color.parseColor("#000000"));
            else {
                paint.setColor(Color.parseColor("#9B959B"));
            }
            paint.setTextSize(DensityUtils.sp2px(context, 17));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // Baseline shift that puts the text's ascent-to-descent box in the vertical middle of
            // the row.
            int offset = (int) (textHeight / 2 - fm.descent + itemHeight / 2f);
            canvas.drawText(list.get(i).second, x, ty + offset, paint);
        }

        if (itemSelectListener != null) {
            if (list == null || list.size() == 0) {
                return;
            }
            // Adding half a row before dividing picks the nearest item: with 100px rows, offset
            // 340 gives 390 / 100 - 1 = 2 and offset 360 gives 3, and the clamp keeps the result
            // inside the list.
            int round = Math.round(scrollOffset + itemHeight / 2f) / itemHeight - 1;
            if (round >= 0) {
                if (round > (list.size() - 1))
                    round = list.size() - 1;
            } else
                round = 0;
            curPos = list.get(round).first;
            curText = list.get(round).second;
            if(curIndex!=round) {
                curIndex = round;
                itemSelectListener.onItemSelected(curPos, curText);
            }
        }
        // Fires at most once per listener, after the first draw that has items, and then drops it;
        // a new listener must be set to fire again.
        if (initListener != null && list.size()!= 0) {
            initListener.onInit();
            initListener = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int defWidth = dpToPx(50f);
        int defHeight = dpToPx(60f);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content gets a default of 50dp by 60dp, while exact and unspecified specs use the
        // given size.
        if (widthMode == MeasureSpec.AT_MOST) {
            int width_need = defWidth;
            width = width_need;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            int height_need = defHeight;
            height = height_need;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        itemHeight = h / visibleCount;
        updateMaxScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scroller.forceFinished(true);

                // ─── 手指一按下，就取消上一次 snap
                // 准备开启新一次 fling
                snapPending = false;
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view;
                // a new touch also cancels any fling or pending snap.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // A finger moving up gives a negative dy and raises scrollOffset, bringing later
                // items to the centre.
                scrollOffset -= dy;
                lastY = event.getY();
                clampScroll();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clampScroll();
                // 当手指松开后，计算惯性滑动速度（为负表示向上滑）
                velocityTracker.computeCurrentVelocity(1000);
                int yv = (int) velocityTracker.getYVelocity();
                velocityTracker.clear();

                flingBase = scrollOffset;

                // 标记“动画跑完后要执行 snap”
                snapPending = true;

                // 开始惯性滑动
                scroller.fling(
                        0, 0,            // 起始点
                        0, -yv,          // x 方向速度=0, y 方向速度 = -yv（向上滑时 yv 为负）
                        Integer.MIN_VALUE, Integer.MAX_VALUE, // minX, maxX
                        Integer.MIN_VALUE, Integer.MAX_VALUE  // minY, maxY
                );
                // 触发重绘以启动 computeScroll flow
                invalidate();
                return false;
        }
        return super.onTouchEvent(event);
    }

    public void setDrawLine(boolean drawLine) {
        drawDividers = drawLine;
    }

    public void setOnInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void setOnScrollListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    public void setList(List<Pair<Integer, String>> list) {
        this.list = list;
    }

    public interface InitListener {
        void onInit();
    }

    public interface ItemSelectListener {
        void onItemSelected(int position, String text);
    }
}
