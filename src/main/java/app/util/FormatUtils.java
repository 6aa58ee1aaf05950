/*
 * Static helpers that turn numbers, times, codes and text into display strings or simple checks.
 * Number helpers insert thousands commas, truncate or round decimals, and apply DecimalFormat
 * patterns in English locale. Date and weekday helpers map Calendar fields or small indexes to
 * localized resource strings. Other helpers hash a string to lowercase hex MD5, test for blank
 * text or an email shape, and pick a country code. Several methods read strings through the
 * application instance and need it to exist, while the rest take a Context; no state is kept
 * between calls.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.sport.entity.SportType;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {

    /**
     * The regex matches each gap that follows a digit and is followed by a whole number of
     * three-digit groups up to the end, so 1234567 becomes 1,234,567 and 999 is unchanged; for
     * -1234 the gap after the minus sign has no digit before it, giving -1,234.
     */
    public static String addThousandSeparators(int number) {
        String integerStr = String.valueOf(number);
        String regex = "(?<=\\d)(?=(?:\\d{3})+$)";
        return integerStr.replaceAll(regex, ",");
    }


    public static String md5Hex(String src) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] btInput = src.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each digest byte gives two characters, high nibble first; the & 0xf drops the
                // sign bits that >> copies in from a negative byte, so byte 0xA3 yields "a3" and
                // the 16-byte digest gives 32 characters.
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a null src that throws at getBytes, is reported as null
            // rather than thrown.
            return null;
        }
    }

    public static String formatIntegerPart(String value){
        // Everything from the first dot onward is dropped, so "12345.67" gives "12,345"; value
        // must be non-null and its integer part must fit an int, or parseInt throws
        // NumberFormatException (an empty string throws too).
        if (value.contains(".")) value = value.substring(0,value.indexOf("."));
        return addThousandSeparators(Integer.parseInt(value));
    }

    public static double roundOrDefault(double value, int precision, double defaultValue) {

        // Double.toString gives the shortest decimal text for value, so truncation works on the
        // printed digits rather than the binary expansion; RoundingMode.DOWN cuts toward zero, so
        // 3.789 at precision 2 gives 3.78 and -3.789 gives -3.78.
        double d = new BigDecimal(Double.toString(value)).setScale(precision, RoundingMode.DOWN).doubleValue();
        // A result that truncates to zero, such as 0.004 at precision 2, is replaced by
        // defaultValue, as is a value of zero itself.
        if (d == 0) return defaultValue;
        return d;
    }

    public static String formatDate(Context context, long time) {

        // Calendar.getInstance uses the device's default time zone, so the same millisecond value
        // can fall on a different day on another device.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, so it is shifted to the 1 to 12 range that getMonthName
        // expects.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH) ;
        int year = mCalendar.get(Calendar.YEAR);

        return getMonthName(context, month) + " " +
                TimeUtils.padTwoDigitsLong(dayOfMonth) + " " +
                year;
    }

    public static boolean isBlank(String str){
        // Only space characters are stripped, so a string of tabs is not blank; the literal text
        // "null" also counts as blank.
        if(str==null||str.replace(" ","").equals("")||str.equals("null"))return true;
        else return false;
    }

    public static boolean hasText(EditText editText) {
        // trim removes leading and trailing characters up to U+0020, so whitespace-only input
        // counts as empty.
        return editText.getText() != null && !editText.getText().toString().trim().equals("");
    }

    public static boolean isValidEmail(String email){
        if(!email.contains("@")) return false;
        String RULE_EMAIL = "^([a-z0-9A-Z_-]+[-|\\.]?)+[a-z0-9A-Z_-]@([a-z0-9A-Z_-]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return Pattern.matches(RULE_EMAIL, email);
    }

    public static String getCountryCode(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //取得SIM卡的国家码
        String simCountryIso = tm.getSimCountryIso();
        //取得网络的国家码
        String networkCountryIso = tm.getNetworkCountryIso();
        String codeeee = Locale.getDefault().getCountry();
        // Prefers the SIM's country, then the network's, both upper-cased, and falls back to the
        // default locale's country only when both are blank by isBlank.
        return isBlank(simCountryIso)?isBlank(networkCountryIso)? codeeee :networkCountryIso.toUpperCase():simCountryIso.toUpperCase();
    }

    public static String getMonthName(Context context,int month) {
        String monthName = "";
        // Only 1 through 12 are mapped; any other month leaves the empty string.
        switch (month) {
            case 1:
                monthName = context.getResources().getString(R.string.common_jan);
                break;
            case 2:
                monthName = context.getResources().getString(R.string.common_feb);
                break;
            case 3:
                monthName = context.getResources().getString(R.string.common_mar);
                break;
            case 4:
                monthName = context.getResources().getString(R.string.common_apr);
                break;
            case 5:
                monthName = context.getResources().getString(R.string.common_may);
                break;
            case 6:
                monthName = context.getResources().getString(R.string.common_jun);
                break;
            case 7:
                monthName = context.getResources().getString(R.string.common_jul);
                break;
            case 8:
                monthName = context.getResources().getString(R.string.common_aug);
                break;
            case 9:
                monthName = context.getResources().getString(R.string.common_sep);
                break;
            case 10:
                monthName = context.getResources().getString(R.string.common_oct);
                break;
            case 11:
                monthName = context.getResources().getString(R.string.common_nov);
                break;
            case 12:
                monthName = context.getResources().getString(R.string.common_dec);
                break;
        }
        return monthName;
    }

    public static String getSportName(int type){
        SportType sportType = SportType.valueOf(type);
        Context context = HitFitApplication.getInstance();
        // Types without their own case, including any that SportType.valueOf maps to a value not
        // listed here, fall to sport_other.
        switch (sportType) {
            case RUN:
                return context.getResources().getString(R.string.sport_running);
            case RUN_INDOOR:
                return context.getResources().getString(R.string.sport_runIndoor);
            case TRAIL_RUN:
                return context.getResources().getString(R.string.sport_trailRun);
            case HIKE:
                return context.getResources().getString(R.string.sport_hike);
            case WALK:
                return context.getResources().getString(R.string.sport_walk);
            case BIKE:
                return context.getResources().getString(R.string.sport_bike);
            case SWIM:
                return context.getResources().getString(R.string.sport_swimming);
            case YOGA:
                return context.getResources().getString(R.string.sport_yoga);
            case TENNIS:
                return context.getResources().getString(R.string.sport_tennis);
            case FITNESS:
                return context.getResources().getString(R.string.sport_fitness);
            case FOOTBALL:
                return context.getResources().getString(R.string.sport_footBall);
            case TREADMILL:
                return context.getResources().getString(R.string.sport_treadmill);
            case BADMINTON:
                return context.getResources().getString(R.string.sport_badminton);
            case BASKETBALL:
                return context.getResources().getString(R.string.sport_basketball);
            case ELLIPTICAL:
                return context.getResources().getString(R.string.sport_elliptical);
            case ROPE_SKIPPING:
                return context.getResources().getString(R.string.sport_ropeSkipping);
            case BASEBALL:
                return context.getResources().getString(R.string.sport_baseball);
            case FREE_SPORT:
                return context.getResources().getString(R.string.sport_freeSport);
            case CRICKET:
                return context.getResources().getString(R.string.sport_cricket);
            case ROWING_MACHINE:
                return context.getResources().getString(R.string.sport_rowingMachine);
            case INDOOR_CYCLE:
                return context.getResources().getString(R.string.sport_indoorCycle);
            case HIIT:
                return context.getResources().getString(R.string.sport_hiit);
            case EXERCISE_BIKE:
                return context.getResources().getString(R.string.sport_exerciseBike);
            case DANCE:
                return context.getResources().getString(R.string.sport_dance);
            case PILATES:
                return context.getResources().getString(R.string.sport_pilates);
            default:
                return context.getResources().getString(R.string.sport_other);
        }
    }

    /**
     * 根据保存的type获取标签文本
     *
     * @return String
     */
    public static String getAlarmLabel(int type) {
        // The same type number gives a different label depending on isDiyDevice; types 7, 9 and 11
        // map to the same strings either way, and any type outside 3 through 11 returns an empty
        // string.
        if (DialShopManager.getInstance().isDiyDevice()){
            if (type == 8){
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_getUp);
            } else if (type == 3){
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_brushTeeth);
            } else if (type == 4) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatBreakfast);
            } else if (type == 6) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatLunch);
            } else if (type == 7) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports);
            } else if (type == 5) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_homework);
            } else if (type == 10) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToSchool);
            } else if (type == 11) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome);
            } else if (type == 9) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed);
            }
        }else {
            if (type == 8){
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_wakeUp);
            } else if (type == 3){
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToWork);
            } else if (type == 4) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_breakfast);
            } else if (type == 6) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_lunch);
            } else if (type == 7) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports);
            } else if (type == 5) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_meeting);
            } else if (type == 10) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_familyTime);
            } else if (type == 11) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome);
            } else if (type == 9) {
                return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed);
            }
        }
        return "";
    }


    public static String getWeekdayInitial(int weekDay) {
        Context context = HitFitApplication.getInstance();
        // Index 0 is Sunday through 6 for Saturday, matching getWeekdayName but one less than the
        // Calendar constants used by getWeekdayNameByCalendar.
        switch (weekDay) {
            case 0:
                // A space is appended before taking the first character, so an empty resource
                // string yields " " instead of throwing StringIndexOutOfBoundsException.
                return (context.getResources().getString(R.string.common_sun) + " ").substring(0, 1);
            case 1:
                return (context.getResources().getString(R.string.common_mon) + " ").substring(0, 1);
            case 2:
                return (context.getResources().getString(R.string.common_tue) + " ").substring(0, 1);
            case 3:
                return (context.getResources().getString(R.string.common_wed) + " ").substring(0, 1);
            case 4:
                return (context.getResources().getString(R.string.common_thu) + " ").substring(0, 1);
            case 5:
                return (context.getResources().getString(R.string.common_fri) + " ").substring(0, 1);
            case 6:
                return (context.getResources().getString(R.string.common_sat) + " ").substring(0, 1);
            default:
                return "";
        }
    }

    public static String getWeekdayName(int weekDay) {
        Context context = HitFitApplication.getInstance();
        switch (weekDay) {
            case 0:
                return context.getResources().getString(R.string.common_sun);
            case 1:
                return context.getResources().getString(R.string.common_mon);
            case 2:
                return context.getResources().getString(R.string.common_tue);
            case 3:
                return context.getResources().getString(R.string.common_wed);
            case 4:
                return context.getResources().getString(R.string.common_thu);
            case 5:
                return context.getResources().getString(R.string.common_fri);
            case 6:
                return context.getResources().getString(R.string.common_sat);
            default:
                return "";
        }
    }

    public static String getWeekdayNameByCalendar(Context context, int weekDay) {
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so this takes a Calendar.DAY_OF_WEEK
        // value directly; 0 here returns an empty string.
        switch (weekDay) {
            case Calendar.SUNDAY:
                return context.getResources().getString(R.string.common_sun);
            case Calendar.MONDAY:
                return context.getResources().getString(R.string.common_mon);
            case Calendar.TUESDAY:
                return context.getResources().getString(R.string.common_tue);
            case Calendar.WEDNESDAY:
                return context.getResources().getString(R.string.common_wed);
            case Calendar.THURSDAY:
                return context.getResources().getString(R.string.common_thu);
            case Calendar.FRIDAY:
                return context.getResources().getString(R.string.common_fri);
            case Calendar.SATURDAY:
                return context.getResources().getString(R.string.common_sat);
            default:
                return "";
        }
    }

    public static String[] getWeekdayNames() {
        // Seven initials, Sunday first; in languages where weekday names share a first letter,
        // entries repeat.
        return new String[]{
                getWeekdayInitial(0),
                getWeekdayInitial(1),
                getWeekdayInitial(2),
                getWeekdayInitial(3),
                getWeekdayInitial(4),
                getWeekdayInitial(5),
                getWeekdayInitial(6)
        };
    }

    public static String formatRounded(int fractionDigits, double value, RoundType roundType, String pattern) {
        // 英文格式且不分组，保证结果能被 new Double 解析
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setGroupingUsed(false);
        // nf is used only by the default branch; the ROUND_UP and ROUND_DOWN branches round to two
        // places on their own before the pattern is applied.
        nf.setMaximumFractionDigits(fractionDigits);
        switch (roundType) {
            case ROUND_UP:
                // new BigDecimal(double) keeps the exact binary value, so a value stored just
                // below 1.235 rounds to 1.23; HALF_DOWN rounds to two places with exact ties going
                // down, so 1.2351 gives 1.24.
                BigDecimal bg0 = new BigDecimal(value);
                double value2 = bg0.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                DecimalFormat df2 = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                df2.applyPattern(pattern);
                String result2 = df2.format(value2);
                // Patterns with no required integer digit, such as "#.00", print 0.5 as ".50", so
                // a leading zero is added to give "0.50".
                if (result2.startsWith(".")) result2 = "0" + result2;
                // When the output has a comma but no dot, its last comma is rewritten as a dot, so
                // "1,234" from a grouping pattern becomes "1.234".
                if (!result2.contains(".") && result2.contains(",")) {
                    int index = result2.lastIndexOf(",");
                    StringBuilder sbr = new StringBuilder(result2);
                    result2 = sbr.replace(index, index + 1, ".").toString();
                }
                return result2;
            case ROUND_DOWN:
                BigDecimal bg = new BigDecimal(value);
                // ROUND_DOWN truncates toward zero on the exact binary value, so 1.239 gives 1.23
                // and -1.239 gives -1.23; the pattern may round again, and "0.0" turns 1.23 into
                // "1.2".
                double value1 = bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                DecimalFormat df1 = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                df1.applyPattern(pattern);
                String result1 = df1.format(value1);
                if (result1.startsWith(".")) result1 = "0" + result1;
                if (!result1.contains(".") && result1.contains(",")) {
                    int index = result1.lastIndexOf(",");
                    StringBuilder sbr = new StringBuilder(result1);
                    result1 = sbr.replace(index, index + 1, ".").toString();
                }
                return result1;
            default:
                DecimalFormat df3 = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                df3.applyPattern(pattern);
                // nf first rounds value to fractionDigits with its default half-even mode, then
                // the pattern is applied to the parsed result, so 2.36 with 1 digit and pattern
                // "0.00" becomes "2.4" and then "2.40".
                String  result3 = df3.format(new Double(nf.format(value)));
                return String.valueOf(result3);
        }
    }
}
