/*
 * Plain View base that adds density-based dp-to-pixel conversion for subclasses such as the switch
 * button.
 */
package com.dorlebex.hitfitpro.main.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class BaseView extends View {
  public BaseView(Context context) {
    super(context);
  }

  public BaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Scales by densityDpi / 160 and adds 0.5 so the truncating cast rounds to nearest: 2.5 dp at
   * 420 dpi gives 6.56 + 0.5, so 7 px.
   */
  public int dpToPx(float dp) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    return (int) ((dp * (displayMetrics.densityDpi / 160.0f)) + 0.5f);
  }
}
