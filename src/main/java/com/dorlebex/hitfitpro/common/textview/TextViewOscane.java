/*
 * A skinnable text view that loads an expanded TrueType font from the assets folder in its two XML
 * constructors and sets it. It reports itself as focused at all times.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewOscane extends SkinCompatTextView {

    /**
     * Only calls the superclass, so the asset font is not applied until setOscaneFont is called.
     */
    public TextViewOscane(Context context) {
        super(context);
    }

    public TextViewOscane(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOscaneFont(context);
    }

    public TextViewOscane(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOscaneFont(context);
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setOscaneFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/OSCAN-EXPANDED.TTF");
            setTypeface(typeface);
        }
    }

    /**
     * Returns true regardless of requestFocus or clearFocus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
