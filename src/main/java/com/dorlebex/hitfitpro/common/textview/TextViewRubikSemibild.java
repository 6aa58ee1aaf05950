/*
 * A skinnable text view that applies a semibold TrueType font from the assets folder in its two
 * XML constructors, using Typeface.createFromAsset and setTypeface. It always reports itself as
 * focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewRubikSemibild extends SkinCompatTextView {

    /**
     * Only calls the superclass; a view created in code keeps the inherited typeface until
     * setRubikSemiboldFont is called.
     */
    public TextViewRubikSemibild(Context context) {
        super(context);
    }

    public TextViewRubikSemibild(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRubikSemiboldFont(context);
    }

    public TextViewRubikSemibild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRubikSemiboldFont(context);
    }


    /**
     * 设置字体（从Asset）
     */
    public final void setRubikSemiboldFont(Context context) {
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Rubik-SemiBold.ttf");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
