/*
 * Lets the user pick one icon from a five-column grid and returns its index to the caller. The
 * incoming "index" extra marks the preselected icon. Each tap moves the enabled flag from the old
 * item to the tapped one, and the save button returns the chosen index under "ICON" with result
 * code 1.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.devices.icons.IconList;
import app.schedule.adapter.IconAdapter;
import app.model.state.SwitchState;
import ui.list.anim.ListItemAnimator;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WatchScheduleIconActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;
    public TextView saveView;
    public RecyclerView recyclerView;
    public IconAdapter iconAdapter;
    /**
     * -1 means no icon is chosen; any other value is a position in iconItems.
     */
    public int selectedIndex = -1;
    public List<SwitchState> iconItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_schedule_icon);
        backView = findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        saveView = findViewByIds(R.id.tv_save);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getString(R.string.deviceFunc_alarm_save));
        // This is read before loadIcons runs, because loading uses it to mark the preselected
        // item.
        selectedIndex = getIntent().getIntExtra("index", -1);
        recyclerView = findViewByIds(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ListItemAnimator itemAnimator = new ListItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        titleView.setText(getString(R.string.deviceFunc_alarm_icon));
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        iconItems = new ArrayList<>();
        loadIcons();

        iconAdapter = new IconAdapter(this, iconItems, new IconAdapter.OnIconClickListener() {
            @Override
            public void itemClick(int position) {
                // Each item is removed and put back at the same position, so indexes never shift.
                // Tapping the item that is already selected disables it and then re-enables it, so
                // it stays selected.
                if(selectedIndex != -1) {
                    SwitchState oldState = iconItems.remove(selectedIndex);
                    oldState.setEnabled(false);
                    iconItems.add(selectedIndex, oldState);
                }
                SwitchState state =  iconItems.remove(position);
                iconAdapter.notifyDataSetChanged();
                state.setEnabled(true);
                iconItems.add(position, state);
                selectedIndex = position;

                iconAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(iconAdapter);
    }

    public final void loadIcons() {
        IconList iconList = new IconList();//图标列表
        for (int i = 0; i < iconList.icons.length; i++) {
            SwitchState switchState = new SwitchState();
            switchState.setValue(iconList.icons[i]);
            // Only the item at selectedIndex starts enabled, so with -1 none does.
            switchState.setEnabled(selectedIndex == i ? true : false);
            iconItems.add(switchState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes without setting a result, so the caller receives no selection.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                // Returns -1 when nothing was chosen or preselected.
                intent.putExtra("ICON", selectedIndex);
                setResult(1, intent);
                finish();
                break;
        }
    }
}
