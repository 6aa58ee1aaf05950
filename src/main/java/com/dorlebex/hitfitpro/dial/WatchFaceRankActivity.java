/*
 * Shows a ranking of watch faces under two tabs, VIP and free, in a three-column grid. onCreate
 * builds an adapter over the empty rankEntities list and requests the ranking for the bound
 * device's project. On success the response is kept in rankData and refreshRankList fills
 * rankEntities in place from the vip or free list, chosen by showVip. Tab clicks flip showVip,
 * move the underline and rebuild from the cached rankData without a new request. Tapping an entry
 * opens WatchFaceItemActivity only while the watch is connected.
 */
package com.dorlebex.hitfitpro.dial;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ble.watch.controller.BleController;
import com.app.core.dial.adapter.RankAdapter;
import watchface.callback.ProgressCallback;
import app.log.upload.LogHelper;
import app.http2.ApiRequester;
import app.http.dial.DialApi;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.dial.entity.RankEntity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.dial.entity.DialRankEntity;
import com.dorlebex.http.utils.dial.entity.DialRankItemEntity;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WatchFaceRankActivity extends BaseActivity {

    public TextView vipTab;
    public TextView freeTab;
    public ImageView backIcon;
    public TextView titleView;
    public RecyclerView recyclerView;
    public View noDataLayout;
    /**
     * Starts false, so the free tab is the one underlined and listed on entry.
     */
    public boolean showVip = false;
    public RankAdapter rankAdapter;
    /**
     * The same list instance is held by the adapter, so it is cleared and refilled in place and
     * must not be replaced with a new list.
     */
    public List<RankEntity> rankEntities = new ArrayList<>();
    /**
     * Stays null until the first successful load; until then refreshRankList returns at once, so
     * tab clicks only restyle the tabs.
     */
    public DialRankEntity rankData;

    private void onVipTabClicked(View view) {
        showVip = true;
        updateTabStyles();
        refreshRankList();
    }

    private void onFreeTabClicked(View view) {
        showVip = false;
        updateTabStyles();
        refreshRankList();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_face_rank);
        vipTab = findViewByIds(R.id.tv_vip);
        freeTab = findViewByIds(R.id.tv_free);
        backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        noDataLayout = findViewByIds(R.id.layout_noDataTip);
        recyclerView = findViewByIds(R.id.recycler_view);
        vipTab.setOnClickListener(v -> onVipTabClicked(v));
        freeTab.setOnClickListener(v -> onFreeTabClicked(v));
        backIcon.setOnClickListener(v -> onBackClicked(v));
        titleView.setText(getString(R.string.dial_rank_title));
        updateTabStyles();
        setupRecycler();
        loadRankData();
    }

    public static void onRankLoaded(WatchFaceRankActivity self) {
        self.refreshRankList();
    }

    public final void loadRankData() {
        DeviceWebInfo boundWebInfo = BleController.getInstance().getBoundWebInfo();
        // With no bound device nothing is requested, and the no-data layout set by setupRecycler
        // stays visible.
        if (boundWebInfo == null) {
            return;
        }
        showLoadingDialog();
        DialApi dialApi = new DialApi();
        dialApi.getRank(boundWebInfo.getProjectId(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T response) {
                if (response != null) {
                    DialRankEntity rankEntity = (DialRankEntity) response;
                    if (rankEntity != null) {
                        // Stores the parsed payload that refreshRankList reads through
                        // getParseData; this must happen before onRankLoaded or the tabs would
                        // have nothing to read.
                        rankEntity.setParseData(rankEntity.getData2());
                        rankData = rankEntity;
                        onRankLoaded(WatchFaceRankActivity.this);
                    }
                }

                LogHelper.logLevel3("ruken", "onSuccess: 1111  " + new Gson().toJson(response));
                // The loading dialog is dismissed whether or not a body arrived, after the list
                // has been rebuilt.
                dismissLoadDialog();
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                showNetWorkErrorDialog();
            }
        });
    }

    public final void setupRecycler() {
        rankAdapter = new RankAdapter(this, rankEntities, new ProgressCallback() {
            @Override
            public void onCallBacK(int row, int position) {
                // Without a connection only the busy toast is shown and the detail screen is not
                // opened.
                if (BleController.getInstance().isConnected()) {
                    Intent intent = new Intent(WatchFaceRankActivity.this, WatchFaceItemActivity.class);
                    WatchFaceItemMessage message = new WatchFaceItemMessage();
                    // Copies sale, price and tag fields from the entry's style into the message,
                    // so the detail screen receives them along with the id.
                    RankEntity rankEntity = rankEntities.get(position);
                    message.setId(rankEntity.getId());
                    message.setSaleEnd(rankEntity.getStyle().getSaleEnd());
                    message.setKeysType(rankEntity.getStyle().getKeysType());
                    message.setPic(rankEntity.getStyle().getPic());
                    message.setName(rankEntity.getStyle().getName());
                    message.setPrice(rankEntity.getStyle().getPrice());
                    message.setSalePrice(rankEntity.getStyle().getSalePrice());
                    message.setSaleStart(rankEntity.getStyle().getSaleStart());
                    message.setSaleStatus(rankEntity.getStyle().getSaleStatus());
                    message.setTagEnd(rankEntity.getStyle().getTagEnd());
                    message.setTagStart(rankEntity.getStyle().getTagStart());
                    message.setTagStatus(rankEntity.getStyle().getTagStatus());
                    message.setTagType(rankEntity.getStyle().getTagType());
                    message.setTagValue(rankEntity.getStyle().getTagValue());
                    intent.putExtra("isDiy", false);
                    intent.putExtra("WatchFaceMessage", message);
                    startActivity(intent);
                } else {
                    BleController.getInstance().showBusyToast(WatchFaceRankActivity.this);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rankAdapter);

        // At setup the list is still empty, so this shows the no-data layout until a load fills
        // it.
        if (rankEntities.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads only the cached response, so switching tabs costs no network call.
     */
    public final void refreshRankList() {
        if(rankData ==null){
            return;
        }
        rankEntities.clear();
        List<DialRankItemEntity.DataItem> target;
        if(showVip){
            target= rankData.getParseData().getVip();
        }else{
            target= rankData.getParseData().getFree();
        }
        if(target!=null && target.size()>0){
            String baseUrl=rankData.getParseData().getBaseUrl();
            for (DialRankItemEntity.DataItem dataItem : target) {
                RankEntity rankEntity = new RankEntity();
                // Converts the server style into the local DataItem type by writing it to JSON and
                // parsing it back; only fields whose JSON names match carry over.
                String jsonString = new Gson().toJson(dataItem.getStyle());
                RankEntity.DataItem newData = new Gson().fromJson(jsonString, RankEntity.DataItem.class);
                rankEntity.setStyle(newData);
                rankEntity.setCount(dataItem.getNum());
                rankEntity.setId(dataItem.getStyle().getId());
                // The image address is a plain concatenation, e.g. base "img/" and pic "a.png"
                // give "img/a.png", so the base must include any separator.
                rankEntity.setUrl(baseUrl+dataItem.getStyle().getPic());
                rankEntities.add(rankEntity);
            }
        }
        rankAdapter.notifyDataSetChanged();
        if (rankEntities.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * setFlags replaces the paint's whole flag set, which is why anti-aliasing is set again after
     * each call and why setFlags(0) removes the other tab's underline.
     */
    public void updateTabStyles() {
        if (showVip) {
            vipTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vipTab.getPaint().setAntiAlias(true);
            freeTab.getPaint().setFlags(0);
            freeTab.getPaint().setAntiAlias(true);
        } else {
            freeTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            freeTab.getPaint().setAntiAlias(true);
            vipTab.getPaint().setFlags(0);
            vipTab.getPaint().setAntiAlias(true);
        }
    }


}
