/*
 * A skinnable text view that sets a heavy-weight font read from the assets folder, and always
 * reports being focused. Only the two constructors that take an AttributeSet apply the font.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewHeavy extends SkinCompatTextView {

    /**
     * Leaves the inherited typeface in place; call setHeavyFont afterwards for views created in
     * code.
     */
    public TextViewHeavy(Context context) {
        super(context);
    }

    public TextViewHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeavyFont(context);
    }

    public TextViewHeavy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeavyFont(context);
    }


    /**
     * 设置字体（从Asset）
     */
    public final void setHeavyFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/SF-PRO-TEXT-HEAVY.OTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
