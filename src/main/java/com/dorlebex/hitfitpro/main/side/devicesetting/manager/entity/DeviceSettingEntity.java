/*
 * Gathers every device setting into one Serializable object: boolean flags for units, wearing
 * hand, heart rate, gestures and alarms, plus one nested entity per feature. Most getters for
 * nested entities create a default instance on their first call and keep it, so callers going
 * through those getters get a non-null object. getIceEntity does not do this and can return null.
 * The female-care getter also moves values saved in app preferences into the new entity once, then
 * clears those preferences. Fields are public, so code that reads them directly skips the lazy
 * creation and can see null.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.catalog.Catalog;
import app.catalog.IceEntity;
import app.catalog.TimerState;
import app.constants.PreferenceKeys;
import app.util.FormatUtils;
import app.util2.PrefsHelper;

import java.io.Serializable;

public class DeviceSettingEntity implements Serializable {

    public DrinkEntity drinkEntity;
    public SedentaryEntity sedentaryEntity;
    public boolean tempUnitF;//false摄氏   true  华氏
    public boolean UnitI;//false公制   true 英制

    /**
     * Left hand, heart rate, gesture control and watch alarm start enabled; tempUnitF, UnitI and
     * disconnectAlarm start false by Java default.
     */
    public boolean leftHand = true, heartRateOpen = true, GestureControl = true, switchWatchAlarm = true;
    /**
     * Both gesture-control bounds start at 0, so start equals end until a setter changes one of
     * them.
     */
    public int GestureControlStart = 0;
    public int GestureControlEnd = 0;


    public boolean disconnectAlarm;

    public NoDisturbEntity disturbEntity;
    public FemaleCareEntity femaleCareEntity;

    public Catalog contactEntity;
    public IceEntity iceEntity;
    public TimerState timeDisplayEntity;


    public NotificationSwitchEntity notificationSwitchEntity;
    public HandWashEntity handWashEntity;
    public ChildLockEntity childLockEntity;

    public GameLockEntity gameLockEntity;

    public DeviceSettingEntity() {
    }

    /**
     * Builds a ChildLockEntity with an empty pwd and a closed lock on the first call and returns
     * that same instance afterwards; after setChildLockEntity(null), the next call builds a fresh
     * one. The other lazy getters below follow this pattern.
     */
    public ChildLockEntity getChildLockEntity() {
        if (childLockEntity == null) {
            childLockEntity = new ChildLockEntity();
        }
        return childLockEntity;
    }

    public Catalog getContactEntity() {
        if (contactEntity == null) {
            contactEntity = new Catalog();
        }
        return contactEntity;
    }

    public NoDisturbEntity getDisturbEntity() {
        if (disturbEntity == null) {
            disturbEntity = new NoDisturbEntity();
        }
        return disturbEntity;
    }

    /**
     * A new DrinkEntity carries its class defaults of start 480, end 1320, interval 30 and closed,
     * so a device with no saved drink settings still yields these values.
     */
    public DrinkEntity getDrinkEntity() {
        if (drinkEntity == null) {
            drinkEntity = new DrinkEntity();
        }
        return drinkEntity;
    }

    /**
     * The migration runs only while femaleCareEntity is null; once a value is set or created,
     * later calls return it without reading preferences.
     */
    public FemaleCareEntity getFemaleCareEntity() {
        //兼容旧策略，保存的数据转移到新的对象中
        if (femaleCareEntity == null) {
            femaleCareEntity = new FemaleCareEntity();
            // The four legacy values are read with the defaults 0, 0, false and empty, so keys
            // that were never written fail the completeness check below.
            int menstrualLengthCache = PrefsHelper.getInt2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_MENSTRUAL_LENGTH, 0);
            int periodLengthCache = PrefsHelper.getInt2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_PERIOD_LENGTH, 0);
            boolean openCache = PrefsHelper.getBoolean2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_SWITCH, false);
            String menstrualLastCache = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_MENSTRUAL_LAST, "");
            // Copies only a complete legacy record. For example, menstrual length 28, period
            // length 5 and a non-blank last value are moved over together with the saved switch. A
            // record with period length 0 is ignored, and the entity keeps its defaults of 0, 0,
            // empty and closed.
            if (menstrualLengthCache != 0 && periodLengthCache != 0 && !FormatUtils.isBlank(menstrualLastCache)) {
                femaleCareEntity.setMenstrualLast(menstrualLastCache);
                femaleCareEntity.setOpen(openCache);
                femaleCareEntity.setMenstrualLength(menstrualLengthCache);
                femaleCareEntity.setPeriodLength(periodLengthCache);

                // Resets each legacy key to the default read above, so a later migration attempt
                // finds an incomplete record and does not copy the old values a second time.
                PrefsHelper.putInt2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_MENSTRUAL_LENGTH, 0);
                PrefsHelper.putInt2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_PERIOD_LENGTH, 0);
                PrefsHelper.putBoolean2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_SWITCH, false);
                PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.FEMALE_MENSTRUAL_LAST, "");
            }
        }
        return femaleCareEntity;
    }

    public GameLockEntity getGameLockEntity() {
        if (gameLockEntity == null) {
            gameLockEntity = new GameLockEntity();
        }
        return gameLockEntity;
    }

    public int getGestureControlEnd() {
        return GestureControlEnd;
    }

    public int getGestureControlStart() {
        return GestureControlStart;
    }

    public HandWashEntity getHandWashEntity() {
        if (handWashEntity == null) {
            handWashEntity = new HandWashEntity();
        }
        return handWashEntity;
    }

    /**
     * Unlike the other nested getters, this one creates no default and returns null until
     * setIceEntity is called.
     */
    public IceEntity getIceEntity() {
        return iceEntity;
    }

    public NotificationSwitchEntity getNotificationSwitchEntity() {
        if (notificationSwitchEntity == null) {
            notificationSwitchEntity = new NotificationSwitchEntity();
        }
        return notificationSwitchEntity;
    }

    public SedentaryEntity getSedentaryEntity() {
        if (sedentaryEntity == null) {
            sedentaryEntity = new SedentaryEntity();
        }
        return sedentaryEntity;
    }

    public TimerState getTimeDisplayEntity() {
        if (timeDisplayEntity == null) {
            timeDisplayEntity = new TimerState();
        }
        return timeDisplayEntity;
    }

    public boolean isDisconnectAlarm() {
        return disconnectAlarm;
    }

    public boolean isGestureControl() {
        return GestureControl;
    }

    public boolean isHeartRateOpen() {
        return heartRateOpen;
    }

    public boolean isLeftHand() {
        return leftHand;
    }

    public boolean isSwitchWatchAlarm() {
        return switchWatchAlarm;
    }

    public boolean isTempUnitF() {
        return tempUnitF;
    }

    public boolean isUnitI() {
        return UnitI;
    }

    public void setChildLockEntity(ChildLockEntity childLockEntity) {
        this.childLockEntity = childLockEntity;
    }

    public void setContactEntity(Catalog contactEntity) {
        this.contactEntity = contactEntity;
    }

    public void setDisconnectAlarm(boolean disconnectAlarm) {
        this.disconnectAlarm = disconnectAlarm;
    }

    public void setDisturbEntity(NoDisturbEntity disturbEntity) {
        this.disturbEntity = disturbEntity;
    }

    public void setDrinkEntity(DrinkEntity drinkEntity) {
        this.drinkEntity = drinkEntity;
    }

    public void setFemaleCareEntity(FemaleCareEntity femaleCareEntity) {
        this.femaleCareEntity = femaleCareEntity;
    }

    public void setGameLockEntity(GameLockEntity gameLockEntity) {
        this.gameLockEntity = gameLockEntity;
    }

    /**
     * The gesture and unit setters assign the capitalized public fields directly, with no range
     * check on the start and end values.
     */
    public void setGestureControl(boolean gestureControl) {
        GestureControl = gestureControl;
    }

    public void setGestureControlEnd(int gestureControlEnd) {
        GestureControlEnd = gestureControlEnd;
    }

    public void setGestureControlStart(int gestureControlStart) {
        GestureControlStart = gestureControlStart;
    }

    public void setHandWashEntity(HandWashEntity handWashEntity) {
        this.handWashEntity = handWashEntity;
    }

    public void setHeartRateOpen(boolean heartRateOpen) {
        this.heartRateOpen = heartRateOpen;
    }

    public void setIceEntity(IceEntity iceEntity) {
        this.iceEntity = iceEntity;
    }

    public void setLeftHand(boolean leftHand) {
        this.leftHand = leftHand;
    }

    public void setNotificationSwitchEntity(NotificationSwitchEntity notificationSwitchEntity) {
        this.notificationSwitchEntity = notificationSwitchEntity;
    }

    public void setSedentaryEntity(SedentaryEntity sedentaryEntity) {
        this.sedentaryEntity = sedentaryEntity;
    }

    public void setSwitchWatchAlarm(boolean switchWatchAlarm) {
        this.switchWatchAlarm = switchWatchAlarm;
    }

    public void setTempUnitF(boolean tempUnitF) {
        this.tempUnitF = tempUnitF;
    }

    public void setTimeDisplayEntity(TimerState timeDisplayEntity) {
        this.timeDisplayEntity = timeDisplayEntity;
    }

    public void setUnitI(boolean unitI) {
        UnitI = unitI;
    }

    @Override
    public String toString() {
        // Leaves out femaleCareEntity, contactEntity, iceEntity, timeDisplayEntity, gameLockEntity
        // and the gesture start and end. It reads fields directly, so nested entities that were
        // never created print as null.
        return "DeviceSettingEntity{" +
                "drinkEntity=" + drinkEntity +
                ", sedentaryEntity=" + sedentaryEntity +
                ", tempUnitF=" + tempUnitF +
                ", UnitI=" + UnitI +
                ", leftHand=" + leftHand +
                ", disconnectAlarm=" + disconnectAlarm +
                ", disturbEntity=" + disturbEntity +
                ", heartRateOpen=" + heartRateOpen +
                ", GestureControl=" + GestureControl +
                ", switchWatchAlarm=" + switchWatchAlarm +
                ", notificationSwitchEntity=" + notificationSwitchEntity +
                ", handWashEntity=" + handWashEntity +
                ", childLockEntity=" + childLockEntity +
                '}';
    }
}
