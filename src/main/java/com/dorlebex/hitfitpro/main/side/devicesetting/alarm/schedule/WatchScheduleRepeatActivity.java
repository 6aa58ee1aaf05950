/*
 * Lets the user choose which weekdays an alarm repeats on. onCreate binds the views and then calls
 * initRepeatList, which parses the incoming "Repeat" extra into a Monday-first list of
 * ScheduleData shown by ScheduleDayAdapter. Each tap flips one day's flag through itemClick.
 * getRepeat turns that list back into a seven-character string ordered Sunday first; a back tap
 * posts the string on the EventBus, and Save returns it to the caller as result code 101.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.model.ScheduleData;
import com.dorlebex.mobosmart.R;

import app.schedule.adapter.ScheduleDayAdapter;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Describe: 闹钟重复设置Activity <br/>
 */

public class WatchScheduleRepeatActivity extends BaseActivity implements ScheduleDayAdapter.OnDayClickListener,View.OnClickListener {

    public RecyclerView repeatList;
    public ImageView backView;
    public TextView saveView;
    public TextView titleView;

    public ScheduleDayAdapter adapter;

    /**
     * Shared by the adapter and both conversion methods, and kept in Monday-to-Sunday order, so
     * Sunday is always index 6 once initRepeatList has run.
     */
    public List<ScheduleData> days = new ArrayList<>();

    //手表端闹钟重复模式7位：周日、周一到周六
    public String getRepeat() {
        // The string starts with Sunday (index 6) and then takes indices 0 to 5. With Monday and
        // Sunday on, this gives "1100000". days must already hold all seven entries, or get(6)
        // throws.
        String repeat = "";
        if (days.get(6).isFlag()) {
            repeat += "" + 1;
        } else {
            repeat += "" + 0;
        }
        // The bound size() - 1 stops before Sunday, which was already written first.
        for (int i = 0; i < days.size() - 1; i++) {
            if (days.get(i).isFlag()) {
                repeat += "" + 1;
            } else {
                repeat += "" + 0;
            }
        }
        return repeat;
    }

    /**
     * 初始化重复
     */
    public final void initRepeatList() {
        String repeat = getIntent().getStringExtra("Repeat");
        ScheduleData mon;
        ScheduleData tue;
        ScheduleData wed;
        ScheduleData thu;
        ScheduleData fri;
        ScheduleData sat;
        ScheduleData sun;
        // With no usable extra, every day starts off.
        if (FormatUtils.isBlank(repeat)) {
            mon = new ScheduleData(getString(R.string.common_mon), false);
            tue = new ScheduleData(getString(R.string.common_tue), false);
            wed = new ScheduleData(getString(R.string.common_wed), false);
            thu = new ScheduleData(getString(R.string.common_thu), false);
            fri = new ScheduleData(getString(R.string.common_fri), false);
            sat = new ScheduleData(getString(R.string.common_sat), false);
            sun = new ScheduleData(getString(R.string.common_sun), false);
        } else {
            // Any string that contains seven 1s in a row turns every day on, whatever else it
            // holds.
            if (repeat.contains("1111111")) {
                mon = new ScheduleData(getString(R.string.common_mon), true);
                tue = new ScheduleData(getString(R.string.common_tue), true);
                wed = new ScheduleData(getString(R.string.common_wed), true);
                thu = new ScheduleData(getString(R.string.common_thu), true);
                fri = new ScheduleData(getString(R.string.common_fri), true);
                sat = new ScheduleData(getString(R.string.common_sat), true);
                sun = new ScheduleData(getString(R.string.common_sun), true);
            } else {
                // Index 0 is Sunday, so the indices shift by one here. For example, "0100001"
                // turns Monday and Saturday on and Sunday off.
                mon = new ScheduleData(getString(R.string.common_mon), repeat.charAt(1) == '0' ? false : true);
                tue = new ScheduleData(getString(R.string.common_tue), repeat.charAt(2) == '0' ? false : true);
                wed = new ScheduleData(getString(R.string.common_wed), repeat.charAt(3) == '0' ? false : true);
                thu = new ScheduleData(getString(R.string.common_thu), repeat.charAt(4) == '0' ? false : true);
                fri = new ScheduleData(getString(R.string.common_fri), repeat.charAt(5) == '0' ? false : true);
                sat = new ScheduleData(getString(R.string.common_sat), repeat.charAt(6) == '0' ? false : true);
                sun = new ScheduleData(getString(R.string.common_sun), repeat.charAt(0) == '0' ? false : true);
            }
        }
        // The order of these adds sets the Monday-first layout that getRepeat and the adapter
        // positions rely on.
        days.add(mon);
        days.add(tue);
        days.add(wed);
        days.add(thu);
        days.add(fri);
        days.add(sat);
        days.add(sun);
        saveView.setText(getString(R.string.deviceFunc_alarm_save));
        titleView.setText(getString(R.string.deviceFunc_alarm_repeat));
        // The adapter gets the same days list and this activity as its click listener, so flag
        // changes made in itemClick show up on the next refresh.
        adapter = new ScheduleDayAdapter(this, days, this);
        repeatList.setAdapter(adapter);
        repeatList.setLayoutManager(new LinearLayoutManager(this));
        repeatList.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void itemClick(int position) {
        // Positions outside the list are ignored, so no entry changes for them.
        if(position < days.size()) {
            boolean flag = days.get(position).isFlag();
            days.get(position).setFlag(!flag);
            // Redraws every row, although only one flag changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watchschedule_repeat);
        saveView = (TextView) findViewByIds(R.id.tv_save);
        titleView = (TextView) findViewByIds(R.id.tv_title);
        backView = (ImageView) findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        repeatList = (RecyclerView) findViewByIds(R.id.rly_repeat);
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // This has to run after the findViewByIds calls above, because it sets text on the views
        // and attaches the adapter to them.
        initRepeatList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            // 返回时通过事件总线发送当前重复设置
            EventBus.getDefault().post(getRepeat());
            finish();
        }else if (id == R.id.tv_save){
            Intent intent = new Intent();
            // The result key is "REPEAT", which differs in case from the incoming "Repeat" extra,
            // so the caller must read this exact key along with code 101.
            intent.putExtra("REPEAT", getRepeat());
            setResult(101, intent);
            finish();
        }
    }
}
