/*
 * Hosts a day view and a week view of sleep data as two fragments in one container and switches
 * between them with two tab buttons, each with its own indicator. The date comes from the "DATE"
 * intent extra, or today when it is absent, and is passed to each fragment only once, when that
 * fragment is first created. Fragments are added with the tags "DAY" and "WEEK", which is how
 * onCreate finds the existing instances again after the activity is recreated. The views must be
 * bound before showFragment runs, because showFragment toggles the indicators.
 */
package com.dorlebex.hitfitpro.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import androidx.fragment.app.FragmentTransaction;

import app.sleep.data.SleepDayFragment;
import app.sleep.data.SleepWeekFragment;
import app.util.TimeUtils;

import skin.support.content.res.SkinCompatResources;

public class SleepActivity extends BaseActivity implements View.OnClickListener {

    public TextView dayButton;
    public TextView weekButton;
    public TextView dayIndicator;
    public TextView weekIndicator;
    public ImageView backIcon;

    public SleepDayFragment dayFragment;
    public SleepWeekFragment weekFragment;
    /**
     * Doubles as the fragment tag to show. It is not written to the saved state, so a recreated
     * activity always opens on the day tab.
     */
    public String currentTab = "DAY";
    public String date;

    public String getDate() {
        return date;
    }

    @Override
    public void onClick(View v) {
        // Re-selecting the day tab also reloads its data. Re-selecting the week tab instead moves
        // the week fragment back to today.
        if (v.getId() == R.id.tv_day) {
            currentTab = "DAY";
            showFragment("DAY");
            if (dayFragment != null) {
                dayFragment.reloadData();
            }
        } else if (v.getId() == R.id.tv_week) {
            currentTab = "WEEK";
            showFragment("WEEK");
            if (weekFragment != null) {
                weekFragment.resetToToday();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sleep);

        dayIndicator = (TextView) findViewByIds(R.id.view_tv_day);
        weekIndicator = (TextView) findViewByIds(R.id.view_tv_week);
        dayButton = (TextView) findViewByIds(R.id.tv_day);
        weekButton = (TextView) findViewByIds(R.id.tv_week);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        // A date set later with setDate only reaches fragments created after that call, because
        // showFragment passes the date only when it builds a fragment.
        date = getIntent().getStringExtra("DATE");
        if(date == null) {
            date = TimeUtils.todayDateString();
        }
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // After recreation the fragment manager restores the fragments it already had. Looking
        // them up by tag lets showFragment reuse them instead of adding a second copy under the
        // same tag.
        if (savedInstanceState != null) {
            dayFragment = (SleepDayFragment) getSupportFragmentManager().findFragmentByTag("DAY");
            weekFragment = (SleepWeekFragment) getSupportFragmentManager().findFragmentByTag("WEEK");
        }
        showFragment(currentTab);
        initExtra();
    }

    public final void initExtra() {
    }

    @Override
    public void onDestroy() {
        // The stay-time event is sent before the base class tears the activity down.
        sendFirebaseTime("sleep_page_stay");
        super.onDestroy();
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Any value other than "DAY" selects the week tab. The fragment is created lazily on first
     * use. The other fragment is hidden rather than removed, so its state survives tab switches.
     */
    public void showFragment(String value) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (value.equals("DAY")) {
            if (dayFragment == null) {
                dayFragment = new SleepDayFragment();
                // The date is set before the fragment is added, so it is in place when the
                // fragment first runs.
                dayFragment.setDate2(date);
                transaction.add(R.id.layout_fragment, dayFragment, "DAY");
            }
            transaction.show(dayFragment);
            if (weekFragment != null) {
                transaction.hide(weekFragment);
            }
            weekIndicator.setVisibility(View.GONE);
            dayIndicator.setVisibility(View.VISIBLE);
        } else {
            if (weekFragment == null) {
                weekFragment = new SleepWeekFragment();
                weekFragment.setSelectedDate(date);
                transaction.add(R.id.layout_fragment, weekFragment, "WEEK");
            }
            transaction.show(weekFragment);
            if (dayFragment != null) {
                transaction.hide(dayFragment);
            }
            weekIndicator.setVisibility(View.VISIBLE);
            dayIndicator.setVisibility(View.GONE);
        }
        // All of the add, show and hide steps take effect together in this one commit.
        transaction.commit();
    }
}
