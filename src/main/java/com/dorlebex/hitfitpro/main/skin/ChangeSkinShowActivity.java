/*
 * Shows a loading dialog over a transition screen once a theme has been applied, then hands over
 * to MainActivity. One second after creation it starts MainActivity, and half a second later it
 * finishes itself and shows the theme-switched toast, about 1.5 s in all. onDestroy closes the
 * dialog.
 */
package com.dorlebex.hitfitpro.main.skin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

public class ChangeSkinShowActivity extends BaseActivity{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_change_skin_show);
        showLoadingDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ChangeSkinShowActivity.this,MainActivity.class));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ChangeSkinShowActivity.this.finish();
                        // The toast uses the application context because this activity has just
                        // been finished.
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.toast_switchTheme), Toast.LENGTH_SHORT).show();
                    }
                },500);
            }
        },1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadDialog();
    }
}
