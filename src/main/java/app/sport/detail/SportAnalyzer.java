/*
 * Turns one sport's list of recorded segments into the statistics a detail view shows: pace
 * splits, heart-rate zones, altitude changes, cadence, stride and the map route. setSport must
 * come before setSegments, because analyze and every compute method read the sport's type, end
 * time and totals. setSegments stores the raw list, clears old results with reset and runs
 * analyze. analyze builds fresh lists, lets filterSegments sort each segment into the per-metric
 * lists and the point list, then runs each compute method only when its list is big enough. All
 * results live in public fields of the one instance from getInstance and are read back through the
 * getters.
 */
package app.sport.detail;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.sport.entity.SportType;

import app.data.DataManager;
import app.geo.transform.GeoPoint;
import app.geo.transform.OffsetCalc;
import app.geo.transform.WgsPoint;
import app.log.upload.LogHelper;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sports data analyzer.
 */
public class SportAnalyzer {
    // =========== Internal Data Model ===============
    public List<SportSegment> paceSegments;
    /**
     * Each per-metric list, like paceSegments above, holds the same segment objects that passed
     * that metric's filter in filterSegments, in raw order, so one segment can sit in several
     * lists at once.
     */
    public List<SportSegment> heartSegments;
    public List<SportSegment> altitudeSegments;
    public List<SportSegment> cadenceSegments;
    public List<SportSegment> strideSegments;


    /**
     * Public and static, so any caller can read or replace it; getInstance only creates a new one
     * while it is null.
     */
    public static SportAnalyzer instance;
    // 是否已经校准过坐标
    public boolean initialized;
    // 是否需要坐标校准
    public boolean needsCoordinateConversion;
    /**
     * Must be set before setSegments; analyze calls getSportType on it straight away, so a null
     * sport throws a NullPointerException.
     */
    public Sport sport;

    /**
     * Returns the shared analyzer, creating and storing it on the first call, so state set
     * through one call is seen by the next.
     */
    public static SportAnalyzer getInstance() {
        if (instance == null) {
            instance = new SportAnalyzer();
        }
        return instance;
    }

    //coordinate list to be draw
    public List<LatLng> points;

    // =========== Pace Stat ===============
    public float kmPace;

    public float milePace;

    /**
     * Split lists hold one duration per completed distance, in the segments' timestamp unit, plus
     * one final entry for leftover distance added after the loop in computePaceStats.
     */
    public List<Long> kmSplits;
    public List<Long> mileSplits;
    public List<Long> fiveKmSplits;
    public List<Long> fiveMileSplits;


    public List<Long> getKmSplits() {
        return kmSplits;
    }

    public List<Long> getMileSplits() {
        return mileSplits;
    }

    /**
     * For bike and hike these hold 3600000 divided by the segment pace; for other types they hold
     * the raw pace value, so their meaning flips between sport types.
     */
    public float maxPace, minPace;

    // =========== Heart Stat ===============
    public int minHeartRate = 40, maxHeartRate = 40;

    public int sumHeartRate; // 累计心率
    public int avgHeartRate; // 平均心率
    /**
     * Each zone time sums the spans from one kept heart segment to the next, so time under a
     * dropped reading counts toward the previous kept reading's zone.
     */
    public int heartZoneMaxTime; // maxTime heartrate zone time
    public int heartZone80Time; // 80% heartrate zone time
    public int heartZone70Time; // 70% heartrate zone time
    public int heartZone60Time; // 60% heartrate zone time
    public int heartZone50Time; // 50% heartrate zone time
    public int heartZoneLowTime; // lowTime heartrate zone time
    // =========== Altitude Analysis ===============

    public float maxAltitude;
    public float minAltitude;
    public int ascendTime; // in second
    public int flatTime; // in second
    public int descendTime; // in second
    public float ascendDistance; // in meter
    public float descendDistance; // in meter

    // =========== cadence  ===============
    public List<Integer> cadenceList; // 步频列表
    /**
     * Set only for non-bike sports; for bike they stay at the 0 left by reset.
     */
    public int maxCadence;
    public int minCadence;

    // =========== stride  ===============
    public List<Integer> strideList;  // 步幅列表
    /**
     * Taken from the sport's own totals, not from strideList, so it can differ from the
     * per-segment values.
     */
    public int avgStride;
    public int maxStride;
    public int minStride;

    // 不过滤Bike运动产生数据
    public boolean isBike;

    /**
     * Clears the per-run results before analyze() fills them again, so the shared instance
     * carries nothing over from one sport to the next. points is left as it is; analyze()
     * replaces it. minHeartRate and maxHeartRate drop to 0 here, not to the field initialiser's 40.
     */
    public void reset() {
        initialized = false;
        needsCoordinateConversion = false;
        kmPace = 0;
        milePace = 0;
        heartZoneLowTime = 0;
        paceSegments = null;
        heartSegments = null;
        altitudeSegments = null;
        cadenceSegments = null;
        strideSegments = null;
        kmSplits = null;
        mileSplits = null;
        fiveKmSplits = null;
        fiveMileSplits = null;
        cadenceList = null;
        strideList = null;
        sumHeartRate = 0;
        maxPace = 0;
        minPace = 0;
        minHeartRate = 0;
        maxHeartRate = 0;
        avgHeartRate = 0;
        heartZoneMaxTime = 0;
        heartZone80Time = 0;
        heartZone70Time = 0;
        heartZone60Time = 0;
        heartZone50Time = 0;
        maxAltitude = 0;
        minAltitude = 0;
        ascendTime = 0;
        flatTime = 0;
        descendTime = 0;
        ascendDistance = 0;
        descendDistance = 0;
        maxCadence = 0;
        minCadence = 0;
        avgStride = 0;
        maxStride = 0;
        minStride = 0;
        isBike = false;
    }


    /**
     * Storing a sport recomputes nothing; setSegments or analyze must run afterwards.
     */
    public void setSport(Sport sport) {
        this.sport = sport;
    }

    /**
     * Entry point for analysis; it runs synchronously, and rawSegments must be stored first
     * because analyze reads it.
     */
    public void setSegments(List<SportSegment> segments) {
        rawSegments = segments;
        // Reset must come before analyze because the compute methods add into totals such as
        // sumHeartRate, zone times and ascendDistance with +=, and compare against old max values;
        // without it one run's numbers would pile onto the last.
        reset();
        analyze();
    }

    /**
     * Callable on its own only once rawSegments and sport are set, since filterSegments loops over
     * rawSegments without a null check.
     */
    public final void analyze() {
        isBike = sport.getSportType() == SportType.BIKE.value() ? true : false;
        paceSegments = new ArrayList<>();
        heartSegments = new ArrayList<>();
        altitudeSegments = new ArrayList<>();
        cadenceSegments = new ArrayList<>();
        strideSegments = new ArrayList<>();
        // A new list is assigned rather than the old one cleared, so a list a caller got earlier
        // from getPoints keeps the previous route.
        points = new ArrayList<>();
        kmSplits = new ArrayList<>();
        mileSplits = new ArrayList<>();
        fiveKmSplits = new ArrayList<>();
        fiveMileSplits = new ArrayList<>();
        cadenceList = new ArrayList<>();
        strideList = new ArrayList<>();

        //过滤segments
        filterSegments(rawSegments);
        // Pace, heart and altitude stats read index 0 of their list, so they need at least one
        // entry or get would throw.
        if (paceSegments.size() > 0) {
            computePaceStats();
        }
        if (heartSegments.size() > 0) {
            computeHeartRateStats();
        }
        if (altitudeSegments.size() > 0) {
            computeAltitudeStats();
        }
        // Cadence needs two entries because the last segment's span looks back at the one before
        // it.
        if (cadenceSegments.size() > 1) {
            computeCadenceStats();
        }
        if (strideSegments.size() > 0) {
            computeStrideStats();
        }
    }

    /**
     * With needsConversion false the same LatLng is returned; otherwise a new one is built from
     * the point WgsPoint.toGcj gives.
     */
    public LatLng convertCoordinate(LatLng point, boolean needsConversion) {
        WgsPoint wp = new WgsPoint(point.latitude, point.longitude);
        if (needsConversion) {
            // 转为国内坐标系
            GeoPoint gp = wp.toGcj();
            point = new LatLng(gp.getLatitude(), gp.getLongitude());
        }
        return point;
    }

    /**
     * Set by setSegments and read by analyze; public, so a list assigned directly is used as it
     * stands.
     */
    public List<SportSegment> rawSegments;

    /**
     * 对数据进行过滤，得到各项统计所需的数据与运动坐标列表
     */
    public final List<SportSegment> filterSegments(List<SportSegment> segments) {

        // This first loop only writes logs; tempDistance totals distances for the log line after
        // the loop and affects no result.
        float tempDistance = 0;
        // The loop stops one short of the end, so with fewer than two segments it does not run,
        // and timeSpan always comes from the next segment.
        for (int i = 0; i < segments.size() - 1; i++) {
            LogHelper.logLevel3("acmefit_gps_data_origin", segments.get(i).toString());
            tempDistance += segments.get(i).getDeltaDistance();
            long timeSpan = i == segments.size() - 1 ? 0 : segments.get(i + 1).getDeltaTimestamp() - segments.get(i).getDeltaTimestamp();
            if (sport.getSportType() == SportType.BIKE.value() || sport.getSportType() == SportType.HIKE.value()) {
                // Same 3600000 / pace conversion computePaceStats uses for bike and hike, here
                // only logged; a pace of 60000 gives 60.
                float paceOfMinu = 60 * 60 * 1000 / segments.get(i).getDeltaPace();
                if (paceOfMinu == 0) {
                    LogHelper.logLevel3("acmefit_gps_data_pace", "pace" + "\t速度为0，配速无穷大" + "\tdistnace=" + segments.get(i).getDeltaDistance() + "\ttimestamp=" + segments.get(i).getDeltaTimestamp());
                } else {
                    LogHelper.logLevel3("acmefit_gps_data_pace", "pace" + "\t" + paceOfMinu + " 单位每千米多少秒" + "\t米每小时=" + paceOfMinu + "\tdistnace=" + segments.get(i).getDeltaDistance() + "\ttimestamp=" + segments.get(i).getDeltaTimestamp());
                }

            } else {
                LogHelper.logLevel3("acmefit_gps_data_pace", "pace" + "\t" + segments.get(i).getDeltaPace() / 60 + " 分钟每千米" + "\t秒每千米=" + segments.get(i).getDeltaPace() + "\tdistnace=" + segments.get(i).getDeltaDistance() + "\ttimestamp=" + segments.get(i).getDeltaTimestamp());
            }
            LogHelper.logLevel3("acmefit_gps_data_heart", "heart" + "\t" + segments.get(i).getHeartRate());
            LogHelper.logLevel3("acmefit_gps_data_alti", "alti" + "\t" + segments.get(i).getAltitude() + "单位米");
            if (timeSpan != 0) {
                // Steps per minute from step count and span, for the log only; 30 steps over a
                // span of 20 gives 90.
                long caden = segments.get(i).getDeltaStep() * 60 / timeSpan;
                LogHelper.logLevel3("acmefit_gps_data_caden", "caden" + "\t" + caden + "单位步每分钟" + "\tstep=" + segments.get(i).getDeltaStep() + "\ttimeSpan=" + timeSpan + "秒" + "\t");
            } else {
                if (segments.get(i).getDeltaStep() <= 0) {
                    LogHelper.logLevel3("acmefit_gps_data_caden", "caden\t时间间隔为0,步数为0，步频计算失败");

                } else {
                    LogHelper.logLevel3("acmefit_gps_data_caden", "caden\t时间间隔为0，步数不为0，答案无穷大");
                }
            }
            if (segments.get(i).getDeltaStep() <= 0) {
                if (segments.get(i).getDeltaDistance() <= 0) {
                    LogHelper.logLevel3("acmefit_gps_data_stride", "stride\t步数0，距离0，步幅计算失败");
                } else {
                    LogHelper.logLevel3("acmefit_gps_data_stride", "stride\t步数0，距离不为0，步幅无穷大");
                }
            } else {
                if (segments.get(i).getDeltaStep() > 0) {
                    // Distance times 100 per step, for the log only; 25 over 30 steps gives about
                    // 83.3.
                    float stride = segments.get(i).getDeltaDistance() * 100 / segments.get(i).getDeltaStep();
                    LogHelper.logLevel3("acmefit_gps_data_stride", "stride\t" + stride + "步幅为厘米每步" + "\tdistance=" + segments.get(i).getDeltaDistance() + "米\t步数=" + segments.get(i).getDeltaStep() + "\t");
                } else {
                    LogHelper.logLevel3("acmefit_gps_data_stride", "stride\t步数0，距离不为0，步幅无穷大");
                }
            }
        }
        LogHelper.logLevel3("acmefit_gps_data_pace", "累计的里程=\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01" + tempDistance);

        List<SportSegment> resultList = new ArrayList<>();
        // Every segment is tested against each metric's filter on its own, so passing or failing
        // one filter does not affect the others.
        for (SportSegment segment : segments) {
            // 剔除异常配速数据
            if (sport.getSportType() == SportType.BIKE.value() || sport.getSportType() == SportType.HIKE.value()) {
                if (segment.getDeltaPace() > 0 && segment.getDeltaDistance() > 0) {
                    // This equals 3600000 / pace, and the range check keeps a segment only when
                    // pace is between 1000 and 120000; 60000 gives 60 and is kept, 500 gives 7200
                    // and is dropped.
                    float paceOfBike = 1 / ((segment.getDeltaPace() * 0.001f / 60f / 60f));
                    if (paceOfBike > 30 && paceOfBike < 3600) {
                        this.paceSegments.add(segment);
                    }
                } else {
                    LogHelper.logLevel3("acmefit_gps_data_pace", "pace" + "\tbike or hike 排除" + "\tpace=" + segment.getDeltaPace() + "\tdistance=" + segment.getDeltaDistance());
                }
            } else {
                // For all other types only a pace above 30 is kept; zero and negative values drop
                // out.
                if (segment.getDeltaPace() > 30) {
                    this.paceSegments.add(segment);
                } else {
                    LogHelper.logLevel3("acmefit_gps_data_pace", "pace" + "\t<=30" + "\tpace=" + segment.getDeltaPace() + "\tdistance=" + segment.getDeltaDistance());
                }
            }
            // 排除异常心率数据
            if (segment.getHeartRate() >= 55 && segment.getHeartRate() <= 200) {
                // Heart rates from 55 to 200 inclusive are kept; a segment with a rate outside
                // that range still counts for the other metrics.
                this.heartSegments.add(segment);
            }
            // 移除高度为0的数据
            if ((segment.getAltitude() != 0 || segment.getLatitude() != 0 || segment.getLongitude() != 0) && !(segment.getAltitude() <= -100)) {
                // A segment is dropped only when altitude, latitude and longitude are all zero, or
                // when altitude is -100 or lower; altitude 0 with a real position is kept.
                this.altitudeSegments.add(segment);
            }
            // 步频数据保留，存在值为0的情况
            if (segment.getDeltaStep() >= 0) {
                // Cadence keeps segments with zero steps so idle time stays in the timeline, while
                // stride below needs a positive count to divide by.
                this.cadenceSegments.add(segment);
            }
            if (segment.getDeltaStep() > 0) {
                this.strideSegments.add(segment);
            }
            // 排除0,0坐标的点：
            if (segment.getLatitude() != 0 || segment.getLongitude() != 0) {
                // 按第一个坐标点判断是否需要国内坐标系转换
                if (!initialized) {
                    // Only the first point with a nonzero position decides conversion for the
                    // whole route; initialized stops later checks, and reset clears it so the
                    // shared instance decides again for the next sport.
                    if (!OffsetCalc.isOutOfChina(segment.getLatitude(), segment.getLongitude())) {
                        needsCoordinateConversion = true;
                    }
                    initialized = true;
                }
                LatLng point = new LatLng(segment.getLatitude(), segment.getLongitude());
                // points gets one entry per segment with a nonzero position, in segment order,
                // converted by the flag set above.
                this.points.add(convertCoordinate(point, needsCoordinateConversion));
            }

        }
        // Logging only; heartSegments is not changed here.
        for (SportSegment ss : heartSegments) {
            LogHelper.logLevel3("acmefit_gps_heart_x", "aaa" + "\t" + ss.getHeartRate());
        }
        return resultList;
    }


    /**
     * Builds splits for 1 km, 5 km, 1 mile (1609 m) and 5 miles from cumulative distance and time.
     * When a running total reaches its boundary (a segment ending right on it completes the lap),
     * the overshoot distance is kept as the start of the next split. The matching share of the current segment's time is moved along with it. For
     * example: total 1050 m after a 100 m, 20 s segment leaves 50 m and 50/100 × 20 = 10 s. The
     * split recorded is the accumulated time minus 10, and 10 s carries forward. perMiles spreads
     * the time evenly when one segment covers more than one boundary.
     */
    public final void computePaceStats() {

        long tempMileTime = 0L;

        long tempKmTime = 0L; // 每千米所需时间
        float tempKmDistance = 0; // 每千米累计距离

        //英里
        float tempMileDistance = 0; // 每英里累计距离

        float fiveKmDistance = 0; // 每5千米累计距离
        long fiveKmTime = 0L; // 每5千米所需时间

        float fiveMilesDistance = 0; // 每5英里累计距离
        long fiveMilesTime = 0L; // 每5英里所需时间

        // tempDistance is the running total for log lines only; the split logic uses the
        // per-distance totals.
        float tempDistance = 0;


        if (sport.getSportType() == SportType.BIKE.value() || sport.getSportType() == SportType.HIKE.value()) {
            // Max and min start from the first kept segment, in the same unit the loop uses, so
            // the comparisons start inside the observed range.
            maxPace = 3600000 / paceSegments.get(0).getDeltaPace();
            minPace = 3600000 / paceSegments.get(0).getDeltaPace();
        } else {
            maxPace = paceSegments.get(0).getDeltaPace();
            minPace = paceSegments.get(0).getDeltaPace();
        }

        for (int i = 0; i < paceSegments.size(); i++) {
            SportSegment segment = paceSegments.get(i);
            float avPace;
            // The span runs to the next kept pace segment, so gaps left by dropped segments count
            // toward the previous kept one; the last segment runs to the sport's end time plus 1.
            long timeSpan = i == paceSegments.size() - 1 ? sport.getEndTime() + 1 - segment.getDeltaTimestamp() : paceSegments.get(i + 1).getDeltaTimestamp() - segment.getDeltaTimestamp();
            float distance = segment.getDeltaDistance();
            tempDistance += distance;
            if (sport.getSportType() == SportType.BIKE.value() || sport.getSportType() == SportType.HIKE.value()) {
                avPace = 3600000 / segment.getDeltaPace();
                LogHelper.logLevel3("acmefit_gps_data_pace", "new pace " + avPace);
            } else {
                avPace = segment.getDeltaPace();
                LogHelper.logLevel3("acmefit_gps_data_pace", "new pace " + avPace);
            }
            tempKmDistance += distance;
            tempMileDistance += distance;  // 记录累计距离

            tempKmTime += timeSpan;  //记录累计耗时

            fiveKmDistance += distance;
            fiveMilesDistance += distance;

            tempMileTime += timeSpan;//计算当前的mile耗时

            fiveKmTime += timeSpan;
            fiveMilesTime += timeSpan;

            LogHelper.logLevel3("acmefit_gps_data_pace", "当下" + "\t" + tempDistance);
            //计算1km 配速
            if (tempKmDistance >= 1 * 1000) {
                //去掉超出1km的部分去计算该配速
                tempKmDistance = tempKmDistance - ((int) (tempKmDistance / (1 * 1000))) * 1 * 1000;
                // 超过1公里的数值应该根据百分比确定时间
                float time = tempKmDistance / distance * timeSpan;
                // Counts the 1000 m boundaries this segment crossed: for a 2300 m segment taking
                // the total from 900 to 3200, the remainder is 200 and (2300 - 200) / 1000 = 2.1
                // rounds up to 3 splits.
                int perMiles = (int) Math.ceil((distance - tempKmDistance) / (1 * 1000.0));

                LogHelper.logLevel3("acmefit_gps_data_pace", "1km累计" + "\t" + tempDistance);

                for (int j = 0; j < perMiles; j++) {
                    // Each crossed boundary gets an equal share of the time, truncated to long, so
                    // several fast laps inside one long segment look identical.
                    this.kmSplits.add((long) ((tempKmTime * 1f - time) / perMiles));
                }

                LogHelper.logLevel3("acmefit_gps_data_pace", "1km累计" + "\t" + tempDistance);
                LogHelper.logLevel3("acmefit_gps_perm", "per m" + "\t" + ((long) (tempKmTime * 1.0f - time)));
                // The overshoot time, truncated, seeds the next kilometre, so the overshoot
                // distance and its time carry forward together.
                tempKmTime = (long) time;
            }

            //计算5km 配速
            if (fiveKmDistance >= 5 * 1000) {
                //去掉超出5km的部分去计算该配速
                fiveKmDistance = fiveKmDistance - ((int) (fiveKmDistance / (5 * 1000))) * 5 * 1000;
                float fivetime = fiveKmDistance / distance * timeSpan;
                // Same boundary count as the kilometre case, with 5000 m steps.
                int perMiles = (int) Math.ceil((distance - fiveKmDistance) / (5 * 1000.0));
                for (int j = 0; j < perMiles; j++) {
                    fiveKmSplits.add((long) ((fiveKmTime * 1f - fivetime) / perMiles));
                }

                LogHelper.logLevel3("acmefit_gps_data_pace", "5km累计" + "\t" + tempDistance);
                LogHelper.logLevel3("acmefit_gps_per5m", "per 5m" + "\t" + ((long) (tempKmTime * 1.0f - fivetime)));
                fiveKmTime = (long) (fivetime);
            }

            //计算mile 配速
            if (tempMileDistance >= 1609) {
                //去掉超出1mile的部分去计算该配速
                tempMileDistance = tempMileDistance - ((int) (tempMileDistance / 1609)) * 1609;
                float time = tempMileDistance / distance * timeSpan;
                // Same split logic with 1609 m as the mile.
                int perMiles = (int) Math.ceil((distance - tempMileDistance) / 1609.0);
                for (int j = 0; j < perMiles; j++) {
                    mileSplits.add((long) ((tempMileTime * 1f - time) / perMiles));
                }
                tempMileTime = (long) time;

                LogHelper.logLevel3("acmefit_gps_data_pace", "1mile 累计" + "\t" + tempDistance);
                LogHelper.logLevel3("acmefit_gps_peri", "per i" + "\t" + (long) (tempMileTime * 1.0f - time));
            }

            //计算5mile 配速
            if (fiveMilesDistance >= 5 * 1609) {
                //去掉超出5mile的部分去计算该配速
                fiveMilesDistance = fiveMilesDistance - ((int) (fiveMilesDistance / (5 * 1609))) * 5 * 1609;
                float fivetime = fiveMilesDistance / distance * timeSpan;
                // Same split logic with 5 × 1609 m.
                int perMiles = (int) Math.ceil((distance - fiveMilesDistance) / (5 * 1609.0));
                for (int j = 0; j < perMiles; j++) {
                    fiveMileSplits.add((long) ((fiveMilesTime * 1f - fivetime) / perMiles));
                }
                fiveMilesTime = (long) (fivetime);

                LogHelper.logLevel3("acmefit_gps_data_pace", "5mile 累计" + "\t" + tempDistance);
                LogHelper.logLevel3("acmefit_gps_per5i", "per 5i" + "\t" + ((long) (fiveMilesTime * 1.0f - fivetime)));
            }

            // 设置最大/最小配速
            if (avPace >= maxPace) {
                // The comparison is numeric, so maxPace is the largest value in avPace's unit: the
                // slowest pace for running types but the fastest speed value for bike and hike.
                this.maxPace = avPace;
                LogHelper.logLevel3("acmefit_gps_data_pace", "current pace max=" + maxPace);
            }

            if (avPace < this.minPace) {
                this.minPace = avPace;
                LogHelper.logLevel3("acmefit_gps_data_pace", "current pace min=" + minPace);
            }
        }

        // 补上最后一个里程的配速
        if (tempKmDistance > 0) {
            // The last partial kilometre is scaled up to a full one: 400 m in 120 gives 120 × 1000
            // / 400 = 300.
            kmSplits.add((long) (tempKmTime * (1 * 1000f / tempKmDistance)));

            // kmPace receives the leftover distance itself, not a time.
            kmPace = (float) (tempKmDistance / 1.0f);
        }

        if (tempMileDistance > 0) {
            // Unlike the kilometre case, the mile and five-distance leftover entries are the raw
            // time of the partial distance, not scaled.
            mileSplits.add(tempMileTime);

            // milePace is the leftover distance divided by 1.609.
            milePace = (float) (tempMileDistance / 1.609f);
        }

        if (fiveKmDistance > 0) {
            fiveKmSplits.add(fiveKmTime);
        }

        if (fiveMilesDistance > 0) {
            fiveMileSplits.add(fiveMilesTime);
        }


        float avgPace = Float.parseFloat(String.valueOf(UnitUtils.kmToMiles(sport.getAvgPace())));//转换下单位
    }


    /**
     * minHeartRate starts from the first kept reading; maxHeartRate starts from its current value,
     * 0 after reset.
     */
    public final void computeHeartRateStats() {
        minHeartRate = heartSegments.get(0).getHeartRate();
        for (int i = 0; i < heartSegments.size(); i++) {
            SportSegment segment = heartSegments.get(i);
            // Same span rule as the pace loop: to the next kept heart segment, or to end time plus
            // 1 for the last.
            long timeSpan = i == heartSegments.size() - 1 ? sport.getEndTime() + 1 - segment.getDeltaTimestamp() : heartSegments.get(i + 1).getDeltaTimestamp() - segment.getDeltaTimestamp();
            int heartRate = segment.getHeartRate();

            this.sumHeartRate += heartRate;

            if (heartRate >= this.maxHeartRate) {
                this.maxHeartRate = heartRate;
            }

            if (heartRate <= this.minHeartRate) {
                this.minHeartRate = heartRate;
            }
            //心率区间改变   简单粗暴算法：
            //1、（220-年龄）*0.90-（220-年龄）*1
            //2、（220-年龄）*0.80-（220-年龄）*0.9
            //3、（220-年龄）*0.70-（220-年龄）*0.8
            //4、（220-年龄）*0.60-（220-年龄）*0.7
            //5、（220-年龄）*0.50-（220-年龄）*0.6
            //6、（220-年龄）*0-（220-年龄）*0.5
            //暂时默认为20岁
            int age = 20;
            // Age is looked up again for every segment and is the difference in calendar years
            // only; with no user it stays 20, which gives a maxZone of 200.
            User user = DataManager.getInstance().getCurrentUser();
            if (user != null) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(user.getBirthday().getTime());
                age = year - calendar.get(Calendar.YEAR);
            }
            // For age 30 maxZone is 190: a rate of 175 is above 171 and lands in the top zone, 160
            // is above 152 and lands in the 80% zone, and exactly 171 falls to the 80% zone
            // because each test is strict.
            float maxZone = ((float) (220 - age));


            if (heartRate > 0.90f * maxZone) {
                this.heartZoneMaxTime += timeSpan;
                //maxTime
            } else if (heartRate > 0.80f * maxZone) {
                this.heartZone80Time += timeSpan;
                //80time
            } else if (heartRate > 0.70f * maxZone) {
                this.heartZone70Time += timeSpan;
                //70time
            } else if (heartRate > 0.60f * maxZone) {
                this.heartZone60Time += timeSpan;
                //60time
            } else if (heartRate > 0.50f * maxZone) {
                this.heartZone50Time += timeSpan;
                //50time
            } else {
                this.heartZoneLowTime += timeSpan;
            }
        }

        // maxHeartRate ends as the greater of the kept readings' maximum and the sport's own
        // value.
        if (this.sport.getMaxHeartRate() > this.maxHeartRate) {
            this.maxHeartRate = this.sport.getMaxHeartRate();
        }

        //取最高占比
        int maxZoneTime = Math.max(Math.max(Math.max(this.heartZoneMaxTime, this.heartZone80Time), Math.max(this.heartZone70Time, this.heartZone60Time)), this.heartZone50Time);

        // The average is copied from the sport; sumHeartRate is added up above but not used for
        // it.
        this.avgHeartRate = this.sport.getAvgHeartRate();
    }


    /**
     * Altitude change and time are measured from each kept altitude segment to the next kept one.
     */
    public final void computeAltitudeStats() {
        maxAltitude = altitudeSegments.get(0).getAltitude();
        minAltitude = altitudeSegments.get(0).getAltitude();
        for (int i = 0; i < altitudeSegments.size(); i++) {
            SportSegment segment = altitudeSegments.get(i);

            long timeSpan = 0;
            long start = segment.getDeltaTimestamp();
            float altiDistance = 0f;
            // The last point has no next altitude, so its change stays 0 and its span, end time
            // minus start with no +1 here, counts as flat.
            if (i != altitudeSegments.size() - 1) {
                timeSpan = altitudeSegments.get(i + 1).getDeltaTimestamp() - start;
                altiDistance = altitudeSegments.get(i + 1).getAltitude() - altitudeSegments.get(i).getAltitude();
            } else {
                // 最后一个点处理
                timeSpan = sport.getEndTime() - start;
            }

            float altitude = segment.getAltitude();

            // Max and min are seeded from the first kept point, so they stay within the
            // observed altitudes.
            if (altitude >= maxAltitude) {
                this.maxAltitude = altitude;
            }

            if (altitude <= minAltitude) {
                this.minAltitude = altitude;
            }

            // Changes beyond ±0.3 count as climbing or descending: a rise of 0.5 adds 0.5 and its
            // span to the ascend totals, while a change of 0.2 adds its span to flatTime.
            if (altiDistance > 0.3) {
                this.ascendTime += timeSpan;
                this.ascendDistance += altiDistance;
            } else if (altiDistance < -0.3) {
                this.descendTime += timeSpan;
                this.descendDistance += Math.abs(altiDistance);
            } else {
                this.flatTime += timeSpan;
            }

        }
    }


    /**
     * Any exception inside is printed and swallowed, leaving the cadence fields as far as they
     * got.
     */
    public final void computeCadenceStats() {
        try {
            for (int i = 0; i < cadenceSegments.size(); i++) {
                SportSegment segment = cadenceSegments.get(i);
                long cadenceTimespan = 0;
                long start = segment.getDeltaTimestamp();
                if (i != cadenceSegments.size() - 1) {
                    cadenceTimespan = cadenceSegments.get(i + 1).getDeltaTimestamp() - start;
                } else {

                    // The last segment has no successor, so its span is measured back to the
                    // previous segment.
                    cadenceTimespan = cadenceSegments.get(i).getDeltaTimestamp() - cadenceSegments.get(i - 1).getDeltaTimestamp();
                }
                // Segments with a zero span add nothing to cadenceList, so the list can be shorter
                // than cadenceSegments and its positions can shift against it.
                if (cadenceTimespan != 0) {
                    int cadence = segment.getDeltaStep();
                    int caden = 0;
                    if (!isBike) {
                        if (i != cadenceSegments.size() - 1) {
                            // Integer steps per minute, capped at 300: 40 steps over a span of 15
                            // gives 160.
                            caden = (int) (cadence * 60 / cadenceTimespan);
                            if (caden > 300) {
                                caden = 300;
                            }
                            LogHelper.logLevel3("acmefit_gps_data_caden_", "过滤后的list的步频=" + caden + "\tstep=" + cadence + "\ttimeSpan=" + cadenceTimespan);
                            this.cadenceList.add(caden);
                        } else {
                            // The last segment repeats the previous cadence value; if the list is
                            // still empty, get throws and the catch ends the method.
                            caden = (int) (this.cadenceList.get(this.cadenceList.size() - 1));
                            if (caden > 300) {
                                caden = 300;
                            }
                            LogHelper.logLevel3("acmefit_gps_data_caden_", "过滤后的list的步频=" + caden + "\tstep=" + cadence + "\ttimeSpan=" + cadenceTimespan);
                            this.cadenceList.add(caden);
                        }
                    }

                }
            }
            if (!isBike) {
                //去掉最后两个点
                this.cadenceSegments.remove(this.cadenceSegments.size() - 1);
                this.cadenceSegments.remove(this.cadenceSegments.size() - 1);
                this.cadenceList.remove(this.cadenceList.size() - 1);
                this.cadenceList.remove(this.cadenceList.size() - 1);

                int entireCadence;
                entireCadence = sport.getTotalSteps() * 60 / sport.getSportTime();

                for (int j = 0; j < this.cadenceSegments.size() && j < this.cadenceList.size(); j++) {
                    // maxCadence starts at the 0 left by reset; the loop stops at the shorter of
                    // the two lists.
                    if (maxCadence <= this.cadenceList.get(j)) {
                        maxCadence = this.cadenceList.get(j);
                    }
                    // The first value seeds minCadence; later values replace it when lower or
                    // equal.
                    if (j == 0 || minCadence >= (this.cadenceList.get(j))) {
                        minCadence = this.cadenceList.get(j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Also wrapped in a catch that prints and swallows any exception.
     */
    public final void computeStrideStats() {
        try {
            strideList.clear();
            for (int i = 0; i < strideSegments.size(); i++) {
                SportSegment segment = strideSegments.get(i);
                float distance = segment.getDeltaDistance();
                int cadence = segment.getDeltaStep();
                int stride = 0;

                if (!isBike) {
                    if (cadence == 0) {
                        this.strideList.add(stride);
                        LogHelper.logLevel3("acmefit_gps_data_stride", "过滤后的list的步幅=0");
                    } else {
                        // Distance times 100 per step, truncated: 12 over 15 steps gives 80; the
                        // list holds the value capped at 300 while the log shows it uncapped.
                        stride = (int) (distance * 100 / cadence);
                        int shownStride = stride;
                        if (shownStride > 300) {
                            shownStride = 300;
                        }
                        this.strideList.add(shownStride);
                        LogHelper.logLevel3("acmefit_gps_data_stride", "过滤后的list的步幅=" + stride + "\tdistance=" + distance + "\tstep=" + cadence);
                    }
                }
            }

            //整个sport的平均步幅
            avgStride = (int) (sport.getTotalDistance() * 100 / sport.getTotalSteps());
            // avgStride, just above, is set for bike too; if that division throws, the catch
            // leaves maxStride and minStride at 0.
            LogHelper.logLevel3("acmefit_gps_data_strd", "stride" + "\t" + "distance=" + sport.getTotalDistance() + "\tsteps=" + sport.getTotalSteps());


            if (!isBike) {
                for (int j = 0; j < strideList.size(); j++) {
                    if (maxStride <= strideList.get(j)) {
                        maxStride = strideList.get(j);
                    }
                    // A minStride of 0 counts as not yet set, so the first entry seeds it.
                    if (minStride == 0 || minStride >= strideList.get(j)) {
                        minStride = strideList.get(j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns the field itself, so the next analyze replaces this list rather than changing the
     * one a caller holds.
     */
    public List<SportSegment> getAltitudeSegments() {
        return altitudeSegments;
    }

    public float getDescendDistance() {
        return descendDistance;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public float getMinAltitude() {
        return minAltitude;
    }

    public float getAscendDistance() {
        return ascendDistance;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    /**
     * May be the sport's own maximum rather than a per-segment reading.
     */
    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getHeartZoneMaxTime() {
        return heartZoneMaxTime;
    }

    public int getHeartZone80Time() {
        return heartZone80Time;
    }

    public int getHeartZone70Time() {
        return heartZone70Time;
    }

    public int getHeartZone60Time() {
        return heartZone60Time;
    }

    public int getHeartZone50Time() {
        return heartZone50Time;
    }

    public int getHeartZoneLowTime() {
        return heartZoneLowTime;
    }

    /**
     * Holds the leftover distance set at the end of computePaceStats.
     */
    public float getKmPace() {
        return kmPace;
    }

    public float getMilePace() {
        return milePace;
    }

    /**
     * Only positions that are not 0,0, converted when the first such point required it.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getMinPace() {
        return minPace;
    }

    public Sport getSport() {
        return sport;
    }

    public int getAvgStride() {
        return avgStride;
    }

    /**
     * Empty for bike, since only non-bike sports add entries.
     */
    public List<Integer> getStrideList() {
        return strideList;
    }

    public int getMaxStride() {
        return maxStride;
    }

    public int getMinStride() {
        return minStride;
    }

}
