package com.dorlebex.hitfitpro.main.side.devicesetting.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.data.DataManager;
import app.device.config.HealthRecord;
import devicesettings.DeviceSettingsManager;
import standin.StandInServer;
import standin.watch.StandInWatch;

/** Job 10: a contact picked from the phone's book is listed and reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactListActivityTest {

    /** The phone's contact book with one entry, as the picker and the phone query read it. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone.CONTENT_URI has the path /data/phones, so the number query gets the number and
            // name columns. Any other contacts URI, such as the picked contact's, gets one contact
            // row with id 1 and a has_phone_number of 1.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
                phones.addRow(new Object[]{"5550100", "Ann"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            contact.addRow(new Object[]{"1", "Ann", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandInWatch watch;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void aPickedContactReachesTheWatch() {
        Fixture.signIn();
        watch = Fixture.connect();
        // Registered before the screen opens, so every query the screen makes to the contacts
        // authority reaches PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Granting read access is what lets the add button start the picker; the second test
        // leaves it out and gets a question instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<WatchContactListActivity> controller = Robolectric.buildActivity(WatchContactListActivity.class).setup();
        WatchContactListActivity screen = controller.get();
        assertEquals("Favourite contacts", Fixture.text(screen, R.id.tv_title));

        screen.addButton.performClick();
        // Robolectric records the started intent instead of opening a picker, so the test can
        // answer it itself.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI ends in 1, the id of PhoneBook's only contact row; the screen then
        // looks up that contact's number.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals(1, screen.contacts.size());
        assertEquals("5550100", screen.contacts.get(0).getValue());

        // Sending to the watch follows the list update, so the test polls until setting 84
        // appears.
        Fixture.await("the contact on the watch", () -> watch.getState().getSetting(84) != null);
        // The expected bytes carry the name and the number from PhoneBook's phone row.
        assertArrayEquals(new byte[]{1, 0, 3, 'A', 'n', 'n', 7, '5', '5', '5', '0', '1', '0', '0'}, watch.getState().getSetting(84));
        // Runs the screen through the rest of its lifecycle before the teardown closes the
        // Fixture.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAccessToContactsTheAppAsksFirst() {
        Fixture.signIn();
        watch = Fixture.connect();
        ActivityController<WatchContactListActivity> controller = Robolectric.buildActivity(WatchContactListActivity.class).setup();
        WatchContactListActivity screen = controller.get();
        screen.addButton.performClick();
        assertEquals("Allow access to contacts?", Fixture.tip());
        // No intent was started: the tap stopped at the question.
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void theContactsAnEarlierVersionKeptForASecondWatchAreListedWhenItIsBound() {
        Fixture.signIn();
        // each watch's contacts as an earlier version stored them, under short names
        String kept = "{\"contactEntity\":{\"a\":[{\"a\":\"Ann\",\"b\":\"5550100\"}]},\"iceEntity\":{\"a\":\"5550111\",\"b\":\"\",\"c\":\"\"}}";
        // The same stored extra goes to the first watch's address and to the second's, so the
        // second watch's record already holds a contact and an ICE number when it is bound.
        DataManager.getInstance().saveDeviceConfig(new HealthRecord(Fixture.ADDRESS, Fixture.USER, "", "", "", kept, 0L, 0L, 0L));
        DataManager.getInstance().saveDeviceConfig(new HealthRecord("C0:11:22:33:44:77", Fixture.USER, "", "", "", kept, 0L, 0L, 0L));
        watch = Fixture.connect();
        DeviceInformationActivity info = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        info.bandLayout.performClick();
        info.unbindDialog.findViewById(R.id.tv_action).performClick();
        // Waits for the unbind to reset the first watch before switching it off and binding the
        // second in its place.
        Fixture.await("the watch reset", () -> watch.getState().getBoundUser() == null);
        watch.switchOff();
        watch = Fixture.connect(new StandInWatch("C0:11:22:33:44:77", Fixture.NAME));

        WatchContactListActivity screen = Robolectric.buildActivity(WatchContactListActivity.class).setup().get();
        assertEquals(1, screen.contacts.size());
        assertEquals("5550100", screen.contacts.get(0).getValue());
        // The "a" field under iceEntity becomes the first ICE number.
        assertEquals("5550111", DeviceSettingsManager.getInstance().getSettingEntity().getIceEntity().getFirst());
    }
}
