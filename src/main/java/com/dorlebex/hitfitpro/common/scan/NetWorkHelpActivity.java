/*
 * Shows a static no-network help page: onCreate sets the layout, tints the back arrow with the
 * skin's text colour, makes it close the screen and sets the title; nothing else reacts to input.
 */
package com.dorlebex.hitfitpro.common.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class NetWorkHelpActivity extends BaseActivity {
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_net_work_help);
        backButton=findViewByIds(R.id.iv_back);
        backButton.setOnClickListener(view -> onBackClick(view));
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        TextView titleView=findViewByIds(R.id.tv_title);
        titleView.setText(getString(R.string.network_noNetTitle));

    }

    private void onBackClick(View view) {
        finish();
    }
}
