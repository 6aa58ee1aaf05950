/*
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog of the Material Components
 * library, as the app uses it (DialogHelper, StressActivity; they imported it as g.f.a.d.f.a): a
 * dialog whose content sits at the bottom of the screen across its full width, over a dimmed
 * background, closed by back or (if allowed) a touch outside.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {

    public BottomSheetDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        anchorAtBottom();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        anchorAtBottom();
    }

    private void anchorAtBottom() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
