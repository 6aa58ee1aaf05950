/*
 * Declares an edit text widget that adds nothing of its own: each of its three constructors passes
 * its arguments unchanged to the skin-support base class.
 */
package com.dorlebex.hitfitpro.common.edittext;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatEditText;

public class SkinEditText extends SkinCompatEditText {

    public SkinEditText(Context context) {
        super(context);
    }

    public SkinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
