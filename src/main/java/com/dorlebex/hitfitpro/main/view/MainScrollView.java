/*
 * Behaves as a NestedScrollView, but writes a level-3 log line with an empty tag each time the
 * scroll position changes.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.log.upload.LogHelper;

public class MainScrollView extends NestedScrollView {
    public MainScrollView(Context context) {
        super(context);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call comes first, so normal scroll handling runs before the log line.
        super.onScrollChanged(l, t, oldl, oldt);
        LogHelper.logLevel3("", "onScrollChanged: ");
    }
}
