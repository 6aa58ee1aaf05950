/*
 * Stand-in for skin.support.widget.SkinCompatEditText of the Android-skin-support library (not served by
 * any registry): an EditText whose layout text colour, hint colour and background come from the current
 * skin (SkinCompatResources) when it is built and again after each SkinCompatManager.loadSkin.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import skin.support.SkinCompatManager;

public class SkinCompatEditText extends AppCompatEditText implements SkinCompatSupportable {

    private final SkinCompatTextHelper skinHelper;

    public SkinCompatEditText(Context context) {
        this(context, null);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
