/*
 * Carries one health reading record tied to a user, a device and a date. It mixes activity figures
 * such as steps, calories, distance and sport state with heart rate statistics, blood oxygen,
 * breathing, fatigue, temperatures and the separate time parts of the reading. Every field is a
 * boxed type or a String, so a value that was never supplied stays null instead of looking like a
 * real zero. The class only stores and returns values. Its three constructors cover empty, id-only
 * and fully populated instances, and Java serialization is enabled with a fixed version
 * identifier.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class HealthMinDataBean implements Serializable {
    //标记序列化的版本号
    public static final long serialVersionUID = 11020L;

    /**
     * Null until set by setId, the id-only constructor or the full constructor.
     */
    private Long id;
    private Integer delStatus;
    private Integer ctrl;
    // 0:步数，卡路里，距离 1：总卡路里，总距离  2：总体运动状态（睡眠、休闲、走路、跑步）
    // 3：锻炼实时数据  0xfe：数据包结束命令
    private Integer data_type;
    private Integer shutdown;
    private Integer sport_type;// 0 睡眠 1 休闲  2走路  3跑步 4数据包结束 5非锻炼实时数据结束
    private String sleep;//睡眠状态，用二进制表示
    /**
     * calorie and distance are Float so fractions survive, while step holds whole counts as an
     * Integer.
     */
    private Float calorie;//当前卡路里
    private Integer step;//当前步数
    private Float distance;//当前距离
    private Integer state_type;//状态类型（步数卡路里距离 或 总卡路里总距离）

    private Integer second;//时间戳的秒
    private Integer reserve;//保留字
    private Integer automaticMin;//自动间隔循环分钟数
    /**
     * min_bpm, max_bpm and avg_bpm are independent fields, and nothing in this class checks that
     * min_bpm is at most avg_bpm or that avg_bpm is at most max_bpm.
     */
    private Integer min_bpm;//最小心率
    private Integer max_bpm;//最大心率
    private Integer avg_bpm;//平均心率

    private Integer level;
    private Integer sdnn;

    private Integer seq;
    /**
     * These are the time parts of the reading. Here and in the full constructor, hour is declared
     * before day, unlike the usual year, month, day, hour order, so positional arguments must
     * follow this order.
     */
    private Integer year;
    private Integer month;
    private Integer hour;
    private Integer day;
    private Integer min;
    private Integer spo2; // 血氧百分比 个位和十位组成,不足 10 补 0

    // 心电/温度
    private String cmd;

    private Integer breathRate;
    private Integer bpm;
    private Integer dbp;
    private Integer sbp;
    /**
     * fatigue and bpm_hr are Double, unlike the Integer bpm and avg_bpm fields, so a heart rate
     * stored in bpm_hr may carry a fraction.
     */
    private Double fatigue; //疲劳感
    private Double bpm_hr; // 心率

    //关联到用户，用户的ID
    private String userId;
    private String date;//所属日期
    /**
     * The stated range includes both 0 and 1440, which is 1441 possible values, and nothing here
     * enforces it.
     */
    private Integer minOfDay;//[0,1440]
    // 温度新增
    private Integer temperType;// 0 表示离手测量温度，1 表示环境温度，2 腋下温度，3 体温温度，4 体表温度
    /**
     * All four temperature fields are Integer, so each holds whole numbers only.
     */
    private Integer temperEnv;// 环境温度
    private Integer temperBody;// 体温
    private Integer temperDef;// 体表温度
    private Integer temperArm;// 腋下温度

    private String deviceId;


    /**
     * Leaves every field null, including id. The getters then return null, and unboxing one, as in
     * int s = getStep(), throws NullPointerException.
     */
    public HealthMinDataBean() {
    }

    /**
     * Like every getter here, this returns the boxed value as stored, which may be null.
     */
    public Integer getAutomaticMin() {
        return automaticMin;
    }

    public Integer getAvg_bpm() {
        return avg_bpm;
    }

    public Integer getBpm() {
        return bpm;
    }

    public Double getBpm_hr() {
        return bpm_hr;
    }

    public Integer getBreathRate() {
        return breathRate;
    }

    public Float getCalorie() {
        return calorie;
    }

    public String getCmd() {
        return cmd;
    }

    public Integer getCtrl() {
        return ctrl;
    }

    public Integer getData_type() {
        return data_type;
    }

    public String getDate() {
        return date;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getDbp() {
        return dbp;
    }

    public Integer getDelStatus() {
        return delStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Float getDistance() {
        return distance;
    }

    public Double getFatigue() {
        return fatigue;
    }

    public Integer getHour() {
        return hour;
    }

    public Long getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getMax_bpm() {
        return max_bpm;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMinOfDay() {
        return minOfDay;
    }

    public Integer getMin_bpm() {
        return min_bpm;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getReserve() {
        return reserve;
    }

    public Integer getSbp() {
        return sbp;
    }

    public Integer getSdnn() {
        return sdnn;
    }

    public Integer getSecond() {
        return second;
    }

    public Integer getSeq() {
        return seq;
    }

    public Integer getShutdown() {
        return shutdown;
    }

    public String getSleep() {
        return sleep;
    }

    public Integer getSpo2() {
        return spo2;
    }

    public Integer getSport_type() {
        return sport_type;
    }

    public Integer getState_type() {
        return state_type;
    }

    public Integer getStep() {
        return step;
    }

    public Integer getTemperArm() {
        return temperArm;
    }

    public Integer getTemperBody() {
        return temperBody;
    }

    public Integer getTemperDef() {
        return temperDef;
    }

    public Integer getTemperEnv() {
        return temperEnv;
    }

    public Integer getTemperType() {
        return temperType;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getYear() {
        return year;
    }

    /**
     * Like every setter here, this accepts null, which clears the value.
     */
    public void setAutomaticMin(Integer automaticMin) {
        this.automaticMin = automaticMin;
    }

    public void setAvg_bpm(Integer avg_bpm) {
        this.avg_bpm = avg_bpm;
    }

    public void setBpm(Integer bpm) {
        this.bpm = bpm;
    }

    public void setBpm_hr(Double bpm_hr) {
        this.bpm_hr = bpm_hr;
    }

    public void setBreathRate(Integer breathRate) {
        this.breathRate = breathRate;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCtrl(Integer ctrl) {
        this.ctrl = ctrl;
    }

    public void setData_type(Integer data_type) {
        this.data_type = data_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setDbp(Integer dbp) {
        this.dbp = dbp;
    }

    public void setDelStatus(Integer delStatus) {
        this.delStatus = delStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setFatigue(Double fatigue) {
        this.fatigue = fatigue;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMax_bpm(Integer max_bpm) {
        this.max_bpm = max_bpm;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setMinOfDay(Integer minOfDay) {
        this.minOfDay = minOfDay;
    }

    public void setMin_bpm(Integer min_bpm) {
        this.min_bpm = min_bpm;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setReserve(Integer reserve) {
        this.reserve = reserve;
    }

    public void setSbp(Integer sbp) {
        this.sbp = sbp;
    }

    public void setSdnn(Integer sdnn) {
        this.sdnn = sdnn;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setShutdown(Integer shutdown) {
        this.shutdown = shutdown;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setSpo2(Integer spo2) {
        this.spo2 = spo2;
    }

    public void setSport_type(Integer sport_type) {
        this.sport_type = sport_type;
    }

    public void setState_type(Integer state_type) {
        this.state_type = state_type;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setTemperArm(Integer temperArm) {
        this.temperArm = temperArm;
    }

    public void setTemperBody(Integer temperBody) {
        this.temperBody = temperBody;
    }

    public void setTemperDef(Integer temperDef) {
        this.temperDef = temperDef;
    }

    public void setTemperEnv(Integer temperEnv) {
        this.temperEnv = temperEnv;
    }

    public void setTemperType(Integer temperType) {
        this.temperType = temperType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * Sets only the id and leaves every reading null. The super() call just runs Object's
     * constructor, which would happen implicitly anyway.
     */
    public HealthMinDataBean(Long id) {
        super();
        this.id = id;
    }

    /**
     * Takes one argument per field, 42 in all, in field declaration order. Many neighbouring
     * parameters share the type Integer, so an argument placed one slot off, such as hour and day
     * swapped, still compiles and lands in the wrong field.
     */
    public HealthMinDataBean(Long id, Integer delStatus, Integer ctrl, Integer data_type, Integer shutdown, Integer sport_type, String sleep, Float calorie, Integer step, Float distance, Integer state_type,
                             Integer second, Integer reserve, Integer automaticMin, Integer min_bpm, Integer max_bpm, Integer avg_bpm, Integer level, Integer sdnn, Integer seq, Integer year, Integer month,
                             Integer hour, Integer day, Integer min, Integer spo2, String cmd, Integer breathRate, Integer bpm, Integer dbp, Integer sbp, Double fatigue, Double bpm_hr, String userId,
                             String date, Integer minOfDay, Integer temperType, Integer temperEnv, Integer temperBody, Integer temperDef, Integer temperArm,
                             String deviceId) {
        super();
        this.id = id;
        this.delStatus = delStatus;
        this.ctrl = ctrl;
        this.data_type = data_type;
        this.shutdown = shutdown;
        this.sport_type = sport_type;
        this.sleep = sleep;
        this.calorie = calorie;
        this.step = step;
        this.distance = distance;
        this.state_type = state_type;
        this.second = second;
        this.reserve = reserve;
        this.automaticMin = automaticMin;
        this.min_bpm = min_bpm;
        this.max_bpm = max_bpm;
        this.avg_bpm = avg_bpm;
        this.level = level;
        this.sdnn = sdnn;
        this.seq = seq;
        this.year = year;
        this.month = month;
        this.hour = hour;
        this.day = day;
        this.min = min;
        this.spo2 = spo2;
        this.cmd = cmd;
        this.breathRate = breathRate;
        this.bpm = bpm;
        this.dbp = dbp;
        this.sbp = sbp;
        this.fatigue = fatigue;
        this.bpm_hr = bpm_hr;
        this.userId = userId;
        this.date = date;
        this.minOfDay = minOfDay;
        this.temperType = temperType;
        this.temperEnv = temperEnv;
        this.temperBody = temperBody;
        this.temperDef = temperDef;
        this.temperArm = temperArm;
        this.deviceId = deviceId;
    }
}
