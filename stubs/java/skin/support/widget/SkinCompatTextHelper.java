/*
 * Part of the stand-in for the Android-skin-support widgets (SkinCompatTextView, SkinCompatEditText):
 * remembers which resources a text view's text colour, hint colour and background came from in its
 * layout attributes and sets them again through SkinCompatResources.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

final class SkinCompatTextHelper {

    /** Sorted ascending, as obtainStyledAttributes requires. */
    private static final int[] ATTRS = {
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background};

    private final TextView view;
    private int textColorResId;
    private int hintColorResId;
    private int backgroundResId;

    SkinCompatTextHelper(TextView view, AttributeSet attrs, int defStyleAttr) {
        this.view = view;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
            try {
                textColorResId = a.getResourceId(0, 0);
                hintColorResId = a.getResourceId(1, 0);
                backgroundResId = a.getResourceId(2, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * The library's text helper also reskins compound drawables and text appearance colours; this
     * one does not.
     */
    void applySkin() {
        if (textColorResId != 0) {
            view.setTextColor(SkinCompatResources.getColorStateList(view.getContext(), textColorResId));
        }
        if (hintColorResId != 0) {
            view.setHintTextColor(SkinCompatResources.getColorStateList(view.getContext(), hintColorResId));
        }
        if (backgroundResId != 0) {
            if ("color".equals(view.getResources().getResourceTypeName(backgroundResId))) {
                view.setBackgroundColor(SkinCompatResources.getColor(view.getContext(), backgroundResId));
            } else {
                view.setBackground(SkinCompatResources.getDrawable(view.getContext(), backgroundResId));
            }
        }
    }
}
