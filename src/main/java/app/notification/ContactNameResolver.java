package app.notification;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up the contact name of a phone number (for the SMS and call alerts sent to the watch) and
 * tells whether the phone is online.
 */
public class ContactNameResolver {

    /**
     * The name the contacts give to the number, or null when none does or contacts may not be
     * read.
     */
    public static String StepTrackerListener(Context context, String phoneNumber) {
        // Uri.encode keeps characters such as '+' and '#' in the number inside one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // When several contacts share the number, the first row's name is used.
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected network counts; one that is still connecting does not.
        return info != null && info.isConnected();
    }
}
