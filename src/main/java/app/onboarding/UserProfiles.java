/*
 * Builds new User objects with exercise type 3. Units and birth date come from the third-party
 * config loaded for the application, when the config and its other section are both present.
 * createUser also takes weight and height from that config, or falls back to 70 and 170, and sets
 * the gender and the current user id. createBasicUser sets neither the gender nor the id.
 */
package app.onboarding;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.data.DataManager;
import app.skin3.ThirdConfigManager;

import java.util.Calendar;

public class UserProfiles {

    public static User createUser() {
        User user = new User();
        user.setExerciseType(3);
        user.setGender(true);

        Calendar calendar = Calendar.getInstance();
        ThirdConfig config = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());
        if (config != null && config.getOther() != null) {
            // A metric value of 0 leaves the User's own unit setting in place.
            if (config.getOther().getMetric() != 0) {
                user.setMetricUnit(config.getOther().getMetric());
            }
            calendar.setTimeInMillis(config.getOther().getBirth());
            user.setWeight(config.getOther().getWeight());
            user.setHeight(config.getOther().getHeight());
        } else {
            // Without a config the birth date becomes 1 January 2000, because Calendar months
            // start at 0. The time of day stays that of the moment of the call.
            calendar.set(2000, 0, 1);
            user.setWeight(70.0F);
            user.setHeight(170.0F);
        }

        user.setBirthday(calendar.getTime());
        user.setUserId(DataManager.getInstance().getCurrentUserId());
        return user;
    }

    public static User createBasicUser() {
        User user = new User();
        user.setExerciseType(3);

        Calendar calendar = Calendar.getInstance();
        ThirdConfig config = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());
        if (config != null && config.getOther() != null) {
            if (config.getOther().getMetric() != 0) {
                user.setMetricUnit(config.getOther().getMetric());
            }
            calendar.setTimeInMillis(config.getOther().getBirth());
        } else {
            calendar.set(2000, 0, 1);
            // When a config is present, this method sets no weight or height, unlike createUser.
            user.setWeight(0);
            user.setHeight(0);
        }

        user.setBirthday(calendar.getTime());
        return user;
    }
}
