/*
 * Shows the sleep music screen by inflating its layout into the base activity's content area, with
 * no further logic.
 */
package com.dorlebex.hitfitpro.sleep;

import android.os.Bundle;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

public class SleepMusicActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sleep_music);
    }
}
