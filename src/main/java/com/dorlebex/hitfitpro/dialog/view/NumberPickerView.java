package com.dorlebex.hitfitpro.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The scrolling value picker of the app's dialogs and settings screens: a platform NumberPicker
 * whose change listeners are handed this view.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangedListener {
        void onValueChanged(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnValueChangedListener changedListener;
    private OnValueChangeListener changeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so tapping opens no keyboard and
        // values can only be scrolled.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // A single platform listener forwards each change to both listeners below, changed first.
        // Passing a NumberPicker.OnValueChangeListener to the inherited setter replaces this
        // listener, and the two below are then never called.
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (changedListener != null) {
                    changedListener.onValueChanged(NumberPickerView.this, oldVal, newVal);
                }
                if (changeListener != null) {
                    changeListener.onValueChange(NumberPickerView.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * Holds one listener at a time. A new call replaces it, and null clears it.
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        changedListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        changeListener = listener;
    }

    /**
     * The callers set the values first and the range after; a shorter list than the range left
     * from earlier values first narrows the range, so the picker never shows past the list's end.
     */
    @Override
    public void setDisplayedValues(String[] values) {
        // The platform setMaxValue throws when the displayed values are fewer than the range.
        // Clearing them first lets the range shrink. For example, a range of 0-9 with 3 new values
        // becomes 0-2, and then the values are set. A longer list leaves the range as it is.
        if (values != null && getMaxValue() - getMinValue() + 1 > values.length) {
            super.setDisplayedValues(null);
            setMinValue(0);
            // Math.max keeps the maximum at 0 for an empty array, rather than -1, which would be
            // below the minimum.
            setMaxValue(Math.max(values.length - 1, 0));
        }
        super.setDisplayedValues(values);
    }

    /**
     * Colour of the value in the middle, the chosen one.
     */
    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }
}
