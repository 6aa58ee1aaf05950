/*
 * Watches the SMS provider for changes and forwards the newest unread inbox message to the
 * notification cache as an alert. On each change it reads the stored notification switch and stops
 * if all notifications are closed or SMS is off. Otherwise it queries the inbox for one unread
 * message dated within 30 seconds of now, resolves a display name and hands a bean to
 * NotificationCache.relayIfNew. Because the cache drops a bean whose key and time match one seen
 * within 4 seconds, repeated change callbacks for the same message are relayed only once.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.ble.message.NotificationBean;

import app.log.LogHelper;
import app.core.AppContext;
import app.format.SettingsStore;

public class SmsObserver extends ContentObserver {
    public Context context;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public SmsObserver(Context c, Handler handler) {
        super(handler);
        // Used for the inbox query and the contact lookup; if it is null, onChange returns after
        // the switch check without querying.
        this.context = c;
    }

    @Override
    @SuppressLint("Range")
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
        try {
            LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, "SmsContentObserver", "  sms handleMessage: ");
            System.out.println("Observer onchange" + uri);
            //检测通知开关
            Object object = SettingsStore.readObject(AppContext.getInstance().getContext(), "KEY_NOTIFICATION");
            NotificationSwitch notificationSwitch = (NotificationSwitch) object;
            // A missing stored setting falls back to a fresh NotificationSwitch, so that object's
            // default flags decide whether SMS is relayed.
            if (notificationSwitch == null)
                notificationSwitch = new NotificationSwitch();
            if (notificationSwitch.isCloseAll() || (!notificationSwitch.isSms())) {// 不能在禁止几种或者短信开关没打开，都不行
                LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, "NotificationReceiver", "onNotificationPosted: isCloseAll | " + notificationSwitch.isCloseAll() + "  " + notificationSwitch.isSms());
                return;
            }
            Uri inboxUri = Uri.parse("content://sms/inbox");
            if (context != null) {
                // The window spans 30 seconds either side of now. For example, at now = 100000 ms
                // only dates strictly between 70000 and 130000 match, and the descending date sort
                // with LIMIT 1 picks the newest.
                long nowTime = System.currentTimeMillis() + 1000 * 30;
                long timeLine = System.currentTimeMillis() - 1000 * 30;
                Cursor cursor = context.getContentResolver().query(inboxUri, null, "read=" + 0 + " and date < " + nowTime + " and date > " + timeLine, null, " date desc LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        //获取数据
                        String phoneNum = cursor.getString(cursor.getColumnIndex("address"));
                        String content = cursor.getString(cursor.getColumnIndex("body"));
                        int read = cursor.getInt(cursor.getColumnIndex("read"));
                        long when = cursor.getLong(cursor.getColumnIndex("date"));
                        //此次查询获取位置：短信箱第一条，所以只会有一条数据。
                        String name = "";
                        // The sender name stays empty when the address is empty or equals this
                        // specific value. Otherwise a contact lookup is tried, and the raw number
                        // is used if the lookup returns nothing.
                        if (!TextUtils.isEmpty(phoneNum) && !phoneNum.equals("705224124")) {
                            name = ContactNameResolver.StepTrackerListener(context, phoneNum);
                            if (TextUtils.isEmpty(name)) {
                                name = phoneNum;
                            }
                        }

                        System.out.println("pushMsg by observer.");
                        NotificationBean notificationBean = new NotificationBean();
                        notificationBean.setAppType("SMS");
                        notificationBean.setType(4);
                        notificationBean.setTitle(name);
                        notificationBean.setContentText(content);
                        // The provider's date becomes when, so the same message queried again
                        // yields an identical key and time, which the cache treats as a duplicate.
                        notificationBean.setWhen(when);
                        NotificationCache.getInstance().relayIfNew(notificationBean);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including a stored setting of the wrong type failing the cast, is
            // printed and the change is dropped.
            e.printStackTrace();
        }
    }
}
