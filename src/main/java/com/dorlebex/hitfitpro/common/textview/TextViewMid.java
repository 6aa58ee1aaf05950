/*
 * A skinnable text view that, when inflated from XML, reads a medium-weight font from the assets
 * folder with Typeface.createFromAsset and applies it with setTypeface. It always claims focus.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewMid extends SkinCompatTextView {

    public TextViewMid(Context context) {
        super(context);
    }

    public TextViewMid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMediumFont(context);
    }

    public TextViewMid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMediumFont(context);
    }

    /**
     * Content width inside the horizontal padding. For example, 240 pixels wide with 10 pixels on
     * each side gives 220; before layout the result is negative padding.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setMediumFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/SF-PRO-TEXT-MEDIUM.OTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
