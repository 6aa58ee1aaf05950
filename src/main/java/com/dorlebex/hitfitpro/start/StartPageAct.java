package com.dorlebex.hitfitpro.start;

import android.content.Intent;
import android.os.Bundle;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.banner.StartupTasks;
import app.data.DataManager;

/**
 * The launcher: shows the start page, starts the background start-up tasks, then opens the main
 * screen for a signed-in user whose profile is complete, else the welcome screen.
 */
public class StartPageAct extends BaseActivity {

    /** How long the start page shows before the next screen opens. */
    public static final long SHOW_TIME = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_start_page);
        // The tasks start before the delay, so they run while the start page shows.
        new StartupTasks().startBackgroundTasks();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextPage();
            }
        }, SHOW_TIME);
    }

    public final void openNextPage() {
        User user = DataManager.getInstance().getCurrentUser();
        // progress 7 or more means the profile wizard is done (as LoginChoiceActivity.openNextPage)
        if (user != null && user.getProgress() >= 7) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginChoiceActivity.class));
        }
        // Finishing here removes the start page, so Back from the next screen does not return to
        // it.
        finish();
    }
}
