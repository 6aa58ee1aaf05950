/*
 * Stand-in for com.zhpan.bannerview.BannerViewPager of the banner library (not served by any registry),
 * written from the app's callers (home banner holders, LoginChoiceActivity, BannerViewPager2): a
 * ViewPager2 inside a FrameLayout. With two or more pages it pages endlessly and turns the page by
 * itself every interval ms (paused while touched, while detached and while the lifecycle given by
 * setLifecycleRegistry is paused). Page clicks and page changes are reported with the real position;
 * an indicator (the caller's g.q.b.a.a or a row of dots) follows the pages.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import g.q.b.a.a;
import g.q.b.c.b;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final int DEFAULT_INTERVAL = 3000;
    /** Indicator gravity values as the callers pass them: 0 centre, 2 start, 4 end. */
    private static final int INDICATOR_START = 2;
    private static final int INDICATOR_END = 4;

    private final ViewPager2 viewPager;
    private final FrameLayout indicatorLayout;
    private final b indicatorOptions = new b();
    private final List<ViewPager2.OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private a indicatorView;
    private int indicatorGravity;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private int interval = DEFAULT_INTERVAL;
    private boolean created;
    private boolean looping;
    private boolean touching;
    private boolean resumed = true;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            looping = false;
            if (adapter == null || adapter.getListSize() <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getItemCount()) {
                viewPager.setCurrentItem(startItem(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            startLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new FrameLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        indicatorParams.bottomMargin = BannerUtils.dp2px(10);
        addView(indicatorLayout, indicatorParams);
        indicatorOptions.setSliderWidth(BannerUtils.dp2px(8));
        indicatorOptions.setSliderGap(BannerUtils.dp2px(8));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPosition = realPosition(position);
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
                    callback.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
                if (indicatorView != null) {
                    indicatorView.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = realPosition(position);
                indicatorOptions.setCurrentPosition(realPosition);
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
                    callback.onPageSelected(realPosition);
                }
                if (indicatorView != null) {
                    indicatorView.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
                    callback.onPageScrollStateChanged(state);
                }
                if (indicatorView != null) {
                    indicatorView.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        indicatorOptions.setSlideMode(slideMode);
        return this;
    }

    /** Auto-play stops while the owner is paused or destroyed and goes on when it resumes. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        lifecycle.addObserver(this);
        return this;
    }

    /** Space between neighbouring pages, in px. */
    public BannerViewPager<T> setPageMargin(int pageMargin) {
        viewPager.setPageTransformer(pageMargin > 0 ? new MarginPageTransformer(pageMargin) : null);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicatorOptions.setSliderWidth(radius * 2);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorOptions.setSliderColor(normalColor, checkedColor);
        return this;
    }

    /** How much of the neighbouring pages shows on both sides, in px. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        return setRevealWidth(revealWidth, revealWidth);
    }

    public BannerViewPager<T> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            if (viewPager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                recyclerView.setPadding(0, leftRevealWidth, 0, rightRevealWidth);
            } else {
                recyclerView.setPadding(leftRevealWidth, 0, rightRevealWidth, 0);
            }
            recyclerView.setClipToPadding(false);
        }
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** The caller's own indicator; if it has no parent yet it is shown where the dots would be. */
    public BannerViewPager<T> setIndicatorView(a indicator) {
        indicatorView = indicator;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorLayout.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T> setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Time between automatic page turns, in ms. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Builds the banner with no pages yet; refreshData fills it. */
    public void create() {
        create(new ArrayList<>());
    }

    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        stopLoop();
        adapter.setPageClickListener(pageClickListener);
        adapter.setData(data);
        setupIndicator();
        viewPager.setAdapter(adapter);
        created = true;
        showFirstPage();
    }

    public void refreshData(List<T> list) {
        if (adapter == null || !created) {
            return;
        }
        stopLoop();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        setupIndicator();
        showFirstPage();
    }

    private void showFirstPage() {
        indicatorOptions.setCurrentPosition(0);
        viewPager.setCurrentItem(startItem(), false);
        if (indicatorView != null) {
            indicatorView.notifyDataChanged();
        }
        startLoop();
    }

    private void setupIndicator() {
        if (indicatorView == null) {
            indicatorView = new DotIndicatorView(getContext());
        }
        if (indicatorView instanceof View && ((View) indicatorView).getParent() == null) {
            indicatorLayout.removeAllViews();
            int horizontal = indicatorGravity == INDICATOR_START ? Gravity.START
                    : indicatorGravity == INDICATOR_END ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            indicatorLayout.addView((View) indicatorView, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, horizontal));
        }
        indicatorOptions.setPageSize(adapter.getListSize());
        indicatorView.setIndicatorOptions(indicatorOptions);
    }

    /** A looping banner starts in the middle of its copies, on real page 0. */
    private int startItem() {
        return adapter.isLooping() ? adapter.getListSize() * (BaseBannerAdapter.LOOP_COPIES / 2) : 0;
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    /**
     * There is no switch for looping or auto-play here: a banner with two or more pages always
     * pages endlessly and turns by itself. The banner library instead lets callers turn these off
     * with setCanLoop and setAutoPlay.
     */
    private void startLoop() {
        if (looping || !created || touching || !resumed || adapter == null || adapter.getListSize() <= 1
                || !isAttachedToWindow()) {
            return;
        }
        looping = true;
        handler.postDelayed(loopTask, interval);
    }

    private void stopLoop() {
        handler.removeCallbacks(loopTask);
        looping = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            touching = false;
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            resumed = false;
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            resumed = false;
            stopLoop();
            source.getLifecycle().removeObserver(this);
        }
    }
}
