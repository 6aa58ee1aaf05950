/*
 * A BaseTextView subclass that, when built from XML, hands a semibold font asset to the inherited
 * setFontFromAsset helper with its flag true. It reports itself as focused at all times.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewMainSemiblid extends BaseTextView {

    public TextViewMainSemiblid(Context context) {
        super(context);
    }

    public TextViewMainSemiblid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public TextViewMainSemiblid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 初始化字体
     */
    @Override
    public void initFont(Context context) {
        // The layout editor preview skips this step and keeps the default typeface.
        if (!isInEditMode()) {
            setFontFromAsset(context, "fonts/SF-PRO-TEXT-SEMIBOLD.OTF", true);
        }
    }

    /**
     * Replaces the real focus state with a constant true.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
