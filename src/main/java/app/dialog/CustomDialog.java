/*
 * Builds a Dialog around an inflated layout through a chained Builder. Callers set the layout
 * first, then fill and wire its views through the Builder, set the width, cancel flag and optional
 * theme, and call create(). The constructor copies the Builder's values, and onCreate applies them
 * to the window. The Builder fills the same View object that is later shown as the content, so
 * text and listeners set before create() appear in the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.DisplayUtils;

public class CustomDialog extends Dialog {
    public View contentView;

    public int width;

    /**
     * Set from the Builder's cancelable flag but applied only to touch-outside cancel; back-key
     * cancel keeps Dialog's default.
     */
    public boolean cancelOnTouchOutside;

    public CustomDialog(Builder builder) {
        super(Builder.getContext(builder));
        Builder.getContext(builder);
        Builder.getHeightPx(builder);
        this.width = Builder.getWidthPx(builder);
        this.cancelOnTouchOutside = Builder.isCancelable(builder);
        this.contentView = Builder.getView(builder);
    }

    /**
     * create() uses this constructor when a theme other than -1 was set, and the no-theme
     * constructor otherwise.
     */
    public CustomDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        Builder.getContext(builder);
        Builder.getHeightPx(builder);
        this.width = Builder.getWidthPx(builder);
        this.cancelOnTouchOutside = Builder.isCancelable(builder);
        this.contentView = Builder.getView(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A View can have only one parent, so a second dialog built from the same Builder fails
        // here while the first still holds the view.
        this.setContentView(this.contentView);
        this.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // centered, wrap-content height
        attributes.gravity = 17;
        attributes.height = -2;
        // Pixels from setWidthDimen; if it was never called, widthPx is 0 and the window gets that
        // width.
        attributes.width = this.width;
        window.setAttributes(attributes);
    }

    public static final class Builder {

        public Context context;
        public int widthPx;
        public int heightPx;
        public View view;
        public boolean cancelable;
        public int themeResId;

        public Builder(Context context) {
            // -1 marks "no theme", so create() picks the one-argument constructor.
            this.themeResId = -1;
            this.context = context;
        }

        public Builder setLayout(int layout) {
            // The layout is inflated without a parent, so the root element's layout_ attributes
            // are not applied. Calling this again drops the earlier view and any text or listeners
            // set on it. Every id-based setter needs this to have run first, or view is null.
            this.view = LayoutInflater.from(this.context).inflate(layout, null);
            return this;
        }

        public Builder setWidthDimen(int resId) {
            // getDimensionPixelOffset truncates a fractional pixel size toward zero, so 300.7 px
            // becomes 300.
            this.widthPx = this.context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder setHeightDimen(int resId) {
            this.heightPx = this.context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder setHeightDp(int dp) {
            this.heightPx = DisplayUtils.getInstance().dpToPxByDpi(dp, this.context);
            return this;
        }

        public CustomDialog create() {
            return this.themeResId != -1 ? new CustomDialog(this, this.themeResId) : new CustomDialog(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setRectSolidBg(int id, GradientDrawable drawable) {
            return this;
        }

        public Builder setBackgroundUnused(int id, GradientDrawable drawable) {
            return setRectSolidBg(id, drawable);
        }

        public Builder setBackground(int id, GradientDrawable drawable) {
            return setRectSolidBg(id, drawable);
        }

        public Builder setViewBackground(int id, GradientDrawable drawable) {
            return setRectSolidBg(id, drawable);
        }

        public Builder setHeight(int resId) {
            return setHeightDimen(resId);
        }

        public Builder setText(int id, String text) {
            return setText2(id, text);
        }

        public Builder setViewText(int id, String text) {
            return setText2(id, text);
        }

        public Builder setEditText(int id, String text) {
            // findViewById returns null when the id is not in the layout, which makes the next
            // call throw NullPointerException; the same holds for every id-based setter below.
            EditText editText = this.view.findViewById(id);
            editText.setText(text);
            return this;
        }

        public Builder setEditBackground(int id, GradientDrawable drawable) {
            EditText editText = this.view.findViewById(id);
            editText.setBackground(drawable);
            return this;
        }

        public Builder setTextSpan(int id, SpannableString text) {
            TextView textView = this.view.findViewById(id);
            textView.setText(text);
            return this;
        }

        public Builder setText2(int id, String text) {
            TextView textView = this.view.findViewById(id);
            textView.setText(text);
            return this;
        }

        public Builder addTextWatcher(int id, TextWatcher watcher) {
            EditText editText = this.view.findViewById(id);
            editText.addTextChangedListener(watcher);
            return this;
        }

        public Builder setClickListener(int id, View.OnClickListener listener) {
            View target = this.view.findViewById(id);
            target.setOnClickListener(listener);
            return this;
        }

        /**
         * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
         */
        public TextView findTextView(int id) {
            View target = this.view.findViewById(id);
            return (TextView) target;
        }

        public View findView(int id) {
            return this.view.findViewById(id);
        }

        public Builder setThemeResId(int themeId) {
            this.themeResId = themeId;
            return this;
        }

        /**
         * Static accessors that the CustomDialog constructors use to read the Builder's fields.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getHeightPx(Builder builder) {
            return builder.heightPx;
        }

        public static int getWidthPx(Builder builder) {
            return builder.widthPx;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }
    }
}
