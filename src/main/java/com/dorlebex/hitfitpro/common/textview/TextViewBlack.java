/*
 * A BaseTextView subclass that, when inflated from XML, passes a black-weight font asset to the
 * inherited setFontFromAsset helper. It always reports itself as focused.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewBlack extends BaseTextView {

    public TextViewBlack(Context context) {
        super(context);
    }

    public TextViewBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public TextViewBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    /**
     * 初始化字体
     */
    @Override
    public void initFont(Context context) {
        // The layout editor preview skips asset loading and keeps the default typeface.
        if (!isInEditMode()) {
            setFontFromAsset(context, "fonts/ALIBABASANS-BLACK.OTF", true);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
