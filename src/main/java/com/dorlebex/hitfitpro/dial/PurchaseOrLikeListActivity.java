/*
 * Lists the watch faces the user liked, or runs the purchase-history mode when the intent extra
 * "type" is 1, and shows a no-data screen with a horizontal strip of new dials when the list is
 * empty. onResume picks the mode, sets the title and stores it under DIAL_ITEM_TITLE.
 * loadLikedDials fetches the like list for the bound device's project, rebuilds the shared items
 * list and hands off to refreshList, which chooses between the grid and the empty layout. Grid
 * taps open WatchFaceItemActivity with the tapped dial's id. A delete callback asks for
 * confirmation, sends an unlike request and then reloads the list.
 */
package com.dorlebex.hitfitpro.dial;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ble.watch.controller.BleController;
import app.constants.PreferenceKeys;
import app.util2.PrefsHelper;
import app.dial.adapter.WatchClassAdapter;
import app.dial.adapter.WatchFaceStyleAdapter;
import watchface.callback.GridCallback;
import watchface.callback.ProgressCallback;
import watchface.callback.WatchFaceStyleCallback;
import app.dial.shop.DialShopManager;
import app.log.upload.LogHelper;
import app.util.DialogHelper;
import app.util.SilentCallbacks;
import app.util.TimeUtils;
import app.http2.ApiRequester;
import app.http.dial.DialApi;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.http.utils.dial.entity.DialItemEntity;
import com.dorlebex.http.utils.dial.entity.UploadLikeDial;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Serves as its own grid, style and progress callback, so both adapters report taps and delete
 * requests straight back to this activity.
 */
public class PurchaseOrLikeListActivity extends BaseActivity implements GridCallback, View.OnClickListener, WatchFaceStyleCallback, ProgressCallback {
    public GridView gridView;
    public WatchFaceStyleAdapter gridAdapter;
    public WatchClassAdapter classAdapter;
    public RecyclerView recyclerView;
    public ConstraintLayout noDataLayout;
    public ConstraintLayout newWatchLayout;
    public TextView titleView;
    /**
     * Backing list for the grid adapter; tap handlers index it by grid position, so it must stay
     * in the same order as the adapter's rows.
     */
    public List<WatchFaceStyleItem> items = new ArrayList<>();
    /**
     * Read once in onCreate from the "type" extra, defaulting to 0; 1 selects purchase history and
     * any other value selects the liked list.
     */
    public int listType;
    public ImageView backIcon;

    @Override
    public void deleteCallBack(WatchFaceStyleItem bean, int position) {
        LogHelper.logLevel3("ruken_test","deleteCallBack: "+new Gson().toJson(bean));
        if(listType==1){
            return;
        }
        DialogHelper.getInstance().showCommonDialog(PurchaseOrLikeListActivity.this,getString(R.string.sport_add_deteleTip),getString(R.string.dialog_cancel),getString(R.string.dialog_action));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                // With no bound device the dialog is simply dismissed and no request is made,
                // because the unlike request needs the project id.
                DeviceWebInfo webinfo = BleController.getInstance().getBoundWebInfo();

                if (webinfo != null) {
                    UploadLikeDial uploadLikeDial = new UploadLikeDial();
                    uploadLikeDial.setProjectId(webinfo.getProjectId());
                    uploadLikeDial.setStyleId(bean.getId());
                    // If TimeUtils.isCheckDue(1500L) returns false, this returns before the
                    // loading dialog appears, so no request goes out.
                    if (!TimeUtils.isCheckDue(1500L)) {
                        return;
                    }
                    showLoadingDialog();
                    DialApi api = new DialApi();
                    api.unlikeDial(uploadLikeDial, new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onSuccess(T response) {
                            dismissLoadDialog();
                            // Reloads from the server so the grid matches the server's list after
                            // the removal, instead of editing items locally.
                            loadLikedDials();
                        }

                        @Override
                        public <T> void onError(T error) {
                            dismissLoadDialog();
                            LogHelper.logLevel3("ruken_test","onFail: ");
                            DialogHelper.getInstance().showTipDialog(PurchaseOrLikeListActivity.this, getString(R.string.toast_fail));
                        }
                    });

                }
            }

            // The remaining dialog events fall back to the shared default handlers.
            @Override
            public void onDoubleConfirmed(int min, int sec) {
                SilentCallbacks.setRange(this, min, sec);
            }

            @Override
            public void onSingleChanged(int location) {
                SilentCallbacks.setIndex(this, location);
            }

            @Override
            public void onDateSelected(int day, int month, int year) {
                SilentCallbacks.setColor(this, day, month, year);
            }

            @Override
            public void onInputConfirmed(String text) {
                SilentCallbacks.setText(this, text);
            }

            @Override
            public void onPickerChanged(int hour, int min) {
                SilentCallbacks.setBounds(this, hour, min);
            }

            @Override
            public void onSatisfactionChosen(int stars) {
                SilentCallbacks.setProgress(this, stars);
            }

            @Override
            public void onConfirm(boolean flag) {
                SilentCallbacks.setChecked(this, flag);
            }

            @Override
            public void onCancel() {
                // Clears the adapter's selected position so no cell stays marked after the user
                // backs out; gridAdapter is null until a non-empty list has been shown.
                if(gridAdapter!=null){
                    gridAdapter.setSelectedPosition(-1);
                }
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSelectCancelled(boolean clicked) {
                SilentCallbacks.setEnabled(this, clicked);
            }

            @Override
            public void onSelectNegative(boolean clicked) {
                SilentCallbacks.setVisible(this, clicked);
            }

            @Override
            public void dismiss() {
                SilentCallbacks.onStart(this);
            }

            @Override
            public void onRestart(int selection) {
                SilentCallbacks.setMode(this, selection);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listType is read, and the title set here is replaced in
        // onResume by the mode-specific one.
        addContentView(R.layout.activity_watch_purchase);
        gridView = findViewByIds(R.id.gv_myHistory);
        backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        TextView watchTitleView = findViewByIds(R.id.tv_watchTitle);
        noDataLayout = findViewByIds(R.id.layout_noDataTip);
        newWatchLayout = findViewByIds(R.id.layout_newWatch);
        recyclerView = findViewByIds(R.id.rly_watch);
        listType = getIntent().getIntExtra("type", 0);
        backIcon.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.dial_local_mine));

    }

    @Override
    public void onGridCallBack(int bean, int position, boolean flag) {
        if (items.size() > position) {
            WatchFaceItemMessage message = new WatchFaceItemMessage();
            message.setId(items.get(position).getId());
            Intent intent = new Intent(PurchaseOrLikeListActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("WatchFaceMessage", message);
            startActivity(intent);
        }
    }

    @Override
    public void onCallBacK(int row, int position) {
        // Sets the shared title key to the new-dial title so the item screen shows it instead of
        // the list's title.
        PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, getString(R.string.dial_title_newTitle));
        Intent intent = new Intent(PurchaseOrLikeListActivity.this, WatchFaceItemActivity.class);
        intent.putExtra("isDiy", false);
        intent.putExtra("WatchFaceMessage", DialShopManager.getInstance().getNewDial().getStyleBriefs().get(position));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listType == 1) {
            loadPurchaseHistory();
            titleView.setText(getResources().getString(R.string.dial_local_purchaseHistory));
            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, getString(R.string.dial_local_purchaseHistory));
        } else {
            loadLikedDials();
            titleView.setText(getResources().getString(R.string.dial_local_iLike));
            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, getString(R.string.dial_local_iLike));
        }
    }

    /**
     * Without a bound device, refreshList runs on whatever items already holds, which is empty on
     * first entry.
     */
    public final void loadLikedDials() {

        if (BleController.getInstance().getBoundWebInfo() != null) {
            int projectId = BleController.getInstance().getBoundWebInfo().getProjectId();
            showLoadingDialog();
            DialApi dialApi = new DialApi();
            dialApi.getLikeList(projectId, new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T response) {
                    // Results are applied only while activityRun is true; otherwise the response
                    // is dropped and nothing here touches the views.
                    if (activityRun) {
                        dismissLoadDialog();
                        DialItemEntity data = (DialItemEntity) response;
                        items.clear();
                        // A null body still clears the list and shows the empty layout.
                        if (data == null) {
                            refreshList();
                            return;
                        }
                        List<DialItemEntity.DataItem> dataItemList = data.getData2();
                        if (dataItemList != null && dataItemList.size() > 0) {
                            for (DialItemEntity.DataItem itemBean : dataItemList) {
                                // Entries with id 0 are skipped; for example, server ids 5, 0 and
                                // 9 give a grid of two dials.
                                if (itemBean.getId() == 0) {
                                    continue;
                                }
                                WatchFaceStyleItem item = new WatchFaceStyleItem();
                                item.setDiy(false);
                                item.setId(itemBean.getId());
                                item.setPicUrl(itemBean.getPic());
                                item.setTime(itemBean.getUpdateTime());
                                items.add(item);
                            }
                        }
                        refreshList();
                    }

                }

                @Override
                public <T> void onError(T error) {
                    // On failure, items is left as it was and the views are redrawn from it.
                    dismissLoadDialog();
                    refreshList();
                }
            });
        } else {
            refreshList();
        }

    }

    // Purchase history has no loading here.
    public final void loadPurchaseHistory() {
    }

    /**
     * Rebuilds the views from items on every call: the empty branch shows the no-data layout, and
     * the other branch builds a fresh grid adapter.
     */
    public final void refreshList() {
        if (items == null || items.size() == 0) {
            gridView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            List<WatchFaceClassMessage> classList = DialShopManager.getInstance().getClassifies2();
            // The strip is shown only when the classify list is non-empty, but its adapter is fed
            // from the new-dial entry and not from that list.
            if (classList != null && classList.size() > 0) {
                classAdapter = new WatchClassAdapter(this, DialShopManager.getInstance().getNewDial(), this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(PurchaseOrLikeListActivity.this);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setAdapter(classAdapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // The new-dial area is hidden only in this branch; the empty branch leaves its
            // visibility as the layout sets it.
            newWatchLayout.setVisibility(View.GONE);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            // A new adapter is made each time with the screen width in pixels, and gridAdapter is
            // replaced so onCancel clears the selection on the adapter that is showing.
            gridAdapter = new WatchFaceStyleAdapter(items, metric.widthPixels, PurchaseOrLikeListActivity.this, PurchaseOrLikeListActivity.this);
            gridView.setAdapter(gridAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onGridCallBack(WatchFaceStyleItem bean, int position) {
        if (items.size() > position) {
            WatchFaceItemMessage message = new WatchFaceItemMessage();
            message.setId(items.get(position).getId());
            Intent intent = new Intent(PurchaseOrLikeListActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("WatchFaceMessage", message);
            startActivity(intent);
        }
    }
}
