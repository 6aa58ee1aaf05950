/*
 * Builds the detail screen of one sport from a map that SportDetailMapper returns for the id in
 * the intent. onCreate binds every view, loads that map once into detail, and then each show
 * method reads its own keys from it through text and number. Those helpers must therefore run only
 * after the load. When the map is empty, the detail and map layouts are hidden and nothing else is
 * filled. The route map is added only when the intent flag is set and the map holds points.
 */
package com.dorlebex.hitfitpro.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.sport.view.SportAltitudeView;
import com.dorlebex.hitfitpro.sport.view.SportStrideView;
import com.dorlebex.mobosmart.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.constants.PreferenceKeys;
import app.sport.detail.SportDetailMapper;
import app.sport.model2.IntHolder;
import app.sport.model2.ValueBox;
import app.sport.view.PaceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * One synced sport (from the sport list): its summary, the pace of each lap, heart rate zones,
 * altitude and stride from its segments, and its route when the segments hold positions.
 */
public class SportDetailActivity extends BaseActivity {

    public ImageView backIcon;
    public TextView titleText;
    public TextView topText, topUnitText, leftText, leftUnitText, centerText, centerUnitText, rightText, rightUnitText;
    public TextView avgPaceText, fastPaceText;
    public TextView maxHeartText, avgHeartText, minHeartText;
    public TextView[] heartZoneTexts;
    public TextView altitudeRiseText, altitudeFallText, altitudeMaxText, altitudeMinText;
    public TextView strideAvgText, strideMaxText, strideMinText;
    public View detailLayout, mapLayout;
    public RecyclerView paceRecycler;
    public PaceAdapter paceAdapter;
    public SportAltitudeView altitudeView;
    public SportStrideView strideView;

    public SportDetailMapper sportRepository = new SportDetailMapper();
    /**
     * Keys map to display values, numbers or lists; the show methods cast each list to the element
     * type its view expects.
     */
    public Map detail;
    public long sportId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sport_detail);

        backIcon = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        topText = findViewByIds(R.id.tv_top);
        topUnitText = findViewByIds(R.id.tv_top_unit);
        leftText = findViewByIds(R.id.tv_left);
        leftUnitText = findViewByIds(R.id.tv_left_unit);
        centerText = findViewByIds(R.id.tv_center);
        centerUnitText = findViewByIds(R.id.tv_center_unit);
        rightText = findViewByIds(R.id.tv_right);
        rightUnitText = findViewByIds(R.id.tv_right_unit);
        detailLayout = findViewByIds(R.id.layout_detail);
        mapLayout = findViewByIds(R.id.layout_map);
        avgPaceText = findViewByIds(R.id.tv_avg_pace);
        fastPaceText = findViewByIds(R.id.tv_fast_pace);
        paceRecycler = findViewByIds(R.id.recycler_pace);
        maxHeartText = findViewByIds(R.id.tv_heart_max);
        avgHeartText = findViewByIds(R.id.tv_heart_avg);
        minHeartText = findViewByIds(R.id.tv_heart_min);
        heartZoneTexts = new TextView[]{findViewByIds(R.id.tv_heart_zone1), findViewByIds(R.id.tv_heart_zone2),
                findViewByIds(R.id.tv_heart_zone3), findViewByIds(R.id.tv_heart_zone4),
                findViewByIds(R.id.tv_heart_zone5), findViewByIds(R.id.tv_heart_zone6)};
        altitudeView = findViewByIds(R.id.altitude_view);
        altitudeRiseText = findViewByIds(R.id.tv_altitude_rise);
        altitudeFallText = findViewByIds(R.id.tv_altitude_fall);
        altitudeMaxText = findViewByIds(R.id.tv_altitude_max);
        altitudeMinText = findViewByIds(R.id.tv_altitude_min);
        strideView = findViewByIds(R.id.stride_view);
        strideAvgText = findViewByIds(R.id.tv_stride_avg);
        strideMaxText = findViewByIds(R.id.tv_stride_max);
        strideMinText = findViewByIds(R.id.tv_stride_min);

        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(v -> finish());

        // Without the extra the id is -1, and that value is still passed to the mapper.
        sportId = getIntent().getLongExtra(PreferenceKeys.SPORT_ID, -1);
        // The result is used without a null check, so the mapper has to return a map, even an
        // empty one.
        detail = sportRepository.getSportDetail(sportId);
        // An unknown id gives an empty map: the screen keeps its dashes.
        if (detail.isEmpty()) {
            detailLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            return;
        }
        // The title is set only for a sport that has a detail map.
        titleText.setText(sportRepository.getSportTitle(sportId));
        showSummary();
        showPace();
        showHeartRate();
        showAltitude();
        showStride();
        // The list tells whether the sport has segments with a position: only then is there a
        // route to draw.
        if (getIntent().getBooleanExtra("SPORT_DATA", false)) {
            showRoute();
        } else {
            mapLayout.setVisibility(View.GONE);
        }
    }

    public final String text(String key) {
        Object value = detail.get(key);
        // A missing key shows "--"; any other value goes through String.valueOf, so 42 shows as
        // "42".
        return value == null ? "--" : String.valueOf(value);
    }

    public final int number(String key) {
        Object value = detail.get(key);
        // Only Number values count. A missing key or a string such as "42" gives 0, and a
        // fractional value is truncated, so 12.8 gives 12.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public final void showSummary() {
        topText.setText(text("top"));
        topUnitText.setText(text("topUnit"));
        leftText.setText(text("left"));
        leftUnitText.setText(text("leftUnit"));
        centerText.setText(text("center"));
        centerUnitText.setText(text("centerUnit"));
        rightText.setText(text("right"));
        rightUnitText.setText(text("rightUnit"));
    }

    /**
     * One bar a lap (a km, or a mile in imperial units); the slowest lap fills its bar.
     */
    @SuppressWarnings("unchecked")
    public final void showPace() {
        avgPaceText.setText(text("avgPaceText"));
        fastPaceText.setText(text("fastPaceText"));
        // A missing paceList becomes an empty list, so the adapter never receives null.
        List<Long> laps = (List<Long>) detail.get("paceList");
        if (laps == null) {
            laps = new ArrayList<>();
        }
        Object lastLap = detail.get("LastPercentKm");
        // LastPercentKm is used only when it is stored as a Float; any other type or a missing key
        // gives 0.
        paceAdapter = new PaceAdapter(this, laps, lastLap instanceof Float ? (Float) lastLap : 0f);
        Object maxLap = detail.get("MaxPer");
        // MaxPer is passed as the adapter's total time only when it is a Long; otherwise 0 is
        // passed.
        paceAdapter.setTotalTime(maxLap instanceof Long ? (Long) maxLap : 0L);
        Object avgPace = detail.get("avgPace");
        Object factor = detail.get("paceFactor");
        // The average pace is multiplied by paceFactor, which defaults to 1 when it is absent or
        // not a Float. For example, avgPace 300 with factor 2 passes 600 along with the sport
        // time.
        paceAdapter.setLapInfo(number("sportTime"), (avgPace instanceof Float ? (Float) avgPace : 0f)
                * (factor instanceof Float ? (Float) factor : 1f));
        paceRecycler.setLayoutManager(new LinearLayoutManager(this));
        paceRecycler.setAdapter(paceAdapter);
    }

    public final void showHeartRate() {
        maxHeartText.setText(text("maxHeartRate"));
        avgHeartText.setText(text("avgHeartRate"));
        minHeartText.setText(text("minHeartRate"));
        for (int i = 0; i < heartZoneTexts.length; i++) {
            // Each of the six texts reads heartZone1 to heartZone6 and appends the unit_min
            // string; a missing zone shows "--" before the unit.
            heartZoneTexts[i].setText(text("heartZone" + (i + 1)) + " " + getString(R.string.unit_min));
        }
    }

    @SuppressWarnings("unchecked")
    public final void showAltitude() {
        // The space is added here, so a missing altitudeUnit gives the suffix " --".
        String unit = " " + text("altitudeUnit");
        altitudeRiseText.setText(text("altitudeRise") + unit);
        altitudeFallText.setText(text("altitudeFall") + unit);
        altitudeMaxText.setText(text("altitudeMax") + unit);
        altitudeMinText.setText(text("altitudeMin") + unit);
        List<IntHolder> points = (List<IntHolder>) detail.get("altitudeList");
        // The chart is filled only when altitudeList exists; the four texts are set either way.
        if (points != null) {
            int max = number("altitudeMax"), min = number("altitudeMin");
            altitudeView.setDataList(points);
            // When max equals min, the lower bound is dropped by one so the range is never zero
            // wide. For example, max 50 and min 50 gives setRange(50, 49), while the labels stay
            // 50, 50, 50.
            altitudeView.setRange(max, max == min ? min - 1 : min);
            altitudeView.setTextList(scaleLabels(max, min));
            altitudeView.invalidate();
        }
    }

    @SuppressWarnings("unchecked")
    public final void showStride() {
        // Stride values always use the unit_cm string, whatever unit the altitude uses.
        String unit = " " + getString(R.string.unit_cm);
        strideAvgText.setText(text("strideAvg") + unit);
        strideMaxText.setText(text("strideMax") + unit);
        strideMinText.setText(text("strideMin") + unit);
        List<ValueBox> points = (List<ValueBox>) detail.get("strideList");
        if (points != null) {
            int max = number("strideMax"), min = number("strideMin");
            strideView.setDataList(points);
            // The same guard as for altitude applies: equal max and min widen the range by one
            // below.
            strideView.setRange(max, max == min ? min - 1 : min);
            strideView.setTextList(scaleLabels(max, min));
            strideView.invalidate();
        }
    }

    public final List<String> scaleLabels(int max, int min) {
        List<String> labels = new ArrayList<>();
        labels.add(String.valueOf(max));
        // The middle label uses integer division, so max 7 and min 2 gives 4. The list order is
        // max, middle, min.
        labels.add(String.valueOf((max + min) / 2));
        labels.add(String.valueOf(min));
        return labels;
    }

    /**
     * The route on a map, from the first point to the last, when the watch recorded one.
     */
    @SuppressWarnings("unchecked")
    public final void showRoute() {
        List<LatLng> points = (List<LatLng>) detail.get("LatLngList");
        // The map is hidden when there are no points, even when the intent flag said positions
        // exist.
        if (points == null || points.isEmpty()) {
            mapLayout.setVisibility(View.GONE);
            return;
        }
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // commitNow attaches the map fragment at once, replacing whatever layout_map held, before
        // the async map request is made.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_map, mapFragment).commitNow();
        mapFragment.getMapAsync(googleMap -> {
            // A line needs at least two points; a single point gets only the start and end
            // markers, both at the same place.
            if (points.size() > 1) {
                googleMap.addPolyline(new PolylineOptions().addAll(points)
                        .color(SkinCompatResources.getColor(this, R.color.theme_color)));
            }
            googleMap.addMarker(new MarkerOptions().position(points.get(0)).title(getString(R.string.sportDetail_start)));
            googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title(getString(R.string.sportDetail_end)));
            // The camera centres on the first point at zoom level 15 rather than fitting the whole
            // route.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        });
    }
}
