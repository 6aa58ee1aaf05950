/*
 * Decides on every move whether the parent may intercept touches. ACTION_DOWN always blocks the
 * parent. Each ACTION_MOVE keeps it blocked while the screen-space step since the previous move is
 * at least as wide as it is tall, and otherwise releases it so the parent can take vertical drags.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MainRecyclerView extends RecyclerView {
    /**
     * Both start at -1 and are not reset on ACTION_DOWN, so the first move of a gesture is
     * measured from the last move of the previous gesture.
     */
    public int lastRawX = -1;
    public int lastRawY = -1;

    public MainRecyclerView(Context context) {
        super(context);
    }

    public MainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int xDistance = Math.abs(rawX - lastRawX) + 0;
                int yDistance = Math.abs(rawY - lastRawY) + 0;
                if (xDistance >= yDistance) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


}
