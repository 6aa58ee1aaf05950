/*
 * Stand-in for com.lzf.easyfloat.interfaces.OnFloatCallbacks of the EasyFloat library (not served by any
 * registry): what EasyFloat reports about one float.
 */
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {

    /** @param isCreated whether the float is on screen; msg says why not; view is the float's layout */
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    /** Every touch on the float. */
    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
