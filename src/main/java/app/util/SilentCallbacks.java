/*
 * Provides do-nothing static handlers for Callback2 view-state events, from start and stop to
 * text, progress, range and mode changes. Every method ignores its arguments, including a null
 * viewState, and returns at once. Callers can route events here when they want no visible effect.
 */
package app.util;

import app.util.DialogHelper.Callback2;

public final class SilentCallbacks {
    public static void onStart(Callback2 viewState) {
        // 不处理，静默
    }

    public static void onStop(Callback2 viewState) {
    }

    public static void setVisible(Callback2 viewState, boolean b) {
    }

    public static void setEnabled(Callback2 viewState, boolean b) {
    }

    public static void setColor(Callback2 viewState, int i, int i1, int i2) {
    }

    public static void setText(Callback2 viewState, String s) {
    }

    public static void setProgress(Callback2 viewState, int i) {
    }

    public static void onReset(Callback2 viewState) {
    }

    public static void setRange(Callback2 viewState, int i, int i1) {
    }

    public static void setChecked(Callback2 viewState, boolean b) {
    }

    public static void setIndex(Callback2 viewState, int i) {
    }

    public static void setBounds(Callback2 viewState, int i, int i1) {
    }

    public static void setMode(Callback2 viewState, int i) {
    }
}
