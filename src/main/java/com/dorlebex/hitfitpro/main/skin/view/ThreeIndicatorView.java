/*
 * Implements g.q.b.a.a but draws nothing and leaves most of its callbacks empty. Only
 * onPageSelected does work, passing the position to the OnPageIndexListener given to the
 * constructor.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import g.q.b.c.b;

import org.jetbrains.annotations.NotNull;

public class ThreeIndicatorView extends View implements g.q.b.a.a {
    public interface OnPageIndexListener {
        void onPageIndex(int pageIndex);
    }

    public ThreeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the constructor that takes a listener sets it. Views built from attributes leave it
     * null, and onPageSelected then does nothing.
     */
    public OnPageIndexListener listener;

    public ThreeIndicatorView(Context context, OnPageIndexListener listener) {
        super(context);
        init(context);
        this.listener = listener;
    }

    /**
     * Empty, and called only from the constructor that takes a listener.
     */
    public final void init(Context context) {
    }

    @Override
    public void setIndicatorOptions(@NotNull b options) {

    }

    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageIndex(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
