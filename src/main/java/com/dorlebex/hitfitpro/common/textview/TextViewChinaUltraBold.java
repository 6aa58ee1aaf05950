/*
 * A skinnable text view that, when inflated from XML, loads an ultra-bold TrueType font from the
 * assets folder with Typeface.createFromAsset and sets it. It always reports itself as focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewChinaUltraBold extends SkinCompatTextView {

    public TextViewChinaUltraBold(Context context) {
        super(context);
    }

    public TextViewChinaUltraBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUltraBoldFont(context);
    }

    public TextViewChinaUltraBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUltraBoldFont(context);
    }

    /**
     * Content width inside the horizontal padding. For example, a 200-pixel-wide view with 12
     * pixels on each side gives 176; before layout the width is 0 and the result goes negative.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setUltraBoldFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/NEUEMACHINA-ULTRABOLD.TTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
