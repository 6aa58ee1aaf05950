package com.dorlebex.hitfitpro.main.side;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.operationguide.OperationGuideSideActivity;
import com.dorlebex.mobosmart.R;

import app.devicesetting.PersonalHolder;
import app.devicesetting.PersonalSideView;
import app.devicesetting.SidePanel;
import app.devicesetting.SidePanel2;
import app.model2.ItemIndex;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import skin.theme.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The side menu, opened from the home page and the main screen: the same side panel as the
 * personal page (PersonalFragment), picked by the skin's user preference, shown as a screen of its
 * own, so that the panel's close button finishes it. Its entries open the profile, family,
 * leaderboards, device settings and help screens. On the first visit the side guide
 * (OperationGuideSideActivity) points at the panel's expand arrow.
 */
public class SideActivity extends BaseActivity {

    public SidePanel sidePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side);
        FrameLayout content = findViewById(R.id.layout_content);
        LayoutInflater inflater = getLayoutInflater();
        int mode = SkinManager.getInstance().getUserPreferenceId();
        // Mode 2 and mode 3 get their own panels, any other value PersonalSideView, as on the
        // personal page.
        if (mode == 2) {
            sidePanel = new PersonalHolder(inflater.inflate(R.layout.fragment_side_personal2, content, false), this, this);
        } else if (mode == 3) {
            sidePanel = new SidePanel2(inflater.inflate(R.layout.fragment_side_personal3, content, false), this, this);
        } else {
            sidePanel = new PersonalSideView(inflater.inflate(R.layout.fragment_side_personal, content, false), this, this);
        }
        // The layout is inflated with attachToRoot false, so it is added here exactly once.
        content.addView(sidePanel.getView());
        // Each panel action is logged by its type.
        sidePanel.setListener((type, data) -> sendFirebase(type));
        sidePanel.init();
        // EventBus throws on a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Observing with this activity as owner removes the observer on destroy, so no manual
        // removal is needed.
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer key) {
                sidePanel.updateValue(key, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens opened from the panel show on return.
        sidePanel.refresh();
        showGuideOnce();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the panel of a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ItemIndex event) {
        sidePanel.handleEvent();
    }

    /**
     * Until the guide has been finished ("OPERATION_GUIDE_SIDE" = 1) it opens over the panel, once
     * the panel is laid out, with the height of the expand arrow.
     */
    public final void showGuideOnce() {
        // Any non-zero value counts as done. This screen never sets the flag, so the guide opens
        // on each resume until it is set.
        if (PrefsHelper.getInt2(this, "OPERATION_GUIDE_SIDE", 0) != 0) {
            return;
        }
        final View pickUp = sidePanel.getView().findViewById(R.id.iv_pick_up);
        // A panel layout without the arrow gets no guide.
        if (pickUp == null) {
            return;
        }
        // Posted so it runs after layout. Before layout the arrow's screen position would read 0.
        pickUp.post(new Runnable() {
            @Override
            public void run() {
                // The screen may have been paused before the post ran. The guide then waits for
                // the next resume.
                if (!activityResume) {
                    return;
                }
                int[] location = new int[2];
                pickUp.getLocationOnScreen(location);
                Intent intent = new Intent(SideActivity.this, OperationGuideSideActivity.class);
                // The arrow's top edge in screen pixels, status bar included. For example, 640 is
                // sent as 640.0f, so the guide must read it with getFloatExtra.
                intent.putExtra("pick_up_y", (float) location[1]);
                startActivity(intent);
            }
        });
    }
}
