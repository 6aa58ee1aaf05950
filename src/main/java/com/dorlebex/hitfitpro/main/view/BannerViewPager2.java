/*
 * Links a banner pager to an XRefreshView so that a gesture starting on the banner is not taken
 * over by the refresh container. The container is attached through setView_refresh or the public
 * field, and every touch still goes through the normal pager dispatch.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andview.refreshview.XRefreshView;
import com.zhpan.bannerview.BannerViewPager;

/**
 * 按下时阻止下拉刷新控件拦截触摸事件，抬起或取消时恢复
 */
public class BannerViewPager2<T> extends BannerViewPager {
    /**
     * May stay null, in which case touch handling skips the refresh container entirely.
     */
    public XRefreshView refreshView;
    public BannerViewPager2(Context context) {
        super(context);
    }

    public BannerViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (refreshView != null) {
                refreshView.disallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (refreshView != null) {
                refreshView.disallowInterceptTouchEvent(false);
            }
        }
        // Moves leave the flag unchanged, so it stays set from down until up or cancel, and the
        // event is then handled by the pager as usual.
        return super.dispatchTouchEvent(ev);
    }

    public void setView_refresh(XRefreshView refreshView){
        this.refreshView=refreshView;
    }
}
