/*
 * A ConstraintLayout that adds nothing: each constructor forwards to the matching super
 * constructor, so it lays out and behaves exactly like ConstraintLayout.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MainContentListView extends ConstraintLayout {

    public MainContentListView(Context context) {
        super(context);
    }

    public MainContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
