/*
 * Walks the watch-face shop list cached in preferences, one category and one style at a time, and
 * collects the entries the server returns in pendingItems. Callbacks drive each step:
 * loadNextClass feeds loadNextItem, each server reply calls loadNextItem again, and the chain ends
 * when classes is empty. Two View-taking methods then reuse pendingItems. verifyMd5 checks or
 * downloads each bin file in turn and resumes from the handler after a download. startPush hands
 * items to DialDfuManager one at a time and resumes when onElegant receives request code 32. The
 * queues are consumed with remove(0), so each run empties them.
 */
package com.dorlebex.hitfitpro.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessageBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItemDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItemMessage;
import com.dorlebex.mobosmart.R;

import app.format.FileDownloader2;
import app.util.FormatUtils;
import app.dial.shop.DialShopManager;
import app.dial.shop.DfuManager;
import app.util2.PrefsHelper;
import app.log.upload.LogHelper;
import app.dial.dfu.DialDfuManager;
import app.dial.stats.DfuStatusEvent;
import app.http.dial.DialApi;
import app.http2.ApiRequester.ResultCallback;
import ble.watch.controller.BleController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    public final static boolean test = false;
    public TextView logView;
    public WatchFaceStyleItem currentItem;

    public static void onDownloadFinished(TestActivity activity) {
        activity.verifyNextFile();
    }

    public List<WatchFaceStyleItem> filesToVerify = new ArrayList<>();
    /**
     * Runs on the main thread. A message with what 4353 and arg1 other than -1 resumes the MD5
     * check with the next queued file; any other message is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4353) {
                if (msg.arg1 != -1) {
                    onDownloadFinished(TestActivity.this);
                }
            }
        }
    };

    /**
     * Takes the text after the last slash, so "dial/face/a1.bin" yields "a1.bin"; a URL without a
     * slash is returned whole.
     */
    public String getBinName(String url) {
        String[] split = url.split("/");
        return split[split.length - 1];
    }

    /**
     * Returns the local path only when the file under filesDir/dailM1 already exists and its MD5
     * matches. A file with a wrong MD5 is deleted and downloaded again, and "" is returned; a
     * missing file is downloaded and null is returned. Both of those results make verifyNextFile
     * stop until the handler resumes it.
     */
    public String getFilePath(WatchFaceStyleItem item) {
        String binName = getBinName(item.getBinUrl());
        final File dir =
            new File(HitFitApplication.getInstance().getFilesDir(), "dailM1");
        // Creates the folder on first use so the download has somewhere to write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, binName);
        LogHelper.logLevel3("tavren", "getFilePath: " + DialShopManager.getInstance().getBaseUrl2() + item.getBinUrl());
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            boolean md51 = DfuManager.getInstance().checkMd5(absolutePath, item.getBinMd5());
            if (md51) {
                return absolutePath;
            } else {
                file.delete();
                downloadBin(item, handler, file);
                return "";
            }
        } else {
            LogHelper.logLevel3("norvale_dial", "run: " + file.exists());
            downloadBin(item, handler, file);
        }
        return null;
    }

    /**
     * Downloads on a new thread so the caller returns at once. The given handler is passed to the
     * downloader, and an exception is only printed, so no resume message comes from this method.
     */
    public final void downloadBin(final WatchFaceStyleItem item, Handler handler, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader2.downloadStream(
                        DialShopManager.getInstance().getBaseUrl2() + item.getBinUrl(),
                        file.getAbsolutePath(),
                        handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Expects a WatchFaceDataMessage stored under DIAL_SHOP_LIST3; its category list becomes the
     * queue that loadNextClass consumes.
     */
    public final void initView() {
        WatchFaceDataMessage data = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        classes = data.getData().getClassifies();
        loadNextClass();
    }

    /**
     * Checks files one at a time: a present, matching file leads straight to the next by
     * recursion, while a started download breaks the loop until the handler calls back. For
     * example, with three items where the second is missing, the first is checked, the second
     * starts a download and returns null, and the third waits for the download message.
     */
    public final void verifyNextFile() {
        if (filesToVerify.size() > 0) {
            WatchFaceStyleItem remove = filesToVerify.remove(0);
            String filePath = getFilePath(remove);
            if (!FormatUtils.isBlank(filePath)) {
                verifyNextFile();
            }
        } else {
            logView.append(" verifyMd5 over ");
        }
    }

    public void startPush(View view) {
        pushNextItem();
    }

    /**
     * Starts from a copy of pendingItems so the check does not consume the list that pushNextItem
     * uses.
     */
    public void verifyMd5(View view) {
        filesToVerify.clear();
        filesToVerify.addAll(pendingItems);
        verifyNextFile();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Category queue, then the style briefs of the current category; both shrink from the front as
     * the walk goes.
     */
    public List<WatchFaceClassMessage> classes;
    public List<WatchFaceItemMessage> currentItems;
    /**
     * processedCount counts style requests sent and errorCount the failed ones; both appear in the
     * summary line when the walk ends.
     */
    public int processedCount = 0;
    public int errorCount = 0;

    /**
     * Fetches one style's detail for the connected device's id, and each returned data entry
     * becomes a WatchFaceStyleItem named "test" in pendingItems. An error or a non-null reply
     * continues the walk through loadNextItem, but a null reply or null data only logs, and the
     * walk stops there.
     */
    public void loadDialInfo(int shopId) {
        DialApi dialApi = new DialApi();
        dialApi.getDialItem(shopId, BleController.getInstance().getDeviceIdInt(), new ResultCallback() {
            @Override
            public <T> void onError(T t) {
                logView.append(" getDialInfo  error  id:" + shopId);
                errorCount++;
                loadNextItem();
            }

            @Override
            public <T> void onSuccess(T t) {
                WatchFaceShopMessageBean response = (WatchFaceShopMessageBean) t;
                if (response == null) {
                    LogHelper.logLevel3("push_test", " shopMessageBean = null  shopId=" + shopId);

                } else {
                    WatchFaceStyleItemMessage styleItemMessage = response.getData2();
                    if (styleItemMessage == null) {
                        LogHelper.logLevel3("push_test", " styleItemMessage = null  shopId=" + shopId);
                    } else {
                        List<WatchFaceStyleItemDataMessage> items = styleItemMessage.getItems();
                        for (WatchFaceStyleItemDataMessage dataBean : items) {
                            WatchFaceStyleItem item = new WatchFaceStyleItem();
                            item.setPicUrl(dataBean.getPic());
                            item.setBinMd5(dataBean.getBinMd5());
                            item.setBinUrl(dataBean.getBin());
                            item.setCount(dataBean.getCount());
                            item.setId(dataBean.getId());
                            item.setName("test");
                            pendingItems.add(item);
                        }
                        loadNextItem();
                    }

                }
            }
        });
    }

    /**
     * Requests the next style of the current category, or moves to the next category once it is
     * used up. processedCount rises before the request, so it includes requests that later fail.
     */
    public void loadNextItem() {
        if (currentItems != null && currentItems.size() > 0) {
            WatchFaceItemMessage message = currentItems.remove(0);
            processedCount++;
            loadDialInfo(message.getId());
        } else {
            loadNextClass();
        }
    }

    /**
     * pushLimit sets the first item that is pushed; pushedCount counts every item taken from
     * pendingItems, pushed or skipped.
     */
    public int pushLimit = 54;
    public int pushedCount = 0;
    public List<WatchFaceStyleItem> pendingItems = new ArrayList<>();

    /**
     * Drops items until pushedCount reaches pushLimit, then shows the push dialog for one item and
     * returns; the next call comes from onElegant. With pushLimit 54 the first 53 items are
     * removed unpushed, the 54th is the first shown, and each later call pushes one item.
     */
    public void pushNextItem() {
        if (pendingItems != null && pendingItems.size() > 0) {
            currentItem = pendingItems.remove(0);
            pushedCount++;
            // items before pushLimit are skipped; only later ones are pushed to the watch
            if (pushedCount >= pushLimit) {
                DialDfuManager.getInstance().showWatchFaceDialog(currentItem, this);
                return;
            }
            pushNextItem();
        } else {
            logView.append(" push over ");
        }
    }

    /**
     * When no category is left, writes a summary of collected items, requests and errors to
     * logView, which marks the end of the walk.
     */
    public void loadNextClass() {
        if (classes != null && classes.size() > 0) {
            WatchFaceClassMessage message = classes.remove(0);
            currentItems = message.getStyleBriefs();
            loadNextItem();
        } else {
            LogHelper.logLevel3("push_test", "recursionWatchFace: ");
            logView.append(" all list size : " + pendingItems.size() + "  count :" + processedCount + "    error:" + errorCount);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_test);
        // logView must be found before initView, since the walk appends to it from its callbacks.
        logView = findViewByIds(R.id.tv_area);
        initView();
    }

    /**
     * Request code 32 continues the push with the next item. The call is posted to the main looper
     * so pushNextItem runs later on the main thread, not inside the current call.
     */
    public void onElegant(int requestCode, Object object) {
        switch (requestCode) {
            case 32:
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pushNextItem();
                    }
                });
                break;
        }
    }

    /**
     * EventBus delivers this on a background thread, so the work is posted to the main-thread
     * handler before any dialog is touched. SHOW_DIALOG opens the dialog only while activityAct is
     * true. Other statuses update the dialog, and FAIL or FINISH also log currentItem, which
     * pushNextItem must have set.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onEventMessage(final DfuStatusEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.getStatus() == SyncStatusType.SHOW_DIALOG) {
                    if (!activityAct) {
                        return;
                    }
                    showDialog();
                } else {
                    changeDialogUI(event);
                    if (event.getStatus() == SyncStatusType.FAIL) {
                        LogHelper.logLevel3("push_test",
                            "push FINISH id:" + currentItem.getId() + " url:" + currentItem.getPicUrl());
                    } else if (event.getStatus() == SyncStatusType.FINISH) {
                        LogHelper.logLevel3("push_test",
                            "push FINISH id:" + currentItem.getId() + " name:" + currentItem.getName());
                    }

                }
            }
        });
    }
}
