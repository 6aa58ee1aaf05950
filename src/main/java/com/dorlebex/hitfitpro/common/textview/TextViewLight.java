/*
 * A skinnable text view that sets a light-weight font read from the assets folder, and always
 * reports being focused. Only the two constructors that take an AttributeSet apply the font.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewLight extends SkinCompatTextView {

    public TextViewLight(Context context) {
        super(context);
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLightFont(context);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLightFont(context);
    }


    /**
     * 设置字体（从Asset）
     */
    public final void setLightFont(Context context) {
        // Each call runs createFromAsset again and replaces the view's current typeface; the
        // layout editor preview skips this.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/SF-PRO-TEXT-LIGHT.OTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
