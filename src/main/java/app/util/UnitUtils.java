/*
 * Converts values and picks unit labels according to the current user's unit preference.
 * getMetricUnitCode turns the user's metric flag into a code: 1 becomes 2, meaning imperial, while
 * any other value, or no user, gives 1. getTemperatureUnitCode does the same for temperature,
 * where 2 means Fahrenheit. The label, conversion and check methods all branch on code 2, either
 * returning imperial labels or multiplying by one of the factor fields; metric users get values
 * and labels unchanged. Rounding truncates to a fixed number of decimals and falls back to a
 * default when the result is zero.
 */
package app.util;

import android.content.Context;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;

import java.math.BigDecimal;

public class UnitUtils {

    /**
     * The factors come in reciprocal pairs; for example 2.54 × 0.3937008 is about 1, and 1.609344
     * × 0.6213712 is about 1.
     */
    public static float cmPerInch = 2.54f;
    public static float inchPerCm = 0.3937008f;
    public static float lbPerKg = 2.2046225f;
    public static float kgPerLb = 0.4535924f;
    public static float feetPerCm = 0.0328084f;
    public static float feetPerMeter = 3.28084f;
    public static float milesPerKm = 0.6213712f;
    public static float kmPerMile = 1.609344f;
    public static String getLengthUnit(){
        int current = getMetricUnitCode(HitFitApplication.getInstance());
        if(current == 2){
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_in);
        }else{
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_cm);
        }
    }
    public static String getWeightUnit(){
        int current = getMetricUnitCode(HitFitApplication.getInstance());
        if(current == 2){
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_lb);
        }else{
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_kg);
        }
    }
    public static String getDistanceUnit(){
        int current = getMetricUnitCode(HitFitApplication.getInstance());
        if(current == 2){
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_mi);
        }else{
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_km);
        }
    }
    public static double roundOrDefault(double v, double defaultV) {
        return roundToScale(v, 2, defaultV);
    }

    public static double roundToScale(double v, int scale, double defaultV) {
        // Building from Double.toString uses the shortest decimal text instead of the exact binary
        // value, and ROUND_DOWN truncates toward zero: 1.239 becomes 1.23 and -1.239 becomes
        // -1.23.
        BigDecimal bd = new BigDecimal(Double.toString(v));
        double number = bd.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
        // A value that truncates to zero, such as 0.004 at scale 2, is replaced by defaultV.
        if (number == 0) {
            return defaultV;
        }
        return number;
    }

    // unit codes 3..7 select the inch, pound, foot (from m), foot (from cm) and mile factors
    public static float convertToImperial(float number, int unitCode) {
        // For example, 10 with code 4 for an imperial user returns about 22.05; metric users and
        // unknown codes get the number back unchanged.
        boolean imperial = getMetricUnitCode(HitFitApplication.getInstance()) == 2;
        if (imperial) {
            switch (unitCode) {
                case 4:
                    return number * lbPerKg;
                case 7:
                    return number * milesPerKm;
                case 3:
                    return number * inchPerCm;
                case 6:
                    return number * feetPerCm;
                case 5:
                    return number * feetPerMeter;
                default:
                    return number;
            }
        }
        return number;
    }

    /**
     * Dividing by miles per km multiplies by about 1.609, so a pace per km becomes a pace per
     * mile when imperial units are selected.
     */
    public static double kmToMiles(double km) {
        boolean imperial = getMetricUnitCode(HitFitApplication.getInstance()) == 2;
        double miles = 0;
        if (imperial) {
            // For example, a pace of 5 min/km becomes 5 / 0.6213712, about 8.05 min/mi.
            miles = km / milesPerKm;
        }
        else {
            miles = km;
        }
        return miles;
    }

    // unit code 9 uses the cm-per-inch factor, 10 the kg-per-pound factor
    public static float convertFromImperial(float target, int unitType) {
        // For example, 150 with code 10 for an imperial user returns about 68.04; any other code
        // returns the input unchanged.
        boolean isImperial = getMetricUnitCode(HitFitApplication.getInstance()) == 2;
        if (isImperial) {
            switch (unitType) {
                case 10:
                    return target * kgPerLb;
                case 9:
                    return target * cmPerInch;
                default:
                    return target;
            }
        }
        return target;
    }

    public static int getTemperatureUnitCode(Context context) {
        User user = DataManager.getInstance().getCurrentUser();
        // With no current user the app treats temperature as Celsius, like getMetricUnitCode.
        if (user == null) {
            return 1;
        }
        // A stored value of 1 maps to code 2, which isFahrenheit treats as Fahrenheit; any other
        // value maps to 1.
        int unit = user.getTempUnit() == 1 ? 2 : 1;
        return unit;
    }

    public static int getMetricUnitCode(Context context) {
        int unit = 1;
        User user = DataManager.getInstance().getCurrentUser();
        if(user == null){
            return unit;
        }
        unit = user.getMetricUnit() == 1 ? 2 : 1;
        return unit;
    }

    public static double convertToImperialRounded(double number, int unitType) {
        // Known codes are converted, then truncated to two decimals with a default of 0: 70 with
        // code 4 gives 154.32335, which becomes 154.32. Unknown codes come back unrounded, while
        // metric values are truncated unconverted.
        boolean imperial = getMetricUnitCode(HitFitApplication.getInstance()) == 2;
        if (imperial) {
            switch (unitType) {
                case 4:
                    return roundOrDefault(number * lbPerKg, 0);
                case 7:
                    return roundOrDefault(number * milesPerKm, 0);
                case 3:
                    return roundOrDefault(number * inchPerCm, 0);
                case 6:
                    return roundOrDefault(number * feetPerCm, 0);
                case 5:
                    return roundOrDefault(number * feetPerMeter, 0);
                default:
                    return number;
            }
        }
        return roundOrDefault(number, 0);
    }

    public static boolean isFahrenheit() {
        int temperatureUnitCode = getTemperatureUnitCode(HitFitApplication.getInstance());
        boolean isFahrenheit = temperatureUnitCode == 2;
        return isFahrenheit;
    }

    public static boolean isImperial() {
        int metricUnitCode = getMetricUnitCode(HitFitApplication.getInstance());
        boolean isImperial = metricUnitCode == 2;
        return isImperial;
    }
    public static String getPaceUnit(){
        int current = getMetricUnitCode(HitFitApplication.getInstance());
        if(current == 2){
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_min) + "/" +HitFitApplication.getInstance().getResources().getString(R.string.unit_mi);
        }else{
            return  HitFitApplication.getInstance().getResources().getString(R.string.unit_min) + "/" +HitFitApplication.getInstance().getResources().getString(R.string.unit_km);
        }
    }
    public static double toTemperatureDisplay(double temperature) {
        double temperatureDisplay;
        boolean isFahrenheit = isFahrenheit();
        if (isFahrenheit) {
            // Celsius becomes Fahrenheit as C × 1.8 + 32, so 37 becomes 98.6 before being passed
            // to FormatUtils.roundOrDefault.
            temperatureDisplay = FormatUtils.roundOrDefault(temperature * 1.8 + 32, 1, 0);
        }
        else {
            temperatureDisplay = FormatUtils.roundOrDefault(temperature, 1, 0);
        }
        return temperatureDisplay;
    }
}
