/*
 * Base for the personal screen's side panels: it holds the inflated view, context, activity and a
 * Callback2 listener, and provides the hooks that PersonalFragment calls.
 */
package app.devicesetting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 侧边栏基类，定义侧边栏的基本操作。
 */
public class SidePanel {
    public View view;
    public Context context;
    public Activity activity;
    public Callback2 listener;

    public SidePanel(View view, Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.view = view;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    /**
     * 分发事件
     */
    public void dispatch(String msg) {
        // With no listener set, messages are dropped; data is always sent as an empty string.
        if (this.listener != null) this.listener.onMessage(msg, "");
    }

    /**
     * 初始化
     */
    public void init() {
        // Throws every time, so a panel that PersonalFragment initializes must override this.
        throw new NullPointerException();
    }

    public void refresh() {
    }

    /**
     * 处理某些事件
     */
    public void handleEvent() {
        // Also throws unconditionally, so subclasses that receive EventBus events must override
        // it.
        throw new NullPointerException();
    }

    /**
     * 更新数据
     */
    public void updateValue(int state, Object value) {
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public interface Callback2 {
        void onMessage(String type, Object data);
    }
}
