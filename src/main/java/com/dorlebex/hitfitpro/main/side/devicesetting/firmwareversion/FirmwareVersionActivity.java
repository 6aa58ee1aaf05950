/*
 * Looks up watch firmware on a server for the connected device, downloads the package, checks it,
 * and sends it to the watch over BLE, showing each stage in one progress dialog. onCreate starts a
 * background lookup whose BLE callback queries the firmware API and, on a result, opens the update
 * prompt. Confirming posts message 0x11 to the main-looper handler, which starts the download.
 * Progress returns through onDownloadCallBack as message 0x13, and at 101 the file is checked
 * against the server MD5 before startDfu hands it to DfuManager. Transfer status then arrives as
 * SyncStatus events, where the first failure restarts the transfer once.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.sdk.ht.entity.HTDialUIInfo;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.ctrl.FirmWareManager;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareInfo2;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareMessage2;
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.LanguageUtils;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import app.log.upload.LogHelper;
import app.devices.DeviceInfoProvider;
import dialog.PushDialog;
import download.DownloadCallback;
import app.http2.ApiRequester.ResultCallback;
import app.http.ble.BleApi;
import app.dial.shop.DfuManager;
import ble.watch.controller.BleController;
import watchface.callback.SyncStatus;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class FirmwareVersionActivity extends BaseActivity implements View.OnClickListener, DownloadCallback {
    public TextView titleText, confirmButton;

    public ImageView backButton;
    public TextView contentText;
    public TextView tipText;
    public ConstraintLayout contentLayout;
    /**
     * First entry of the server's firmware list, set by the lookup's success callback. The prompt,
     * the download, the MD5 check and the completion handling all read it.
     */
    public WatchFirmwareMessage2 firmwareMessage;
    /**
     * Created in beginDownload. The 0x13 handler branch, startDfu and the SyncStatus handler use
     * it without a null check, so they depend on a download having been started first.
     */
    public PushDialog progressDialog3;
    /**
     * Local path of the downloaded package, copied from FirmWareManager only when the download
     * reports 101.
     */
    public String filePath;
    public boolean dfuInProgress;

    public DeviceInfoProvider deviceInfoHelper;
    /**
     * Cleared in onDestroy. The handler, startDfu and the event subscriber return early once it is
     * false, so late messages do not touch the views.
     */
    public boolean isAlive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_firmware);
        isAlive = true;
        deviceInfoHelper = new DeviceInfoProvider();
        titleText = findViewByIds(R.id.tv_title);
        confirmButton = findViewByIds(R.id.tv_confirm);

        contentText = findViewByIds(R.id.tv_otc_content);
        tipText = findViewByIds(R.id.tv_otc_content_tip);

        contentLayout = findViewByIds(R.id.layout_ota_content);

        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Allows one automatic DFU restart per activity instance, even though the field's
        // initializer is false.
        canRetryDfu = true;
        initView();

        fetchFirmwareInfo();
    }

    public final void initView() {
        titleText.setText(getString(R.string.firm_firmwareTitle));
        tipText.setText(getString(R.string.firm_updateErrorTip));
        contentLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        confirmButton.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
    }

    /**
     * The lookup runs off the main thread; the loading dialog is shown on the main thread, and the
     * result callbacks then call dialog and view code from whatever thread delivers them.
     */
    public final void fetchFirmwareInfo() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    DeviceWebInfo mDeviceWebInfo = deviceInfoHelper.getDeviceWebInfo();
                    // Without device web info nothing further happens: no loading dialog and no
                    // request.
                    if (mDeviceWebInfo != null) {
                        runOnUiThread(FirmwareVersionActivity.this::showLoadingDialog);
                        // The server request waits for the watch's dial UI info. A callback of
                        // type 1 carries an HTDialUIInfo, and any other type only dismisses the
                        // loading dialog.
                        BleController.getInstance().registerDataCallback((i, data) -> {
                            if (i == 1) {
                                HTDialUIInfo info = (HTDialUIInfo)data;
                                // The UI key is the UI number formatted by padTwoDigitsLong, a
                                // dash, and the UI serial. It is sent with the device id and the
                                // language code.
                                String ui = TimeUtils.padTwoDigitsLong(info.getUiNum())  + "-" + info.getUiSerial();

                                // Integer.parseInt requires the device id to be a decimal string.
                                new BleApi().getFirmwareInfo2(Integer.parseInt(mDeviceWebInfo.getId()), ui, LanguageUtils.getLanguageCode(), new ResultCallback() {
                                    @Override
                                    public <T> void onError(T result) {
                                        dismissLoadDialog();
                                        if (result != null) {
                                            Log.v("YHF_TEST", "bean =" + result.toString());
                                        }
                                    }

                                    @Override
                                    public <T> void onSuccess(T result) {
                                        dismissLoadDialog();
                                        WatchFirmwareInfo2 firmwareInfo2 = (WatchFirmwareInfo2) result;
                                        if (firmwareInfo2 != null) {
                                            List<WatchFirmwareMessage2> firmwareMessageList = firmwareInfo2.getData2();
                                            // A missing or empty list leaves firmwareMessage
                                            // unchanged and shows no prompt. Only the first entry
                                            // is ever used.
                                            if (firmwareMessageList != null && firmwareMessageList.size() > 0) {
                                                firmwareMessage = firmwareMessageList.get(0);
                                                requestUpdateDialog(FirmwareVersionActivity.this);
                                            }
                                        }
                                    }
                                });

                            } else {
                                dismissLoadDialog();
                            }

                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public final void showUpdateDialog() {
        if (firmwareMessage != null) {
            String ver = firmwareMessage.getFirmVer();

            String currentVer = BleController.getInstance().getWatchVersion();
            // The prompt appears only when the server version string equals the watch version
            // after parseInt drops leading zeros: a watch version "012" matches a server version
            // "12". currentVer must be a decimal integer string or parseInt throws.
            if (ver!=null && ver.equals(String.valueOf(Integer.parseInt(currentVer)))) {
                if (!FormatUtils.isBlank(firmwareMessage.getDetail())) {
                    contentText.setText(firmwareMessage.getDetail());
                } else {
                    contentText.setText(getString(R.string.firm_checkNewVersion));
                }
                DialogHelper.getInstance().showCommonDialog(this, getString(R.string.firm_newVersion), getString(R.string.dialog_cancel), getString(R.string.dialog_OK));
                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {

                    @Override
                    public void onProceed() {
                        // Cleared so that a new confirmation can reach startDfu even if an earlier
                        // transfer left the flag set.
                        dfuInProgress = false;
                        DialogHelper.getInstance().dismissAll();
                        Message message = Message.obtain();
                        message.what = 0x11;
                        message.obj = firmwareMessage;
                        // arg1 and arg2 carry the server and watch versions as integers. The 0x11
                        // branch reads only msg.what.
                        message.arg1 = Integer.parseInt(ver);
                        message.arg2 = Integer.parseInt(currentVer);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onCancel() {
                        DialogHelper.getInstance().dismissAll();
                    }
                });

            } else {
                // A version mismatch only shows the latest-version tip and leaves contentText
                // unchanged.
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.firmware_lastVersion));
            }
        } else {
            // With no server entry at all, the tip is shown and contentText is also set to the
            // latest-version text.
            DialogHelper.getInstance().showTipDialog(this, getString(R.string.firmware_lastVersion));
            contentText.setText(getString(R.string.firmware_lastVersion));
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after onDestroy are dropped.
            if (!isAlive) return;
            switch (msg.what) {
                case 0x11:
                    requestDownload(FirmwareVersionActivity.this);
                    break;

                case 0x13:
                    // 0x13 carries download progress as a boxed int in obj; 0 to 100 is a
                    // percentage, 101 signals that the download finished and -1 that it failed.
                    int progressDfu = (int) msg.obj;
                    // The first progress message shows the dialog and makes it non-cancelable.
                    if (!progressDialog3.isShowing()) {
                        progressDialog3.show();
                        progressDialog3.setCancelable(false);
                    }
                    if (progressDfu == -1) {
                        progressDialog3.setTitleText(getString(R.string.firm_downloadError));
                        progressDialog3.setClosable(true);
                    } else if (progressDfu != 101) {
                        progressDialog3.setProgress(progressDfu);
                        progressDialog3.setTitleText(getString(R.string.firm_downloadingFirm));
                    } else {
                        filePath = FirmWareManager.getInstance().getFilePath();
                        // The DFU needs both a non-blank path and an MD5 match with the server
                        // value. It also starts only if the dialog is still showing.
                        boolean isVerify = FirmWareManager.getInstance().verifyInstallPackage(FirmWareManager.getInstance().getFilePath(), firmwareMessage.getMd5());
                        LogHelper.logLevel3("hinteenM1ota", "onEventMessage: " + isVerify);
                        if (!FormatUtils.isBlank(filePath) && isVerify) {
                            // 下载完成了
                            if (progressDialog3.isShowing()) {
                                requestDfu(FirmwareVersionActivity.this);
                            }
                        } else {
                            // 下载失败了
                            progressDialog3.setTitleText(getString(R.string.firm_downloadError));
                        }

                    }
                    break;

            }
        }
    };

    /**
     * 申请下载
     *
     * @param firmwareVersionActivity the activity
     */
    public static void requestDownload(FirmwareVersionActivity firmwareVersionActivity) {
        firmwareVersionActivity.beginDownload();
    }

    /**
     * 申请dfu更新
     *
     * @param firmwareVersionActivity the activity
     */
    public static void requestDfu(FirmwareVersionActivity firmwareVersionActivity) {
        firmwareVersionActivity.startDfu();
    }


    /**
     * 请求更新弹框
     */
    public static void requestUpdateDialog(FirmwareVersionActivity firmwareVersionActivity) {
        firmwareVersionActivity.showUpdateDialog();
    }

    /**
     * dfu更新
     */
    public final void startDfu() {
        if (!isAlive) return;
        // Guards against starting a second transfer while one is running; the flag is cleared
        // again by confirming a new update or by the automatic retry after a failure.
        if (dfuInProgress) return;
        dfuInProgress = true;
        LogHelper.logLevel3("dorlebex_dfu", "sendDFU:   *** ");
        progressDialog3.show();
        progressDialog3.setCancelable(false);
        progressDialog3.setClosable(false);
        // The firmware state is cleared and the DIAL_UPDATE preference is set before DfuManager is
        // initialised, and the transfer itself starts one second later.
        BleController.getInstance().clearFirmwareState();
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        DfuManager.getInstance().initManager();
        // 延迟 1 秒后再开始发送固件
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null filePath skips the transfer, which leaves the dialog in its prepare
                // state.
                if (filePath != null) {
                    File file = new File(filePath);
                    LogHelper.logLevel3("dorlebex_dfu", "run: " + file.exists() + "   " + filePath);
                    if (file.exists()) {
                        LogHelper.logLevel3("dorlebex_dfu", "run: " + file.length());
                    }

                    DfuManager.getInstance().startDfuOta(filePath);
                }
                LogHelper.logLevel3("dorlebex_dfu", "startDialDFU **");
            }
        }, 1000);

        // These lines run at once, before the delayed runnable, so the dialog shows the prepare
        // text at 0 percent during the one-second wait.
        progressDialog3.setProgress(0);
        progressDialog3.setTitleText(getString(R.string.dial_progressPrepare));
        contentText.setText(getString(R.string.firm_checkNewVersion));

    }

    @Override
    public void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    /**
     * Declared false here but set true in onCreate before any lookup starts.
     */
    public boolean canRetryDfu = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncStatus dialStatus) {
        if (!isAlive) return;
        switch (dialStatus.getStatus()) {
            case INITING:
                progressDialog3.setTitleText(getString(R.string.dial_state_wait));
                progressDialog3.setClosable(true);
                break;
            case SENDING: // DFU
                progressDialog3.setProgress(dialStatus.getProgress());
                progressDialog3.setTitleText(getString(R.string.firm_updating));
                progressDialog3.setClosable(false);
                break;
            case FINISH: // 完成
                progressDialog3.setProgress(100);
                progressDialog3.setClosable(true);
                progressDialog3.dismiss();

                // getExecAfterCompletion chooses the follow-up. 0, which is also used when
                // firmwareMessage is null, reconnects and logs an analytics event; 1 to 3 show the
                // reset, unpair or reset-and-unpair tip; any other value does nothing more.
                int tipType = 0;
                if (firmwareMessage != null) tipType = firmwareMessage.getExecAfterCompletion();

                if (tipType == 0) {
                    BleController.getInstance().reconnectDevice();
                    try {
                        Bundle params = new Bundle();
                        // Exceptions while building or sending the event are caught and printed,
                        // so the completion handling still finishes.
                        params.putString("firmware_id", String.valueOf(firmwareMessage.getId()));

                        sendFirebase("home_firmware_update", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tipType == 1) {
                    DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.firm_completionResetDevice), getString(R.string.dialog_cancel));
                } else if (tipType == 2) {
                    DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.firm_completionUnpair), getString(R.string.dialog_cancel));
                } else if (tipType == 3) {
                    DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.firm_completionResetAndUnpair), getString(R.string.dialog_cancel));
                }
                break;
            case FAIL:
                int flag = dialStatus.getProgress();
                // Reason code 2 shows the low-battery text, and every other code shows the generic
                // sync failure. Both leave the dialog closable.
                if (flag == 2) {
                    progressDialog3.setTitleText(getString(R.string.dialog_lowBattery));
                    progressDialog3.setClosable(true);
                } else {
                    progressDialog3.setTitleText(getString(R.string.firm_syncFail));
                    progressDialog3.setClosable(true);
                }

                // The first failure restarts the transfer. dfuInProgress is cleared first because
                // startDfu would otherwise stop at its guard. Later failures only reconnect the
                // device.
                if (canRetryDfu) {
                    canRetryDfu = false;
                    dfuInProgress = false;
                    startDfu();
                } else {

                    BleController.getInstance().reconnectDevice();
                }

                break;
            case TIMEOUT:
                // TIMEOUT only updates the dialog and leaves dfuInProgress set, so startDfu stays
                // blocked until a new confirmation clears the flag.
                progressDialog3.setTitleText(getString(R.string.dial_progressTimeout));
                progressDialog3.setClosable(true);
                break;
        }
    }

    /**
     * 开始下载
     */
    public final void beginDownload() {
        // 开始下载
        if (progressDialog3 == null) {
            progressDialog3 = new PushDialog(this);
        }

        // With no firmware message nothing is downloaded and the dialog stays hidden.
        if (firmwareMessage != null) {
            downloadFirmware(firmwareMessage);
            progressDialog3.show();
        }
    }

    /**
     * 下载固件
     *
     * @param messageDTO 固件信息
     */
    public final void downloadFirmware(WatchFirmwareMessage2 messageDTO) {
        if (messageDTO != null) {
            // The local file name is the last path segment of the URL. The name is set, and the
            // manager initialised, before the download begins.
            FirmWareManager.getInstance().setName(getFileName(messageDTO.getUrl()));
            FirmWareManager.getInstance().init(this, null);
            FirmWareManager.getInstance().download(messageDTO.getUrl());
            // The callback that feeds onDownloadCallBack is registered after download() has been
            // called.
            FirmWareManager.getInstance().setCallBack(this);
        }
    }

    /**
     * 获取固件文件名称
     *
     * @param url 固件下载地址
     * @return 下载完成后保存在本地的文件名称
     */
    public final String getFileName(String url) {
        // For "a/b/fw.bin", split gives three parts and "fw.bin" is returned. A URL with no slash
        // comes back whole, and a null url throws NullPointerException.
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // Reruns the version check on the stored firmware message. Before any lookup result
            // exists, this shows only the latest-version tip.
            showUpdateDialog();
        }
    }


    @Override
    public void onDownloadCallBack(int progress) {
        // Forwards each progress value to the handler as message 0x13, so the dialog is updated on
        // the main thread.
        sendMessage(0x13, progress, handler);

    }

}
