/*
 * Keeps per-device lists of saved watch-face styles in preferences as Gson JSON, keyed by the
 * DialShopManager device key, together with a map of logged-in Bluetooth ids and per-device
 * push-show maps. uploadHistory reports a style to the server and then stores it locally through
 * addStyle, which skips duplicates by picture URL, stamps the time and posts a Marker2 event.
 * removeStyle rewrites the same JSON without posting. getStyles parses the JSON afresh on each
 * call and drops entries with blank URLs or missing DIY files, so changes made to the returned
 * items are kept only if written back.
 */
package app.dial.shop;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.AddDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;

import app.util.FormatUtils;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.dial.stats.Marker2;
import app.http.dial.DialApi;
import app.http2.ApiRequester;
import ble.watch.controller.BleController;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatchFaceCache {

    public static WatchFaceCache instance;

    /**
     * Created on the first call and reused after that.
     */
    public static WatchFaceCache getInstance() {
        if (instance == null) {
            instance = new WatchFaceCache();
        }
        return instance;
    }


    /**
     * Matches on picture URL only; an item2 with a null URL never matches, and a list entry with a
     * null URL is compared as the text "null".
     */
    public final boolean containsSameImage(List<WatchFaceStyleItem> list, WatchFaceStyleItem item2) {
        for (WatchFaceStyleItem item : list) {
            if (null != item2.getPicUrl() && item2.getPicUrl().equals("" + item.getPicUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A server error still stores the item locally; a success stores it only when the response
     * carries data, after copying the history id onto the item.
     */
    public void uploadHistory(final WatchFaceStyleItem item) {
        DialApi dialApi = new DialApi();
        dialApi.addHistory(item.getBluetoothId(), item.getClassifyId(), item.getStyleId(), item.getId(),
                BleController.getInstance().getDeviceName(), BleController.getInstance().getDeviceIdentifier(),
                new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onError(T t) {
                        addStyle(item);
                    }

                    @Override
                    public <T> void onSuccess(T t) {
                        AddDialHistoryBean bean = (AddDialHistoryBean) t;
                        if (null != bean) {
                            AddDialHistoryBean.DataItem data = bean.getData2();
                            if (null != data) {
                                item.setHistory(data.getId());
                                addStyle(item);
                            }
                        }
                    }
                });
    }


    /**
     * The map is used as a set, with each Bluetooth id stored as both key and value. Text that
     * fails to parse is replaced by a fresh map, so earlier ids are dropped; any other exception
     * is printed and nothing is saved.
     */
    public void saveLoginDevice(String bluetoothId) {
        try {
            String text = PrefsHelper.getString2(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
            HashMap<String, String> map = null;
            if (!FormatUtils.isBlank(text)) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                try {
                    map = new Gson().fromJson(text, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
            if (null == map) {
                map = new HashMap<>();
            }
            map.put(bluetoothId, bluetoothId);
            String value = new Gson().toJson(map);
            PrefsHelper.putString2(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearLoginDevices() {
        // Writing an empty string makes isLoginDevice return false for every id and makes the next
        // saveLoginDevice start from an empty map.
        PrefsHelper.putString2(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
    }

    /**
     * Each file path is stored with value 0 under its device id, so saving the same path twice
     * leaves one entry.
     */
    public void savePushShow(String deviceId, String filePath) {
        HashMap<String, HashMap> map = loadPushShowMap();
        HashMap showMap = map.get(deviceId);
        if (null == showMap) {
            showMap = new HashMap<>();
        }
        showMap.put(filePath, 0);
        map.put(deviceId, showMap);
        PrefsHelper.putObject(HitFitApplication.getInstance(), "GET_PUSH_SHOW_LIST", map);
    }

    /**
     * Stored through PrefsHelper as an object rather than as Gson text; an empty map is returned,
     * not saved, when nothing is stored.
     */
    public final HashMap loadPushShowMap() {
        HashMap<String, HashMap> map = (HashMap) PrefsHelper.getObject(HitFitApplication.getInstance(), "GET_PUSH_SHOW_LIST");
        if (null == map) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * An unknown device yields a new empty map that is not written back.
     */
    public HashMap getPushShowMap(String deviceId) {
        HashMap<String, HashMap> map = loadPushShowMap();
        HashMap showMap = map.get(deviceId);
        if (null == showMap) {
            showMap = new HashMap();
        }
        return showMap;
    }

    /**
     * Blank or unparsable stored text returns false, and so does an id missing from the map.
     */
    public boolean isLoginDevice(String bluetoothId) {
        String text = PrefsHelper.getString2(HitFitApplication.getInstance(), "LOGIN_SUCCESS_DEVICE", "");
        if (!FormatUtils.isBlank(text)) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> map = null;
            try {
                map = new Gson().fromJson(text, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (null != map) {
                String check = map.get(bluetoothId);
                if (null != check) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Nothing is saved when no device is bound; the list key comes from getDeviceKey, not from the
     * bound info.
     */
    public void addStyle(WatchFaceStyleItem item) {
        String text = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.WATCH_FACE_MY_MAP2, "");
        HashMap<String, List<WatchFaceStyleItem>> map = null;
        if (!FormatUtils.isBlank(text)) {
            Type type = new TypeToken<HashMap<String, List<WatchFaceStyleItem>>>() {
            }.getType();
            map = new Gson().fromJson(text, type);
        }


        DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();


        {
            if (null == map) {
                map = new HashMap<>();
            }

            if (null == info) {
            } else {

                List<WatchFaceStyleItem> mylist = map.get(DialShopManager.getInstance().getDeviceKey());
                if (null != mylist) {
                    // A duplicate URL returns before saving or posting Marker2, so the item's time
                    // is not updated.
                    if (containsSameImage(mylist, item)) {
                        return;
                    } else {
                        item.setTime(System.currentTimeMillis());
                        mylist.add(item);
                    }
                } else {
                    mylist = new ArrayList<>();
                    item.setTime(System.currentTimeMillis());
                    mylist.add(item);
                }

                map.put(DialShopManager.getInstance().getDeviceKey(), mylist);

                String value = new Gson().toJson(map);
                PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.WATCH_FACE_MY_MAP2, value);

                EventBus.getDefault().post(new Marker2());
            }
        }
    }

    /**
     * Removes only the first entry with a matching URL. The break also ends the for-each right
     * after the removal, so the loop never continues over the changed list. The map is saved even
     * with no match, and a device with no list gets an empty one.
     */
    public void removeStyle(WatchFaceStyleItem item) {
        String text = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.WATCH_FACE_MY_MAP2, "");
        HashMap<String, List<WatchFaceStyleItem>> map = null;

        if (!FormatUtils.isBlank(text)) {
            Type type = new TypeToken<HashMap<String, List<WatchFaceStyleItem>>>() {
            }.getType();
            map = new Gson().fromJson(text, type);
        }


        DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();

        if (null == map) {
            map = new HashMap<>();
        }

        if (null == info) {

        } else {

            List<WatchFaceStyleItem> mylist = map.get(DialShopManager.getInstance().getDeviceKey());
            if (null != mylist) {
                for (WatchFaceStyleItem it : mylist) {
                    if (item.getPicUrl() != null && item.getPicUrl().equals("" + it.getPicUrl())) {
                        mylist.remove(it);
                        break;
                    }
                }
            } else {
                mylist = new ArrayList<>();
            }

            map.put(DialShopManager.getInstance().getDeviceKey(), mylist);

            String value = new Gson().toJson(map);
            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.WATCH_FACE_MY_MAP2, value);

        }
    }


    /**
     * Returns a new list in every case: empty when nothing is stored or the device has no entry,
     * otherwise the stored items minus blank URLs and DIY items whose picture file is gone.
     */
    public List<WatchFaceStyleItem> getStyles(String deviceId) {
        String text = PrefsHelper.getString2(HitFitApplication.getInstance(), PreferenceKeys.WATCH_FACE_MY_MAP2, "");
        HashMap<String, List<WatchFaceStyleItem>> map = null;
        if (!FormatUtils.isBlank(text)) {
            Type type = new TypeToken<HashMap<String, List<WatchFaceStyleItem>>>() {
            }.getType();
            map = new Gson().fromJson(text, type);
        }

        if (null != map) {
            List<WatchFaceStyleItem> mylist = map.get(deviceId);

            if (null == mylist) {
                return new ArrayList<>();
            }

            List<WatchFaceStyleItem> finalList = new ArrayList<>();

            if (mylist.size() > 0) {
                for (WatchFaceStyleItem it : mylist) {


                    if (FormatUtils.isBlank(it.getPicUrl())) {
                        continue;
                    }

                    if (it.isDiy()) {
                        File file = new File(it.getPicUrl());
                        if (file.exists()) {
                        } else {
                            continue;
                        }
                    }

                    finalList.add(it);
                }
            }
            return finalList;

        } else {
            return new ArrayList<>();
        }
    }


}
