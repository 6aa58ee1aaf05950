package app.dial.shop;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.ble.entity.ScreenType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.GetPayDataMessage;
import com.dorlebex.http.utils.ble.entity.PayDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceAllMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataWebMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceNewMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItemDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchTagMessage;
import com.dorlebex.http.utils.dial.entity.DiyEntity;
import com.dorlebex.http.utils.dial.entity.UploadLikeDial;
import com.dorlebex.http.utils.pay.entity.WatchFaceKeyEntity;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.LanguageUtils;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.log.upload.LogHelper;
import app.data.DataManager;
import app.home.component.ColorDialogHelper;
import devicesettings.DeviceSettingsManager;
import app.http2.ApiRequester;
import app.http.ble.BleApi;
import app.http.dial.DialApi;
import app.pk.rank.RankListener;
import app.dial.model.LabelInfo;
import app.dial.stats.Spacer;
import ble.watch.controller.BleController;
import watchface.callback.BooleanCallback;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Used as a shared singleton through getInstance; the two public fields hold the DIY answer that
 * isDiyDevice can reuse for a device it has already seen.
 */
public class DialShopManager {
    /**
     * Compared with the current device identifier by isDiyDevice; while it is null or blank, the
     * cached diyEnabled is never reused.
     */
    public String lastDeviceKey;
    public boolean diyEnabled = false; // Does it support DIY
    /**
     * Public and static, so code elsewhere can read or replace the shared object directly instead
     * of going through getInstance.
     */
    public static DialShopManager instance;

    /**
     * Creates the shared object on the first call and returns that same object on each later call.
     */
    public static DialShopManager getInstance() {
        if (instance == null) {
            instance = new DialShopManager();
        }
        return instance;
    }

    /**
     * Collects each style item's colour in item order, so index k of the result matches the index
     * k taken by getStylePicUrl, getStyleCount and getStyleName. A missing message, style or item
     * list, or an empty list, gives an empty list rather than null.
     */
    public List<String> getStyleColours(WatchFaceShopMessage message) {
        List<String> list = new ArrayList<>();
        if (message != null && message.getStyle() != null && message.getStyle().getItems() != null && message.getStyle().getItems().size() > 0) {
            for (int i = 0; i < message.getStyle().getItems().size(); i++) {
                list.add(message.getStyle().getItems().get(i).getColour());
            }
        }
        return list;
    }

    /**
     * Unlike getStyleColours, this returns null, not an empty list, when the message, style or
     * items are missing or the item list is empty, so callers must check for null.
     */
    public List<WatchFaceStyleItem> getStyleItems(WatchFaceShopMessage message) {
        if (message != null && message.getStyle() != null && message.getStyle().getItems() != null && message.getStyle().getItems().size() > 0) {
            return message.getStyle().getItems();
        }
        return null;
    }

    /**
     * Maps the style type to a layout code: style type "0" gives 5, any other number gives 4, and
     * a null message or style gives 6. The style type is parsed with Integer.parseInt, so a null
     * or non-numeric value throws NumberFormatException instead of falling back to 6.
     */
    public int getStyleLayout(WatchFaceShopMessage message) {
        if (message != null && message.getStyle() != null) {
            if (Integer.parseInt(message.getStyle().getStyleType()) == 0) {
                return 5;
            } else {
                return 4;
            }
        }
        return 6;
    }

    /**
     * Builds the full picture URL by putting the base URL from the cached catalogue in front of
     * the item's relative picUrl. With no cached catalogue the prefix is empty, so only the
     * relative part comes back. Index must lie within the item list or get throws; missing items
     * give an empty string.
     */
    public String getStylePicUrl(WatchFaceShopMessage message, int index) {
        if (message != null && message.getStyle() != null && message.getStyle().getItems() != null && message.getStyle().getItems().size() > 0) {
            return getBaseUrl2() + message.getStyle().getItems().get(index).getPicUrl();
        }
        return "";
    }

    /**
     * Like the other getters, this one checks the item list for null before calling
     * size().
     */
    public String getStyleCount(WatchFaceShopMessage message, int index) {
        // A count of 12 comes back as "12"; any missing level or an empty list gives "0". An index
        // beyond the list still throws.
        if (message != null && message.getStyle() != null && message.getStyle().getItems() != null && message.getStyle().getItems().size() > 0) {
            return String.valueOf(message.getStyle().getItems().get(index).getCount());
        }
        return "0";
    }

    /**
     * Falls back to "PHOTO" only when the message or its style is null; once a style exists, the
     * item at index is read directly.
     */
    public String getStyleName(WatchFaceShopMessage message, int index) {
        if (message != null && message.getStyle() != null) {
            return message.getStyle().getItems().get(index).getName();
        }
        return "PHOTO";
    }

    /**
     * True only for a non-null style whose description FormatUtils.isBlank does not treat as
     * blank.
     */
    public boolean hasStyleDescription(WatchFaceShopMessage message) {
        return message != null && message.getStyle() != null && message.getStyle().getDescription() != null && !FormatUtils.isBlank(message.getStyle().getDescription());
    }

    /**
     * Here a connection means BleController reports a handshaking link; every check below that
     * calls isConnected depends on this.
     */
    public boolean isConnected() {
        return BleController.getInstance().isHandshaking();
    }

    /**
     * Needs a connection plus either one of the listed square screens or one of the listed
     * circular screens. SQUARE_240_240 is in neither list, so a 240x240 square device answers
     * false here.
     */
    public boolean isScreenSupported() {
        return (isConnected() && isSquareScreen()) || (isConnected() && isCircularScreen());
    }

    /**
     * False when there is no bound device info; otherwise true only for chip id 1. getDialResource
     * uses this to choose between the ChildN_ and ChildO_ file families.
     */
    public final boolean isChipTypeOne() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        if (bindWebInfo == null) {
            return false;
        }
        return bindWebInfo.getChipId() == 1;
    }

    /**
     * Converts the bound device's screen id with ScreenType.valueOf and compares it with six
     * square types; no bound info gives false. SQUARE_240_240 is not among them and is checked by
     * is240x240Screen instead.
     */
    public boolean isSquareScreen() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        return bindWebInfo != null && (ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_240_280
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_240_283
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_240_284
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_240_296
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_320_384
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_172_320);
    }

    /**
     * Narrower than isSquareScreen: only SQUARE_172_320 matches, and no bound info gives false.
     */
    public boolean is172x320Screen() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        return bindWebInfo != null && ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_172_320;
    }

    /**
     * Only SQUARE_240_240 matches; getScreenShape uses this to pick the "normal" shape.
     */
    public boolean is240x240Screen() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        return bindWebInfo != null && ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.SQUARE_240_240;
    }

    /**
     * True for the four listed circular types; no bound info gives false.
     */
    public boolean isCircularScreen() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        return bindWebInfo != null && (ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.CIRCULAR_240_240
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.CIRCULAR_360_360
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.CIRCULAR_416_416
                || ScreenType.valueOf(bindWebInfo.getScreenId()) == ScreenType.CIRCULAR_466_466);
    }

    /**
     * Reads the current device identifier from BleController; a blank identifier answers false at
     * once.
     */
    public boolean isDiyDevice() {
        String deviceKey = BleController.getInstance().getDeviceIdentifier();
        if (FormatUtils.isBlank(deviceKey)) {
            return false;
        }
        // When the identifier equals lastDeviceKey, the cached diyEnabled is returned without
        // asking the device settings.
        if (!FormatUtils.isBlank(lastDeviceKey) && lastDeviceKey.equals(deviceKey)) {
            return diyEnabled;
        }
        // For a different or unknown device the cached flag is cleared first, and the answer then
        // comes from DeviceSettingsManager: config type 2 gives true and any other value gives
        // false.
        diyEnabled = false;
        if (DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 2) {
            return true;
        }

        return diyEnabled;
    }


    // Is it a valid diy
    public boolean isDiyDial() {
        // Reads the cached shop catalogue that refreshShopData stores. Only a catalogue whose data
        // part has diyType 1 counts; no cache or no data part gives false.
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null) {
            WatchFaceAllMessage dailData = watchFaceDataMessage.getData();
            if (dailData != null) {
                return dailData.getDiyType() == 1;
            }
        }
        return false;
    }

    // Get the dial resource
    public LabelInfo getDialResource(int i, int j) {
        // The result carries a local .bin path under the app's files directory in its text field
        // and a drawable id in its count field; callers read both through LabelInfo.
        LabelInfo labelInfo = new LabelInfo();
        // Cell index for a grid three wide: i=1, j=2 gives pos 6. Values 1 to 6 pick a file; any
        // other value reaches a default case that sets the drawable to 0.
        int pos = i * 3 + j + 1;
        // Default drawable that stays in place for cases that set only a path, such as pos 6 in
        // the circular non-240 and normal branches, so those cells still show this image.
        int resourceId = R.drawable.black_normal_2;
        String path = "";
        // Each branch below calls bindWebInfo.getInfo() to take the height, so a bound device is
        // needed whatever the connection state.
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();

        boolean connected = isConnected();

        // Connected devices use the GUI_ file families; disconnected ones use the DIY families or
        // the plain shape families chosen further down.
        if (connected) {

            if (DialShopManager.getInstance().isSquareScreen()) {
                // The value named width is taken from the screen height: for a 280-high square
                // device the folder prefix ends in GUI_long_280.
                String width = bindWebInfo.getInfo().getHeight() + "";
                String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "GUI_" + "long" + "_" + width + "";
                // This branch indexes a grid five wide instead of using pos: i=1, j=0 gives 6 and
                // selects the _t_b file. Any value outside 1 to 9 lands on the default RIGHT_B
                // entry.
                switch (i * 5 + j + 1) {
                    case 1: // long TOP
                        path = floder + "_t_w.bin";
                        resourceId = R.drawable.normal_top;
                        break;
                    case 2: // long CENTER
                        path = floder + "_m_w.bin";
                        resourceId = R.drawable.normal_center;
                        break;
                    case 3: // long BOTTOM
                        path = floder + "_b_w.bin";
                        resourceId = R.drawable.normal_bottom;
                        break;
                    case 4: // long LEFT
                        path = floder + "_l_w.bin";
                        resourceId = R.drawable.normal_left;
                        break;
                    case 5: // long RIGHT
                        path = floder + "_r_w.bin";
                        resourceId = R.drawable.normal_right;
                        break;
                    case 6: // long TOP_B
                        path = floder + "_t_b.bin";
                        resourceId = R.drawable.normal_top_b;
                        break;
                    case 7: // long CENTER_B
                        path = floder + "_m_b.bin";
                        resourceId = R.drawable.normal_center_b;
                        break;
                    case 8: // long BOTTOM_B
                        path = floder + "_b_b.bin";
                        resourceId = R.drawable.normal_bottom_b;
                        break;
                    case 9: // long LEFT_B
                        path = floder + "_l_b.bin";
                        resourceId = R.drawable.normal_left_b;
                        break;
                    default: // long RIGHT_B
                        path = floder + "_r_b.bin";
                        resourceId = R.drawable.normal_right_b;
                        break;
                }
            } else if (DialShopManager.getInstance().isCircularScreen()) {
                String width = bindWebInfo.getInfo().getHeight() + "";
                String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "GUI_round_" + width + "";
                // Circular devices 240 high use the white and black children drawables; other
                // heights use the normal drawables in the else branch.
                if (bindWebInfo.getInfo().getHeight() == 240) {
                    switch (pos) {
                        case 1:
                            // Circle W1
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_children_1;
                            break;
                        case 2:
                            // Circle W3
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_children_3;
                            break;
                        case 3:
                            // Circle W2
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_children_2;
                            break;

                        case 4:
                            // Circle B1
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_children_1;
                            break;
                        case 5:
                            // Circle B3
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_children_3;
                            break;
                        case 6:
                            // Circle B2
                            path = floder + "_b_b.bin";
                            resourceId = R.drawable.black_children_2;
                            break;
                        default:
                            // An unknown position clears the drawable, and the path stays empty as
                            // set at the top.
                            resourceId = 0;
                            break;
                    }
                } else {
                    switch (pos) {
                        case 1:
                            // Circle W1
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_normal_1;
                            break;
                        case 2:
                            // Circle W3
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_normal_3;

                            break;
                        case 3:
                            // Circle W2
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_normal_2;
                            break;
                        case 4:
                            // Circle B1
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_normal_1;

                            break;
                        case 5:
                            // Circle B3
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_normal_3;

                            break;
                        // Position 6 sets only the path, so the drawable stays the black_normal_2
                        // default from the top.
                        case 6:
                            path = floder + "_b_b.bin";
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                }
            } else {
                String width = bindWebInfo.getInfo().getHeight() + "";
                // Connected devices that are neither a listed square nor a listed circular screen,
                // 240x240 squares included, use the GUI_normal_ family.
                String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "GUI_normal_" + width + "";
                switch (pos) {
                    case 1:
                        // normal W1
                        path = floder + "_t_w.bin";
                        resourceId = R.drawable.white_normal_1;
                        break;
                    case 2:
                        // normal W3
                        path = floder + "_m_w.bin";
                        resourceId = R.drawable.white_normal_3;

                        break;
                    case 3:
                        // normal W2
                        path = floder + "_b_w.bin";
                        resourceId = R.drawable.white_normal_2;
                        break;
                    case 4:
                        // normal B1
                        path = floder + "_t_b.bin";
                        resourceId = R.drawable.black_normal_1;

                        break;
                    case 5:
                        // normal B3
                        path = floder + "_m_b.bin";
                        resourceId = R.drawable.black_normal_3;

                        break;
                    case 6:
                        path = floder + "_b_b.bin";
                        break;
                    default:
                        path = "";
                        resourceId = 0;
                        break;
                }
            }
        } else {

            // When disconnected, the cached catalogue decides: a DIY catalogue uses the child
            // families, any other uses the shape families without the GUI_ prefix.
            boolean diyDial = DialShopManager.getInstance().isDiyDial();
            if (diyDial) {
                boolean chipTypeOne = DialShopManager.getInstance().isChipTypeOne();
                if (chipTypeOne) {
                    // The shape comes from getScreenShape, so a 240-high round device gives a
                    // folder prefix ending in ChildN_round_240.
                    String screenShape = getScreenShape();
                    String width = bindWebInfo.getInfo().getHeight() + "";
                    String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "ChildN_" + screenShape + "_" + width + "";
                    switch (pos) {
                        case 1:
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_children_1;
                            break;
                        case 2:
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_children_3;
                            break;
                        case 3:
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_children_2;
                            break;

                        case 4:
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_children_1;
                            break;
                        case 5:
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_children_3;
                            break;
                        case 6:
                            path = floder + "_b_b.bin";
                            resourceId = R.drawable.black_children_2;
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                } else {
                    String screenShape = getScreenShape();
                    String width = bindWebInfo.getInfo().getHeight() + "";
                    // Same positions and drawables as the ChildN_ branch; only the folder prefix
                    // ChildO_ differs, and it is chosen when the chip id is not 1.
                    String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "ChildO_" + screenShape + "_" + width + "";
                    switch (pos) {
                        case 1:
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_children_1;
                            break;
                        case 2:
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_children_3;
                            break;
                        case 3:
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_children_2;
                            break;

                        case 4:
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_children_1;
                            break;
                        case 5:
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_children_3;
                            break;
                        case 6:
                            path = floder + "_b_b.bin";
                            resourceId = R.drawable.black_children_2;
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                }
            } else {
                if (DialShopManager.getInstance().isSquareScreen()) {
                    String width = bindWebInfo.getInfo().getHeight() + "";
                    // The folder prefix has no GUI_ part here: a 280-high square device gives
                    // long_280.
                    String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "long" + "_" + width + "";
                    switch (pos) {
                        case 1:
                            // long TOP
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_square_1;
                            break;
                        case 2:
                            // long CENTER
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_square_3;
                            break;
                        case 3:
                            // long BOTTOM
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_square_2;
                            break;
                        case 4:
                            // long TOP_B
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_square_1;
                            break;
                        case 5:
                            // long CENTER_B
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_square_3;
                            break;
                        case 6:

                            // long BOTTOM_B
                            path = floder + "_b_b.bin";
                            resourceId = R.drawable.black_square_2;
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                } else if (DialShopManager.getInstance().isCircularScreen()) {
                    String width = bindWebInfo.getInfo().getHeight() + "";
                    String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "round" + "_" + width + "";
                    switch (pos) {
                        case 1:
                            // Circle W1
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_normal_1;
                            break;
                        case 2:
                            // Circle W3
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_normal_3;

                            break;
                        case 3:
                            // Circle W2
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_normal_2;
                            break;
                        case 4:
                            // Circle B1
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_normal_1;

                            break;
                        case 5:
                            // Circle B3
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_normal_3;

                            break;
                        case 6:
                            path = floder + "_b_b.bin";
                            break;
                        default:
                            resourceId = 0;
                            break;
                    }
                } else {

                    String width = bindWebInfo.getInfo().getHeight() + "";
                    // Fallback for disconnected, non-DIY devices that are neither a listed square
                    // nor a listed circular screen.
                    String floder = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/" + "normal" + "_" + width + "";
                    switch (pos) {
                        case 1: // W1
                            path = floder + "_t_w.bin";
                            resourceId = R.drawable.white_normal_1;
                            break;
                        case 2: // W3
                            path = floder + "_m_w.bin";
                            resourceId = R.drawable.white_normal_3;
                            break;
                        case 3: // W2
                            path = floder + "_b_w.bin";
                            resourceId = R.drawable.white_normal_2;
                            break;
                        case 4: // B1
                            path = floder + "_t_b.bin";
                            resourceId = R.drawable.black_normal_1;
                            break;
                        case 5: // B3
                            path = floder + "_m_b.bin";
                            resourceId = R.drawable.black_normal_3;
                            break;
                        case 6: // B2
                            path = floder + "_b_b.bin";
                            break;
                        default:
                            path = "";
                            resourceId = 0;
                            break;
                    }
                }
            }
        }

        // Path and drawable are packed into the generic text and count fields of LabelInfo.
        labelInfo.setText(path);
        labelInfo.setCount(resourceId);
        return labelInfo;

    }

    /**
     * Circular is tested first, then 240x240; anything else, including a device with no bound
     * info, is reported as "long". The result goes into the ChildN_ and ChildO_ folder names.
     */
    public final String getScreenShape() {
        String shape = "";
        if (DialShopManager.getInstance().isCircularScreen()) {
            shape = "round";
        } else if (DialShopManager.getInstance().is240x240Screen()) {
            shape = "normal";
        } else {
            shape = "long";
        }
        return shape;
    }

    // Whether the dial data has changed
    public boolean isDataChanged(WatchFaceDataMessage oldData, WatchFaceDataMessage newData) {
        // Compares the two catalogues by their Gson JSON text, so any field difference counts as a
        // change. A null old value always answers false, even when newData is non-null; a non-null
        // old value with a null new value answers true.
        if (oldData != null) {
            String oldJson = new Gson().toJson(oldData);
            if (newData == null) {
                return true;
            } else {
                String newJson = new Gson().toJson(newData);
                return !oldJson.equals(newJson);
            }
        }
        return false;
    }

    /**
     * Returns the cached catalogue's classify list as stored, which can itself be null; also null
     * when nothing is cached or there is no data part.
     */
    public List<WatchFaceClassMessage> getClassifies2() {
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null && watchFaceDataMessage.getData() != null) {
            return watchFaceDataMessage.getData().getClassifies();
        }
        return null;
    }

    /**
     * Copies the tag briefs into a fresh list. A cached catalogue with a null data part throws
     * inside the try and is caught, so the caller gets an empty list.
     */
    public List<WatchTagMessage> getTagBriefs2() {
        List<WatchTagMessage> list = new ArrayList<>();
        try {
            WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
            if (watchFaceDataMessage != null && watchFaceDataMessage.getData().getTagBriefs() != null && watchFaceDataMessage.getData().getTagBriefs().size() > 0) {
                for (int i = 0; i < watchFaceDataMessage.getData().getTagBriefs().size(); i++) {
                    list.add(watchFaceDataMessage.getData().getTagBriefs().get(i));
                }
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the partly filled or empty list is still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Base URL that getStylePicUrl puts in front of relative picture paths; empty when no
     * catalogue or data part is cached.
     */
    public String getBaseUrl2() {
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null && watchFaceDataMessage.getData() != null) {
            return watchFaceDataMessage.getData().getBaseUrl();
        }
        return "";
    }

    /**
     * Finds the tag at position in the cached tag briefs and returns the classifies whose ids
     * appear in that tag's classify id list, in the order of that list. A tag listing ids 7 and 3
     * gives classify 7 first, then classify 3. No cached classifies gives an empty list.
     */
    public List<WatchFaceClassMessage> getClassifiesByTag(int position) {
        List<WatchFaceClassMessage> list = new ArrayList<>();
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null && watchFaceDataMessage.getData() != null && watchFaceDataMessage.getData().getClassifies() != null && watchFaceDataMessage.getData().getClassifies().size() > 0) {
            List<Integer> count2 = null;
            int index = -1;
            // Position must not be negative; a position at or beyond the tag count leaves count2
            // null, so the result is empty.
            if (watchFaceDataMessage.getData().getTagBriefs() != null && watchFaceDataMessage.getData().getTagBriefs().size() > position) {
                count2 = watchFaceDataMessage.getData().getTagBriefs().get(position).getClassifyId();
                index = watchFaceDataMessage.getData().getTagBriefs().get(position).getTagLibId();
            }

            if (count2 != null) {
                for (Integer classId : count2) {
                    // Each id scans the whole classify list, so if the catalogue repeats a
                    // classify id, each copy is added.
                    for (int i = 0; i < watchFaceDataMessage.getData().getClassifies().size(); i++) {
                        if (watchFaceDataMessage.getData().getClassifies().get(i).getClassifyId() == classId) {
                            WatchFaceClassMessage item = watchFaceDataMessage.getData().getClassifies().get(i);
                            // When the tag's library id is 5, each matched classify is set to type
                            // 5 before it is added.
                            if (index == 5) {
                                item.setClassifyType(5);
                            }
                            list.add(item);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the cached classifies, which may be null, when a catalogue exists. It returns an
     * empty list when nothing is cached or the catalogue has no data part.
     */
    public List<WatchFaceClassMessage> getShopClassifies() {
        List<WatchFaceClassMessage> list = new ArrayList<>();
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null && watchFaceDataMessage.getData() != null) {
            return watchFaceDataMessage.getData().getClassifies();
        } else {
            return list;
        }
    }

    /**
     * Loads the whole history map, puts this device's md5 and writes the map back as JSON,
     * replacing any earlier md5 for the same device id.
     */
    public void saveDiyHistory(int deviceId, String current_md5) {
        LogHelper.logLevel3("ruken_test", "saveDiyWebByLocalHistory: 5");
        HashMap diyHistory = getDiyHistory();
        // Gson writes the Integer device id as a JSON object key string; getDiyHistory reads it
        // back as Integer through its TypeToken, so later lookups by int device id still match.
        diyHistory.put(deviceId, current_md5);
        PrefsHelper.putString2(HitFitApplication.getInstance(), "MAP_HISTORY_DIY", new Gson().toJson(diyHistory));
    }

    /**
     * Sends the like state for one style of the bound device's project; nothing is sent when no
     * device is bound. isLike true calls unlikeDial and false calls likeDial, and both paths show
     * a success or failure toast using the application context.
     */
    public void uploadLike(boolean isLike, int styleId) {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        if (bindWebInfo != null) {
            UploadLikeDial uploadLikeDial = new UploadLikeDial();
            uploadLikeDial.setProjectId(bindWebInfo.getProjectId());
            uploadLikeDial.setStyleId(styleId);
            if (isLike) {
                new DialApi().unlikeDial(uploadLikeDial, new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        LogHelper.logLevel3("ruken_test", "onSuccess: ");
                        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public <T> void onError(T data) {
                        LogHelper.logLevel3("ruken_test", "onFail: ");
                        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                new DialApi().likeDial(uploadLikeDial, new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        LogHelper.logLevel3("ruken_test", "onSuccess:1 ");
                        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public <T> void onError(T data) {
                        LogHelper.logLevel3("ruken_test", "onFail:1 ");
                        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }

    /**
     * Counts the entries of the list cached under MY_PUSH_WATCH_POSITION_VALUE; no cached list
     * gives 0.
     */
    public int getDiyHistoryCount() {
        List list = (List) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Fetches the current DIY package for the bound device's project and downloads it only when
     * its md5 is new for this device id. The callback is only called, with false, when the request
     * fails.
     */
    public void updateDiy(BooleanCallback callback) {
        DeviceWebInfo boundWebInfo = BleController.getInstance().getBoundWebInfo();
        if (boundWebInfo != null) {
            new DialApi().getDiy(boundWebInfo.getProjectId(), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    DiyEntity diyEntity = (DiyEntity) data;
                    if (diyEntity != null) {
                        DiyEntity.DataItem data2 = diyEntity.getData2();
                        if (data2 != null) {// Download
                            // A blank md5 skips the download, since the md5 is both the change key
                            // and the value kept in the history.
                            if (!FormatUtils.isBlank(data2.getMd5())) {
                                HashMap diyHistory = getDiyHistory();
                                String diyHistoryMd5 = (String) diyHistory.get(boundWebInfo.getDevice_id());
                                if (!FormatUtils.isBlank(diyHistoryMd5)) {// There is a history
                                    // An md5 equal to the stored one means this package is already
                                    // on record, so no download starts.
                                    if (!diyHistoryMd5.equals(data2.getMd5())) {
                                        LogHelper.logLevel3("ruken_test", "onSuccess: ");
                                        startDownload(DialShopManager.this, data2.getUrl(), boundWebInfo.getDevice_id(), data2.getMd5());
                                    }
                                } else {//No history
                                    startDownload(DialShopManager.this, data2.getUrl(), boundWebInfo.getDevice_id(), data2.getMd5());
                                }
                            }
                        }
                    }
                }

                @Override
                public <T> void onError(T data) {
                    LogHelper.logLevel3("tag", "onFail:  get diy error");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    /**
     * Static shortcut that forwards to downloadZip on the given manager; the anonymous callback
     * above passes DialShopManager.this.
     */
    public static void startDownload(DialShopManager dialShopManager, String data2, int device_id, String md5) {
        dialShopManager.downloadZip(data2, device_id, md5);
    }


    /**
     * Like updateDiy but without the history check: any package with a non-blank md5 is downloaded
     * again.
     */
    public void downloadDiy(BooleanCallback callback) {
        DeviceWebInfo boundWebInfo = BleController.getInstance().getBoundWebInfo();
        if (boundWebInfo != null) {
            new DialApi().getDiy(boundWebInfo.getProjectId(), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    DiyEntity diyEntity = (DiyEntity) data;
                    if (diyEntity != null) {
                        DiyEntity.DataItem data2 = diyEntity.getData2();
                        if (data2 != null) {// Download
                            if (!FormatUtils.isBlank(data2.getMd5())) {
                                downloadZip(data2.getUrl(), boundWebInfo.getDevice_id(), data2.getMd5());
                            }
                        }
                    }
                }

                @Override
                public <T> void onError(T data) {
                    LogHelper.logLevel3("tag", "onFail:  get diy error");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    /**
     * Creates the DIY directory given by DialDownloader when it is missing, then downloads into it
     * under the URL's last path segment, passing the device id and md5 along.
     */
    public final void downloadZip(String url, int deviceId, String md5) {
        String diyDir = DialDownloader.getInstance().getDiyDir();
        File file = new File(diyDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogHelper.logLevel3("ruken_test", "downloadZip: 1");
        // A URL ending in /diy/face.zip is saved as face.zip inside that directory.
        DialDownloader.getInstance().downloadDial(url, new File(file, getFileName(url)).getAbsolutePath(), deviceId, md5);
    }

    /**
     * Reads the per-device md5 map stored as JSON under MAP_HISTORY_DIY; a blank stored value or
     * JSON that fails to parse gives the empty map created above.
     */
    public HashMap getDiyHistory() {
        HashMap<Integer, String> mapHistory = new HashMap<>();
        String string = PrefsHelper.getString2(HitFitApplication.getInstance(), "MAP_HISTORY_DIY", "");
        if (!FormatUtils.isBlank(string)) {
            Type listType = new TypeToken<HashMap<Integer, String>>() {

            }.getType();
            try {
                mapHistory = new Gson().fromJson(string, listType);
            } catch (Exception e) {

            }
        }
        return mapHistory;
    }

    /**
     * Returns the text after the last slash: "a/b/face.zip" gives "face.zip". String.split drops
     * trailing empty parts, so "a/b/" gives "b", while "/" alone splits to nothing and gives an
     * empty string, as a null or slash-free URL does.
     */
    public final String getFileName(String url) {
        if (url != null && url.contains("/")) {
            String[] split = url.split("/");
            if (split.length > 0) {
                return split[split.length - 1];
            }
        }
        return "";
    }

    /**
     * Puts a prefix in front of the bound project id: project 42 gives "device_42". No bound
     * device gives an empty string.
     */
    public String getDeviceKey() {
        DeviceWebInfo bindWebInfo = BleController.getInstance().getBoundWebInfo();
        if (bindWebInfo != null) {
            return "device_" + bindWebInfo.getProjectId();
        }
        return "";
    }

    /**
     * Returns what loadNewDial last cached under DIAL_NEW, or null when nothing is cached.
     */
    public WatchFaceClassMessage getNewDial() {
        WatchFaceClassMessage watchFaceClassMessage = (WatchFaceClassMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_NEW");
        if (watchFaceClassMessage != null) {
            return watchFaceClassMessage;
        }
        return null;
    }

    /**
     * Refreshes the three shop caches on a new thread. rankListener.onReady is called once the
     * catalogue request succeeds, and loadNewDial is called right after getMainList returns, not
     * from its callback, so it does not depend on the catalogue response.
     */
    public void refreshShopData(RankListener rankListener) {
        // Returns at once, without calling the listener, when TimeUtils.isCheckDue(3000L) reports
        // false.
        if (!TimeUtils.isCheckDue(3000L)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceWebInfo boundWebInfo = BleController.getInstance().getBoundWebInfo();
                    if (boundWebInfo != null) {
                        // The catalogue request uses the bound project id and the current language
                        // code; with no bound device this block is skipped, but fetchPayList below
                        // still runs.
                        new DialApi().getMainList(boundWebInfo.getProjectId(), LanguageUtils.getLanguageCode(), new ApiRequester.ResultCallback() {
                            @Override
                            public <T> void onSuccess(T data) {
                                LogHelper.logLevel3("ruken_test", "onSuccess: getMainWatchFace ");
                                boolean result = false;
                                // The previous catalogue is read before it is overwritten, so the
                                // check below can compare old against new.
                                WatchFaceDataMessage lastDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");

                                if (data != null) {
                                    WatchFaceDataWebMessage dataWebMessage = (WatchFaceDataWebMessage) data;
                                    WatchFaceDataMessage watchFaceDataMessage = new WatchFaceDataMessage();
                                    watchFaceDataMessage.setData(dataWebMessage.getData2());
                                    // Only the data part of the web response is kept, wrapped in a
                                    // new WatchFaceDataMessage under DIAL_SHOP_LIST3.
                                    PrefsHelper.putObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3", watchFaceDataMessage);
                                    try {
                                        // Reinitialised after each new catalogue; any exception it
                                        // throws is swallowed so the refresh carries on.
                                        ColorDialogHelper.getInstance().init(HitFitApplication.getInstance());
                                    } catch (Exception e) {

                                    }
                                }

                                // A first catalogue with no previous one counts as changed. When
                                // both exist, the freshly stored copy is read back and compared as
                                // JSON through isDataChanged.
                                if ((lastDataMessage != null && data == null) || (lastDataMessage == null && data != null)) {// Only one side has data
                                    result = true;
                                } else if (lastDataMessage != null) {
                                    WatchFaceDataMessage newData = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
                                    result = isDataChanged(lastDataMessage, newData);


                                }
                                if (result) {// The data just changed, we will refresh
                                    // Spacer is posted on the default EventBus as the refresh
                                    // signal; identical JSON posts nothing.
                                    EventBus.getDefault().post(new Spacer());
                                }


                                if (rankListener != null) {
                                    // The listener is told on every successful response, even when
                                    // nothing changed.
                                    rankListener.onReady();
                                }
                            }

                            @Override
                            public <T> void onError(T data) {
                                // Failures are only logged; the listener is not called.
                                LogHelper.logLevel3("ruken_test", "onFail: ");
                            }
                        });
                        // Load the newly added dials
                        loadNewDial();
                    }

                } catch (Exception e) {
                    // An exception from the request setup is printed and swallowed, so the thread
                    // still reaches fetchPayList.
                    e.printStackTrace();
                }

                // Runs outside the try, so the purchase list is refreshed even without a bound
                // device or after an exception; passing null means no listener is told.
                fetchPayList(null);

            }
        }).start();

    }

    public void loadNewDial() {
        // Asks for the newest styles of the current device id and caches them as one
        // WatchFaceClassMessage that holds only style briefs with a picture and a style id.
        new BleApi().getWatchFaceMessage(BleController.getInstance().getDeviceIdInt(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                WatchFaceNewMessage watchFaceNewMessage = (WatchFaceNewMessage) data;
                WatchFaceClassMessage classificationMessage = new WatchFaceClassMessage();
                List<WatchFaceItemMessage> styleBriefs = new ArrayList<>();
                for (WatchFaceStyleItemDataMessage data2 : watchFaceNewMessage.getData2()) {
                    // Null entries in the response are skipped rather than stored as empty briefs.
                    if (data2 == null) {
                        continue;
                    }
                    WatchFaceItemMessage styleBriefMessage = new WatchFaceItemMessage();
                    styleBriefMessage.setPic(data2.getPic());
                    styleBriefMessage.setId(data2.getStyleId());
                    styleBriefs.add(styleBriefMessage);
                }
                classificationMessage.setStyleBriefs(styleBriefs);
                // Replaces the DIAL_NEW value that getNewDial reads; an error leaves the previous
                // value untouched.
                PrefsHelper.putObject(HitFitApplication.getInstance(), "DIAL_NEW", classificationMessage);
            }

            @Override
            public <T> void onError(T data) {

            }
        });
    }

    public void fetchPayList(RankListener rankListener) {
        // The web id of the current user selects the purchase list, and a blank id skips the
        // request. The id is parsed with Integer.parseInt, so a non-numeric id throws.
        String webId = DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId());
        if (!FormatUtils.isBlank(webId)) {
            new BleApi().getWatchFaceStub(Integer.parseInt(webId), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    GetPayDataMessage getPayDataMessage = (GetPayDataMessage) data;
                    PayDataMessage payDataMessage = new PayDataMessage();
                    payDataMessage.setData(getPayDataMessage.getData2());
                    // Stored as JSON text under PAY_LIST for isPurchased to parse; an error leaves
                    // the previous list in place.
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "PAY_LIST", new Gson().toJson(payDataMessage));
                    if (rankListener != null) {
                        rankListener.onReady();
                    }
                }

                @Override
                public <T> void onError(T data) {

                }
            });
        }
    }

    /**
     * Parses the cached purchase list on each call and scans it for a matching item id; no cache,
     * malformed JSON or no data gives false.
     */
    public boolean isPurchased(int itemId) {
        String payList = PrefsHelper.getString2(HitFitApplication.getInstance(), "PAY_LIST", "");
        if (!FormatUtils.isBlank(payList)) {
            PayDataMessage payDataMessage = null;
            try {
                payDataMessage = new Gson().fromJson(payList, PayDataMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (payDataMessage != null && payDataMessage.getData() != null) {
                try {
                    List<WatchFaceKeyEntity> data = payDataMessage.getData();
                    if (data != null) {
                        for (WatchFaceKeyEntity dataItem : data) {
                            // The first entry with an equal item id answers true; the loop stops
                            // there.
                            if (itemId == dataItem.getItemId()) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        return false;

    }
}
