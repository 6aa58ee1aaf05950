/*
 * Shows the watch faces the user has used before in a grid, with counters above it and a
 * placeholder when the list is empty. fetchHistory asks the server for the history list once per
 * device-and-user key, turns each entry into a WatchFaceStyleItem, and stores it in
 * WatchFaceCache. refreshDisplay then rebuilds the adapter and fills the shared items list through
 * WatchFaceTagger. GridCallback receives taps and delete requests from the adapter: a tap either
 * opens the detail screen or goes through pushWatchFace, and a delete confirmed by
 * DeleteConfirmCallback is removed from the server or only locally. Auto sync is switched on in
 * onCreate and off again in onDestroy.
 */
package com.dorlebex.hitfitpro.dial;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.GetDialHistoryBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.dial.adapter.WatchFaceStyleAdapter;
import app.dial.dfu.DialDfuManager;
import app.dial.model.Dimensions;
import app.dial.shop.WatchFaceCache;
import app.dial.shop.WatchFaceTagger;
import app.data.DataManager;
import app.http.dial.DialApi;
import app.http2.ApiRequester;
import app.log.upload.LogHelper;
import ble.watch.controller.BleController;
import watchface.callback.WatchFaceStyleCallback;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Lists the watch faces the user has used before; items can be pushed again or deleted.
 */
public class NewMyWatchFaceActivity extends BaseActivity {
    public TextView likeText;
    public ImageView backIcon;
    public TextView redeemText;
    public TextView allText;
    public TextView vipText;
    public TextView titleText;
    public GridView gridView;
    /**
     * Replaced by a new instance on every refreshDisplay call; the delete callbacks use whichever
     * instance is current at that moment.
     */
    public WatchFaceStyleAdapter adapter;
    /**
     * The adapter is built on this same list object, so the tagging callback refills it in place
     * with clear and add, and deletes remove entries by grid position.
     */
    public List<WatchFaceStyleItem> items = new ArrayList<>();
    /**
     * Visible only while the tag dimensions give depth + height > 0.
     */
    public View countLayout;
    public View noDataLayout;

    private void onBackClick(View view) {
        finish();
    }

    private void onLikeClick(View view) {
        Intent intent = new Intent(this, PurchaseOrLikeListActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    //获取历史表盘列表
    public final void fetchHistory() throws Exception {
        // Refreshing first shows what the cache already holds, including when the early return
        // below skips the network.
        refreshDisplay();
        String userId = DataManager.getInstance().getCurrentUserId();
        // The key joins the device identifier and the user id, so switching either the watch or
        // the account fetches the history again.
        String localKey = BleController.getInstance().getDeviceIdentifier() + "-" + userId;
        if (WatchFaceCache.getInstance().isLoginDevice(localKey)) {
            return;
        }
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        DialApi api = new DialApi();
        api.getHistoryList(deviceWebInfo.getProjectId(), BleController.getInstance().getDeviceIdentifier(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                // The key is saved only on success, so after a failed request the fetch runs again
                // the next time the screen opens.
                WatchFaceCache.getInstance().saveLoginDevice(localKey);
                //请求成功
                GetDialHistoryBean getDialHistoryBean = (GetDialHistoryBean) result;
                if (getDialHistoryBean != null) {
                    List<GetDialHistoryBean.DialHistory> histories = getDialHistoryBean.getData2();
                    if (histories != null) {
                        for (GetDialHistoryBean.DialHistory history : histories) {
                            WatchFaceStyleItem item = new WatchFaceStyleItem();
                            item.setDiy(false);
                            item.setTime(history.getCreateTime());
                            item.setHistory(history.getId());
                            item.setBluetoothId(history.getStyleId());
                            item.setClassifyId(history.getClassifyId());
                            item.setStyleId(history.getItemId());
                            item.setCount((int) history.getFileSize());
                            item.setPicUrl(history.getPreviewUrl());
                            item.setBinUrl(history.getBinUrl());
                            item.setBinMd5(history.getBinMd5());
                            item.setTagType(history.getType());
                            // dialType is 1 or 2 when projectId is 1 or 2, and -1 for any other
                            // projectId, if updateTime is 0, updateTime is not yet past, or
                            // startTime has passed. Otherwise it is 0. Example: updateTime already
                            // past and startTime still ahead gives 0; updateTime 0 with projectId
                            // 2 gives 2.
                            int dialType;
                            if (history.getUpdateTime() == 0 || history.getUpdateTime() >= System.currentTimeMillis() || history.getStartTime() <= System.currentTimeMillis()) {
                                if (history.getProjectId() == 1) {
                                    dialType = 1;
                                } else if (history.getProjectId() == 2) {
                                    dialType = 2;
                                } else {
                                    dialType = -1;
                                }
                            } else {
                                dialType = 0;
                            }
                            item.setDialType(dialType);
                            LogHelper.logLevel3(TAG, "onSuccess: ");
                            // Items go only into the cache; the grid sees them after
                            // refreshDisplay rebuilds the list from the tagger.
                            WatchFaceCache.getInstance().addStyle(item);
                        }
                    }
                }
                refreshDisplay();
            }

            @Override
            public <T> void onError(T message) {
                dismissLoadDialog();
                LogHelper.logLevel3(TAG, "onFail:  getHistoryWatchFaceList ");
                // Refreshing on error still shows the cached styles and counters.
                refreshDisplay();
            }

        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_face_my_new);
        gridView = findViewByIds(R.id.gv_myHistory);
        findViewByIds(R.id.tv_title);
        likeText = findViewByIds(R.id.tv_save);
        redeemText = findViewByIds(R.id.tv_redeem);
        allText = findViewByIds(R.id.tv_all);
        vipText = findViewByIds(R.id.tv_vip);
        titleText = findViewByIds(R.id.tv_title);
        backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        countLayout = findViewByIds(R.id.layout_count);
        noDataLayout = findViewByIds(R.id.layout_noDataTip);
        titleText.setText(getString(R.string.dial_local_mine));
        backIcon.setOnClickListener(view -> onBackClick(view));
        likeText.setText(getString(R.string.dial_local_iLike));
        likeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        likeText.getPaint().setAntiAlias(true);
        likeText.setOnClickListener(view -> onLikeClick(view));
        // fetchHistory declares Exception, so any failure is only printed and onCreate still goes
        // on to enable auto sync.
        try {
            fetchHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays on for as long as this screen exists; onDestroy turns it off.
        DialDfuManager.getInstance().setAutoSync(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialDfuManager.getInstance().setAutoSync(false);
    }

    //刷新列表
    public final void refreshDisplay() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics); // 获取屏幕的宽和高
        // The screen width in pixels goes to the adapter together with the shared items list and a
        // GridCallback that routes taps back here.
        adapter = new WatchFaceStyleAdapter(items, metrics.widthPixels, NewMyWatchFaceActivity.this, new GridCallback(NewMyWatchFaceActivity.this));
        gridView.setAdapter(adapter);
        WatchFaceTagger tagger = new WatchFaceTagger();
        tagger.tagStyles(new WatchFaceTagger.WatchFaceTagCallback() {
            @Override
            public void onTagged(Dimensions dimensions, List<WatchFaceStyleItem> styles) {
                // Height feeds the redeem counter, width feeds the total counter, and depth feeds
                // the vip counter.
                redeemText.setText(dimensions.getHeight() + "");
                allText.setText(dimensions.getWidth() + "");
                vipText.setText(dimensions.getDepth() + "");
                items.clear();
                for (WatchFaceStyleItem item : styles) {
                    // Inserting each style at index 0 reverses the order, e.g. styles [A, B, C]
                    // become items [C, B, A].
                    items.add(0, item);
                }
                adapter.notifyDataSetChanged();
                // Example: depth 0 and height 2 show the count row; width 0 shows the no-data tip
                // and any non-zero width hides it.
                if (dimensions.getDepth() + dimensions.getHeight() > 0) {
                    countLayout.setVisibility(View.VISIBLE);
                } else {
                    countLayout.setVisibility(View.GONE);
                }
                if (dimensions.getWidth() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *
     * @param type 0 ai表盘 1 普通表盘
     */
    //推送ai表盘/普通表盘
    public final void pushWatchFace(int type, WatchFaceStyleItem item) {
        DialogHelper.getInstance().showCommonDialog(this, getString(R.string.dialPush_historyTip), getString(R.string.dialog_cancel), getString(R.string.dialog_action));
        // The listener is set right after the dialog is shown; onProceed runs the battery check
        // and the push.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {

            @Override
            public void onProceed() {
                int electicNum = BleController.getInstance().getBatteryInfo().getPower();
                //电量不高于30%（未知除外）不给设置
                if (electicNum <= 30 && electicNum != -1) {
                    Log.v("DEV_TEST", "electicNum =" + electicNum);
                    // The battery status is reset before the low-power tip is shown.
                    BleController.getInstance().resetBatteryStatus();
                    DialogHelper.getInstance().showTipDialog(NewMyWatchFaceActivity.this, getString(R.string.dial_error_lowPower));

                } else {
                    //设置ai表盘 //设置表盘
                    if (type == 0) {
                        // The AI path passes the item's two preview URLs, its bin URL and its
                        // drawable path instead of the item itself.
                        DialDfuManager.getInstance().showAiDialog(true, item.getPicUrl(), item.getPicUrl2(), item.getBinUrl(), item.getRawablePath(), true, NewMyWatchFaceActivity.this);
                    } else {
                        DialDfuManager.getInstance().showWatchFaceDialog(item, NewMyWatchFaceActivity.this);
                    }
                }
                DialogHelper.getInstance().dismissAll();

            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * A static nested class that keeps an explicit reference to the activity, so its delete
     * callbacks can reach the activity's items, adapter and dialogs.
     */
    public static class GridCallback implements WatchFaceStyleCallback {
        private final NewMyWatchFaceActivity activity;

        public GridCallback(NewMyWatchFaceActivity activity) {
            this.activity = activity;
        }

        @Override

        public void deleteCallBack(WatchFaceStyleItem item, int index) {
            //点击快
            if (!TimeUtils.isCheckDue(1000)) {
                return;
            }
            DialogHelper.getInstance().showCommonDialog(activity, activity.getString(R.string.sport_add_deteleTip), activity.getString(R.string.dialog_cancel), activity.getString(R.string.dialog_action));
            // The item and its grid index are stored in the confirm callback, so the entry removed
            // later is the one that was tapped.
            DialogHelper.getInstance().setListener(new DeleteConfirmCallback(this, item, index));
        }

        @Override
        public void onGridCallBack(WatchFaceStyleItem item, int index) {
            //点击快
            if (!TimeUtils.isCheckDue(1000)) {
                return;
            }
            LogHelper.logLevel3("devlog", "onGridCallBack: ");
            // Routing: AI items are pushed with type 0, DIY items open the detail screen, and
            // other items open the detail screen only when the saved push-position list has more
            // than one entry.
            if (item.isAI()) {
                //AI表盘推送
                activity.pushWatchFace(0, item);
            } else if (item.isDiy()) {
                //DIY表盘
                Intent intent = new Intent(activity, WatchFaceItemActivity.class);
                intent.putExtra("isDiy", true);
                intent.putExtra("isHistory", true);
                intent.putExtra("HistoryDial", item);
                activity.startActivity(intent);
            } else {
                //普通表盘
                Intent intent = new Intent(activity, WatchFaceItemActivity.class);
                intent.putExtra("isDiy", false);
                intent.putExtra("isHistory", true);
                intent.putExtra("HistoryDial", item);
                List list = (List) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
                // Example: a null list or a list of size 1 takes the direct push path, while size
                // 2 opens the detail screen.
                if (list != null && list.size() > 1) {
                    activity.startActivity(intent);
                } else {
                    //设备在升级不给升级
                    if (BleController.getInstance().isFirmwareOrDialUpdating()) {
                        DialogHelper.getInstance().showTipDialog(activity, activity.getString(R.string.toast_dfuUpdatingTip));
                    } else {
                        //普通表盘推送
                        activity.pushWatchFace(1, item);
                    }
                }
            }
        }

        /**
         * Handles the answer to the delete dialog for one item at one grid position.
         */
        public static class DeleteConfirmCallback implements DialogHelper.Callback2 {
            private final GridCallback gridCallback;
            private final WatchFaceStyleItem item;
            private final int position;

            public DeleteConfirmCallback(GridCallback gridCallback, WatchFaceStyleItem item, int position) {
                this.gridCallback = gridCallback;
                this.item = item;
                this.position = position;
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                // A non-zero history id marks an entry that exists on the server, which is deleted
                // through the API behind a loading dialog. An id of 0 is removed only from the
                // cache and the list.
                if (item.getHistory() != 0) {
                    gridCallback.activity.showLoadingDialog();
                    DialApi api = new DialApi();
                    api.deleteHistory(item.getHistory(), new DeleteResultCallback(this));
                } else {
                    WatchFaceCache.getInstance().removeStyle(item);
                    // Removal uses the position captured when the dialog opened, so it relies on
                    // items being unchanged since then.
                    gridCallback.activity.items.remove(position);
                    gridCallback.activity.adapter.setSelectedPosition(-1);
                }
            }

            @Override
            public void onCancel() {
                // The adapter is checked for null before its selection is cleared.
                if (gridCallback.activity.adapter != null) {
                    gridCallback.activity.adapter.setSelectedPosition(-1);
                }
                DialogHelper.getInstance().dismissAll();
            }

            /**
             * After a successful server delete, runs the same cache and list removal as the local
             * branch of onProceed.
             */
            public static class DeleteResultCallback implements ApiRequester.ResultCallback {
                private final DeleteConfirmCallback confirmCallback;

                public DeleteResultCallback(DeleteConfirmCallback confirmCallback) {
                    this.confirmCallback = confirmCallback;
                }

                @Override
                public <T> void onSuccess(T result) {
                    // Any exception from these removal steps is printed and not passed on, so the
                    // callback returns normally.
                    try {
                        confirmCallback.gridCallback.activity.dismissLoadDialog();
                        WatchFaceCache.getInstance().removeStyle(confirmCallback.item);
                        confirmCallback.gridCallback.activity.items.remove(confirmCallback.position);
                        confirmCallback.gridCallback.activity.adapter.setSelectedPosition(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public <T> void onError(T message) {
                    // On failure the item stays in both the cache and the list, and only a short
                    // failure toast is shown.
                    confirmCallback.gridCallback.activity.dismissLoadDialog();
                    Toast.makeText(confirmCallback.gridCallback.activity, confirmCallback.gridCallback.activity.getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
