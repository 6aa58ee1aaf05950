/*
 * Requests Android runtime permissions for camera, photos, location, Bluetooth, phone and SMS
 * features. When access is refused, it shows dialogs that send the user to system settings. Camera
 * and storage requests are static and report back through PermissionCallback. The location flow
 * first classifies the device with getLocationPermissionState, then picks a request or a settings
 * screen from that state and a stored reject flag. Requests made with ActivityCompat deliver their
 * results to the activity under codes 1001 and 2001, not to this class. Dialog instances and the
 * pending permission list are per-object fields, while the static dialogs go through the shared
 * DialogHelper.
 */
package app.home.component;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.backgroup.MessagePushMoreActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.dialog.CustomDialog;
import app.format.SettingsStore;
import app.log.LogHelper;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PermissionHelper {

    /**
     * Receives true when every requested permission was granted and false otherwise. The photo
     * request on Android 13 and later also reports true if starting it throws.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Holds the last dialog built by showPermissionDeniedDialog and is replaced on each call.
     */
    public CustomDialog permissionDialog;
    /**
     * Built once by showPushDialog and reused until dismissDialogs clears it.
     */
    public CustomDialog pushDialog;
    /**
     * Bluetooth permission names collected for the ActivityCompat request in
     * requestBluetoothPermissions.
     */
    public List<String> pendingPermissions = new ArrayList<>();

    // 请求相机权限
    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        // XXPermissions runs the request and calls back on the activity. A partial grant reaches
        // onGranted with allGranted false and is handled like a denial.
        XXPermissions.with(activity)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if(allGranted){
                            callback.onResult(true);
                        }else {
                            showCameraSettingsDialog(activity);
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // Both denial paths show the settings dialog before reporting false, so
                        // the callback runs while the dialog is up.
                        showCameraSettingsDialog(activity);
                        callback.onResult(false);
                    }
                });
    }




    /**
     * A null activity does nothing. The OK button opens the system's general application settings
     * list rather than this app's own page. Both buttons first close every DialogHelper dialog.
     */
    public static void showCameraSettingsDialog(Activity activity) {
        if(activity==null)
        {
            return;
        }
        DialogHelper.getInstance().showCommonDialog(activity,activity.getString(R.string.dialog_cameraPermissionMiss),activity.getString(R.string.dialog_cancel),activity.getString(R.string.dialog_OK));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                activity.startActivity(intent);
            }
            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        // The two version checks are complementary, so exactly one request runs. Android 13 and
        // later asks for READ_MEDIA_IMAGES, and older versions ask for READ_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            try{
                XXPermissions.with(activity)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if(allGranted){
                                    callback.onResult(true);
                                }else {
                                    showPhotoSettingsDialog(activity);
                                    callback.onResult(false);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                showPhotoSettingsDialog(activity);
                                callback.onResult(false);
                            }
                        });
            }catch (Exception e){
                callback.onResult(true);
            }
        }

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.TIRAMISU){
            XXPermissions.with(activity)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if(allGranted){
                                callback.onResult(true);
                            }else {
                                showPhotoSettingsDialog(activity);
                                callback.onResult(false);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            showPhotoSettingsDialog(activity);
                            callback.onResult(false);
                        }
                    });
        }
    }


    /**
     * Uses the same layout as the camera dialog, but OK opens this app's own details page,
     * addressed by a package URI built from the activity's package name.
     */
    public static void showPhotoSettingsDialog(Activity activity) {
        if(activity==null)
        {
            return;
        }
        DialogHelper.getInstance().showCommonDialog(activity,activity.getString(R.string.dialog_readPhotoPermissionMiss),activity.getString(R.string.dialog_cancel),activity.getString(R.string.dialog_OK));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
               activity.startActivity(intent);
            }
            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }


    public void requestLocationPermission(Activity activity) {
        // State 0 means nothing is missing, so no dialog is shown.
        int permissionState = getLocationPermissionState(activity);
        if(permissionState==0)return;
        // onProceed only stores false under LOCAL_PERMISSION3. All requesting and settings
        // navigation happens in onCancel.
        DialogHelper.getInstance().showLocalPermissionDialog(activity,activity.getString(R.string.dialog_localPermissionTip),activity.getString(R.string.runBackground_setting),activity.getString(R.string.dialog_dontRemind));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                SettingsStore.putBoolean(activity, "LOCAL_PERMISSION3", false);
            }
            @Override
            public void onCancel() {
                // 用戶進入界面授權
                if (permissionState == 1) {
                    if (SettingsStore.getBoolean(activity, "LOCAL_PERMISSION_REJECT", false)) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1001);
                    }

                } else if (permissionState == 3){
                    if (SettingsStore.getBoolean(activity, "LOCAL_PERMISSION_REJECT", false)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } else {
                        requestBluetoothPermissions(activity);
                    }
                }else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
                // 记录已拒绝，下次直接打开设置页面
                SettingsStore.putBoolean(activity, "LOCAL_PERMISSION_REJECT", true);
            }
        });
    }


    // 0: 正常 1: 无定位权限 2: GPS未开启 3: 无蓝牙权限
    public int getLocationPermissionState(Activity activity) {
        // Later checks overwrite earlier ones, so GPS off wins. For example, on API 31 with
        // Bluetooth scan denied and GPS off the result is 2, not 3.
        int permissionState = 0;
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // From API 31 only the two Bluetooth permissions are checked and fine location is not.
        // Below it, only fine location is checked, against the application context.
        if (Build.VERSION.SDK_INT >= 31) {
            int blueScanOk = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN);
            int blueConnectOk = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
            if (blueScanOk != PERMISSION_GRANTED || blueConnectOk != PERMISSION_GRANTED) {
                permissionState = 3;
            }

        } else {
            int permissionCheck = 0;
            permissionCheck = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PERMISSION_GRANTED) {
                //沒權限
                permissionState = 1;
            }
        }
        // The GPS provider check runs on every version, and a disabled provider is also written to
        // the connection log.
        boolean providerEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!providerEnabled) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", " gps no open ");
            permissionState = 2;
        }

        return permissionState;
    }



    public void requestSmsAndCallPermissions(Activity activity) {
        // API 28 and up also asks for SEND_SMS and ANSWER_PHONE_CALLS. Older versions ask for
        // CALL_PHONE and not SEND_SMS. Both results of this branch are ignored.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            XXPermissions.with(activity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.READ_SMS)
                    .permission(Permission.SEND_SMS)
                    .permission(Permission.READ_PHONE_STATE)
                    .permission(Permission.READ_CALL_LOG)
                    .permission(Permission.READ_CONTACTS)
                    .permission(Permission.ANSWER_PHONE_CALLS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        }
                    });
        } else {
            XXPermissions.with(activity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.READ_SMS)
                    .permission(Permission.READ_PHONE_STATE)
                    .permission(Permission.READ_CALL_LOG)
                    .permission(Permission.READ_CONTACTS)
                    .permission(Permission.CALL_PHONE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // doNotAskAgain 雖然拒絕授權 但是不再詢問 為真
                            if (doNotAskAgain) {
                                if(activity!=null){
                                    try {
                                        showPermissionDeniedDialog(activity,permissions);
                                    }catch (Exception e){

                                    }
                                }
                            }
                        }
                    });
        }

    }




    /**
     * Returns true at the first missing permission, using the same version split as
     * requestSmsAndCallPermissions. SEND_SMS and ANSWER_PHONE_CALLS are checked only from API 28,
     * and CALL_PHONE only below it. WRITE_EXTERNAL_STORAGE, though requested there, is not checked
     * here.
     */
    public boolean isSmsPermissionMissing(Context context) {
        boolean b = ContextCompat.checkSelfPermission(context, Permission.READ_SMS) != PERMISSION_GRANTED;
        if(b){
            return b;
        }
        boolean bSms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, Permission.SEND_SMS) != PERMISSION_GRANTED;
        if (bSms) {
            return bSms;
        }
        boolean bPhoneStage = ContextCompat.checkSelfPermission(context, Permission.READ_PHONE_STATE) != PERMISSION_GRANTED;
        if (bPhoneStage) {
            return bPhoneStage;
        }

        boolean bCallLog = ContextCompat.checkSelfPermission(context, Permission.READ_CALL_LOG) != PERMISSION_GRANTED;
        if (bCallLog) {
            return bCallLog;
        }

        boolean bContacts = ContextCompat.checkSelfPermission(context, Permission.READ_CONTACTS) != PERMISSION_GRANTED;
        if (bContacts) {
            return bContacts;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean bAnswerPhoneCalls = ContextCompat.checkSelfPermission(context, Permission.ANSWER_PHONE_CALLS) != PERMISSION_GRANTED;
            if (bAnswerPhoneCalls) {
                return bAnswerPhoneCalls;
            }
        }else {
            boolean bCallPhone = ContextCompat.checkSelfPermission(context, Permission.CALL_PHONE) != PERMISSION_GRANTED;
            if(bCallPhone){
                return bCallPhone;
            }
        }


        return false;
    }


    /**
     * A narrower check covering only the phone state, call log and contacts permissions. SMS and
     * call-making permissions do not affect the result.
     */
    public boolean isCallPermissionMissing(Context context) {
        boolean bPhoneStage = ContextCompat.checkSelfPermission(context, Permission.READ_PHONE_STATE) != PERMISSION_GRANTED;
        if (bPhoneStage) {
            return bPhoneStage;
        }

        boolean bCallLog = ContextCompat.checkSelfPermission(context, Permission.READ_CALL_LOG) != PERMISSION_GRANTED;
        if (bCallLog) {
            return bCallLog;
        }

        boolean bContacts = ContextCompat.checkSelfPermission(context, Permission.READ_CONTACTS) != PERMISSION_GRANTED;
        if (bContacts) {
            return bContacts;
        }

        return false;

    }


    /**
     * 关闭当前的对话框
     */
    public void dismissDialogs() {
        // Closes every DialogHelper dialog and both of this object's dialogs. Only pushDialog is
        // cleared, so the next showPushDialog builds a fresh one. showPermissionDeniedDialog
        // rebuilds permissionDialog on each call anyway.
        DialogHelper.getInstance().dismissAll();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (pushDialog != null) {
            pushDialog.dismiss();
            pushDialog = null;
        }
    }







    /**
     * 申请运动相关权限
     *
     * @param context
     */
    public void requestFitnessPermissions(Activity context) {
        // From API 28 activity recognition is requested together with fine location, and below it
        // only fine location. Neither outcome is acted on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            XXPermissions.with(context)
                    .permission(Permission.ACTIVITY_RECOGNITION)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                        }
                    });
        } else {
            XXPermissions.with(context)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                        }
                    });
        }
    }

    public void requestBluetoothPermissions(Activity activity) {
        // From API 31 both Bluetooth permissions are added. On older versions nothing is added,
        // and with an empty list no request is made. Results go to the activity under code 2001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            pendingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[]{}), 2001);
        }
    }


    public void showPushDialog(Activity activity) {
        // A dialog is built only when none is cached and an activity is given. Otherwise the
        // cached one is reused, and a null activity with no cached dialog shows nothing.
        if (pushDialog == null&&activity!=null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setThemeResId(R.style.Dialog);
            builder.setHeightDimen(R.dimen.common_dialog_height);
            builder.setWidthDimen(R.dimen.common_dialog_width);
            builder.setCancelable(false);
            builder.setLayout(R.layout.common_dialog);
            //设置消息
            builder.setText2(R.id.tv_tipMessageMain,activity.getResources().getString(R.string.deviceFunc_msgPush_dialogContent));
            builder.setText2(R.id.tv_action, activity.getResources().getString(R.string.dialog_action));

            // Button backgrounds use colors resolved through the skin library, so they follow the
            // current skin.
            builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createRoundRectDrawable(DensityUtils.dip2px(activity, 1f),
                    DensityUtils.dip2px(activity, 22f), 0,
                    SkinCompatResources.getColor(activity, R.color.theme_text_color5),
                    SkinCompatResources.getColor(activity, R.color.common_text_color_white)));

            builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createRoundRectDrawable(0,
                    DensityUtils.dip2px(activity, 22f), 0, 0, SkinCompatResources.getColor(activity, R.color.theme_color)));

            builder.setText2(R.id.tv_cancel, activity.getResources().getString(R.string.dialog_cancel));

            // The action button dismisses the dialog and opens MessagePushMoreActivity. Errors
            // from dismissing are ignored, so the screen still opens.
            builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (pushDialog != null) {
                            pushDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    activity.startActivity(new Intent(activity, MessagePushMoreActivity.class));
                }
            });
            // Cancel and the close icon only dismiss. pushDialog stays cached for the next call.
            builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (pushDialog != null) {
                            pushDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (pushDialog != null) {
                            pushDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            pushDialog = builder.create();
        }

        // Showing the dialog only when it is not already visible keeps repeated calls from opening
        // it twice.
        if (pushDialog != null && !pushDialog.isShowing()) {
            pushDialog.show();
        }
    }


    /**
     * Builds a new dialog on every call and stores it in permissionDialog, replacing the reference
     * to any earlier one.
     */
    public final void showPermissionDeniedDialog(Activity activity, List<String> permissions) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        //设置消息
        builder.setText2(R.id.tv_tipMessageMain,activity.getResources().getString(R.string.main_permission_notAuthorization));
        builder.setText2(R.id.tv_action, activity.getResources().getString(R.string.dialog_action));

        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createRoundRectDrawable(DensityUtils.dip2px(activity, 1f),
                DensityUtils.dip2px(activity, 22f), 0,
                SkinCompatResources.getColor(activity, R.color.theme_text_color5),
                SkinCompatResources.getColor(activity, R.color.common_text_color_white)));

        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createRoundRectDrawable(0,
                DensityUtils.dip2px(activity, 22f), 0, 0, SkinCompatResources.getColor(activity, R.color.theme_color)));

        builder.setText2(R.id.tv_cancel, activity.getResources().getString(R.string.dialog_cancel));

        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                // Sends the user to the settings page that XXPermissions chooses for the denied
                // permission list passed in.
                XXPermissions.startPermissionActivity(activity, permissions);
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception e) {
                }

            }
        });
        // A freshly created dialog is not yet showing, so it is shown unless create returns null.
        permissionDialog = builder.create();
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }
}
