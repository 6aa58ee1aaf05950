package app.util;

import ui.ViewState;

/**
 * No-op implementations: every call is accepted and ignored, whatever the state or arguments.
 */
public final class SilentCallbacks {
    public static void onStart(ViewState viewState) {
        // 不处理，静默
    }

    public static void onStop(ViewState viewState) {
    }

    public static void setVisible(ViewState viewState, boolean b) {
    }

    public static void setEnabled(ViewState viewState, boolean b) {
    }

    public static void setColor(ViewState viewState, int i, int i1, int i2) {
    }

    public static void setText(ViewState viewState, String s) {
    }

    public static void setProgress(ViewState viewState, int i) {
    }

    public static void onReset(ViewState viewState) {
    }

    public static void setRange(ViewState viewState, int i, int i1) {
    }

    public static void setChecked(ViewState viewState, boolean b) {
    }

    public static void setIndex(ViewState viewState, int i) {
    }

    public static void setBounds(ViewState viewState, int i, int i1) {
    }

    public static void setMode(ViewState viewState, int i) {
    }
}
