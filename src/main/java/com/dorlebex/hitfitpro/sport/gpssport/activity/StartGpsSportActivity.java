/*
 * Runs a GPS workout screen: a GIF countdown, then a live panel of distance, time, calories and
 * pace, with running, paused and locked button layouts and a Google map that shows the route.
 * Control leaves through IntEvent codes posted on the default EventBus: 5 at the countdown, 1 at
 * the start, 3 on pause, 4 on resume, and 6 then 2 when finishing. Data comes back through
 * main-thread subscribers for SportStats, SignalEvent, RouteEvent and SportEvent. setPanelState
 * switches the individual buttons and tips, and panelState remembers the last running or paused
 * state so that unlocking can return to it. The map is requested after a short delay and stays
 * null until its async callback fires.
 */
package com.dorlebex.hitfitpro.sport.gpssport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.sport.gpssport.view.GpsOverView;
import com.dorlebex.hitfitpro.sport.gpssport.view.GpsSignalView;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.sport.event.IntEvent;
import app.sport.event.RouteEvent;
import app.core.base.sport.gps.event.SignalEvent;
import app.sport.event.SportEvent;
import app.sport.event.SportStats;
import app.util.BitmapUtils;
import app.gif.loader.GifPlayer;
import app.util2.DisplayUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class StartGpsSportActivity extends BaseActivity {

    /**
     * unlockOverView is visible only in the locked state and overOverView only in the paused
     * state; their listeners unlock the panel and finish the workout.
     */
    public GpsOverView unlockOverView, overOverView;
    public TextView overTipText, unlockTipText, distanceText, timeText, calText, paceText, distanceUnitText, titleText;
    public View dataLayout, buttonLayout, pauseLayout, mapLayout;
    public ImageView countDownIcon, lockIcon, mapsIcon, pauseIcon, overIcon, restartIcon, locationIcon, backIcon, unlockIcon;
    public GpsSignalView signalView;
    public GifPlayer countDown = new GifPlayer();
    /**
     * Last non-locked panel state, 0 for running or 1 for paused; restorePanelState reads it to
     * leave the locked state.
     */
    public int panelState;
    /**
     * Stays null until the SupportMapFragment's async callback in initMap delivers the map.
     */
    public GoogleMap googleMap;
    /**
     * Raw distance from the latest SportStats, before unit conversion; confirmFinishSport compares
     * it with 0.1 to choose between the confirmation dialog and the normal finish.
     */
    public double distance;
    public LatLng currentLocation;//当前地图中心
    public SupportMapFragment mapFragment;

    /**
     * Markers from the previous redraw, removed and replaced each time drawTrackLine runs.
     */
    public Marker startMarker, endMarker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_start_gps_sport);
        lockIcon = findViewByIds(R.id.iv_lock);
        mapsIcon = findViewByIds(R.id.iv_maps);
        pauseIcon = findViewByIds(R.id.iv_pause);
        restartIcon = findViewByIds(R.id.iv_restart);
        overIcon = findViewByIds(R.id.iv_over);
        unlockIcon = findViewByIds(R.id.iv_unlock);
        unlockOverView = findViewByIds(R.id.over_view_unlock);
        overOverView = findViewByIds(R.id.over_view_over);
        countDownIcon = findViewByIds(R.id.iv_count_down);
        overTipText = findViewByIds(R.id.tv_over_tip);
        unlockTipText = findViewByIds(R.id.tv_unlock_tip);
        dataLayout = findViewByIds(R.id.layout_data);
        buttonLayout = findViewByIds(R.id.layout_btn);
        pauseLayout = findViewByIds(R.id.layout_pause);
        mapLayout = findViewByIds(R.id.layout_map);
        backIcon = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        locationIcon = findViewByIds(R.id.iv_location);
        signalView = findViewByIds(R.id.signal_view);

        lockIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color2));
        lockIcon.setBackground(DrawableUtils.createDrawable(DensityUtils.dpToPx(this, 1f), DensityUtils.dpToPx(this, 25f), 0
                , SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        signalView.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(this, 15f), 0, 0
                , SkinCompatResources.getColor(this, R.color.color_white)));
        // INVISIBLE rather than GONE keeps the back icon's layout space while the map layout is
        // hidden; showMapLayout makes it visible.
        backIcon.setVisibility(View.INVISIBLE);


        lockIcon.setOnClickListener(this::onLockClick);
        mapsIcon.setOnClickListener(this::onMapsClick);
        pauseIcon.setOnClickListener(this::onPauseClick);
        restartIcon.setOnClickListener(this::onRestartClick);
        locationIcon.setOnClickListener(this::onLocateClick);
        pauseIcon.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(this, 45f), 0, 0
                , SkinCompatResources.getColor(this, R.color.gps_sport_r)));

        overIcon.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(this, 45f), 0, 0
                , SkinCompatResources.getColor(this, R.color.gps_sport_r)));
        restartIcon.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(this, 45f), 0, 0
                , SkinCompatResources.getColor(this, R.color.gps_sport_y)));
        unlockIcon.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(this, 45f), 0, 0
                , SkinCompatResources.getColor(this, R.color.gps_sport_y)));

        titleText.setText("Gps sport");

        // Starts with the data and button layouts hidden; they appear only when the countdown's
        // listener calls onCountDownFinished.
        startCountDown();
        overOverView.setColor(SkinCompatResources.getColor(this, R.color.gps_sport_r));
        unlockOverView.setColor(SkinCompatResources.getColor(this, R.color.gps_sport_y));

        // These two controls are shown in different panel states, so only one of these listeners
        // can be reached at a time.
        overOverView.setListener(this::confirmFinishSport);
        unlockOverView.setListener(this::onUnlockSlide);

        // The map is set up 600 ms later, and only if activityRun is still true then, so a screen
        // closed during the delay does not request a map.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityRun) {
                    initMap();
                }
            }
        }, 600);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(this::onBackClick);
        // Stat text views are bound before registering with EventBus because the SportStats
        // subscriber writes into them as soon as events are delivered.
        bindStatViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no subscriber method runs on a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportStats sportStats) {
        showStats(sportStats);
    }

    private void confirmFinishSport() {
        // Below 0.1 in the stats' distance unit, the user must confirm in a dialog; proceeding
        // posts the same finish codes as the normal path but closes at once, without the loading
        // dialog.
        if (distance < 0.1) {
            DialogHelper.getInstance().showCommonDialog(this, "Data is too title", getString(R.string.dialog_cancel), "Over sport");
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    EventBus.getDefault().post(new IntEvent(6));
                    EventBus.getDefault().post(new IntEvent(2));
                    finish();
                }
            });
        } else {
            // Normal finish: after posting 6 and then 2, the screen stays open behind a loading
            // dialog until a SportEvent with id 7 arrives and closes it.
            EventBus.getDefault().post(new IntEvent(6));
            EventBus.getDefault().post(new IntEvent(2));
            showLoadingDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SignalEvent signalEvent) {
        // Integer division buckets the level: for example, level 14 gives 14 / 5 = 2, and level 4
        // gives 0.
        signalView.setSignal(3, signalEvent.getLevel() / 5);
    }

    private void onUnlockSlide() {
        // Returns to the remembered panel; for example, pause (1), then lock (2), then unlock
        // gives state 1 again.
        restorePanelState();
    }

    private void onBackClick(View view) {
        // The back icon only closes the map overlay; it does not leave the screen.
        hideMapLayout();
    }

    // Back navigation is ignored on this screen.
    @Override
    public void onBackPressed() {

    }

    /**
     * Registered as the GifPlayer listener in startCountDown; it reveals the stats and buttons and
     * then starts the workout.
     */
    private void onCountDownFinished() {
        countDownIcon.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        startSport();
    }


    private void onLockClick(View view) {
        showLockedState();
    }

    private void onMapsClick(View view) {

        showMapLayout();
    }

    private void onPauseClick(View view) {
        pauseSport();
    }

    private void onRestartClick(View view) {
        resumeSport();
    }

    private void onLocateClick(View view) {
        moveCameraToLocation();
    }


    /**
     * Posts code 1 and shows the running panel; it is called when the countdown finishes.
     */
    public final void startSport() {
        EventBus.getDefault().post(new IntEvent(1));
        setPanelState(0);
    }

    public final void startCountDown() {
        dataLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        EventBus.getDefault().post(new IntEvent(5));
        // Glide skips its memory cache for this load, so the GIF is decoded anew rather than taken
        // from memory; the GifPlayer's requestListener is attached to the load, and its own
        // listener is set below to onCountDownFinished.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true);
        Glide.with(this).asGif().apply(options)
                .listener(countDown.requestListener).load(R.drawable.prepare).into(countDownIcon);

        countDownIcon.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_color));
        countDown.setListener(this::onCountDownFinished);
    }


    public final void restorePanelState() {
        setPanelState(panelState);
    }

    /**
     * The locked state hides the pause, maps and lock buttons so that only the unlock control is
     * shown, and panelState keeps its earlier value.
     */
    public final void showLockedState() {
        setPanelState(2);
    }

    /**
     * Posts code 3 and switches to the paused panel, which shows the finish and restart controls.
     */
    public final void pauseSport() {
        EventBus.getDefault().post(new IntEvent(3));
        setPanelState(1);

    }

    /**
     * Posts code 4 and returns to the running panel.
     */
    public final void resumeSport() {
        EventBus.getDefault().post(new IntEvent(4));
        setPanelState(0);
    }


    /**
     * Runs on the main thread for each SportStats event; it stores the raw distance for the finish
     * check and refreshes the four readouts.
     */
    public final void showStats(SportStats stats) {
        distance = stats.getDistance();
        distanceUnitText.setText(UnitUtils.getDistanceUnit());
        // The distance goes through UnitUtils.convertToImperial and is then formatted to two
        // decimals with thousands grouping, following the "#,##0.00" pattern.
        distanceText.setText(String.valueOf(FormatUtils.formatRounded(2,
                UnitUtils.convertToImperial(stats.getDistance(), 7), RoundType.ROUND_DOWN, "#,##0.00")));
        timeText.setText(TimeUtils.formatDurationHms(stats.getDuration()));
        // Calories are truncated to int before the test, so 0.9 shows "--" and 12.7 shows "12".
        if ((int) stats.getCalories() == 0) {
            calText.setText("--");
        } else {
            calText.setText(String.valueOf((int) stats.getCalories()));
        }
        // Pace outside the open range 30 to 3600 shows "--", so 30 and 3600 themselves are both
        // rejected; accepted values go through UnitUtils.kmToMiles before minute-second
        // formatting.
        if (stats.getPace() > 30 && stats.getPace() < 3600) {
            paceText.setText(TimeUtils.formatMinutesSeconds(UnitUtils.kmToMiles(stats.getPace())));
        } else {
            paceText.setText("--");
        }

    }


    // 0 = running, 1 = paused, 2 = locked (not remembered as the panel state)
    public final void setPanelState(int state) {
        if (state != 2) {
            panelState = state;
        }
        // Each branch sets every control's visibility, so the result does not depend on the
        // previous state; any other state value still overwrites panelState but leaves all
        // visibility unchanged.
        if (state == 0) {
            pauseIcon.setVisibility(View.VISIBLE);
            overIcon.setVisibility(View.GONE);
            restartIcon.setVisibility(View.GONE);
            unlockIcon.setVisibility(View.GONE);
            unlockTipText.setVisibility(View.GONE);
            overTipText.setVisibility(View.GONE);

            pauseLayout.setVisibility(View.GONE);

            unlockOverView.setVisibility(View.GONE);
            overOverView.setVisibility(View.GONE);

            lockIcon.setVisibility(View.VISIBLE);
            mapsIcon.setVisibility(View.VISIBLE);

        }
        if (state == 1) {
            pauseIcon.setVisibility(View.GONE);
            overIcon.setVisibility(View.VISIBLE);
            restartIcon.setVisibility(View.VISIBLE);
            unlockIcon.setVisibility(View.GONE);
            unlockTipText.setVisibility(View.GONE);
            overTipText.setVisibility(View.VISIBLE);

            pauseLayout.setVisibility(View.VISIBLE);

            unlockOverView.setVisibility(View.GONE);
            overOverView.setVisibility(View.VISIBLE);

            lockIcon.setVisibility(View.VISIBLE);
            mapsIcon.setVisibility(View.VISIBLE);

        }
        if (state == 2) {
            pauseIcon.setVisibility(View.GONE);
            overIcon.setVisibility(View.GONE);
            restartIcon.setVisibility(View.GONE);
            unlockIcon.setVisibility(View.VISIBLE);
            unlockTipText.setVisibility(View.VISIBLE);
            overTipText.setVisibility(View.GONE);
            unlockOverView.setVisibility(View.VISIBLE);
            overOverView.setVisibility(View.GONE);

            pauseLayout.setVisibility(View.GONE);

            lockIcon.setVisibility(View.GONE);
            mapsIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the map overlay together with the back icon that hides it again.
     */
    public final void showMapLayout() {
        mapLayout.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Centres the camera at zoom level 15 on the location stored from the latest RouteEvent; it
     * does nothing until both the map and a location exist.
     */
    public final void moveCameraToLocation() {
        if (googleMap == null) {
            return;
        }
        if (currentLocation != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 15);
            googleMap.moveCamera(cameraUpdate);
        }

    }

    public final void hideMapLayout() {
        mapLayout.setVisibility(View.GONE);
        backIcon.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(RouteEvent event) {
        // Redraws the whole route from the event's point list, then stores its location for later
        // camera moves.
        drawTrackLine(event.getPoints());
        currentLocation = event.getLocation();

    }

    /**
     * Each call rebuilds the map contents from the full point list: it clears the map, recentres
     * the camera, then adds the polyline and the start and end markers.
     */
    public final void drawTrackLine(List<LatLng> itemPoints) {
        LogHelper.logLevel3("dorlebex_gps_update", "drawMapLine: " + itemPoints.size());
        try {
            // An empty list leaves the map untouched; with one point, no polyline is drawn and
            // both markers sit on that point.
            if (itemPoints.size() > 0) {
                // clear() removes every previous polyline and marker from the map.
                googleMap.clear();
                moveCameraToLocation();
                if (itemPoints.size() > 1) {
                    // zIndex 1 draws the route above overlays left at the default zIndex of 0.
                    googleMap.addPolyline(new PolylineOptions().addAll(itemPoints)
                            .color(SkinCompatResources.getColor(this, R.color.theme_color)).width(DisplayUtils.dpToPx(6f, this)).zIndex(1));
                }
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (endMarker != null) {
                    endMarker.remove();
                }

                // The start marker goes on the first point and the end marker on the last; anchor
                // (0.5, 0.5) centres each icon on its coordinate.
                MarkerOptions startMarkerOptions = new MarkerOptions();
                startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(getDrawable(R.drawable.local_start))));
                startMarkerOptions.title("Start");
                startMarkerOptions.position(itemPoints.get(0));
                startMarkerOptions.anchor(0.5f, 0.5f);
                startMarker = googleMap.addMarker(startMarkerOptions);

                MarkerOptions endMarkerOptions = new MarkerOptions();
                endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(getDrawable(R.drawable.location_finish))));
                endMarkerOptions.title("End");
                endMarkerOptions.position(itemPoints.get(itemPoints.size() - 1));
                endMarkerOptions.anchor(0.5f, 0.5f);
                LogHelper.logLevel3("dorlebex_gps_update", "画线时刻 起点\t" + itemPoints.get(0).toString());
                LogHelper.logLevel3("dorlebex_gps_update", "画线时刻 终点\t" + itemPoints.get(itemPoints.size() - 1).toString());
                LogHelper.logLevel3("dorlebex_gps_update", " ");
                endMarker = googleMap.addMarker(endMarkerOptions);
            }

        } catch (Exception e) {
            // Exceptions are only printed; a null googleMap before initMap's callback throws
            // inside the try, so route events that arrive before the map is ready draw nothing.
            e.printStackTrace();
        }


    }


    public final void initMap() {
        // Once the map exists, the null check stops further calls from requesting it again; if the
        // fragment is not found, nothing happens and googleMap stays null.
        if (googleMap == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The callback parameter shadows the field, so the field is assigned
                        // through the qualified name.
                        StartGpsSportActivity.this.googleMap = googleMap;
                        StartGpsSportActivity.this.googleMap.setIndoorEnabled(true);
                        setMapLoadedListener();
                    }
                });
            }
        }

    }

    /**
     * Only logs when the map has finished loading.
     */
    public final void setMapLoadedListener() {
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LogHelper.logLevel3("dorlebex1", "onMapLoaded: ");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportEvent evt) {
        LogHelper.logLevel3("gps_test", "onEventMessage: ");

        // Only id 7 is acted on: it dismisses the loading dialog shown by confirmFinishSport and
        // finishes the screen; other ids are just logged.
        if (evt.getId() == 7) {
            dismissLoadDialog();
            finish();
        }
    }

    /**
     * Looks up the stat readouts; this must run before any showStats call, which onCreate ensures
     * by calling it before registering with EventBus.
     */
    public final void bindStatViews() {
        distanceText = findViewByIds(R.id.tv_distance);
        distanceUnitText = findViewByIds(R.id.tv_distance_unit);
        paceText = findViewByIds(R.id.tv_pace);
        timeText = findViewByIds(R.id.tv_time);
        calText = findViewByIds(R.id.tv_cal);
    }

}
