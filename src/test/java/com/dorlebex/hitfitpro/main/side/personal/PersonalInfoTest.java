package com.dorlebex.hitfitpro.main.side.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.http2.ApiRequester;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The profile of a guest account on the stand-in server, opened from the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    Application app;
    int webId;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    /** Waits for one call to the stand-in server and returns its answer. */
    static UserLoginEntity ask(Consumer<ApiRequester.ResultCallback> call) throws InterruptedException {
        AtomicReference<UserLoginEntity> answer = new AtomicReference<>();
        call.accept(new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                answer.set((UserLoginEntity) data);
            }

            @Override
            public <T> void onError(T data) {
            }
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (DataManager.instance != null) {
            DataManager.instance.daoSession.getDatabase().close();
            DataManager.instance = null;
        }
        webId = ask(cb -> new UserUtils().j(app, cb)).getData2().getId();
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        User user = new User();
        user.setUserId("u1");
        user.setWebId(String.valueOf(webId));
        user.setLastName("Ada");
        user.setHeight(175);
        user.setWeight(70);
        Calendar born = Calendar.getInstance();
        born.set(1980, Calendar.MAY, 4);
        user.setBirthday(born.getTime());
        DataManager.getInstance().saveUser(user);
        TimeUtils.checkMillis = 0;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewNameAndWeightAreKeptAndSentToTheServer() throws Exception {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        assertEquals("Ada", text(screen, R.id.tv_name_value));
        assertEquals("175 " + info.getString(R.string.unit_cm), text(screen, R.id.tv_height_value));
        assertEquals("70 " + info.getString(R.string.unit_kg), text(screen, R.id.tv_weight_value));

        ((EditText) info.findViewById(R.id.tv_name_value)).setText("Bea");
        info.findViewById(R.id.layout_personal_Weight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals("70 " + info.getString(R.string.unit_kg), text(screen, R.id.tv_weight_value));
        info.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());

        assertEquals("Bea", DataManager.getInstance().loadUser("u1").getLastName());
        Thread.sleep(300);
        assertEquals("Bea", ask(cb -> new UserUtils().getUserInfo(webId, cb)).getData2().getLastName());
    }

    @Test
    public void signingOutLeavesForTheWelcomeScreenAndAFamilyMemberCannot() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_account_signout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertEquals("", PrefsHelper.getString2(app, "CURRENT_USER_ID", "x"));

        User member = DataManager.getInstance().loadUser("u1");
        member.setMemberId("u0");
        DataManager.getInstance().saveUser(member);
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.layout_account_signout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_account_delete).getVisibility());
    }

    @Test
    public void googleFitStaysOffWhenItsAccessIsNotGranted() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View fit = info.findViewById(R.id.switch_btn_google);
        fit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fit.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(PrefsHelper.getBoolean(app, "GOOGLE_FIT", false));
        Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
        assertNotNull(asked);
        shadowOf(info).receiveResult(asked, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(PrefsHelper.getBoolean(app, "GOOGLE_FIT", true));
    }
}
