/*
 * A skinnable text view that applies a regular-weight TrueType font, loaded from the assets folder
 * with Typeface.createFromAsset, in its two XML constructors. It always reports focus.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewRubikRegular extends SkinCompatTextView {

    public TextViewRubikRegular(Context context) {
        super(context);
    }

    public TextViewRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRubikRegularFont(context);
    }

    public TextViewRubikRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRubikRegularFont(context);
    }

    /**
     * Content width inside the horizontal padding. For example, a 180-pixel-wide view with 8
     * pixels on each side gives 164; before layout getWidth() is 0, so the result is negative.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setRubikRegularFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/RUBIK-REGULAR.TTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
