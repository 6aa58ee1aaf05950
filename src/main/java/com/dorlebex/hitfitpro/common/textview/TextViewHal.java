/*
 * A skinnable text view that sets a TrueType font loaded from the assets folder in its two XML
 * constructors. It always claims to be focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

public class TextViewHal extends SkinCompatTextView {

    public TextViewHal(Context context) {
        super(context);
    }

    public TextViewHal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHalFont(context);
    }

    public TextViewHal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHalFont(context);
    }


    /**
     * 设置字体（从Asset）
     */
    public final void setHalFont(Context context) {
        // The isInEditMode guard keeps the layout editor preview from reading the asset. At
        // runtime a missing file makes createFromAsset throw, so the view fails to inflate.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/HalvettUltr.TTF");
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
