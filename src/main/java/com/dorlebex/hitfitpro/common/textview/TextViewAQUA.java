/*
 * A skinnable text view that loads one font file from the assets folder with
 * Typeface.createFromAsset and sets it when inflated from XML. It reports itself as focused at all
 * times.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewAQUA extends SkinCompatTextView {

    /**
     * Only calls the superclass, so a view built in code keeps the inherited typeface until
     * setAquaFont is called.
     */
    public TextViewAQUA(Context context) {
        super(context);
    }

    public TextViewAQUA(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAquaFont(context);
    }

    public TextViewAQUA(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setAquaFont(context);
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setAquaFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/AQUATICO-REGULAR.OTF");
            setTypeface(typeface);
        }
    }

    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
