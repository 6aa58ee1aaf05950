/*
 * Stand-in for com.andview.refreshview.XRefreshView of the XRefreshView pull-to-refresh library (not
 * served by any registry), written from the app's callers (MainAllFragment, MainXRefreshView,
 * BannerViewPager2, the MainRefreshHeaderView* headers). It holds a header view above its content
 * (the child from the layout). When the content is at its top, a downward drag pulls header and content
 * down (with resistance); released at or past the header height it starts a refresh and settles at the
 * header height, otherwise it slides back. stopRefresh slides it back. Every move is reported to the
 * header and to the listener with the pulled distance.
 */
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends ViewGroup {

    public interface XRefreshViewListener {

        void onRefresh();

        void onRefresh(boolean isPullDown);

        /**
         * Never called in this stub, which has no footer or pull-up loading; the library calls it
         * when it loads more.
         */
        void onLoadMore(boolean isSilence);

        /** Finger lifted after a pull; direction is the vertical speed in px/s (down is positive). */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** Finger distance per px of pull. */
    private static final float DRAG_RESISTANCE = 1.8f;
    private static final int SETTLE_DURATION = 300;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_FINISH = 3;

    private final int touchSlop;
    private View headerView;
    private IHeaderCallBack headerCallBack;
    private XRefreshViewListener listener;
    /** How far header and content are pulled down, in px. */
    private int offset;
    private int state = STATE_NORMAL;
    private boolean refreshing;
    private boolean interceptDisabled;
    private boolean pulling;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header must implement IHeaderCallBack; it replaces any earlier header. */
    public void setCustomHeaderView(View header) {
        if (!(header instanceof IHeaderCallBack)) {
            throw new IllegalArgumentException("the header view must implement IHeaderCallBack");
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = (IHeaderCallBack) header;
        addView(header, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerCallBack.show();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as a release past the header height would, and shows the header. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        beginRefresh();
        if (!pulling) {
            settleTo(headerHeight());
        }
    }

    /** Ends the refresh and slides header and content back. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setState(STATE_FINISH);
            if (headerCallBack != null) {
                headerCallBack.onStateFinish(true);
                headerCallBack.setRefreshTime(System.currentTimeMillis());
            }
        }
        if (!pulling) {
            settleTo(0);
        }
    }

    /** While true, touches go straight to the content and never pull (a banner inside asks this). */
    public void disallowInterceptTouchEvent(boolean disallow) {
        interceptDisabled = disallow;
    }

    /** Plain ViewGroup dispatch, without any pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView == null || !isEnabled() || (interceptDisabled && !pulling)) {
            return super.dispatchTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                super.dispatchTouchEvent(ev);
                // Keep receiving the gesture even if no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                if (!pulling) {
                    float moved = y - downY;
                    boolean pullDown = moved > touchSlop && !contentCanScrollUp();
                    boolean pushHeader = offset > 0 && Math.abs(moved) > touchSlop;
                    if (!(pullDown || pushHeader) || isSettling()) {
                        return super.dispatchTouchEvent(ev);
                    }
                    pulling = true;
                    sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                }
                int target = Math.max(0, offset + Math.round(dy / DRAG_RESISTANCE));
                moveTo(target);
                if (!refreshing) {
                    setState(offset >= headerHeight() && offset > 0 ? STATE_READY : STATE_NORMAL);
                }
                if (target == 0 && dy < 0) {
                    // Pushed all the way back: the content takes the rest of the gesture.
                    pulling = false;
                    downY = y;
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker(ev.getActionMasked() == MotionEvent.ACTION_UP);
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return pulling || super.dispatchTouchEvent(ev);
        }
    }

    private void recycleVelocityTracker(boolean report) {
        float velocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (report && pulling && listener != null) {
            listener.onRelease(velocity);
        }
    }

    private void release() {
        int height = headerHeight();
        if (refreshing) {
            settleTo(offset > height ? height : offset);
        } else if (offset > 0 && offset >= height) {
            beginRefresh();
            settleTo(height);
        } else {
            settleTo(0);
        }
    }

    private void beginRefresh() {
        refreshing = true;
        setState(STATE_REFRESHING);
        if (headerCallBack != null) {
            headerCallBack.onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (headerCallBack == null) {
            return;
        }
        if (newState == STATE_NORMAL) {
            headerCallBack.onStateNormal();
        } else if (newState == STATE_READY) {
            headerCallBack.onStateReady();
        }
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private boolean contentCanScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean isSettling() {
        return settleAnimator != null && settleAnimator.isRunning();
    }

    private int headerHeight() {
        if (headerCallBack != null) {
            return headerCallBack.getHeaderHeight();
        }
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Slides to target; the last reported offset is exactly target. */
    private void settleTo(int target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        if (offset == target) {
            onSettled(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SETTLE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    onSettled(target);
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void onSettled(int target) {
        if (target == 0 && !refreshing) {
            setState(STATE_NORMAL);
        }
    }

    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        int height = headerHeight();
        double percent = height > 0 ? (double) offset / height : 0d;
        if (headerCallBack != null) {
            headerCallBack.onHeaderMove(percent, offset, delta);
        }
        if (listener != null) {
            listener.onHeaderMove(percent, offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView) {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = lp.leftMargin;
            if (child == headerView) {
                int height = child.getMeasuredHeight();
                child.layout(left, offset - height, left + child.getMeasuredWidth(), offset);
            } else {
                int top = offset + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
