package app.user;

import com.dorlebex.hitfitpro.common.entity.User;

import app.data.DataManager;
import app.onboarding.UserProfiles;
import app.util.FormatUtils;

/**
 * Gives the current user's last name for display. With no current user it builds a fresh profile
 * whose last name is "tourist". Both branches of the relation and member id check return the last
 * name.
 */
public class UserNameProvider {
    public String getDisplayName() {
        User currentUser = DataManager.getInstance().getCurrentUser();

        if (currentUser == null) {
            currentUser = UserProfiles.createUser();
            currentUser.setLastName("tourist");
        }

        if (!FormatUtils.isBlank(currentUser.getRelation()) && !FormatUtils.isBlank(currentUser.getMemberId())) {
            return currentUser.getLastName();
        } else {
            return currentUser.getLastName();
        }
    }
}
