/*
 * Checks that UnitUtils converts and formats values by the stored unit choices of the signed-in
 * user. Each test first signs in a fresh user through signIn, which resets the DataManager
 * singleton so that only that user's units are read. With metric unit 1 values are converted, and
 * with 0 they pass through, cut only to their decimal places.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.common.entity.User;

import app.data.DataManager;
import app.util2.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values shown in the signed-in user's units: imperial when the user's metric unit is 1. */
@RunWith(RobolectricTestRunner.class)
public class UnitUtilsTest {

    /**
     * Closes and drops the static DataManager an earlier test left behind, so getInstance opens a
     * new one, then saves user u1 under the same id the CURRENT_USER_ID preference names.
     */
    private void signIn(int metricUnit, int tempUnit) {
        if (DataManager.instance != null) {
            DataManager.instance.daoSession.getDatabase().close();
            DataManager.instance = null;
        }
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u1");
        User user = new User();
        user.setUserId("u1");
        user.setMetricUnit(metricUnit);
        user.setTempUnit(tempUnit);
        DataManager.getInstance().saveUser(user);
    }

    @Test
    public void imperialUserSeesMilesPoundsAndFahrenheit() {
        signIn(1, 1);
        assertTrue(UnitUtils.isImperial());
        assertEquals(6.213712f, UnitUtils.convertToImperial(10f, 7), 1e-5f);      // km -> mi
        assertEquals(22.046225f, UnitUtils.convertToImperial(10f, 4), 1e-5f);     // kg -> lb
        assertEquals(68.89764f, UnitUtils.convertToImperial(175f, 3), 1e-4f);     // cm -> in
        assertEquals(45.35924f, UnitUtils.convertFromImperial(100f, 10), 1e-4f);  // lb -> kg
        // 70 kg times about 2.20462 is 154.3234, which is cut to two places as 154.32.
        assertEquals(154.32, UnitUtils.convertToImperialRounded(70.0, 4), 1e-9);  // truncated, not rounded
        // 37 times 9/5, plus 32, gives 98.6.
        assertEquals(98.6, UnitUtils.toTemperatureDisplay(37.0), 1e-9);
        // pace per km becomes pace per mile
        assertEquals(482.8, UnitUtils.kmToMiles(300.0), 0.1);
    }

    @Test
    public void metricUserSeesValuesAsStored() {
        signIn(0, 0);
        assertFalse(UnitUtils.isImperial());
        assertFalse(UnitUtils.isFahrenheit());
        assertEquals(10f, UnitUtils.convertToImperial(10f, 7), 0f);
        assertEquals(100f, UnitUtils.convertFromImperial(100f, 10), 0f);
        // Even without conversion the value is cut to two places, so 70.129 gives 70.12.
        assertEquals(70.12, UnitUtils.convertToImperialRounded(70.129, 4), 1e-9);
        assertEquals(36.5, UnitUtils.toTemperatureDisplay(36.58), 1e-9);
        assertEquals(300.0, UnitUtils.kmToMiles(300.0), 0);
    }
}
