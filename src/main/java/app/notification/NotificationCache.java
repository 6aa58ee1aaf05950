/*
 * Suppresses repeated notifications before they are forwarded to the connected device, using two
 * independent paths on one lazily created shared instance. relayIfNew checks a global list of the
 * last 30 accepted beans with a 4-second window and then sends an alert message. dispatch checks a
 * per-app-type list of up to 50 beans with a 1-second window and then sends a regular message.
 * Both paths compare beans by buildKey plus the gap between their when values, and both store a
 * bean only when it passes, so a rejected bean never extends the window.
 */
package app.notification;

import app.core.AppContext;
import com.dorlebex.ble.message.NotificationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationCache {
    public static NotificationCache instance;

    /**
     * Created on first call and reused afterwards, so every caller shares the same two caches.
     */
    public static NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    /*-------- 최근 30개 알림 캐시 및 중복 감지 로직 --------*/
    public List<NotificationBean> recentNotifications = new ArrayList<>();

    /**
     * Trims before appending so the list never exceeds 30. When it already holds 30, the oldest
     * entry at index 0 is dropped and the new bean goes to the end, keeping the list oldest-first.
     * Returns true only when the bean was stored.
     */
    public boolean addRecent(NotificationBean newBean) {
        boolean isDuplicate = isDuplicate(newBean);
        if (!isDuplicate) {
            if (recentNotifications.size() >= 30) {
                recentNotifications.remove(0);
            }
            recentNotifications.add(recentNotifications.size(), newBean);
            return true;
        }
        return false;
    }

    public final boolean isDuplicate(NotificationBean newBean) {
        try {
            //如果短时间内2个相同消息，则被认为重复
            for (NotificationBean bean : recentNotifications) {
                // Example: two beans with the same key and when values of 10000 and 13500 differ
                // by 3500, so the second is a duplicate; at 14000 the gap is 4000 and it is not.
                // Math.abs lets an older bean that arrives late match too.
                if (buildKey(bean).equals(buildKey(newBean)) && Math.abs(bean.getWhen() - newBean.getWhen()) < 4000) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {

        }
        return false;
    }

    public final String buildKey(NotificationBean bean) {
        // The title is not part of the key, so identical text from different senders of the same
        // app type collides.
        return bean.getAppType() + "|" + bean.getContentText();
    }

    /*-------- App 별 최대 50개 알림 저장 및 중복 감지 로직 --------*/
    public HashMap<String, List<NotificationBean>> notificationsByApp = new HashMap<>();

    public void dispatch(NotificationBean newBean) {
        if (recordForApp(newBean)) {
            sendToDevice(newBean);
        }
    }

    public boolean recordForApp(NotificationBean newBean) {
        List<NotificationBean> app;
        if (notificationsByApp.get(newBean.getAppType()) == null) {
            app = new ArrayList<>();
            app.add(newBean);
            notificationsByApp.put(newBean.getAppType(), app);
            return true;
        }
        app = notificationsByApp.get(newBean.getAppType());
        if (app == null) app = new ArrayList<>();

        boolean isDuplicate = false;

        //避免重复
        for (NotificationBean bean : app) {
            // Because && binds tighter than ||, a stored bean with exactly the same when value
            // marks the new bean a duplicate even if its key differs. Otherwise the key must match
            // within 1000 ms.
            if (buildKey(bean).equals(buildKey(newBean)) && Math.abs(bean.getWhen() - newBean.getWhen()) < 1000 || bean.getWhen() - newBean.getWhen() == 0) {
                isDuplicate = true;
            }
        }

        if (!isDuplicate) {
            // Appends first, then removes index 0 once the list reaches 51, so at most 50 beans
            // remain per app type.
            app.add(app.size(), newBean);
            if (app.size() > 50)
                app.remove(0);
            notificationsByApp.put(newBean.getAppType(), app);
            return true;
        }

        return false;
    }

    public final void sendToDevice(NotificationBean notificationBean) {
        // Sends with first argument 0 and the bean's own type as a byte, joining title and text
        // with ":", and passes the title again as the last argument.
        AppContext.getInstance().getDeviceManager().sendMessage(0, (byte) notificationBean.getType(), notificationBean.getTitle() + ":" + notificationBean.getContentText(), notificationBean.getTitle());
    }

    public final void sendAlert(NotificationBean notificationBean) {
        // Unlike sendToDevice, this sends with first argument 1 and a fixed type byte of 4, joins
        // with " : " and passes a single space as the last argument.
        AppContext.getInstance().getDeviceManager().sendMessage(1, (byte) 4, notificationBean.getTitle() + " : " + notificationBean.getContentText(), " ");
    }

    public void relayIfNew(NotificationBean newBean) {
        if (addRecent(newBean)) {
            sendAlert(newBean);
        }
    }
}
