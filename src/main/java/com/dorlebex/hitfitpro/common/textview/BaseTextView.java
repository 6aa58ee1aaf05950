/*
 * Gives a skinnable label a typeface chosen through the skin manager and a text size that depends
 * on that typeface. setFontFromAsset first finds a base size by comparing the label's text size
 * with three dimension resources. applyFont then lowers that size for some font indices and keeps
 * the result in sizeSp, which onDraw applies before every draw. The constructors that take
 * attributes also call the initFont hook, which subclasses can override to set up their font.
 */
package com.dorlebex.hitfitpro.common.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.mobosmart.R;

import skin.theme.SkinManager;

import skin.support.widget.SkinCompatTextView;

public class BaseTextView extends SkinCompatTextView {

    /**
     * Size in sp that onDraw applies when non-zero; applyFont and setFontFromAsset both write it.
     */
    public int sizeSp = 0;

    /**
     * Base size found once from the dimension resources; while it stays 0, detection is tried
     * again on the next call.
     */
    private int baseSizeSp = 0;

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor does not call initFont, so a label built in code gets no
        // font setup from this hook.
        initFont(context);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    public void initFont(Context context) {
        //由子类实现
    }
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 应用字体，并按字体类型调整字号
     */
    public void applyFont(Context context, int sizeDp, String fileLocal, boolean isDefFont) {
        Typeface typeface;
        // When isDefFont is true, a non-zero font config type overrides the index taken from
        // fileLocal.
        int index = SkinManager.getFontIndex(fileLocal);
        if (isDefFont) {
            FontConfig fontConfig = SkinManager.getInstance().getFontConfig();
            if (fontConfig != null && fontConfig.getType() != 0) {
                index = fontConfig.getType();
            }
            typeface = SkinManager.loadTypeface(context, index);
        } else {
            typeface = SkinManager.loadTypeface(context, index);
        }

        // Size reduction per index: 2 or 5 gives -2, 4 gives -4. For example, 17 with index 2
        // becomes 15.
        if(index == 2) {
            sizeDp = sizeDp - 2;
        }else if (index == 4){
            sizeDp = sizeDp - 4;
        }else if (index == 5){
            sizeDp = sizeDp - 2;
        }
        sizeSp = sizeDp;
        setTypeface(typeface);
    }


    /**
     * 设置字体（从Asset）
     */
    public void setFontFromAsset(Context context, String fontFileName, boolean isDef) {
        // 设置适配后的字体大小
        final float textSize15 = context.getResources().getDimension(R.dimen.text_size_15);
        final float textSize16 = context.getResources().getDimension(R.dimen.text_size_16);
        final float textSize17 = context.getResources().getDimension(R.dimen.text_size_17);
        // Within 1 pixel counts as a match; the three checks run in order, so with overlapping
        // resources 17 wins over 16 and 16 over 15.
        if (baseSizeSp == 0) {
            if (Math.abs(getTextSize() - textSize15) < 1f){
                baseSizeSp = 15;
            }

            if (Math.abs(getTextSize() - textSize16) < 1f){
                baseSizeSp = 16;
            }

            if (Math.abs(getTextSize() - textSize17) < 1f){
                baseSizeSp = 17;
            }
        }

        if (baseSizeSp != 0) {
            sizeSp = baseSizeSp;
        }

        // If no size was found, only the typeface is set, read straight from the asset file.
        if(sizeSp != 0) {
            applyFont(context, sizeSp, fontFileName, isDef);
        }else{
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            setTypeface(typeface);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Setting the size on every draw overrides any size set elsewhere whenever sizeSp is
        // non-zero.
        if(sizeSp != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }

         super.onDraw(canvas);
    }

    /**
     * Always reports focus, so any check of isFocused on this label sees it as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
