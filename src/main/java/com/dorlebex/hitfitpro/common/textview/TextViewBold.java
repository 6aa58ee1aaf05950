/*
 * A BaseTextView subclass whose initFont override loads a bold font asset through the inherited
 * setFontFromAsset helper. Its own constructors do not call initFont, unlike the constructors of
 * most sibling classes here.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewBold extends BaseTextView {

    public TextViewBold(Context context) {
        super(context);
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 初始化字体
     */
    @Override
    public void initFont(Context context)
    {
        //设置显示字体
        if (!isInEditMode()){
            setFontFromAsset(context, "fonts/SF-PRO-TEXT-BOLD.OTF",true);
        }
    }

    /**
     * Returns true regardless of actual focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
