/*
 * A BaseTextView subclass that, when inflated from XML, passes a regular-weight font asset to the
 * inherited setFontFromAsset helper with its flag true. It overrides getTextSize only to delegate,
 * and it always reports focus.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewRegular extends BaseTextView {

    public TextViewRegular(Context context) {
        super(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 初始化字体
     */
    @Override
    public void initFont(Context context) {
        // Preview rendering in the layout editor keeps the default typeface.
        if (!isInEditMode()) {
            //设置显示字体
            setFontFromAsset(context, "fonts/SF-PRO-TEXT-REGULAR.OTF", true);
        }
    }

    /**
     * Delegates to the superclass without changing the value.
     */
    @Override
    public float getTextSize() {
        return super.getTextSize();
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
