/*
 * Stand-in for skin.support.widget.SkinCompatTextView of the Android-skin-support library (not served by
 * any registry): a TextView whose layout text colour, hint colour and background come from the current
 * skin (SkinCompatResources) when it is built and again after each SkinCompatManager.loadSkin.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import skin.support.SkinCompatManager;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {

    private final SkinCompatTextHelper skinHelper;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatTextHelper(this, attrs, defStyleAttr);
        applySkin();
        // Views of the library itself do not register themselves; its inflater delegate does.
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void applySkin() {
        skinHelper.applySkin();
    }
}
