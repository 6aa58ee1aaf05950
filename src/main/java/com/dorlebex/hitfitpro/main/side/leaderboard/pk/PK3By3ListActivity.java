/*
 * Shows the same layout as the one-to-one screen but wires only its close button, which finishes
 * the activity. onDestroy cancels countDownTimer when one is set. getTimeString formats a second
 * count as hours, minutes and seconds the same way PK1By1Activity does.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import app.leader.ui.PkOneByOneAdapter;
import app.util.TimeUtils;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;

public class PK3By3ListActivity extends BaseActivity implements PkOneByOneAdapter.PkOneByOneListener, View.OnClickListener {

    public CountDownTimer countDownTimer;

    public PK3By3ListActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_1by1);
        findViewByIds(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public String getTimeString(long remainingSeconds) {
        // Integer division and remainder: 3725 gives 1, 2 and 5, and 59 gives 0, 0 and 59.
        long h = remainingSeconds / 3600;
        long m = (remainingSeconds % 3600) / 60;
        long s = remainingSeconds % 60;
        return TimeUtils.padTwoDigitsLong(h) + ":" + TimeUtils.padTwoDigitsLong(m) + ":" + TimeUtils.padTwoDigitsLong(s);
    }
}
