/*
 * Hosts a single DailyDayFragment that charts one day's data and adds a header with day/week
 * toggles, a back button and a goals-settings icon. initView reads the date and data type from the
 * launching intent, and showFragment then hands both to the fragment, so initView must run first.
 * On recreation the fragment is looked up by its "DAY" tag before showFragment runs, so the
 * existing instance is reused rather than a second one being added. Tab clicks swap the two
 * indicator views and make the fragment reload.
 */
package com.dorlebex.hitfitpro.daily;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.goal.GoalsSettingActivity;
import com.dorlebex.mobosmart.R;

import androidx.fragment.app.FragmentTransaction;

import app.util.TimeUtils;

import daily.stats.DailyDayFragment;

import skin.support.content.res.SkinCompatResources;

public class DailyDataActivity extends BaseActivity implements View.OnClickListener {
    public TextView dayTextView;
    public TextView weekTextView;
    public ImageView backImageView;
    public TextView viewDayTextView;
    public TextView viewWeekTextView;
    /**
     * Set in onCreate, either restored by the "DAY" tag or created in showFragment; onClick
     * assumes it is already non-null.
     */
    public DailyDayFragment chartFragment;
    public String date;
    public int type;
    public ImageView settingImageView;

    private void openGoalsSetting(View view) {
        Intent intent = new Intent(this, GoalsSettingActivity.class);
        startActivity(intent);
    }

    //初始化view
    public final void initView() {
        dayTextView = findViewByIds(R.id.tv_day);
        weekTextView = findViewByIds(R.id.tv_week);
        backImageView = findViewByIds(R.id.iv_back);
        viewDayTextView = findViewByIds(R.id.view_tv_day);
        viewWeekTextView = findViewByIds(R.id.view_tv_week);
        settingImageView = findViewByIds(R.id.iv_right);
        backImageView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        settingImageView.setVisibility(View.VISIBLE);
        settingImageView.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.personal_setting));
        settingImageView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        weekTextView.setOnClickListener(this);
        dayTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // The "DAILY_DATE" extra may be absent, in which case today's date string is used; a
        // missing "DAILY_TYPE" extra gives 0.
        date = getIntent().getStringExtra("DAILY_DATE");
        type = getIntent().getIntExtra("DAILY_TYPE", 0);
        if (date == null) {
            date = TimeUtils.todayDateString();
        }
        settingImageView.setOnClickListener(this::openGoalsSetting);

    }


    //点击事件处理
    @Override
    public void onClick(View v) {
        // Each tab button shows its own indicator view, hides the other, sets the fragment's
        // week-mode flag and reloads it so the chart redraws in the new mode.
        switch (v.getId()) {
            case R.id.tv_week://周按钮
                viewWeekTextView.setVisibility(View.VISIBLE);
                viewDayTextView.setVisibility(View.GONE);
                chartFragment.setWeekMode(false);
                chartFragment.reload();
                break;
            case R.id.tv_day://日按钮
                viewWeekTextView.setVisibility(View.GONE);
                viewDayTextView.setVisibility(View.VISIBLE);
                chartFragment.setWeekMode(true);
                chartFragment.reload();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_daily_data);
        initView();
        if (savedInstanceState != null) {
            // After a configuration change the fragment manager has already restored the fragment;
            // without this lookup showFragment would add a duplicate under the same tag.
            chartFragment = (DailyDayFragment) getSupportFragmentManager().findFragmentByTag("DAY");
        }
        showFragment();
    }

    @Override
    public void onDestroy() {
        // Reports the time spent on this page under the event name "daily_page_stay" before the
        // activity is torn down.
        sendFirebaseTime("daily_page_stay");
        super.onDestroy();
    }

    //显示日数据
    public void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A new fragment is added only when none was restored, so the "DAY" tag always refers to
        // one instance.
        if (chartFragment == null) {
            chartFragment = new DailyDayFragment();
            ft.add(R.id.content_view, chartFragment, "DAY");
        }
        ft.show(chartFragment);
        ft.commit();
        // The data type and date are pushed every time showFragment runs, to either a fresh or a
        // restored fragment, after the transaction has been queued.
        chartFragment.setDataType(type);
        chartFragment.setDate(date);
    }
}
