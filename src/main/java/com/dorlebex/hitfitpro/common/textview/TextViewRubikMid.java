/*
 * A skinnable text view that applies a medium-weight TrueType font, loaded from the assets folder
 * with Typeface.createFromAsset, in its two XML constructors. It always reports itself as focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewRubikMid extends SkinCompatTextView {

    public TextViewRubikMid(Context context) {
        super(context);
    }

    public TextViewRubikMid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRubikMidFont(context);
    }

    public TextViewRubikMid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRubikMidFont(context);
    }


    /**
     * 设置字体（从Asset）
     */
    public final void setRubikMidFont(Context context) {
        // The layout editor preview never reads the asset. At runtime a missing file makes
        // createFromAsset throw, which aborts construction of the view.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/RUBIK-MEDIUM.TTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
