/*
 * A skinnable text view that, when inflated from XML, loads a TrueType font from the assets folder
 * with Typeface.createFromAsset and sets it. It always claims to be focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewTurnpikeRegular extends SkinCompatTextView {

    public TextViewTurnpikeRegular(Context context) {
        super(context);
    }

    public TextViewTurnpikeRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTurnpikeFont(context);
    }

    public TextViewTurnpikeRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTurnpikeFont(context);
    }

    /**
     * Content width inside the horizontal padding. For example, a 320-pixel-wide view with 24
     * pixels on each side gives 272; before layout getWidth() is 0 and the result is negative.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置字体（从Asset）
     */
    public final void setTurnpikeFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/TURNPIKE.TTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
