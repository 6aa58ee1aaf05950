/*
 * An edit text whose three constructors each finish by applying a regular-weight font from the app
 * assets, through the setFontFromAsset helper inherited from BaseEditTextView.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class CustomEditText extends BaseEditTextView {

    public CustomEditText(Context context) {
        super(context);
        applyDefaultFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultFont(context);
    }

    /**
     * Content width inside the horizontal padding. Before layout getWidth() is 0, so padding of 16
     * on each side gives -32.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 应用默认字体
     */
    public void applyDefaultFont(Context context) {
        if (!isInEditMode()) {
            setFontFromAsset(context, "fonts/SF-PRO-TEXT-REGULAR.OTF",true);
        }
    }

    /**
     * Delegates straight to the superclass implementation.
     */
    @Override
    public float getTextSize() {
        return super.getTextSize();
    }
}
