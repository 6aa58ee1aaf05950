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

import com.dorlebex.hitfitpro.main.side.devicesetting.WatchSession;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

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

    private final WatchSession session = new WatchSession();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aPickedContactReachesTheWatch() {
        session.signIn().connect();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        WatchContactListActivity screen = Robolectric.buildActivity(WatchContactListActivity.class).setup().get();
        assertEquals("Favourite contacts", WatchSession.text(screen, R.id.tv_title));

        screen.addButton.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals(1, screen.contacts.size());
        assertEquals("5550100", screen.contacts.get(0).getValue());

        WatchSession.await("the contact on the watch", () -> session.watch.getState().getSetting(84) != null);
        assertArrayEquals(new byte[]{1, 0, 3, 'A', 'n', 'n', 7, '5', '5', '5', '0', '1', '0', '0'}, session.watch.getState().getSetting(84));
    }

    @Test
    public void withoutAccessToContactsTheAppAsksFirst() {
        session.signIn().connect();
        WatchContactListActivity screen = Robolectric.buildActivity(WatchContactListActivity.class).setup().get();
        screen.addButton.performClick();
        assertEquals("Allow access to contacts?", WatchSession.tipText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
