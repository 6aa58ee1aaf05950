/*
 * Lets each row slide left to reveal a trailing child view while vertical touches still scroll the
 * list. On ACTION_DOWN, onInterceptTouchEvent finds the touched row, closes the previously touched
 * row and takes the swipe width from the row's child at swipeViewIndex. Once a move looks
 * horizontal it takes over the gesture. onTouchEvent then drags the row's scrollX and, on release,
 * starts the Scroller toward fully open or fully closed, which computeScroll plays out frame by
 * frame while onDraw reports open-state flips to the SwipeStateListener.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DeleteRecyclerView extends RecyclerView {
    /**
     * When true, both touch handlers pass every event straight to RecyclerView and no row can be
     * swiped.
     */
    public boolean itemSwipeDisabled;
    /**
     * Index of the child inside a row whose width sets how far the row can open; the default 1
     * means the row's second child.
     */
    public int swipeViewIndex = 1;

    public ViewGroup currentItem;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    /**
     * Adapter position of the row under the last ACTION_DOWN, or NO_POSITION when the touch missed
     * every row or after a swipe ends.
     */
    public int swipePosition;
    public int touchSlop = 5;
    public float lastX;
    public float downX;
    public float downY;
    /**
     * Widest scrollX the current row may reach; -1 when the row has fewer than two children, which
     * turns off dragging and settling for it.
     */
    public int maxScroll;
    public SwipeStateListener swipeStateListener;
    /**
     * Open state last reported to the listener, so onDraw calls it only when the state changes.
     */
    public boolean swipedOpen;
    public boolean isHorizontalSwipe;
    public Rect childRect;

    public DeleteRecyclerView(Context context) {
        this(context, null);
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    /**
     * Recycling hands the tracker back to the pool; nulling it makes trackVelocity obtain a fresh
     * one for the next gesture.
     */
    public final void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the Scroller's current position, and invalidate schedules
        // another draw that calls computeScroll again until the Scroller reports it is done.
        if (scroller.computeScrollOffset()) {
            currentItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }


    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (currentItem != null) {
            boolean hasSwipedOpen = currentItem.getScrollX() != 0;
            if (swipeStateListener != null && swipedOpen != hasSwipedOpen) {
                swipedOpen = hasSwipedOpen;
                swipeStateListener.onSwipeStateChanged(hasSwipedOpen, currentItem);
            }
        }
    }

    // Intercepts horizontal swipes so the touched item can be slid open
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!itemSwipeDisabled) {
            float currentX;
            View previousItem;
            int x = (int) event.getX();
            int y = (int) event.getY();
            trackVelocity(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastX = x;
                    downX = x;
                    downY = y;
                    swipePosition = findItemPosition(x, y);
                    if (swipePosition != NO_POSITION) {
                        previousItem = currentItem;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        if (layoutManager != null) {
                            // Converts the adapter position back to a child index; first visible
                            // position 10 and touched position 12 give child 2.
                            currentItem = (ViewGroup) getChildAt(swipePosition - layoutManager.findFirstVisibleItemPosition());
                        }

                        // Touching a different row snaps the previously touched row closed at
                        // once, without animation.
                        if (previousItem != null && currentItem != previousItem && previousItem.getScrollX() != 0) {
                            previousItem.scrollTo(0, 0);
                        }
                        if (currentItem.getChildCount() >= 2) {
                            maxScroll = currentItem.getChildAt(swipeViewIndex).getWidth();
                        } else maxScroll = -1;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();

                    // A flick faster than 600 px/s that is more horizontal than vertical takes the
                    // gesture from the list.
                    if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        isHorizontalSwipe = true;
                        return true;
                    }
                    currentX = x;
                    // A slower drag takes it too once it has moved at least touchSlop pixels
                    // sideways and further sideways than up or down.
                    if (Math.abs(currentX - downX) >= touchSlop && Math.abs(currentX - downX) > Math.abs(y - downY)) {
                        isHorizontalSwipe = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    clearVelocityTracker();
                    break;
            }

        }


        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!itemSwipeDisabled) {
            // Gestures judged vertical, or started outside any row, close the open row and scroll
            // the list normally.
            if (!isHorizontalSwipe || swipePosition == NO_POSITION) {//关闭当前项
                closeCurrentItem();
                clearVelocityTracker();
                return super.onTouchEvent(event);
            }

            float x = event.getX();
            trackVelocity(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (maxScroll != -1) {
                        // A finger moving left gives a positive delta and opens the row further. A
                        // step that would leave the range (0, maxScroll] is dropped whole, not
                        // clamped: with maxScroll 200 and scrollX 190, a delta of 15 is ignored.
                        float delta = lastX - x;
                        if (currentItem.getScrollX() + delta <= maxScroll && currentItem.getScrollX() + delta > 0) {
                            currentItem.scrollBy((int) delta, 0);
                        }
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (maxScroll != -1) {
                        int currScrollX = currentItem.getScrollX();
                        int updateSW = 600;
                        velocityTracker.computeCurrentVelocity(1000);
                        // A leftward flick faster than 600 px/s opens the row fully; the duration
                        // in milliseconds equals the pixels left, so scrollX 50 with maxScroll 200
                        // runs 150 px over 150 ms.
                        if (velocityTracker.getXVelocity() < -updateSW) {
                            scroller.startScroll(currScrollX, 0, maxScroll - currScrollX, 0, Math.abs(maxScroll - currScrollX));
                        } else if (velocityTracker.getXVelocity() >= updateSW) {
                            scroller.startScroll(currScrollX, 0, -currScrollX, 0, Math.abs(currScrollX));
                        } else {
                            // A slow release settles toward the nearer end; with maxScroll 200 the
                            // row opens from scrollX 100 upward and closes below that.
                            if (currScrollX >= maxScroll / 2) {
                                scroller.startScroll(currScrollX, 0, maxScroll - currScrollX, 0, Math.abs(maxScroll - currScrollX));
                            } else {
                                scroller.startScroll(currScrollX, 0, -currScrollX, 0, Math.abs(currScrollX));
                            }
                        }

                        invalidate();

                    }
                    // Clears the gesture so the next touch must be judged afresh by
                    // onInterceptTouchEvent.
                    maxScroll = -1;
                    isHorizontalSwipe = false;
                    swipePosition = NO_POSITION;
                    clearVelocityTracker();
                    break;
            }

            // Consumes every event of a horizontal swipe so the list itself does not scroll.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface SwipeStateListener {
        void onSwipeStateChanged(boolean openState, ViewGroup item);

    }

    public void setFlingListener(SwipeStateListener listener) {
        this.swipeStateListener = listener;
    }

    public void setItemSwipe(boolean isDisabled) {
        this.itemSwipeDisabled = isDisabled;
    }

    public void setViewIndexWidth(int index) {
        this.swipeViewIndex = index;
    }

    /**
     * Jumps closed without animation; swipedOpen is brought up to date by the next onDraw.
     */
    public void closeCurrentItem() {
        if (currentItem != null && currentItem.getScrollX() != 0) {
            currentItem.scrollTo(0, 0); //移动到默认位置
        }
    }

    /**
     * @param event current touch event.
     */
    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * @param x currentX
     * @param y currentY
     * @return ItemPosition
     */
    public int findItemPosition(int x, int y) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = (layoutManager != null) ? layoutManager.findFirstVisibleItemPosition() : 0;
        if (childRect == null)
            childRect = new Rect();
        Rect frame = childRect;
        final int count = getChildCount();
        // Walks children from last to first so the child drawn on top wins where hit rects
        // overlap, mapping child index i to adapter position firstVisibleItemPosition + i, or to i
        // when no layout manager is set.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisibleItemPosition + i;
                }
            }
        }
        return NO_POSITION;
    }

}
