/*
 * Holds the device's identity and upgrade parameters in one lazily created instance shared across
 * the process. The fields are filled from a JSON string stored in preferences under
 * "key_mobile_params". The static context must be assigned before the first getInstance call,
 * because the constructor passes it to PrefsUtil right away through loadParams. isValid2 then
 * checks that the seven required fields are non-empty, and mac is optional. UpgradeParams copies
 * mid and token from this instance.
 */
package app.info;

import android.content.Context;
import android.text.TextUtils;

import app.codes.ParamKeys;
import net.LogUtil;
import net.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {

    public String mid;      //设备mid码
    public String version;  //当前软件的版本号

    public String oem;
    public String models;
    public String platform;
    public String deviceType;
    public String token;

    /**
     * Created once by getInstance and not reloaded afterwards, so a later change to the stored
     * JSON needs an explicit loadParams call.
     */
    public static DeviceInfo2 instance;
    public static Context context;

    //构造函数中加载app自身的一些参数
    public DeviceInfo2() {

        loadParams();

    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static DeviceInfo2 getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    instance = new DeviceInfo2();
                }
            }
        }
        return instance;
    }

    public boolean isValid2() {

        // Every field is checked instead of returning at the first gap, so the log names each
        // empty field. mac is not part of the check.
        boolean valid = true;

        if (TextUtils.isEmpty(mid)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() mid = null");
        }

        if (TextUtils.isEmpty(version)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() version = null");
        }

        if (TextUtils.isEmpty(oem)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() oem = null");
        }

        if (TextUtils.isEmpty(token)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() token = null");
        }

        if (TextUtils.isEmpty(models)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() models = null");
        }

        if (TextUtils.isEmpty(platform)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() platform = null");
        }

        if (TextUtils.isEmpty(deviceType)) {
            valid = false;
            LogUtil.log("DeviceInfo", "isValid() deviceType = null");
        }

        return valid;

    }

    public void loadParams(){
        //从本地配置中加载设备自身的参数
        String jsonStr = PrefsUtil.getString(context, "key_mobile_params", "");
        // An empty stored string leaves every field at its previous value, which is null on the
        // first load.
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws JSONException when a key is absent. mac is optional, so it is
                // read with optString and a missing mac leaves it null. Fields read before the
                // throw keep their values.
                mac = jsonObject.optString("mac", null);

                mid = jsonObject.getString(ParamKeys.midKey);
                version = jsonObject.getString(ParamKeys.versionKey);
                oem = jsonObject.getString(ParamKeys.oemKey);
                models = jsonObject.getString(ParamKeys.modelsKey);
                token = jsonObject.getString(ParamKeys.tokenKey);
                platform = jsonObject.getString(ParamKeys.platformKey);
                deviceType = jsonObject.getString(ParamKeys.deviceTypeKey);

            } catch (JSONException e) {
                // The exception is only printed and the caller gets no signal, so isValid2 is how
                // an incomplete load is detected.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                ParamKeys.midKey+"'" + mid + '\'' +
                ParamKeys.versionKey+"'" + version + '\'' +
                ParamKeys.oemKey+"'" + oem + '\'' +
                ParamKeys.modelsKey+"'" + models + '\'' +
                ParamKeys.tokenKey+"'" + token + '\'' +
                ParamKeys.platformKey+"'" + platform + '\'' +
                ParamKeys.deviceTypeKey+"'" + deviceType + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    public String mac;

}
