/*
 * A BaseTextView subclass that, when inflated from XML, hands a semibold font asset to the
 * inherited setFontFromAsset helper with its flag true. It reports itself as focused at all times.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewSemibold extends BaseTextView {

    public TextViewSemibold(Context context) {
        super(context);
    }

    public TextViewSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public TextViewSemibold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    /**
     * 初始化字体
     */
    @Override
    public void initFont(Context context)
    {
        if (!isInEditMode()){
            //设置显示字体
            setFontFromAsset(context, "fonts/SF-PRO-TEXT-SEMIBOLD.OTF",true);
        }
    }

    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
