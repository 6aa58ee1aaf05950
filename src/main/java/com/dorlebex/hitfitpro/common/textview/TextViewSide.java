/*
 * A BaseTextView subclass whose font follows the current skin. initFont asks the SkinManager
 * singleton for its FontConfig, maps the config type to an asset file name, and passes that name
 * to setFontFromAsset with the flag false.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.skin.layout.FontConfig;

import skin.theme.SkinManager;

public class TextViewSide extends BaseTextView {

    public TextViewSide(Context context) {
        super(context);
    }

    public TextViewSide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public TextViewSide(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public void initFont(Context context)
    {
        if (!isInEditMode()){
            //设置显示字体
            FontConfig fontConfig = SkinManager.getInstance().getFontConfig();
            // Fallback used when no FontConfig is set, so a file is still chosen. A null config
            // calls getFontFileName(1); a config of type 3 calls getFontFileName(3).
            int index = 1;
            if (fontConfig != null ) {
                index = fontConfig.getType();
            }
            String fileName = SkinManager.getFontFileName(index);
            setFontFromAsset(context, fileName,false);
        }
    }

    /**
     * Constant true, independent of real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
