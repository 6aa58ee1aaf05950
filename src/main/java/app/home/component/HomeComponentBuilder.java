/*
 * Builds the data behind the home screen's cards and activity banner for one selected date,
 * reading stored health records, goals and alarms through DataManager and turning them into
 * display strings. An instance captures the current user, device and date when constructed. A
 * build method turns each FuncConfigEntity's func id into a ComponentData and hands it to a
 * theme-specific fill method, whose switch on ComponentDataType sets title, value text, icons,
 * unit and colours. Colours come from two per-instance counters that advance on each palette
 * request, so the order in which cards are filled decides their colours, and a fresh instance
 * starts again from the first entry. The class also opens the PK balance screen after loading rank
 * or game settings, and fetches the device's main layout from the server, saving and applying it
 * and posting an event, with a static counter that limits retries after errors.
 */
package app.home.component;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.Blood;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.HeartRate;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.Stress;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.main.entity.MainDeviceLayout;
import com.dorlebex.hitfitpro.main.entity.StyleType;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.PKBalanceActivity;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.http.utils.layout.entity.GetMainDeviceLayout;
import com.dorlebex.http.utils.layout.entity.LayoutEntity;
import com.dorlebex.http.utils.layout.entity.LayoutEntityBase;
import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.device.info.BleInfoManager;
import app.data.DataManager;
import app.label.extra.Padding;
import app.home.model.ActivityValues;
import app.onboarding.banner.BannerItem;
import app.home.model.ComponentData;
import devicesettings.DeviceSettingsManager;
import app.leader.ui.PkManager;
import app.pk.rank.RankListener;
import app.pk.rank.RankLoader;
import app.log.upload.LogHelper;
import app.skin.ThemeManager;
import app.util.FormatUtils;
import app.util.LanguageUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.http2.ApiRequester.ResultCallback;
import app.layout.LayoutApi;
import app.leader.LeaderApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public class HomeComponentBuilder {
    /**
     * Shared by every instance because it is static. onError in fetchMainLayout increments it and
     * retries while it is below 3, and any non-null successful response sets it back to 0. Once it
     * reaches 3, later fetchMainLayout calls that fail get no retry until some response succeeds.
     */
    public static int retryCount = 0;
    /**
     * Filled from DataManager's current user in the constructor; the sleep and step lookups key on
     * it.
     */
    public String userId = "";
    /**
     * Keeps its initial value when there is no current device. The heart-rate and stress lookups
     * key on it, so those cards read records of the device that was current at construction.
     */
    public String deviceId = "";
    /**
     * Selected day used by the fill methods' value lookups. The blood lookups parse it with the
     * pattern yyyy-MM-dd, so it is expected in that form.
     */
    public String date;
    /**
     * Next position in the background palette. nextBgColor reads it and then increments it, and
     * nothing shown resets it.
     */
    public int colorIndex;
    /**
     * Next position in the button palette, advanced by nextBtnColor independently of colorIndex.
     */
    public int btnColorIndex;

    /**
     * Reads the current user and device once, so a device switch after construction is not
     * reflected here.
     */
    public HomeComponentBuilder(String selectDate) {
        this.userId = DataManager.getInstance().getCurrentUserId();
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            this.deviceId = currentDevice.getDeviceId();
        }
        this.date = selectDate;
    }

    /**
     * Creates one card per config entry, in list order, and fills it with the standard theme. Each
     * fill may take the next palette slots, so reordering cfgList changes which colour each card
     * receives. A null list yields an empty list rather than null.
     */
    public List<ComponentData> buildStandardCards(Context context, List<FuncConfigEntity> cfgList) {
        List<ComponentData> list = new ArrayList<>();
        if (cfgList != null) {
            for (FuncConfigEntity cfg : cfgList) {
                ComponentData data = new ComponentData();
                data.setType(cfg.getFuncId());
                fillCardStandard(context, data);
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Builds a single Xmas-themed card; entity is dereferenced, so it must not be null. Repeated
     * calls on the same instance keep advancing the button counter.
     */
    public ComponentData buildXmasCard(Context context, FuncConfigEntity entity) {
        ComponentData data = new ComponentData();
        data.setType(entity.getFuncId());
        fillCardXmas(context, data);
        return data;
    }

    /**
     * Xmas counterpart of buildStandardCards, with the same null handling and ordering. The Xmas
     * fill uses a fixed background, so only the button counter advances.
     */
    public List<ComponentData> buildXmasCards(Context context, List<FuncConfigEntity> cfgList) {
        List<ComponentData> list = new ArrayList<>();
        if (cfgList != null) {
            for (FuncConfigEntity cfg : cfgList) {
                ComponentData data = new ComponentData();
                data.setType(cfg.getFuncId());
                fillCardXmas(context, data);
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Classic counterpart of buildStandardCards; the produced cards differ from the standard ones
     * only in the two-line alarm text.
     */
    public List<ComponentData> buildClassicCards(Context context, List<FuncConfigEntity> cfgList) {
        List<ComponentData> list = new ArrayList<>();
        if (cfgList != null) {
            for (FuncConfigEntity cfg : cfgList) {
                ComponentData data = new ComponentData();
                data.setType(cfg.getFuncId());
                fillCardClassic(context, data);
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Pads a number that has exactly one digit after its decimal point with a trailing zero: "3.5"
     * becomes "3.50", while "3", "3.50" and "12.345" come back unchanged. A null value makes
     * contains throw, the catch swallows it, and null is returned.
     */
    public String padDecimal(String value) {
        try {
            // The dot must sit second-to-last, and indexOf finds the first dot, so for "1.2.3" the
            // check fails and the text is left as it is.
            if (value.contains(".") && value.indexOf(".") == value.length() - 2) {
                return value + "0";
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Fetches game settings for the current user's web id and, when the result is non-null, opens
     * PKBalanceActivity with the BalanceEntity serialised to JSON under the extra "data". The web
     * id is parsed with Integer.parseInt before any request is sent, so a non-numeric id throws
     * NumberFormatException to the caller. Errors are only logged.
     */
    public final void openPkBalance(Context context) {
        String webId = DataManager.getInstance().getCurrentUser().getWebId();
        LeaderApi api = new LeaderApi();
        api.loadGameSettings(Integer.parseInt(webId), new ResultCallback() {
            @Override
            public <T> void onError(T err) {
                LogHelper.logLevel3("", "onFail: ");
            }

            @Override
            public <T> void onSuccess(T data) {
                BalanceEntity bal = (BalanceEntity) data;
                if (bal != null) {
                    Intent i = new Intent(context, PKBalanceActivity.class);
                    i.putExtra("data", new Gson().toJson(bal));
                    context.startActivity(i);
                    // After the screen is started, the PK start time goes back to 0 and uploading
                    // is switched off in the shared PkManager. A null result skips both steps and
                    // leaves the PK state as it was.
                    PkManager.getInstance().setStartTime(0L);
                    PkManager.getInstance().setCanUpload(false);
                }
            }
        });
    }

    /**
     * Loads the rank asynchronously. Once it is ready, the balance screen is opened only if
     * PkManager reports that a balance is possible, and the in-PK flag is cleared first. When
     * canBalance is false nothing changes.
     */
    public void openPendingPkBalance(Context context) {
        new RankLoader().loadRankAsync(context, new RankListener() {
            @Override
            public void onReady() {
                if (PkManager.getInstance().canBalance()) {
                    PkManager.getInstance().setInPk(false);
                    HomeComponentBuilder.this.openPkBalance(context);
                }
            }
        });
    }

    /**
     * Produces exactly three banner items in the fixed order steps, calories, distance, with
     * indexes 0 to 2 and background colours 1 to 3. The colours are resolved through the skin
     * library, so they are colour ints rather than the resource ids stored on cards. All values
     * come from one getStepData call for dateStr, which may differ from the date field.
     */
    public List<BannerItem> buildActivityItems(Context context, String dateStr) {
        int styleId = ThemeManager.getInstance().getStyleId();
        ActivityValues vals = getStepData(dateStr);
        BannerItem stepsItem = new BannerItem();
        stepsItem.setStyleType(styleId);
        stepsItem.setTitle(context.getResources().getString(R.string.home_steps));
        // Steps and their high and goal values get thousand separators; calories are shown as
        // plain integers.
        stepsItem.setValue(String.valueOf(FormatUtils.addThousandSeparators(vals.getSteps())));
        stepsItem.setHighLabel(context.getResources().getString(R.string.home_stepHigh));
        stepsItem.setHighValue(String.valueOf(FormatUtils.addThousandSeparators(vals.getHighSteps())));
        stepsItem.setGoalLabel(context.getResources().getString(R.string.home_stepGoal));
        stepsItem.setGoalValue(String.valueOf(FormatUtils.addThousandSeparators(vals.getGoalSteps())));
        // Progress is a float ratio: 6000 steps against a goal of 8000 gives 0.75. It is not
        // clamped, so 10000 steps gives 1.25. Because this is float division, a zero goal yields
        // Infinity, or NaN when the steps are also 0, rather than throwing.
        stepsItem.setProgress(((float) vals.getSteps()) * 1.0f / ((float) vals.getGoalSteps()));
        stepsItem.setBgColor(SkinCompatResources.getColor(context, R.color.component_bg_color1));
        stepsItem.setIndex(0);
        BannerItem calorieItem = new BannerItem();
        calorieItem.setStyleType(styleId);
        calorieItem.setTitle(context.getResources().getString(R.string.home_calorie));
        calorieItem.setValue(String.valueOf(vals.getCalories()));
        calorieItem.setHighLabel(context.getResources().getString(R.string.home_calorieHigh));
        calorieItem.setHighValue(String.valueOf(vals.getHighCalories()));
        calorieItem.setGoalLabel(context.getResources().getString(R.string.home_calorieGoal));
        calorieItem.setGoalValue(String.valueOf(vals.getGoalCalories()));
        calorieItem.setProgress(((float) vals.getCalories()) * 1.0f / ((float) vals.getGoalCalories()));
        calorieItem.setBgColor(SkinCompatResources.getColor(context, R.color.component_bg_color2));
        calorieItem.setIndex(1);
        BannerItem distanceItem = new BannerItem();
        distanceItem.setStyleType(styleId);
        distanceItem.setTitle(context.getResources().getString(R.string.home_distance));
        // Distances are floats turned into text by String.valueOf, which can leave a single
        // decimal such as 5.0 or 3.5; padDecimal turns those into "5.00" and "3.50".
        distanceItem.setValue(padDecimal(String.valueOf(vals.getDistance())));
        distanceItem.setHighLabel(context.getResources().getString(R.string.home_distanceHigh));
        distanceItem.setHighValue(padDecimal(String.valueOf(vals.getHighDistance())));
        distanceItem.setGoalValue(padDecimal(String.valueOf(vals.getGoalDistance())));
        distanceItem.setGoalLabel(context.getResources().getString(R.string.home_distanceGoal));
        // Same float ratio as the steps item, using the two-decimal distance values from
        // getStepData.
        distanceItem.setProgress(vals.getDistance() * 1.0f / vals.getGoalDistance());
        distanceItem.setBgColor(SkinCompatResources.getColor(context, R.color.component_bg_color3));
        distanceItem.setIndex(2);
        List<BannerItem> list = new ArrayList<>();
        list.add(stepsItem);
        list.add(calorieItem);
        list.add(distanceItem);
        return list;
    }

    /**
     * Returns the next background colour resource id. The LITE style cycles four colours and every
     * other style cycles three, each spelled out in a 12-entry table. colorIndex picks the entry
     * and is then incremented.
     */
    public int nextBgColor() {
        int[] colors;
        if (ThemeManager.getInstance().getStyleId() == StyleType.LITE.value()) {
            colors = new int[]{R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color4, R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color4, R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color4};
        } else {
            colors = new int[]{R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3, R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3};
        }
        // Past the end of the table the first entry is returned. Under LITE, index 5 gives colour
        // 2 and index 12 gives colour 1; under the other styles, index 5 gives colour 3. The
        // counter increments either way.
        int col = colors.length > this.colorIndex ? colors[this.colorIndex] : colors[0];
        this.colorIndex++;
        return col;
    }

    /**
     * Same scheme as nextBgColor, but with button colours and its own counter. In the fill methods
     * SLEEP and HEART_RATE call neither helper and the Xmas fill calls only this one, so the two
     * counters can drift apart.
     */
    public int nextBtnColor() {
        int[] btns;
        if (ThemeManager.getInstance().getStyleId() == StyleType.LITE.value()) {
            btns = new int[]{R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color4, R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color4, R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color4};
        } else {
            btns = new int[]{R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3, R.color.component_bg_btn_color1, R.color.component_bg_btn_color2, R.color.component_bg_btn_color3};
        }
        int btn = btns.length > this.btnColorIndex ? btns[this.btnColorIndex] : btns[0];
        this.btnColorIndex++;
        return btn;
    }

    // Rounds the value to the nearest multiple of 0.5 (converted to imperial first when needed)
    public double roundToHalf(double value) {
        // Rounding happens after the unit change, so the half steps are in the converted unit, not
        // the stored one.
        if (UnitUtils.isImperial()) {
            value = UnitUtils.convertToImperialRounded(value + 0.0010000000474974513d, 7);
        }
        // The int cast truncates toward zero, and base carries an extra 0.001. For 3.3: 3.3 / 0.5
        // = 6.6, truncated to 6, so base = 3.001; the remainder 0.299 exceeds 0.25, so 3.501 is
        // returned. For 3.2 the remainder is 0.199 and 3.001 is returned. Because the test is
        // strict, a remainder of exactly 0.25 rounds down.
        double base = ((int) (value / 0.5d)) * 0.5d + 0.001d;
        double r = value - base;
        return r > 0.25d ? base + 0.5d : base;
    }

    /**
     * Finds a type-2 blood record for the selected day and returns its value as an integer
     * percentage, so "97" gives "97%". No record gives an empty string. A value that is not a
     * plain integer makes parseInt throw NumberFormatException, which is not caught.
     */
    public String getSpo2Summary(String dateStr) {
        String result = "";
        Long start = TimeUtils.parseDateWithFormat(dateStr, "yyyy-MM-dd");
        // The end bound is the next day's parsed start minus 1, so the range covers the whole
        // selected day and stops just before the next one begins.
        Long end = Long.valueOf(TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(dateStr), "yyyy-MM-dd") - 1L);
        Blood bloodResult = DataManager.getInstance().findBloodType2InRange(start, end);
        if (bloodResult != null) {
            return result + Integer.parseInt(bloodResult.getValue()) + "%";
        }
        return result;
    }

    /**
     * Finds a type-1 blood record for the day, whose value holds two comma-separated integers, and
     * returns them swapped around a slash: "80,120" becomes "120/80". A value without a comma
     * makes index 1 throw ArrayIndexOutOfBoundsException, and non-numeric fields throw
     * NumberFormatException; neither is caught. No record gives an empty string.
     */
    public String getBloodPressureSummary(String dateStr) {
        String result = "";
        Long start = TimeUtils.parseDateWithFormat(dateStr, "yyyy-MM-dd");
        Long end = Long.valueOf(TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(dateStr), "yyyy-MM-dd") - 1L);
        Blood bloodResult = DataManager.getInstance().findBloodType1InRange(start, end);
        if (bloodResult != null) {
            return result + Integer.parseInt(bloodResult.getValue().split(",")[1]) + "/" + Integer.parseInt(bloodResult.getValue().split(",")[0]);
        }
        return result;
    }

    /**
     * Shows the day's heart rate for the device captured at construction, or "--" when there is no
     * record or the stored rate is 0.
     */
    public String getHeartRateText(String dateStr) {
        HeartRate hr = DataManager.getInstance().findHeartRateOfDay(this.deviceId, dateStr);
        return (hr == null || hr.getHeartRate() == 0) ? "--" : String.valueOf(hr.getHeartRate());
    }

    /**
     * Same rule as getHeartRateText: a missing record or a stress value of 0 shows "--".
     */
    public String getStressText(String dateStr) {
        Stress st = DataManager.getInstance().findStressOfDay(this.deviceId, dateStr);
        return (st == null || st.getStress() == 0) ? "--" : String.valueOf(st.getStress());
    }

    /**
     * Only the first comma-separated field is used, converted for display, with "°" appended. A
     * missing record or a null value gives "". A non-numeric first field makes parseDouble throw.
     * The text is read as a double: a float would lose the last decimal (36.6 shown as 36.5).
     */
    public String getTemperatureText(String dateStr) {
        String result = "";
        Long start = TimeUtils.parseDateWithFormat(dateStr, "yyyy-MM-dd");
        // Uses the same one-day range as the SpO2 and blood-pressure summaries, here for type-3
        // records.
        Long end = Long.valueOf(TimeUtils.parseDateWithFormat(TimeUtils.nextDayIso(dateStr), "yyyy-MM-dd") - 1L);
        Blood bloodResult = DataManager.getInstance().findBloodType3InRange(start, end);
        if (bloodResult == null || bloodResult.getValue() == null) {
            return result;
        }
        return result + String.valueOf(UnitUtils.toTemperatureDisplay(Double.parseDouble(bloodResult.getValue().split(",")[0]))) + "°";
    }

    /**
     * Loads the main device layout for the current device's project id and firmware version text.
     * Nothing is sent when there is no current device or no web info is found for its name. When
     * the response has a non-empty layout list, the result is stored as JSON and applied, and a
     * Padding event is posted on the default EventBus for subscribers. An empty or missing list
     * changes nothing.
     */
    public void fetchMainLayout() {
        Device dev = DataManager.getInstance().getCurrentDevice();
        if (dev != null) {
            DeviceWebInfo web = BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), dev.getDeviceName());
            if (web != null) {
                LayoutApi api = new LayoutApi();
                int projectId = web.getProjectId();
                String versionName = BleController.getInstance().getFirmwareVersionText();
                api.loadMainDeviceLayout(projectId, versionName, new ResultCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        if (data != null) {
                            // Any non-null response resets the shared retry counter, even when it
                            // carries no layouts.
                            HomeComponentBuilder.retryCount = 0;
                            LayoutEntityBase layoutBase = ((GetMainDeviceLayout) data).getData2();
                            if (layoutBase != null) {
                                List<LayoutEntity> list = layoutBase.getLayouts();
                                // An empty list is treated like no data, so whatever layout JSON
                                // was stored before is left untouched.
                                if (list != null && list.size() > 0) {
                                    MainDeviceLayout layout = new MainDeviceLayout();
                                    layout.setLayouts(list);
                                    layout.setWatchBasePic(layoutBase.getWatchBasePic());
                                    // Saving comes before applying. If applyLayout throws, the
                                    // exception is swallowed, the saved JSON stays, and the event
                                    // is still posted.
                                    ColorDialogHelper.getConfigManager().saveLayoutJson(HitFitApplication.getInstance(), new Gson().toJson(layout));
                                    try {
                                        ColorDialogHelper.getConfigManager().applyLayout(HitFitApplication.getInstance());
                                    } catch (Exception e) {
                                    }
                                    EventBus.getDefault().post(new Padding());
                                }
                            }
                        }
                    }

                    @Override
                    public <T> void onError(T err) {
                        // Retries by calling fetchMainLayout again, which re-reads the current
                        // device and web info. Three retries are made, and the error after the
                        // third one gives up. Because the counter is static, a retry chain started
                        // by one instance counts against all others.
                        int i = HomeComponentBuilder.retryCount;
                        if (i < 3) {
                            HomeComponentBuilder.retryCount = i + 1;
                            HomeComponentBuilder.this.fetchMainLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills a card for the standard theme according to its ComponentDataType and returns the same
     * object. Types not handled by the switch come back with only their type set.
     */
    public final ComponentData fillCardStandard(Context context, ComponentData data) {
        ComponentDataType type = ComponentDataType.valueOf(data.getType());
        switch (type) {
            case SLEEP:
                data.setTitle(context.getResources().getString(R.string.home_moduleSleep));
                data.setValueText(getSleepText(this.date));
                data.setIconRes(R.drawable.sleep_icon);
                data.setImageRes(R.drawable.sleep_icon);
                // SLEEP and HEART_RATE set a button colour of -1 and no background without calling
                // the palette helpers, so they do not shift the colours of the cards that follow.
                data.setButtonColor(-1);
                break;
            case HEART_RATE:
                data.setTitle(context.getResources().getString(R.string.home_moduleHeartRate));
                data.setValueText(getHeartRateText(this.date));
                data.setIconRes(R.drawable.hr_icon);
                data.setImageRes(R.drawable.hr_icon);
                data.setButtonColor(-1);
                break;
            case TEMPERATURE:
                data.setTitle(context.getResources().getString(R.string.home_moduleTemperature));
                data.setValueText(getTemperatureText(this.date));
                // The other cases each take the next background and button colour, so a card's
                // colour depends on how many coloured cards this instance has filled before it.
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.temp_icon);
                data.setImageRes(R.drawable.temp_icon);
                data.setUnit("°");
                break;
            case SAO2:
                data.setTitle(context.getResources().getString(R.string.home_moduleSpO2));
                data.setValueText(getSpo2Summary(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bo_icon);
                data.setImageRes(R.drawable.bo_icon);
                data.setUnit("spo2");
                break;
            case MMHG:
                data.setTitle(context.getResources().getString(R.string.home_moduleMMHg));
                data.setValueText(getBloodPressureSummary(this.date));
                data.setType(ComponentDataType.MMHG.value());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bp_icon);
                data.setImageRes(R.drawable.bp_icon);
                data.setUnit("mmHg");
                break;
            case ALARM:
                data.setTitle(context.getResources().getString(R.string.home_moduleAlarms));
                data.setValueText(getNextAlarmLabel());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.alarm_icon);
                data.setImageRes(R.drawable.alarm_icon);
                break;
            case DIET_PLAN:
                data.setTitle(context.getResources().getString(R.string.home_moduleDietPlan));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                // Diet plan and weather show fixed texts rather than values read from DataManager,
                // and they set no icon resource.
                data.setValueText("1209 / 1600");
                data.setImageRes(R.drawable.main_component_plan);
                break;
            case SPORTS:
                data.setTitle(context.getResources().getString(R.string.home_moduleSports));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_sport);
                data.setImageRes(R.drawable.main_sport);
                // The unit is taken from UnitUtils at fill time, so a later change of unit system
                // shows up only after a new fill.
                data.setUnit(UnitUtils.getDistanceUnit());
                break;
            case FEMALE_CARE:
                data.setTitle(context.getResources().getString(R.string.home_moduleFemaleCare));
                data.setValueText("");
                // Here the button colour is requested before the background. The counters are
                // independent, so this order does not change either result.
                data.setButtonColor(nextBtnColor());
                data.setBgColor(nextBgColor());
                data.setIconRes(R.drawable.main_female);
                data.setImageRes(R.drawable.main_female);
                data.setUnit("");
                break;
            case WEATHER:
                data.setTitle(context.getResources().getString(R.string.home_moduleWeather));
                data.setValueText("36.5°");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setImageRes(R.drawable.main_component_weather);
                break;
            case STRESS:
                data.setTitle(context.getResources().getString(R.string.home_moduleStress));
                data.setValueText(getStressText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress);
                data.setImageRes(R.drawable.main_stress);
                data.setUnit("");
                break;
            case ICE:
                data.setTitle(context.getResources().getString(R.string.deviceFunc_ICE));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_ice);
                data.setImageRes(R.drawable.main_ice);
                data.setUnit("");
                break;
        }
        return data;
    }

    /**
     * Fills a card for the Xmas theme. Compared with fillCardStandard, it uses _xmas icons for
     * most types and a fixed home_mid_bg_xmas background resource, so nextBgColor is never called
     * and only the button counter advances. Value texts and units match the standard theme.
     */
    public final ComponentData fillCardXmas(Context context, ComponentData data) {
        ComponentDataType type = ComponentDataType.valueOf(data.getType());
        switch (type) {
            case SLEEP:
                data.setTitle(context.getResources().getString(R.string.home_moduleSleep));
                data.setValueText(getSleepText(this.date));
                data.setIconRes(R.drawable.sleep_icon_xmas);
                data.setImageRes(R.drawable.sleep_icon_xmas);
                data.setButtonColor(-1);
                break;
            case HEART_RATE:
                data.setTitle(context.getResources().getString(R.string.home_moduleHeartRate));
                data.setValueText(getHeartRateText(this.date));
                data.setIconRes(R.drawable.hr_icon_xmas);
                data.setImageRes(R.drawable.hr_icon_xmas);
                data.setButtonColor(-1);
                break;
            case TEMPERATURE:
                data.setTitle(context.getResources().getString(R.string.home_moduleTemperature));
                data.setValueText(getTemperatureText(this.date));
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.temp_icon_xmas);
                data.setImageRes(R.drawable.temp_icon_xmas);
                data.setUnit("°");
                break;
            case SAO2:
                data.setTitle(context.getResources().getString(R.string.home_moduleSpO2));
                data.setValueText(getSpo2Summary(this.date));
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bo_icon_xmas);
                data.setImageRes(R.drawable.bo_icon_xmas);
                data.setUnit("spo2");
                break;
            case MMHG:
                data.setTitle(context.getResources().getString(R.string.home_moduleMMHg));
                data.setValueText(getBloodPressureSummary(this.date));
                data.setType(ComponentDataType.MMHG.value());
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bp_icon_xmas);
                data.setImageRes(R.drawable.bp_icon_xmas);
                data.setUnit("mmHg");
                break;
            case ALARM:
                data.setTitle(context.getResources().getString(R.string.home_moduleAlarms));
                data.setValueText(getNextAlarmLabel());
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.alarm_icon_xmas);
                data.setImageRes(R.drawable.alarm_icon_xmas);
                break;
            case DIET_PLAN:
                data.setTitle(context.getResources().getString(R.string.home_moduleDietPlan));
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setValueText("1209 / 1600");
                data.setImageRes(R.drawable.main_component_plan);
                break;
            case SPORTS:
                data.setTitle(context.getResources().getString(R.string.home_moduleSports));
                data.setValueText("");
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_sport_xmas);
                data.setImageRes(R.drawable.main_sport_xmas);
                data.setUnit(UnitUtils.getDistanceUnit());
                break;
            case FEMALE_CARE:
                data.setTitle(context.getResources().getString(R.string.home_moduleFemaleCare));
                data.setValueText("");
                data.setButtonColor(nextBtnColor());
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setIconRes(R.drawable.main_female_xmas);
                data.setImageRes(R.drawable.main_female_xmas);
                data.setUnit("");
                break;
            case WEATHER:
                data.setTitle(context.getResources().getString(R.string.home_moduleWeather));
                data.setValueText("36.5°");
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setImageRes(R.drawable.main_component_weather);
                break;
            case STRESS:
                data.setTitle(context.getResources().getString(R.string.home_moduleStress));
                data.setValueText(getStressText(this.date));
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress);
                data.setImageRes(R.drawable.main_stress);
                data.setUnit("");
                break;
            case ICE:
                data.setTitle(context.getResources().getString(R.string.deviceFunc_ICE));
                data.setValueText("");
                data.setBgColor(R.color.home_mid_bg_xmas);
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_ice_xmas);
                data.setImageRes(R.drawable.main_ice_xmas);
                data.setUnit("");
                break;
        }
        return data;
    }

    /**
     * Fills a card for the classic theme. Every field matches fillCardStandard except the alarm
     * text, which comes from getNextAlarmLabelMultiline and puts the weekday and the time on
     * separate lines.
     */
    public final ComponentData fillCardClassic(Context context, ComponentData data) {
        ComponentDataType type = ComponentDataType.valueOf(data.getType());
        switch (type) {
            case SLEEP:
                data.setTitle(context.getResources().getString(R.string.home_moduleSleep));
                data.setValueText(getSleepText(this.date));
                data.setIconRes(R.drawable.sleep_icon);
                data.setImageRes(R.drawable.sleep_icon);
                data.setButtonColor(-1);
                break;
            case HEART_RATE:
                data.setTitle(context.getResources().getString(R.string.home_moduleHeartRate));
                data.setValueText(getHeartRateText(this.date));
                data.setIconRes(R.drawable.hr_icon);
                data.setImageRes(R.drawable.hr_icon);
                data.setButtonColor(-1);
                break;
            case TEMPERATURE:
                data.setTitle(context.getResources().getString(R.string.home_moduleTemperature));
                data.setValueText(getTemperatureText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.temp_icon);
                data.setImageRes(R.drawable.temp_icon);
                data.setUnit("°");
                break;
            case SAO2:
                data.setTitle(context.getResources().getString(R.string.home_moduleSpO2));
                data.setValueText(getSpo2Summary(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bo_icon);
                data.setImageRes(R.drawable.bo_icon);
                data.setUnit("spo2");
                break;
            case MMHG:
                data.setTitle(context.getResources().getString(R.string.home_moduleMMHg));
                data.setValueText(getBloodPressureSummary(this.date));
                data.setType(ComponentDataType.MMHG.value());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bp_icon);
                data.setImageRes(R.drawable.bp_icon);
                data.setUnit("mmHg");
                break;
            case ALARM:
                data.setTitle(context.getResources().getString(R.string.home_moduleAlarms));
                data.setValueText(getNextAlarmLabelMultiline());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.alarm_icon);
                data.setImageRes(R.drawable.alarm_icon);
                break;
            case DIET_PLAN:
                data.setTitle(context.getResources().getString(R.string.home_moduleDietPlan));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setValueText("1209 / 1600");
                data.setImageRes(R.drawable.main_component_plan);
                break;
            case SPORTS:
                data.setTitle(context.getResources().getString(R.string.home_moduleSports));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_sport);
                data.setImageRes(R.drawable.main_sport);
                data.setUnit(UnitUtils.getDistanceUnit());
                break;
            case FEMALE_CARE:
                data.setTitle(context.getResources().getString(R.string.home_moduleFemaleCare));
                data.setValueText("");
                data.setButtonColor(nextBtnColor());
                data.setBgColor(nextBgColor());
                data.setIconRes(R.drawable.main_female);
                data.setImageRes(R.drawable.main_female);
                data.setUnit("");
                break;
            case WEATHER:
                data.setTitle(context.getResources().getString(R.string.home_moduleWeather));
                data.setValueText("36.5°");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setImageRes(R.drawable.main_component_weather);
                break;
            case STRESS:
                data.setTitle(context.getResources().getString(R.string.home_moduleStress));
                data.setValueText(getStressText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress);
                data.setImageRes(R.drawable.main_stress);
                data.setUnit("");
                break;
            case ICE:
                data.setTitle(context.getResources().getString(R.string.deviceFunc_ICE));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_ice);
                data.setImageRes(R.drawable.main_ice);
                data.setUnit("");
                break;
        }
        return data;
    }

    /**
     * Fills a card for the simple theme. For each handled type it sets the same values, resources
     * and colours as fillCardStandard, including the single-line alarm text.
     */
    public final ComponentData fillCardSimple(Context context, ComponentData data) {
        ComponentDataType type = ComponentDataType.valueOf(data.getType());
        switch (type) {
            case SLEEP:
                data.setTitle(context.getResources().getString(R.string.home_moduleSleep));
                data.setValueText(getSleepText(this.date));
                data.setIconRes(R.drawable.sleep_icon);
                data.setImageRes(R.drawable.sleep_icon);
                data.setButtonColor(-1);
                break;
            case HEART_RATE:
                data.setTitle(context.getResources().getString(R.string.home_moduleHeartRate));
                data.setValueText(getHeartRateText(this.date));
                data.setIconRes(R.drawable.hr_icon);
                data.setImageRes(R.drawable.hr_icon);
                data.setButtonColor(-1);
                break;
            case TEMPERATURE:
                data.setTitle(context.getResources().getString(R.string.home_moduleTemperature));
                data.setValueText(getTemperatureText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.temp_icon);
                data.setImageRes(R.drawable.temp_icon);
                data.setUnit("°");
                break;
            case SAO2:
                data.setTitle(context.getResources().getString(R.string.home_moduleSpO2));
                data.setValueText(getSpo2Summary(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bo_icon);
                data.setImageRes(R.drawable.bo_icon);
                data.setUnit("spo2");
                break;
            case MMHG:
                data.setTitle(context.getResources().getString(R.string.home_moduleMMHg));
                data.setValueText(getBloodPressureSummary(this.date));
                data.setType(ComponentDataType.MMHG.value());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bp_icon);
                data.setImageRes(R.drawable.bp_icon);
                data.setUnit("mmHg");
                break;
            case ALARM:
                data.setTitle(context.getResources().getString(R.string.home_moduleAlarms));
                data.setValueText(getNextAlarmLabel());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.alarm_icon);
                data.setImageRes(R.drawable.alarm_icon);
                break;
            case DIET_PLAN:
                data.setTitle(context.getResources().getString(R.string.home_moduleDietPlan));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setValueText("1209 / 1600");
                data.setImageRes(R.drawable.main_component_plan);
                break;
            case SPORTS:
                data.setTitle(context.getResources().getString(R.string.home_moduleSports));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_sport);
                data.setImageRes(R.drawable.main_sport);
                data.setUnit(UnitUtils.getDistanceUnit());
                break;
            case FEMALE_CARE:
                data.setTitle(context.getResources().getString(R.string.home_moduleFemaleCare));
                data.setValueText("");
                data.setButtonColor(nextBtnColor());
                data.setBgColor(nextBgColor());
                data.setIconRes(R.drawable.main_female);
                data.setImageRes(R.drawable.main_female);
                data.setUnit("");
                break;
            case WEATHER:
                data.setTitle(context.getResources().getString(R.string.home_moduleWeather));
                data.setValueText("36.5°");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setImageRes(R.drawable.main_component_weather);
                break;
            case STRESS:
                data.setTitle(context.getResources().getString(R.string.home_moduleStress));
                data.setValueText(getStressText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress);
                data.setImageRes(R.drawable.main_stress);
                data.setUnit("");
                break;
            case ICE:
                data.setTitle(context.getResources().getString(R.string.deviceFunc_ICE));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_ice);
                data.setImageRes(R.drawable.main_ice);
                data.setUnit("");
                break;
        }
        return data;
    }

    /**
     * Fills a card for the one theme, with the _one icon set for most types; colours and value
     * texts follow fillCardStandard. Temperature sets an empty unit, so the degree sign appears
     * only in the value text from getTemperatureText.
     */
    public final ComponentData fillCardOne(Context context, ComponentData data) {
        ComponentDataType type = ComponentDataType.valueOf(data.getType());
        switch (type) {
            case SLEEP:
                data.setTitle(context.getResources().getString(R.string.home_moduleSleep));
                data.setValueText(getSleepText(this.date));
                data.setIconRes(R.drawable.sleep_icon_one);
                data.setImageRes(R.drawable.sleep_icon_one);
                data.setButtonColor(-1);
                break;
            case HEART_RATE:
                data.setTitle(context.getResources().getString(R.string.home_moduleHeartRate));
                data.setValueText(getHeartRateText(this.date));
                data.setIconRes(R.drawable.hr_icon_one);
                data.setImageRes(R.drawable.hr_icon_one);
                data.setButtonColor(-1);
                break;
            case TEMPERATURE:
                data.setTitle(context.getResources().getString(R.string.home_moduleTemperature));
                data.setValueText(getTemperatureText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.temp_icon_one);
                data.setImageRes(R.drawable.temp_icon_one);
                data.setUnit("");
                break;
            case SAO2:
                data.setTitle(context.getResources().getString(R.string.home_moduleSpO2));
                data.setValueText(getSpo2Summary(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bo_icon_one);
                data.setImageRes(R.drawable.bo_icon_one);
                data.setUnit("spo2");
                break;
            case MMHG:
                data.setTitle(context.getResources().getString(R.string.home_moduleMMHg));
                data.setValueText(getBloodPressureSummary(this.date));
                data.setType(ComponentDataType.MMHG.value());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.bp_icon_one);
                data.setImageRes(R.drawable.bp_icon_one);
                data.setUnit("mmHg");
                break;
            case ALARM:
                data.setTitle(context.getResources().getString(R.string.home_moduleAlarms));
                data.setValueText(getNextAlarmLabel());
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.alarm_icon_one);
                data.setImageRes(R.drawable.alarm_icon_one);
                break;
            case DIET_PLAN:
                data.setTitle(context.getResources().getString(R.string.home_moduleDietPlan));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setValueText("1209 / 1600");
                data.setImageRes(R.drawable.main_component_plan);
                break;
            case SPORTS:
                data.setTitle(context.getResources().getString(R.string.home_moduleSports));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_sport_one);
                data.setImageRes(R.drawable.main_sport_one);
                data.setUnit(UnitUtils.getDistanceUnit());
                break;
            case FEMALE_CARE:
                data.setTitle(context.getResources().getString(R.string.home_moduleFemaleCare));
                data.setValueText("");
                data.setButtonColor(nextBtnColor());
                data.setBgColor(nextBgColor());
                data.setIconRes(R.drawable.main_female_one);
                data.setImageRes(R.drawable.main_female_one);
                data.setUnit("");
                break;
            case WEATHER:
                data.setTitle(context.getResources().getString(R.string.home_moduleWeather));
                data.setValueText("36.5°");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setImageRes(R.drawable.main_component_weather);
                break;
            case STRESS:
                data.setTitle(context.getResources().getString(R.string.home_moduleStress));
                data.setValueText(getStressText(this.date));
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress_one);
                data.setImageRes(R.drawable.main_stress_one);
                data.setUnit("");
                break;
            case ICE:
                data.setTitle(context.getResources().getString(R.string.deviceFunc_ICE));
                data.setValueText("");
                data.setBgColor(nextBgColor());
                data.setButtonColor(nextBtnColor());
                data.setIconRes(R.drawable.main_stress_one);
                data.setImageRes(R.drawable.main_stress_one);
                data.setUnit("");
                break;
        }
        return data;
    }

    /**
     * Message type 1 returns the alarm's own text; any other type is mapped to a label by
     * FormatUtils. The alarm must not be null.
     */
    public String getAlarmMessage(Alarm alarm) {
        if (alarm.getMessageType() != 1) {
            return FormatUtils.getAlarmLabel(alarm.getMessageType());
        }
        return alarm.getMessage();
    }

    /**
     * Finds the next alarm to ring and returns it as a weekday plus zero-padded HH:mm, or an empty
     * string when no enabled alarm exists. It first fills per-weekday slots with the earliest time
     * each day will ring, then walks forward from today to the first filled slot. A device setting
     * chooses the alarm list: a config type of 3 selects alarm type 0, and any other value selects
     * 1.
     */
    public final String getNextAlarmLabel() {
        int alarmType = DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 3 ? 0 : 1;
        List<Alarm> alarms = DataManager.getInstance().listAlarmsByType(alarmType);
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dayOfWeek - 1 is today's
        // slot.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Slots 0..6 hold the earliest upcoming alarm per weekday (0 = Sunday), slot 7 the earliest alarm of today
        int[] minutes = new int[8];
        String[] messages = new String[8];
        for (int i = 0; i < 8; i++) {
            minutes[i] = -1;
        }
        // A null list is treated as empty, and disabled alarms are skipped.
        for (Alarm alarm : alarms == null ? new ArrayList<Alarm>() : alarms) {
            if (alarm.getStatus()) {
                // A null or blank repeat is written back into the Alarm object as all zeros. This
                // changes the caller's instance, and the alarm is then handled as one-off.
                if (alarm.getRepeat() == null || FormatUtils.isBlank(alarm.getRepeat())) {
                    alarm.setRepeat("0000000");
                }
                // A repeat string containing seven zeros marks a one-off alarm. Reminder times are
                // read as seconds of the day: 27000 gives hour 7 and minute 30, stored as 450
                // minutes.
                if (alarm.getRepeat().contains("0000000")) {
                    int alarmHour = (int) (alarm.getReminderTime() / 3600L);
                    int alarmMinute = (int) (alarm.getReminderTime() % 3600L / 60L);
                    int todayIndex = dayOfWeek - 1;
                    int todayMinutes = minutes[todayIndex];
                    // Slot 7 collects the earliest time among one-off alarms, whether passed or
                    // not, and alarms repeating today.
                    if (minutes[7] == -1 || minutes[7] > alarmHour * 60 + alarmMinute) {
                        minutes[7] = alarmHour * 60 + alarmMinute;
                        messages[7] = getAlarmMessage(alarm);
                    }
                    // The time counts as passed when now is at or after it, so at 07:30 an alarm
                    // set for 07:30 goes to tomorrow's slot. Saturday (7) wraps tomorrow to slot
                    // 0; on any other day the tomorrow slot is dayOfWeek itself.
                    if (hour >= alarmHour && (hour != alarmHour || minute >= alarmMinute)) {
                        // the one-off alarm time has passed today, so it rings tomorrow
                        int tomorrowIndex;
                        if (dayOfWeek >= 7) {
                            tomorrowIndex = 0;
                        } else {
                            tomorrowIndex = dayOfWeek;
                        }
                        int alarmMinutes = alarmHour * 60 + alarmMinute;
                        // A later or equal time never replaces one already in the slot, so each
                        // slot keeps the earliest minute and, on a tie, the first alarm seen.
                        if (minutes[tomorrowIndex] != -1 && alarmMinutes >= minutes[tomorrowIndex]) {
                            continue;
                        }
                        minutes[tomorrowIndex] = alarmMinutes;
                        messages[tomorrowIndex] = getAlarmMessage(alarm);
                        continue;
                    }
                    if (todayMinutes != -1 && todayMinutes <= alarmHour * 60 + alarmMinute) {
                        continue;
                    }
                    minutes[todayIndex] = alarmHour * 60 + alarmMinute;
                    messages[todayIndex] = getAlarmMessage(alarm);
                    continue;
                }
                // Repeating alarms have one character per weekday, index 0 for Sunday, and a '1'
                // enables that day. The string needs at least seven characters, because a shorter
                // one makes charAt throw StringIndexOutOfBoundsException.
                for (int day = 0; day < 7; day++) {
                    if (alarm.getRepeat().charAt(day) == '1') {
                        int alarmHour = (int) (alarm.getReminderTime() / 3600L);
                        int alarmMinute = (int) (alarm.getReminderTime() % 3600L / 60L);
                        int alarmMinutes = alarmHour * 60 + alarmMinute;
                        // For today, the alarm enters today's slot only while its time is still
                        // ahead, but it always competes for slot 7. Other days take their earliest
                        // time regardless of the clock.
                        if (day == dayOfWeek - 1) {
                            if (hour < alarmHour || hour == alarmHour && minute < alarmMinute) {
                                if (minutes[day] == -1) {
                                    minutes[day] = alarmMinutes;
                                    messages[day] = getAlarmMessage(alarm);
                                } else if (minutes[day] > alarmMinutes) {
                                    minutes[day] = alarmMinutes;
                                    messages[day] = getAlarmMessage(alarm);
                                }
                            }
                            if (minutes[7] == -1 || minutes[7] > alarmMinutes) {
                                minutes[7] = alarmMinutes;
                                messages[7] = getAlarmMessage(alarm);
                            }
                        } else if (minutes[day] == -1 || minutes[day] > alarmMinutes) {
                            minutes[day] = alarmMinutes;
                            messages[day] = getAlarmMessage(alarm);
                        }
                    }
                }
            }
        }
        int offset = 0;
        int dayIndex;
        int nextMinutes;
        int found;
        // Scans at most seven slots, starting with today and wrapping past Saturday: on a Thursday
        // (DAY_OF_WEEK 5) the order is 4, 5, 6, 0, 1, 2, 3. The first filled slot wins, so an
        // alarm still ahead today beats any later day.
        while (true) {
            if (offset >= 7) {
                nextMinutes = -1;
                dayIndex = -1;
                found = 0;
                break;
            }
            dayIndex = dayOfWeek + offset - 1;
            if (dayIndex > 7) {
                dayIndex -= 7;
            } else if (dayIndex == 7) {
                dayIndex = 0;
            }
            if (minutes[dayIndex] != -1) {
                nextMinutes = minutes[dayIndex];
                String message = messages[dayIndex];
                found = 1;
                break;
            }
            offset++;
        }
        // This branch is reached when the only alarms ring today and have already passed. For
        // example, one repeating just on Monday at 07:00, checked Monday at 09:00, leaves slots 0
        // to 6 empty while slot 7 holds 420, and Monday with 07:00 is shown.
        if (found == 0 && minutes[7] != -1) {
            // nothing upcoming in the week: fall back to today's earliest alarm
            dayIndex = dayOfWeek - 1;
            nextMinutes = minutes[7];
            String message = messages[7];
        }
        // Minutes are split and zero-padded: 450 becomes "07:30" and 1325 becomes "22:05".
        if (nextMinutes > -1) {
            int nextHour = nextMinutes / 60;
            int nextMinute = nextMinutes % 60;
            String hourText;
            if (nextHour < 10) {
                hourText = "0" + nextHour + ":";
            } else {
                hourText = nextHour + ":";
            }
            String timeText;
            if (nextMinute < 10) {
                timeText = hourText + "0" + nextMinute;
            } else {
                timeText = hourText + nextMinute;
            }
            // With language code 3 the weekday name comes straight from the week string array at
            // the slot index.
            if (LanguageUtils.getLanguageCode() == 3) {
                return HitFitApplication.getInstance().getResources().getStringArray(R.array.week)[dayIndex] + " " + timeText;
            }
            // Otherwise the date of the matching weekday in the current week is looked up by the
            // same slot index and formatted with the pattern EEE. A default locale whose language
            // contains ZH keeps that text; any other locale replaces it with the week array entry.
            // If that replacement throws, the formatted text is kept.
            String dateText = (String) TimeUtils.weekDatesOfWeek(TimeUtils.todayDateString(), "yyyy-MM-dd").get(dayIndex);
            String dayText = TimeUtils.formatMillis(TimeUtils.parseDateToMillis(dateText), "EEE");
            try {
                dayText = Locale.getDefault().getLanguage().toUpperCase().contains("ZH") ? TimeUtils.formatMillis(TimeUtils.parseDateToMillis(dateText), "EEE")
                        : HitFitApplication.getInstance().getResources().getStringArray(R.array.week)[dayIndex];
            } catch (Exception e) {
            }
            return dayText + " " + timeText;
        }
        return "";
    }

    /**
     * Picks the next alarm with the same slot filling and forward scan as getNextAlarmLabel; only
     * the output differs. Weekday and time are joined with a line break, and the weekday is always
     * formatted from the current week's date with EEE rather than read from the week string array.
     */
    public final String getNextAlarmLabelMultiline() {
        int alarmType = DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 3 ? 0 : 1;
        List<Alarm> alarms = DataManager.getInstance().listAlarmsByType(alarmType);
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Slots 0..6 hold the earliest upcoming alarm per weekday (0 = Sunday), slot 7 the earliest alarm of today
        int[] minutes = new int[8];
        String[] messages = new String[8];
        for (int i = 0; i < 8; i++) {
            minutes[i] = -1;
        }
        for (Alarm alarm : alarms == null ? new ArrayList<Alarm>() : alarms) {
            if (alarm.getStatus()) {
                if (alarm.getRepeat() == null || FormatUtils.isBlank(alarm.getRepeat())) {
                    alarm.setRepeat("0000000");
                }
                // Same one-off handling as getNextAlarmLabel: every one-off competes for slot 7,
                // then goes into today's slot if still ahead and into tomorrow's slot otherwise.
                if (alarm.getRepeat().contains("0000000")) {
                    int alarmHour = (int) (alarm.getReminderTime() / 3600L);
                    int alarmMinute = (int) (alarm.getReminderTime() % 3600L / 60L);
                    int todayIndex = dayOfWeek - 1;
                    int todayMinutes = minutes[todayIndex];
                    if (minutes[7] == -1 || minutes[7] > alarmHour * 60 + alarmMinute) {
                        minutes[7] = alarmHour * 60 + alarmMinute;
                        messages[7] = getAlarmMessage(alarm);
                    }
                    if (hour >= alarmHour && (hour != alarmHour || minute >= alarmMinute)) {
                        // the one-off alarm time has passed today, so it rings tomorrow
                        int tomorrowIndex;
                        if (dayOfWeek >= 7) {
                            tomorrowIndex = 0;
                        } else {
                            tomorrowIndex = dayOfWeek;
                        }
                        int alarmMinutes = alarmHour * 60 + alarmMinute;
                        if (minutes[tomorrowIndex] != -1 && alarmMinutes >= minutes[tomorrowIndex]) {
                            continue;
                        }
                        minutes[tomorrowIndex] = alarmMinutes;
                        messages[tomorrowIndex] = getAlarmMessage(alarm);
                        continue;
                    }
                    if (todayMinutes != -1 && todayMinutes <= alarmHour * 60 + alarmMinute) {
                        continue;
                    }
                    minutes[todayIndex] = alarmHour * 60 + alarmMinute;
                    messages[todayIndex] = getAlarmMessage(alarm);
                    continue;
                }
                // Repeating days are filled as in getNextAlarmLabel, and again the repeat string
                // must have at least seven characters.
                for (int day = 0; day < 7; day++) {
                    if (alarm.getRepeat().charAt(day) == '1') {
                        int alarmHour = (int) (alarm.getReminderTime() / 3600L);
                        int alarmMinute = (int) (alarm.getReminderTime() % 3600L / 60L);
                        int alarmMinutes = alarmHour * 60 + alarmMinute;
                        if (day == dayOfWeek - 1) {
                            if (hour < alarmHour || hour == alarmHour && minute < alarmMinute) {
                                if (minutes[day] == -1) {
                                    minutes[day] = alarmMinutes;
                                    messages[day] = getAlarmMessage(alarm);
                                } else if (minutes[day] > alarmMinutes) {
                                    minutes[day] = alarmMinutes;
                                    messages[day] = getAlarmMessage(alarm);
                                }
                            }
                            if (minutes[7] == -1 || minutes[7] > alarmMinutes) {
                                minutes[7] = alarmMinutes;
                                messages[7] = getAlarmMessage(alarm);
                            }
                        } else if (minutes[day] == -1 || minutes[day] > alarmMinutes) {
                            minutes[day] = alarmMinutes;
                            messages[day] = getAlarmMessage(alarm);
                        }
                    }
                }
            }
        }
        int offset = 0;
        int dayIndex;
        int nextMinutes;
        int found;
        // Same forward scan from today as getNextAlarmLabel, falling back to slot 7 when every
        // week slot is empty.
        while (true) {
            if (offset >= 7) {
                nextMinutes = -1;
                dayIndex = -1;
                found = 0;
                break;
            }
            dayIndex = dayOfWeek + offset - 1;
            if (dayIndex > 7) {
                dayIndex -= 7;
            } else if (dayIndex == 7) {
                dayIndex = 0;
            }
            if (minutes[dayIndex] != -1) {
                nextMinutes = minutes[dayIndex];
                String message = messages[dayIndex];
                found = 1;
                break;
            }
            offset++;
        }
        if (found == 0 && minutes[7] != -1) {
            // nothing upcoming in the week: fall back to today's earliest alarm
            dayIndex = dayOfWeek - 1;
            nextMinutes = minutes[7];
            String message = messages[7];
        }
        if (nextMinutes > -1) {
            int nextHour = nextMinutes / 60;
            int nextMinute = nextMinutes % 60;
            String hourText;
            if (nextHour < 10) {
                hourText = "0" + nextHour + ":";
            } else {
                hourText = nextHour + ":";
            }
            // Same zero-padding as the single-line label, so 1325 minutes gives "22:05".
            String timeText = nextMinute < 10 ? hourText + "0" + nextMinute : hourText + nextMinute;
            String dateText = (String) TimeUtils.weekDatesOfWeek(TimeUtils.todayDateString(), "yyyy-MM-dd").get(dayIndex);
            String dayText = TimeUtils.formatMillis(TimeUtils.parseDateToMillis(dateText), "EEE");
            try {
                // Only a ZH locale combined with language code 3 switches to formatMillisDefault;
                // every other case formats with formatMillis and the same pattern. If this throws,
                // the text computed on the line before is kept.
                dayText = Locale.getDefault().getLanguage().toUpperCase().contains("ZH")
                        ? LanguageUtils.getLanguageCode() == 3 ? TimeUtils.formatMillisDefault(TimeUtils.parseDateToMillis(dateText), "EEE") : TimeUtils.formatMillis(TimeUtils.parseDateToMillis(dateText), "EEE")
                        : TimeUtils.formatMillis(TimeUtils.parseDateToMillis(dateText), "EEE");
            } catch (Exception e) {
            }
            // The weekday text and the time end up on two lines, for example "07:30" below the
            // weekday formatted for the locale.
            return dayText + "\n" + timeText;
        }
        return "";
    }

    /**
     * Looks up the day's sleep for the current user. No record or a total of 0 gives "-- : --";
     * otherwise TimeUtils.formatClock formats the total.
     */
    public String getSleepText(String dateStr) {
        Sleep oneDaySleepInfo = DataManager.getInstance().findSleepByUserAndDate(this.userId, dateStr);
        return (oneDaySleepInfo == null || oneDaySleepInfo.getTotalTime() == 0) ? "-- : --" : TimeUtils.formatClock(oneDaySleepInfo.getTotalTime());
    }

    /**
     * Collects the day's totals, the current goals and the all-time highs into one ActivityValues.
     * Each of the three sources is optional: a missing record, goal or highs map leaves the
     * matching fields at whatever ActivityValues starts with.
     */
    public ActivityValues getStepData(String dateStr) {
        ActivityValues activityValues = new ActivityValues();
        DailySteps dailySteps = DataManager.getInstance().findDailySteps(this.userId, dateStr);
        LogHelper.logLevel3("jdoe_test", "getValueByDB: " + dailySteps + " " + this.userId + " " + dateStr);
        if (dailySteps != null) {
            // Calories are truncated to int, so 312.9 becomes 312.
            activityValues.setCalories((int) dailySteps.getTotalCalorie());
            // The stored distance is divided by 1000 and raised by 1e-05, then converted for the
            // unit setting. The result is formatted to two decimals with RoundType.ROUND_DOWN and
            // parsed back to a float. For example, 5230 becomes 5.23001 before conversion.
            activityValues.setDistance(Float.parseFloat(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(dailySteps.getTotalDistance() / 1000.0F + 1e-05F, 7), RoundType.ROUND_DOWN, "##0.00")));
            activityValues.setSteps(dailySteps.getTotalSteps());
        }
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            // Goal calories use integer division by 1000: 350000 gives 350, and anything below
            // 1000 gives 0.
            activityValues.setGoalCalories(goal.getDayKcals() / 1000);
            // Goal distance is divided by 1000 and then by 100, snapped to a half step by
            // roundToHalf, and formatted to two decimals. A stored 500000 gives 5.00001,
            // roundToHalf returns 5.001, and the text parsed back is 5.00. Unlike the day's
            // distance, any unit conversion happens inside roundToHalf.
            activityValues.setGoalDistance(Float.parseFloat(FormatUtils.formatRounded(2, roundToHalf(goal.getDayDistance() / 1000.0F / 100.0F + 1e-05F), RoundType.ROUND_DOWN, "##0.00")));
            activityValues.setGoalSteps(goal.getDayStep());
        }
        HashMap hashMap = DataManager.getInstance().getHighestDailyRecords();
        if (hashMap != null) {
            activityValues.setHighSteps((Integer) hashMap.get("HIGH_STEPS"));
            // HIGH_CAL is read through its string form, so both an Integer and a Float value
            // parse, and 1234.7 is truncated to 1234. HIGH_STEPS and HIGH_DISTANCE are cast to
            // Integer instead.
            activityValues.setHighCalories((int) Float.parseFloat(String.valueOf(hashMap.get("HIGH_CAL"))));
            // The high distance goes through the same divide, nudge, convert and two-decimal steps
            // as the day's distance.
            activityValues.setHighDistance(Float.parseFloat(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(((Integer) hashMap.get("HIGH_DISTANCE")).intValue() / 1000.0F + 1e-05F, 7), RoundType.ROUND_DOWN, "##0.00")));
        }
        return activityValues;
    }

    /**
     * Builds one card with the simple theme. The entity must not be null, and the palette counters
     * advance as they do for the list builders.
     */
    public ComponentData buildSimpleCard(Context context, FuncConfigEntity entity) {
        ComponentData data = new ComponentData();
        data.setType(entity.getFuncId());
        fillCardSimple(context, data);
        return data;
    }

    /**
     * Builds one card with the one theme, on the same terms as buildSimpleCard.
     */
    public ComponentData buildOneCard(Context context, FuncConfigEntity entity) {
        ComponentData data = new ComponentData();
        data.setType(entity.getFuncId());
        fillCardOne(context, data);
        return data;
    }

    /**
     * Leaves date null and the ids at their field initialisers, so fill methods called on such an
     * instance pass a null date to the date-based lookups.
     */
    public HomeComponentBuilder() {
    }
}
