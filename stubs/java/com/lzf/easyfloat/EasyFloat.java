/*
 * Stand-in for com.lzf.easyfloat.EasyFloat of the EasyFloat library (not served by any registry), written
 * from the app's callers (the dial push dialogs): with(context) builds a float from a layout, placed by
 * gravity and offsets, optionally draggable, known by its tag; show() puts it in a window over the
 * activity the context belongs to (or, with no activity, in an overlay window if the app may draw over
 * other apps) and reports through OnFloatCallbacks; dismiss(tag) removes it. A float over an activity
 * goes away when that activity is destroyed.
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {

    private static final String DEFAULT_TAG = "default";
    /** Floats on screen by tag; touched on the main thread only. */
    private static final Map<String, FloatWindow> FLOATS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the float with this tag, if one is showing. */
    public static void dismiss(String tag) {
        FloatWindow window = FLOATS.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.remove();
        }
    }

    public static final class Builder {

        private final Context context;
        private int layoutId;
        private ShowPattern showPattern = ShowPattern.FOREGROUND;
        private String tag = DEFAULT_TAG;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean dragEnable = true;
        private OnFloatCallbacks callbacks;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * The pattern is stored but never read in this stub: the window kind depends only on
         * whether the context leads to a live activity, while EasyFloat picks an activity float or
         * a system overlay by the pattern.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag == null ? DEFAULT_TAG : tag;
            return this;
        }

        /** offsetX / offsetY are in px from the edges the gravity names. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (layoutId == 0) {
                created(false, "No layout set for the float", null);
                return;
            }
            if (FLOATS.containsKey(tag)) {
                created(false, "A float tagged " + tag + " is already showing", null);
                return;
            }
            Activity activity = findActivity(context);
            WindowManager windowManager;
            int type;
            Context windowContext;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                windowManager = activity.getWindowManager();
                type = WindowManager.LayoutParams.TYPE_APPLICATION;
                windowContext = activity;
            } else if (Settings.canDrawOverlays(context)) {
                windowContext = context.getApplicationContext();
                windowManager = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                activity = null;
            } else {
                created(false, "The app may not draw over other apps", null);
                return;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            int placed = gravity;
            if ((placed & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                placed |= Gravity.TOP;
            }
            if ((placed & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                placed |= Gravity.START;
            }
            params.gravity = placed;
            params.x = offsetX;
            params.y = offsetY;

            FloatWindow window = new FloatWindow(windowContext, tag, windowManager, params, callbacks, dragEnable, activity);
            View content = LayoutInflater.from(windowContext).inflate(layoutId, window.root, false);
            window.root.addView(content);
            window.content = content;
            try {
                windowManager.addView(window.root, params);
            } catch (RuntimeException e) {
                created(false, e.getMessage(), null);
                return;
            }
            window.added = true;
            FLOATS.put(tag, window);
            window.watchActivity();
            created(true, null, content);
            if (callbacks != null) {
                callbacks.show(content);
            }
        }

        private void created(boolean isCreated, String msg, View view) {
            if (callbacks != null) {
                callbacks.createdResult(isCreated, msg, view);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** One float: its window, its layout and the touch handling (reporting, dragging). */
    private static final class FloatWindow {

        final String tag;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;
        final OnFloatCallbacks callbacks;
        final boolean dragEnable;
        final Activity activity;
        final FrameLayout root;
        View content;
        boolean added;
        Application.ActivityLifecycleCallbacks lifecycleCallbacks;

        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        FloatWindow(Context windowContext, String tag, WindowManager windowManager, WindowManager.LayoutParams params,
                    OnFloatCallbacks callbacks, boolean dragEnable, Activity activity) {
            this.tag = tag;
            this.windowManager = windowManager;
            this.params = params;
            this.callbacks = callbacks;
            this.dragEnable = dragEnable;
            this.activity = activity;
            root = new FrameLayout(windowContext) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    if (FloatWindow.this.callbacks != null) {
                        FloatWindow.this.callbacks.touchEvent(content, event);
                    }
                    if (FloatWindow.this.dragEnable && onDrag(event)) {
                        return true;
                    }
                    return super.dispatchTouchEvent(event);
                }
            };
            touchSlop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
        }

        /** Moves the window with the finger once it has gone past the touch slop. */
        private boolean onDrag(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        return false;
                    }
                    dragging = true;
                    int absolute = Gravity.getAbsoluteGravity(params.gravity, root.getLayoutDirection());
                    // x and y count from the edges the gravity names, so they grow towards the middle.
                    boolean fromRight = (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
                    boolean fromBottom = (absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                    params.x = downX + Math.round(fromRight ? -dx : dx);
                    params.y = downY + Math.round(fromBottom ? -dy : dy);
                    if (added) {
                        windowManager.updateViewLayout(root, params);
                    }
                    if (callbacks != null) {
                        callbacks.drag(content, event);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (callbacks != null) {
                            callbacks.dragEnd(content);
                        }
                        return true;
                    }
                    return false;
                default:
                    return dragging;
            }
        }

        /** A float over an activity goes when the activity is destroyed. */
        void watchActivity() {
            if (activity == null) {
                return;
            }
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity && FLOATS.get(tag) == FloatWindow.this) {
                        dismiss(tag);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        void remove() {
            if (lifecycleCallbacks != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
            if (added) {
                added = false;
                // The window is removed at once here, whereas EasyFloat runs the float's exit
                // animation before removing it.
                windowManager.removeView(root);
            }
            if (callbacks != null) {
                callbacks.dismiss();
            }
        }
    }
}
