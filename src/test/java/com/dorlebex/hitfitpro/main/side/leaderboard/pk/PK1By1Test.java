package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.PKUserInfoEntity;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Job 3: a one-on-one PK as the rank screen opens it, its two sides, the time left, its end. */
@RunWith(RobolectricTestRunner.class)
public class PK1By1Test {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    static Intent pk(String data) {
        return new Intent(RuntimeEnvironment.getApplication(), PK1By1Activity.class)
                .putExtra("data", data).putExtra("name", "Ann").putExtra("icon", "");
    }

    static PK1By1Activity open(String data) {
        return Robolectric.buildActivity(PK1By1Activity.class, pk(data)).setup().get();
    }

    @Test
    public void aRunningPkShowsBothSidesAndEndsAfterTwoHours() {
        PKUserInfoEntity pk = new PKUserInfoEntity();
        pk.setStartTime(System.currentTimeMillis() - 90 * 60_000L);
        pk.setBlueValue(6_000);
        pk.setRedValue(2_000);
        PK1By1Activity screen = open(new Gson().toJson(pk));

        assertEquals("2000", screen.redValueText.getText().toString());
        assertEquals("6000", screen.blueValueText.getText().toString());
        assertEquals(75, screen.progressView.progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.countDownText.getText().toString().matches("00:29:5\\d"));
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPkWithoutDataOrStartClosesAtOnce() {
        // a screen finished in onCreate goes no further
        assertTrue(Robolectric.buildActivity(PK1By1Activity.class, pk(null)).create().get().isFinishing());
        PKUserInfoEntity pk = new PKUserInfoEntity();
        pk.setBlueValue(100_000);
        PK1By1Activity screen = open(new Gson().toJson(pk));
        // the gap is held at the bar's end
        assertEquals(90, screen.progressView.progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }
}
