package com.dorlebex.hitfitpro.sport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.hitfitpro.common.view.DeleteRecyclerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.sport.entity.SportType;
import com.dorlebex.hitfitpro.sport.gpssport.activity.StartGpsSportActivity;
import com.dorlebex.mobosmart.R;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.home.component.PermissionHelper;
import app.log.upload.LogHelper;
import app.sport.callback.SportItemListener;
import app.sport.detail.SportDetailMapper;
import app.sport.model2.SportRecord;
import app.sport.view.SportListAdapter;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SportListActivity extends BaseActivity implements View.OnClickListener, SportItemListener {
    public ImageView backButton, addIcon;
    public TextView titleText, gpsSportText, editSportText; // Title and sport option texts
    public SportListAdapter sportAdapter; // Adapter for sport list
    public List<SportRecord> sportList; // Data list for sports
    public DeleteRecyclerView recyclerView; // RecyclerView to display sports
    public SportDetailMapper sportRepository;

    public ConstraintLayout noDataLayout, selectSportLayout;  // Layouts for no data and sport selection
    /**
     * The launcher has to be registered as a field initialiser, before the activity is started;
     * the result is only logged, and the list is reloaded in onResume when this screen returns.
     */
    public ActivityResultLauncher<Intent> addSportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            LogHelper.logLevel3(TAG, "onActivityResult: 777 ");

        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sport_list);
        sportRepository = new SportDetailMapper();

        recyclerView = (DeleteRecyclerView) findViewByIds(R.id.recycler_view);  // RecyclerView to show sports
        backButton = (ImageView) findViewByIds(R.id.iv_back); // Back button
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color)); // Set color filter

        addIcon = (ImageView) findViewByIds(R.id.iv_right);
        titleText = (TextView) findViewByIds(R.id.tv_title);  // Title text
        gpsSportText = (TextView) findViewByIds(R.id.gps_sport);
        editSportText = (TextView) findViewByIds(R.id.edit_sport);
        noDataLayout = (ConstraintLayout) findViewByIds(R.id.layout_noDataTip);  // Layout for no data
        selectSportLayout = (ConstraintLayout) findViewByIds(R.id.layout_select_sport);  // Layout for selection
        backButton.setOnClickListener(this);  // Set click listener for back button
        titleText.setText(getString(R.string.sport_title));  // Set title text

        // Set up RecyclerView with a LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sportList = new ArrayList<>();
        // The data is loaded once here as well, so the list and empty-state layout are correct
        // before the first onResume.
        sportList.addAll(sportRepository.getSportList(this)); // Load sport data from repository

        sportAdapter = new SportListAdapter(this, sportList, this); // Initialize the adapter
        recyclerView.setAdapter(sportAdapter); // Set the adapter to the RecyclerView

        // If there are sports available, hide the "no data" layout, otherwise show it
        if (sportList != null && sportList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        addIcon.setVisibility(View.VISIBLE);
        addIcon.setImageResource(R.drawable.add_icon);
        addIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        addIcon.setOnClickListener(this);

        gpsSportText.setOnClickListener(this);
        editSportText.setOnClickListener(this);
        gpsSportText.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        editSportText.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added, edited or deleted on screens opened
        // from here.
        refreshSportList();
    }

    /**
     * Refresh the sport list by reloading data from the repository
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshSportList() {
        // The list object is shared with the adapter, so it is cleared and refilled in place
        // rather than replaced; assigning a new list would leave the adapter showing the old one.
        sportList.clear();
        // Notifying right after the clear keeps the adapter from holding positions for rows that
        // no longer exist while the reload runs.
        sportAdapter.notifyDataSetChanged();
        sportList.addAll(sportRepository.getSportList(this));  // Reload sport data
        sportAdapter.notifyDataSetChanged();  // Notify the adapter to update the RecyclerView
        // If there are sports available, hide the "no data" layout, otherwise show it
        if (sportList != null && sportList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but each compares a different view id,
        // so at most one branch runs per click.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Both the start and the hiding of the selection layout wait for the permission check; if
        // it fails, a request is made and the layout stays visible.
        if (v.getId() == R.id.gps_sport && checkSportPermissions()) {
            startActivity(new Intent(this, StartGpsSportActivity.class));
            selectSportLayout.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.edit_sport) {
            Intent intent = new Intent(this, AddSportActivity.class);
            addSportLauncher.launch(intent);
            selectSportLayout.setVisibility(View.GONE);
        }
        // The add icon opens the same screen as the edit option but leaves the selection layout as
        // it is.
        if (v.getId() == R.id.iv_right) {
            Intent intent = new Intent(this, AddSportActivity.class);
            addSportLauncher.launch(intent);
        }
    }

    /**
     * Callback when an item in the sport list is clicked
     *
     * @param sportId The id of the clicked sport
     */
    @Override
    public void onClickItem(long sportId, int sportType) {
        // An id of -1 marks a record with no stored detail, so a message is shown instead of
        // opening any screen.
        if (sportId == -1) {
            Toast.makeText(this, getString(R.string.sport_noDetailTip), Toast.LENGTH_SHORT).show();

        } else {
            // Records logged on the phone reopen in the add screen for editing; all other types go
            // to the detail screen.
            if (sportType == SportType.PHONE_SPORT.value()) {
                Intent intent = new Intent(this, AddSportActivity.class); // Create an intent to start the AddSportActivity
                intent.putExtra(PreferenceKeys.SPORT_ID, sportId); // Pass the sport id to the next activity
                startActivity(intent); // Start the AddSportActivity
            } else {
                Intent intent = new Intent(this, SportDetailActivity.class); // Create an intent to start the SportDetailActivity
                intent.putExtra(PreferenceKeys.SPORT_ID, sportId); // Pass the sport id to the next activity
                intent.putExtra("SPORT_TYPE", sportType); // Pass the sport type to the next activity
                // The detail screen receives whether a valid segment exists for this id, checked
                // here before it opens.
                intent.putExtra("SPORT_DATA", DataManager.getInstance().hasValidSportSegment(sportId)); // Pass the sport data to the next activity
                startActivity(intent); // Start the SportDetailActivity

            }
        }

    }

    @Override
    public void delete(long sportId) {
        // Taps arriving within 1000 ms of the previous accepted one are ignored, so a double tap
        // opens only one confirmation dialog.
        if (TimeUtils.isCheckDue(1000)) {
            DialogHelper.getInstance().showCommonDialog(this, getString(R.string.sport_add_deteleTip), getString(R.string.dialog_cancel), getString(R.string.dialog_action));
            // The listener is set on the shared dialog helper after showing, so it replaces any
            // earlier callback; the deletion runs only on proceed.
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    if (recyclerView != null) {
                        // The swiped-open row is closed before the data changes so no row stays
                        // open over a different record once the list reloads.
                        recyclerView.closeCurrentItem();
                    }
                    DataManager.getInstance().deleteSport(sportId);

                    // Reloading from storage instead of removing one row keeps the list and the
                    // empty-state layout in step with what was actually deleted.
                    refreshSportList();

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The stay-time event is sent before the superclass teardown runs.
        sendFirebaseTime("sport_page_stay");
        super.onDestroy();
    }

    /**
     * Returns true only if every needed permission is already granted; otherwise it starts a
     * permission request and returns false, so the caller must not go on.
     */
    public boolean checkSportPermissions() {
        boolean isSportPermissions = true;
        // Activity recognition is checked only on API 29 and above; below that only fine location
        // decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                isSportPermissions = false;
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isSportPermissions = false;
        }

        if (!isSportPermissions) {

            // The request is asynchronous, so a grant made now takes effect on the next tap, not
            // this one.
            new PermissionHelper().requestFitnessPermissions(this);
        }

        return isSportPermissions;

    }

}
