/*
 * Marks the current device's saved styles with tag data from the shop catalog and counts them.
 * Catalog items go into a map keyed "classifyId-itemId", so class 3, item 17 gives "3-17". Each
 * saved style that is not DIY, has a non-zero classify id and is found in the map gets the catalog
 * tag type and a dial type. Dial type is 0 inside a non-zero tag window, otherwise 1 for tag
 * status 1, 2 for status 2, else -1. The callback runs at once with the counts and the annotated
 * list.
 */
package app.dial.shop;

import app.dial.model.Dimensions;

import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;

import java.util.HashMap;
import java.util.List;

public class WatchFaceTagger {

    public interface WatchFaceTagCallback {
        void onTagged(Dimensions dimensions, List<WatchFaceStyleItem> list);
    }

    public void tagStyles(WatchFaceTagCallback callback) {
        Dimensions dimensions = new Dimensions();
        List<WatchFaceStyleItem> currentStyles = WatchFaceCache.getInstance().getStyles(DialShopManager.getInstance().getDeviceKey());


        HashMap<String, WatchFaceItemMessage> fMap = new HashMap<>();
        List<WatchFaceClassMessage> watchFaceClassMessages = DialShopManager.getInstance().getShopClassifies();

        if (null != watchFaceClassMessages) {
            for (WatchFaceClassMessage message : watchFaceClassMessages) {
                int classId = message.getClassifyId();
                List<WatchFaceItemMessage> mylist = message.getStyleBriefs();

                for (WatchFaceItemMessage item : mylist) {
                    String key = classId + "-" + item.getId();
                    fMap.put(key, item);
                }
            }
        }

        if (null != currentStyles) {
            int len = currentStyles.size();
            // Width counts every saved style, including those skipped below; height gets the
            // status-1 count and depth the status-2 count, and styles inside a tag window add to
            // neither.
            dimensions.setWidth(len);
            int activeTag = 0;
            int newTag = 0;
            for (WatchFaceStyleItem item : currentStyles) {
                if (item.isDiy()) {
                    continue;
                }
                int classifyId = item.getClassifyId();
                if (classifyId == 0) {
                    continue;
                }
                int stylyeId = item.getStyleId();
                String key = classifyId + "-" + stylyeId;

                WatchFaceItemMessage  watchFaceItemBean = fMap.get(key);
                if(null == watchFaceItemBean){
                    continue;
                }
                item.setTagType(watchFaceItemBean.getTagType());
                int dialType = -1;
                if (watchFaceItemBean.getTagStart() != 0 && watchFaceItemBean.getTagStart() < System.currentTimeMillis() &&
                        watchFaceItemBean.getTagEnd() > System.currentTimeMillis()) {
                    dialType = 0;
                } else {
                    if (watchFaceItemBean.getTagStatus() == 1) {
                        dialType = 1;
                        newTag++;
                    } else if (watchFaceItemBean.getTagStatus() == 2) {
                        activeTag++;
                        dialType = 2;
                    }
                }
                item.setDialType(dialType);


            }
            dimensions.setHeight(newTag);
            dimensions.setDepth(activeTag);

            callback.onTagged(dimensions, currentStyles);

        }


    }

}
