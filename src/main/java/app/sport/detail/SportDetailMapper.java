/*
 * Builds a raw string-keyed map of display values for one recorded sport, and offers list, rename
 * and title helpers over DataManager. getSportDetail is the entry point: it loads the Sport,
 * writes the summary keys, loads the sport's segments into the shared SportAnalyzer singleton, and
 * then runs the pace, heart-rate, altitude and stride steps, which each read the analyzer and add
 * their own keys. Values mix formatted strings, numbers and lists. UnitUtils.isImperial decides
 * the units for distance, pace and altitude.
 */
package app.sport.detail;

import android.content.Context;
import android.content.res.Resources;

import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.sport.entity.SportType;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.sport.model2.IntHolder;
import app.sport.model2.SportRecord;
import app.sport.model2.ValueBox;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportDetailMapper {

    /**
     * 基础数据
     */
    public final void addSportSummary(Sport sport, Map map) {
        Context context=HitFitApplication.getInstance();
        SportType sportType=SportType.valueOf(sport.getSportType());
        // The four slots (top, left, center, right, each with a matching Unit key) hold different
        // metrics by type. WALK puts steps on top and distance on the right. The run-like types
        // put distance on top and pace on the right. Every other type puts calories on top,
        // distance in the center, pace on the right and time on the left.
        switch (sportType){
            case WALK:
                map.put("top",String.valueOf(sport.getTotalSteps()));
                map.put("topUnit",context.getResources().getString(R.string.unit_steps));
                map.put("left",String.valueOf((int)sport.getTotalCalorie()));
                map.put("leftUnit", context.getResources().getString(R.string.sportDetail_calorie));
                map.put("center",TimeUtils.formatSecondsHms(sport.getSportTime()));
                map.put("centerUnit",context.getResources().getString(R.string.sportDetail_time));
                // Meters become km, and the tiny 0.00001 is added before rounding down to two
                // places. A float that should read 5.0 but is stored just below it would otherwise
                // show as 4.99 instead of 5.00.
                float distance=UnitUtils.convertToImperial(sport.getTotalDistance()/1000f+0.00001f,7);
                map.put("right",String.valueOf(FormatUtils.formatRounded(2,distance, RoundType.ROUND_DOWN, "#,##0.00")));
                map.put("rightUnit",UnitUtils.getDistanceUnit());
                break;
            case RUN:
            case HIKE:
            case TRAIL_RUN:
            case RUN_INDOOR:
            case TREADMILL:
                map.put("top",String.valueOf(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(sport.getTotalDistance()/1000f+0.00001f,7), RoundType.ROUND_DOWN, "#,##0.00")));
                map.put("topUnit",UnitUtils.getDistanceUnit());
                map.put("left",String.valueOf((int)sport.getTotalCalorie()));
                map.put("leftUnit",context.getResources().getString(R.string.sportDetail_calorie));
                map.put("center",TimeUtils.formatSecondsHms(sport.getSportTime()));
                map.put("centerUnit",context.getResources().getString(R.string.sportDetail_time));
                // Unlike the other cases, WALK shows no pace; the run-like types show it in place
                // of steps.
                map.put("right",String.valueOf(TimeUtils.formatMinutesSeconds(UnitUtils.kmToMiles(sport.getAvgPace()))));
                map.put("rightUnit",context.getResources().getString(R.string.sportDetail_pace));
                break;
            default:
                map.put("top",String.valueOf((int)sport.getTotalCalorie()));
                map.put("topUnit",context.getResources().getString(R.string.sportDetail_calorie));
                map.put("center",String.valueOf(FormatUtils.formatRounded(2,UnitUtils.convertToImperial(sport.getTotalDistance()/1000f+0.00001f,7), RoundType.ROUND_DOWN, "#,##0.00")));
                map.put("centerUnit",UnitUtils.getDistanceUnit());
                map.put("right",String.valueOf(TimeUtils.formatMinutesSeconds(UnitUtils.kmToMiles(sport.getAvgPace()))));
                map.put("rightUnit",context.getResources().getString(R.string.sportDetail_pace));
                map.put("left",TimeUtils.formatSecondsHms(sport.getSportTime()));
                map.put("leftUnit",context.getResources().getString(R.string.sportDetail_time));
                break;
        }
    }

    /**
     * 配速
     */
    public final void addPaceData(SportAnalyzer analyzer, Map map) {
        try {
            Sport sport = analyzer.getSport();
            // 1.609 turns seconds-per-km into seconds-per-mile. For example, avgPace 300 in
            // imperial gives 482.7, which is cast to 482, then 482/60 = 8 and 482%60 = 2, shown as
            // 08'02''.
            float speedTransform = UnitUtils.isImperial() ? 1.609F : 1.0F;
            // The splits list and the last-split figure follow the same unit choice as the factor,
            // so chart values and labels agree.
            List<Long> paceList = UnitUtils.isImperial() ? analyzer.getMileSplits() : analyzer.getKmSplits();
            float lastPer = UnitUtils.isImperial() ? analyzer.getMilePace() : analyzer.getKmPace();
            int avgpacemini = (int) (sport.getAvgPace() * speedTransform) / 60;
            int avgpacesec = (int) (sport.getAvgPace() * speedTransform) % 60;
            int fastpacemini = (int) (analyzer.getMinPace() * speedTransform) / 60;
            int fastpacesec = (int) (analyzer.getMinPace() * speedTransform) % 60;
            map.put("avgPaceText",TimeUtils.padTwoDigitsLong(avgpacemini) + "'" + TimeUtils.padTwoDigitsLong(avgpacesec) + "''");
            map.put("fastPaceText",TimeUtils.padTwoDigitsLong(fastpacemini) + "'" + TimeUtils.padTwoDigitsLong(fastpacesec) + "''");
            map.put("sportTime", sport.getSportTime());
            map.put("avgPace",  sport.getAvgPace());
            map.put("paceFactor",  speedTransform);
            map.put("paceList",  paceList);
            map.put("LastPercentKm",  lastPer);
            map.put("MaxPer", findMaxValue(paceList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts at 0, so an empty list, or one with no positive value, yields 0. A null element would
     * throw on unboxing.
     */
    public final long findMaxValue(List<Long> list){
        long max=0;
        for (Long l : list) {
            if (l>max){
                max=l;
            }
        }
        return max;
    }
    /**
     * 步幅 Map
     */
    public final void addStrideData(SportAnalyzer analyzer, Map map) {
        // Failures are printed and swallowed, which can leave only some of the stride keys in the
        // map.
        try {
             map.put("strideMax",analyzer.getMaxStride());
             map.put("strideAvg",analyzer.getAvgStride());
             map.put("strideMin",analyzer.getMinStride());
            List<Integer> list=analyzer.getStrideList();
            // Each raw stride integer is wrapped in a ValueBox as its count, in the analyzer's
            // order.
            List<ValueBox> strideList=new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ValueBox valueBox=new ValueBox();
                valueBox.setCount(list.get(i));
                strideList.add(valueBox);
            }
            map.put("strideList",strideList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 心率
     */
    public final void addHeartRateData(SportAnalyzer analyzer,Map map) {
        // There is no try/catch here, so an exception from the analyzer reaches getSportDetail's
        // caller, unlike in the pace and stride steps.
        map.put("maxHeartRate", analyzer.getMaxHeartRate());
        map.put("minHeartRate",  analyzer.getMinHeartRate());
        map.put("avgHeartRate",  analyzer.getAvgHeartRate());
        // Each zone's time is divided by 60 before storing; heartZone1 is the highest zone and
        // heartZone6 the lowest.
        map.put("heartZone1",  analyzer.getHeartZoneMaxTime() / 60);
        map.put("heartZone2",  analyzer.getHeartZone80Time() / 60);
        map.put("heartZone3",  analyzer.getHeartZone70Time() / 60);
        map.put("heartZone4",  analyzer.getHeartZone60Time() / 60);
        map.put("heartZone5", analyzer.getHeartZone50Time() / 60);
        map.put("heartZone6",  analyzer.getHeartZoneLowTime() / 60);
    }


    /**
     * 海拔信息 Map
     */
    public final void addAltitudeData(SportAnalyzer analyzer, Map map) {
        try {
            if (UnitUtils.isImperial()) {
                // Only the unit label follows the imperial setting here; the altitude values are
                // passed on as the analyzer returns them.
                map.put("altitudeUnit",HitFitApplication.getInstance().getResources().getString(R.string.unit_ft));
            } else {
                map.put("altitudeUnit",HitFitApplication.getInstance().getResources().getString(R.string.unit_m));
            }
            map.put("altitudeRise",analyzer.getAscendDistance());
            map.put("altitudeFall",analyzer.getDescendDistance());
            map.put("altitudeMax",analyzer.getMaxAltitude());
            map.put("altitudeMin",analyzer.getMinAltitude());
            map.put("altitudeStartTime", analyzer.getSport().getStartTime());
            map.put("altitudeEndTime",analyzer.getSport().getEndTime());
            List<SportSegment> altitudeSegments = analyzer.getAltitudeSegments();
            List<IntHolder>altitudeList=new ArrayList<>();
            // Segment altitudes are cast to int, so fractions are dropped (e.g. 12.9 becomes 12).
            for (int i = 0; i < altitudeSegments.size(); i++) {
                IntHolder intHolder=new IntHolder();
                intHolder.setValue((int) altitudeSegments.get(i).getAltitude());
                altitudeList.add(intHolder);
            }
            map.put("altitudeList",altitudeList);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    //获取运动
    public Map getSportDetail(long id) {
        Map map = new HashMap();

        Sport sport = DataManager.getInstance().findSportById(id);
        // An unknown id yields an empty map rather than null, so callers must check for keys.
        if (sport == null) {
            return map;
        }
        addSportSummary(sport, map);

        List<SportSegment> segments = DataManager.getInstance().listSportSegments(id);
        // The analyzer is a shared singleton. reset must come before setSport and setSegments so
        // that data from an earlier sport does not mix in. Every add step below depends on both
        // being set first.
        SportAnalyzer analyzer = SportAnalyzer.getInstance();
        analyzer.reset();
        analyzer.setSport(sport);
        analyzer.setSegments(segments);
        addPaceData(analyzer, map);
        addHeartRateData(analyzer, map);
        addAltitudeData(analyzer,map);
        addStrideData(analyzer, map);
        // The point list is taken from the same analyzer state once all add steps have run.
        map.put("LatLngList",analyzer.getPoints());
        return map;
    }


    public List<SportRecord> getSportList(Context context) {
        String currentUserId = DataManager.getInstance().getCurrentUserId();
        List<Sport> list = DataManager.getInstance().listSportsByUser(currentUserId);
        ArrayList<SportRecord> result = new ArrayList<>();
        // Each SportRecord setter receives the Sport field on its line exactly as written (e.g.
        // setElapsedTime gets the id), so readers of these records must use that same pairing.
        for(Sport s : list){
            SportRecord r = new SportRecord();
            r.setElapsedTime(s.getId());
            r.setSteps(s.getSportType());
            r.setTimestamp(s.getStartTime());
            r.setHeartRate(s.getSportTime());
            r.setSpeed(s.getTotalCalorie());
            r.setPace(s.getTotalDistance());
            r.setCalories(s.getAvgHeartRate());
            r.setCadence(s.getTotalSteps());
            r.setLabel(s.getSportName());
            // The flag is true only when deviceId equals PHONE. deviceId must not be null, or
            // equals throws.
            r.setPaused(s.getDeviceId().equals("PHONE"));
            result.add(r);
        }
        return result;
    }

    public void renameSport(long id,String name){
        // The id must exist: findSportById returning null makes the next line throw.
        Sport s = DataManager.getInstance().findSportById(id);
        s.setSportName(name);
        DataManager.getInstance().updateSport(s);
    }
    public String getSportTitle(long sportId) {
        Sport sport = DataManager.getInstance().findSportById(sportId);
        //先取运动类型名
        String sportName = FormatUtils.getSportName(sport.getSportType());
        if (!FormatUtils.isBlank(sport.getSportName())) {
            sportName = sport.getSportName();
        }
        return sportName;
    }
}
