package com.dorlebex.hitfitpro.backgroup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.layout.entity.BackGroundEntityWeb;
import com.dorlebex.mobosmart.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.background.ui.BackgroundAdapter;
import app.background.ui.BackgroundEntry;
import app.background.ui.BackgroundLoader;
import app.format.SettingsStore;

import skin.support.content.res.SkinCompatResources;

/**
 * Run in background (from the permission settings): why the app must keep running, the phone
 * makers' guides that the server lists (cached under BACK_GROUND_LIST by BackgroundLoader, which
 * this screen asks to refresh) and a button to the phone's battery optimisation settings.
 */
public class NewBackGroundActivity extends BaseActivity {

    public List<BackgroundEntry> entries = new ArrayList<>();
    public BackgroundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_new_background);
        ImageView back = findViewByIds(R.id.iv_back);
        back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        back.setOnClickListener(v -> finish());
        findViewByIds(R.id.tv_setting).setOnClickListener(this::openSettings);

        RecyclerView list = findViewByIds(R.id.rlv_background);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BackgroundAdapter(entries, this);
        list.setAdapter(adapter);
        // The list is read from the cache in onResume, which runs after onCreate. This refresh
        // shows only if the cache already holds it by then, or on a later resume.
        new BackgroundLoader().loadBackgroundList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so coming back from the settings screen shows the current
        // cache.
        showEntries();
    }

    /** The first row tells why; the makers' guides that the server listed follow as text rows. */
    public void showEntries() {
        // Cleared first so that repeated resumes do not add the rows twice.
        entries.clear();
        // This row is always first, even when the cache is empty or cannot be read.
        entries.add(new BackgroundEntry(getString(R.string.runBackground_tip), R.drawable.run_icon));
        String json = SettingsStore.getString(HitFitApplication.getInstance(), "BACK_GROUND_LIST", "");
        try {
            List<BackGroundEntityWeb.Item> items = new Gson().fromJson(json,
                    new TypeToken<List<BackGroundEntityWeb.Item>>() {
                    }.getType());
            // If nothing is stored or the parse yields null, no guide rows are added.
            if (items != null) {
                for (BackGroundEntityWeb.Item item : items) {
                    // Guides are listed by name only, with 0 as the icon.
                    entries.add(new BackgroundEntry(item.getName(), 0));
                }
            }
        } catch (Exception ignored) {
        }
        adapter.notifyDataSetChanged();
    }

    private void openSettings(View view) {
        // Opens the system list of battery optimisation exemptions, where the user picks the app.
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
