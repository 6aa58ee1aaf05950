/*
 * Remembers the latest disallow-intercept request from a child and, while it is set, routes touch
 * events through XRefreshView's dispatchTouchEventSupper instead of its own dispatch.
 */
package com.dorlebex.hitfitpro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andview.refreshview.XRefreshView;

public class MainXRefreshView extends XRefreshView {
    public MainXRefreshView(Context context) {
        super(context);
    }

    public MainXRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 判断refreshview是否要拦截触摸事件的标志
    public boolean disallowIntercept = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each ACTION_UP clears the flag first, so the release itself and the next gesture take
        // the normal dispatch path.
        if(ev.getAction() == MotionEvent.ACTION_UP){
            this.requestDisallowInterceptTouchEvent(false);
        }
        // 此处判断刷新触摸事件是否设置的禁用，是否强制让dispatchTouchEventSupper()方法执行
        if (disallowIntercept) {
            return dispatchTouchEventSupper(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 获取到子布局的通知，要求不拦截事件的通知
        this.disallowIntercept = disallowIntercept;
        // The request still goes up the ViewGroup chain as usual.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
