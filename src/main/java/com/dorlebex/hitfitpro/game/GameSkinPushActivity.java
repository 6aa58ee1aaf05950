/*
 * Shows the games offered for the bound watch with their skins, and starts pushing a chosen skin
 * to the watch. On create, getGameTotal loads the web game list into dataItems and then calls
 * requestGameSkin. requestGameSkin reads the game spaces stored on the device into spaceEntities
 * on a worker thread, and refreshAll then rebuilds the top list and the selected game's detail on
 * the main thread. Picking a skin fills dialRequest and reads the file size over HTTP on another
 * thread; uiHandler takes that size and opens the push dialog. SyncState events then drive the
 * dialog's progress, its text and dialState.
 */
package com.dorlebex.hitfitpro.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.ble.sdk.ht.entity.HTGameSpace;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.textview.TextViewRegular;
import com.dorlebex.hitfitpro.game.entity.GameSpaceEntity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.leader.entity.DataGameSkin;
import com.dorlebex.http.utils.leader.entity.GetGameTotal;
import com.dorlebex.mobosmart.R;

import app.util.DrawableUtils;
import app.util.LanguageUtils;
import app.util2.DisplayUtils;
import app.dial.shop.DialShopManager;
import app.dial.push.DialPushSimpleDialog;
import app.core.main.push.StyleAdapter;
import app.core.main.push.TopAdapter;
import app.sync.packet.DataRecord;
import app.sync.packet.SyncState;
import app.sync.workout.LabelEntry;
import app.sync.workout.SportItem;
import watchface.callback.ProgressCallback;
import app.leader.LeaderApi;
import app.http2.ApiRequester;
import app.log.upload.LogHelper;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;
import app.core.AppContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Game Skin Push page
 */
public class GameSkinPushActivity extends BaseActivity implements View.OnClickListener, ProgressCallback, TopAdapter.Callback {

    public TextViewRegular moreText;
    public TextViewRegular descriptionText;
    // top game view
    public RecyclerView topRecycler;
    public ConstraintLayout noDataLayout;
    public LinearLayout styleLayout;
    public TopAdapter topAdapter;

    public StyleAdapter styleAdapter;
    /**
     * Backing lists handed to the adapters by reference, so they are changed in place and followed
     * by notifyDataSetChanged rather than reassigned.
     */
    public List<LabelEntry> gameItems = new ArrayList<>();
    public List<SportItem> styleItems = new ArrayList<>();

    public RecyclerView styleRecycler;

    public ImageView backIcon;
    public ImageView updateIcon;

    public TextView gameNameText;
    public TextView updateNumText;

    public ConstraintLayout imageLayout;

    public GifImageView pushGif;

    /**
     * Message code that getDialSize sends and uiHandler handles to carry the remote file length
     * back to the main thread.
     */
    public static final int WATCH_FACE_FILE_SIZE = 1001;
    /**
     * Web game data; refreshStyleList builds gameItems from it one to one, so selectedIndex points
     * at the same game in both lists.
     */
    public List<GetGameTotal.DataItem> dataItems = new ArrayList<>();
    /**
     * Game spaces reported by the device, replaced on each requestGameSkin result and matched to
     * games by comparing game type with the LabelEntry code.
     */
    public List<GameSpaceEntity> spaceEntities = new ArrayList<>();

    /**
     * list selection index
     */
    public int selectedIndex = 0;

    /**
     * Built in onCallBacK from the tapped skin, completed with the file length in uiHandler, then
     * given to the push dialog.
     */
    public DataRecord dialRequest;

    public DialPushSimpleDialog dialog;

    /**
     * Set only by onEventMessage: 1 after a timeout or failure, 2 while sending, 3 when finished;
     * the dialog's progress view closes it only at 3.
     */
    public int dialState;

    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_game_skin_push);
        initView();

        // Each new int value goes to onElegant, which re-reads the device game spaces when the
        // value is 32.
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onElegant(integer, "");
            }
        });

        // The loading dialog shown here is dismissed by requestGameSkin, by onError, or when no bound web info exists.
        getGameTotal();
    }

    /**
     * 获取游戏相关信息
     */
    public void getGameTotal() {
        // If no bound web info exists the loading dialog is dismissed before returning,
        // since neither callback will run to dismiss it.
        showLoadingDialog();
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (deviceWebInfo == null) {
            dismissLoadDialog();
            return;
        }
        String firmwareVersion = BleController.getInstance().getFirmwareVersionText();
        // The request is keyed by project id, language code and firmware text; on success
        // requestGameSkin runs next and dismisses the loading dialog.
        new LeaderApi().loadGameTotal(deviceWebInfo.getProjectId(), LanguageUtils.getLanguageCode(), firmwareVersion, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                if (result == null) return;

                GetGameTotal total = (GetGameTotal) result;
                List<GetGameTotal.DataItem> data = total.getData2();
                // A null or empty data list leaves dataItems as it was, so an earlier list stays
                // on screen.
                if (data != null && data.size() > 0) {
                    dataItems.clear();
                    dataItems.addAll(data);
                }
                requestGameSkin();
            }

            @Override
            public <T> void onError(T errorResponse) {
                dismissLoadDialog();
            }
        });
    }



    public final void initView() {
        // top back button
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(GameSkinPushActivity.this, R.color.theme_text_color));
        // game view
        topRecycler = (RecyclerView) findViewByIds(R.id.top_recycle_view);
        noDataLayout = (ConstraintLayout) findViewByIds(R.id.no_data_layout);
        contentLayout = (LinearLayout) findViewByIds(R.id.layout_content);
        // The adapter holds gameItems itself, so refreshStyleList can update it in place.
        topRecycler.setAdapter(topAdapter = new TopAdapter( GameSkinPushActivity.this,gameItems));
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(this);
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setItemAnimator(new DefaultItemAnimator());
        // Taps on a game go to onItemClick, which moves selectedIndex.
        topAdapter.setCallback(this);

        styleLayout = (LinearLayout) findViewByIds(R.id.ly_gameStyle);
        styleRecycler = (RecyclerView) findViewByIds(R.id.rlv_game_style);
        // game name
        gameNameText = (TextView) findViewByIds(R.id.tv_name_game);
        // update num
        updateNumText = (TextView) findViewByIds(R.id.tv_update_num);
        updateIcon = (ImageView) findViewByIds(R.id.iv_update);
        // game description content
        descriptionText = (TextViewRegular) findViewByIds(R.id.tv_description_content);
        // more
        moreText = (TextViewRegular) findViewByIds(R.id.tv_description_more);
        // image background
        imageLayout = (ConstraintLayout) findViewByIds(R.id.layout_image);
        // image
        pushGif = (GifImageView) findViewByIds(R.id.gif_push);

        // style recycler
        styleAdapter = new StyleAdapter(GameSkinPushActivity.this, styleItems,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        styleRecycler.setAdapter(styleAdapter);
        styleRecycler.setLayoutManager(layoutManager);
        styleRecycler.setItemAnimator(new DefaultItemAnimator());

        // Both clicks end in onClick, which tells them apart by view id.
        backIcon.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    /**
     * Get the skin number the device holds for the selected game, or -1
     */
    public final int getSelectedSkinNum() {
        // Guards the case where selectedIndex is past the end of gameItems, for example before
        // refreshStyleList has filled it; -1 then means "no skin known".
        if (gameItems == null || gameItems.size() <= selectedIndex)
            return -1;
        // The first space whose game type equals this code wins; with code 5 and spaces of types 3
        // and 5, the type 5 skin number is returned.
        int gameType = gameItems.get(selectedIndex).getCode();
        if (spaceEntities != null) {
            for (GameSpaceEntity entity : spaceEntities) {
                if (entity.getGameType() == gameType) {
                    return entity.getSkinNum();
                }
            }
        }
        return -1;
    }

    /**
     * Get the bin flag of the device game space for the selected game, or -1
     */
    public final byte getSelectedBinFlag() {
        if (gameItems == null || gameItems.size() <= selectedIndex)
            return -1;
        int gameType = gameItems.get(selectedIndex).getCode();
        // Like getSelectedSkinNum this matches by game code, so the spaceEntities order does not
        // matter here.
        if ( spaceEntities != null && spaceEntities.size() > 0) {
            for (GameSpaceEntity entity : spaceEntities) {
                if (entity.getGameType() == gameType) {
                    return entity.getBinFlag();
                }
            }

        }
        return -1;
    }

    /**
     * Redraws the detail area for selectedIndex: the skin row, the name, the download count, the
     * description and the preview image.
     */
    public final void showSelectedGame() {
        BleController.getInstance().refreshBatteryStatus();
        updateIcon.setColorFilter(SkinCompatResources.getColor(GameSkinPushActivity.this, R.color.theme_text_color4));
        updateNumText.setTextColor(SkinCompatResources.getColor(GameSkinPushActivity.this, R.color.theme_text_color4));

        // selectedIndex indexes dataItems; when it is out of range the detail is left alone, but
        // the content layout below is still shown.
        if (selectedIndex < dataItems.size()) {
            GetGameTotal.DataItem dataItem = dataItems.get(selectedIndex);

            styleItems.clear();
            if (dataItem.getGameSkins() != null && dataItem.getGameSkins().size() > 0) {
                for (DataGameSkin skins : dataItem.getGameSkins()) {
                    // When the device reports a skin for this game, each item is marked by
                    // comparing its bin id: a device skin number of 3 with skins of bin ids 2 and
                    // 3 flags only the second.
                    int selectSkin = getSelectedSkinNum();
                    if (selectSkin != -1) {
                        styleItems.add(new SportItem(skins.getGameId(), skins.getId(), skins.getSkinPic(), skins.getBinUrl(), skins.getBinId(), selectSkin == skins.getBinId()));
                    } else {
                        styleItems.add(new SportItem(skins.getGameId(), skins.getId(), skins.getSkinPic(), skins.getBinUrl(), skins.getBinId()));
                    }

                }
            }
            styleAdapter.notifyDataSetChanged();

            // With no skins the whole style section is hidden instead of showing an empty row.
            if (styleItems.size() == 0) {
                styleLayout.setVisibility(View.GONE);
            } else {
                styleLayout.setVisibility(View.VISIBLE);
            }

            gameNameText.setText(dataItem.getGameName());
            updateNumText.setText(String.valueOf(dataItem.getDownloadData()));
            String descriptionStr = dataItem.getDescription();
            descriptionText.setText(descriptionStr);
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);



            // The preview size depends on the screen shape: 150x150 dp for circular, 150x175 dp
            // for square and 150x150 dp otherwise; the circular case also builds its background
            // with different drawable arguments.
            if (DialShopManager.getInstance().isCircularScreen()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)pushGif.getLayoutParams();

                layoutParams.width = DisplayUtils.dpToPx(150, HitFitApplication.getInstance());
                layoutParams.height = DisplayUtils.dpToPx(150, HitFitApplication.getInstance());

                pushGif.setLayoutParams(layoutParams);

                imageLayout.setBackground(DrawableUtils.createDrawable(0, 0, 1, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));

            } else if (DialShopManager.getInstance().isSquareScreen()) {

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)pushGif.getLayoutParams();

                layoutParams.width = DisplayUtils.dpToPx(150, HitFitApplication.getInstance());
                layoutParams.height = DisplayUtils.dpToPx(175, HitFitApplication.getInstance());

                pushGif.setLayoutParams(layoutParams);

                imageLayout.setBackground(DrawableUtils.createDrawable(0, DisplayUtils.dpToPx(15, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));

            } else {

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)pushGif.getLayoutParams();

                layoutParams.width = DisplayUtils.dpToPx(150, HitFitApplication.getInstance());
                layoutParams.height = DisplayUtils.dpToPx(150, HitFitApplication.getInstance());

                pushGif.setLayoutParams(layoutParams);

                imageLayout.setBackground(DrawableUtils.createDrawable(0, DisplayUtils.dpToPx(15, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));
            }

            // gif
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));

            Glide.with(this).load(dataItem.getGamePic()).apply(options).into(pushGif);

        }
        // The content is shown and the empty-state layout hidden even when no game matched
        // selectedIndex.
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

    }

    /**
     * 刷新游戏列表
     */
    public final void refreshStyleList() {
        // Rebuilds the labels only when web data exists, so an empty result keeps the previous
        // labels.
        if (dataItems.size() > 0) {
            gameItems.clear();
            for (GetGameTotal.DataItem item : dataItems) {
                // The game id becomes the LabelEntry code, which getSelectedSkinNum and
                // getSelectedBinFlag compare with the device game type.
                gameItems.add(new LabelEntry(item.getGameId(), item.getGameName()));
            }
            topAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The labels are rebuilt first because the skin lookup in showSelectedGame reads gameItems.
     */
    public final void refreshAll() {
        refreshStyleList();
        showSelectedGame();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps past the end of gameItems are ignored, but the dial-update flag is still cleared
        // below.
        if (position < gameItems.size()) {
            topAdapter.notifyDataSetChanged();
            selectedIndex = position;
            showSelectedGame();
        }
        BleController.getInstance().setDialUpdate(false);
    }

    @Override
    public void onCallBacK(int type, int position) {
        // position indexes styleItems as last built by showSelectedGame.
        SportItem sportItem = styleItems.get(position);

        dialRequest = new DataRecord();
        dialRequest.setAddress(sportItem.getTitle());
        // The detail value is also the URL whose length getDialSize reads below.
        dialRequest.setSerial(sportItem.getDetail());
        // The bin flag is taken from spaceEntities by game code.
        dialRequest.setSyncType(getSelectedBinFlag());
        showLoadingDialog();
        // The loading dialog stays up until uiHandler receives the size or getDialSize fails.
        getDialSize(dialRequest.getSerial(), uiHandler);
    }

    /**
     * 获取文件大小
     */
    public void getDialSize(String path, Handler handler) {
        // Runs on a new thread because Android forbids network access on the main thread; results
        // go back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On a malformed path or a failed connection no size message is sent; the loading
                // dialog is dismissed instead.
                URL url = null;
                try {
                    url = new URL(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                            }
                        });
                    }
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // getContentLength sends the request and returns -1 when the server gives no
                    // length; that value is passed on unchanged.
                    int length = conn.getContentLength();
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = WATCH_FACE_FILE_SIZE;
                        message.obj = length;
                        handler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_description_more) {
            moreText.setVisibility(View.GONE);
            descriptionText.setSingleLine(false);
            descriptionText.setEllipsize(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when currently registered, so onDestroy works whether or not
        // registration took place.
        if ( EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Clears the dial-update flag on leaving, as onItemClick also does.
        BleController.getInstance().setDialUpdate(false);
        LogHelper.logLevel3(TAG, "onDestroy: ");
    }

    /**
     * Only the value 32 is handled, by re-reading the device game spaces; every other value is
     * ignored.
     */
    public void onElegant(int type, Object data) {
        switch (type) {
            case 32 :
                requestGameSkin();
                break;

        }
    }

    /**
     * 获取设备上当前的游戏空间信息
     */
    public void requestGameSkin() {
        // Runs on a worker thread and asks the SDK for game spaces only while connected and
        // isPaused is true; otherwise nothing is requested.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if ( BleController.getInstance().isConnected() && BleController.getInstance().isPaused()) {
                        AppContext.getInstance().getSdkImpl().requestGameSpaces(new ResultCallback() {
                            @Override
                            public void onResult(int type, Object data) {
                                switch (type) {
                                    // type 1 carries the list of game spaces on the device
                                    case 1 :
                                        List<HTGameSpace> spaces = (List<HTGameSpace>) data;
                                        if (spaces == null) {
                                            return;
                                        }
                                        spaceEntities.clear();
                                        for (HTGameSpace space : spaces) {
                                            GameSpaceEntity entity = new GameSpaceEntity();
                                            entity.setGameType(space.getGameType());
                                            entity.setSpaceSize(space.getSpaceSize());
                                            entity.setSkinNum(space.getSkinNum());
                                            entity.setBinFlag(space.getBinFlag());
                                            // The list is cleared first, so every state-32
                                            // refresh replaces the device spaces.
                                            spaceEntities.add(entity);
                                        }
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The refresh is skipped when activityRun is false,
                                                // so views are not updated for an activity that is
                                                // no longer running.
                                                if (activityRun) {
                                                    refreshOnUi(GameSkinPushActivity.this);
                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                        LogHelper.logLevel3(TAG, "run: ");
                    }
                    // The dismiss is posted as soon as the request has been issued, without
                    // waiting for the spaces result, and also when no request was made.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadDialog();
                        }
                    });
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Bound to the main looper, so dialog and view work from worker threads runs on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WATCH_FACE_FILE_SIZE:
                    // When activityRun is false the size message is dropped and the dialog is not
                    // opened.
                    if (activityRun) {
                        dismissLoadDialog();

                        // msg.obj is the Integer boxed by getDialSize, possibly -1 when the length
                        // was unknown.
                        dialRequest.setSequence((Integer) msg.obj);
                        showDialog();
                    }

                    break;

            }
        }
    };

    @Override
    public void showDialog() {
        // A tap on the progress view closes the dialog only after a finished push (dialState 3);
        // the hide icon always closes it.
        dialog = new DialPushSimpleDialog(GameSkinPushActivity.this, dialRequest, R.style.Dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pb_watch) {
                    if (getDialState(GameSkinPushActivity.this) == 3) {
                        getDialog(GameSkinPushActivity.this).dismiss();
                    }
                } else if (v.getId() == R.id.iv_hide) {
                    getDialog(GameSkinPushActivity.this).dismiss();
                }
            }
        });

        // Mode 0 is the starting mode; onEventMessage switches to mode 1 on FINISH.
        dialog.setMode(0);
        try {
            // The isShowing check avoids showing it twice, and any exception from show is caught
            // and printed.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helpers that give the anonymous callbacks access to this activity's members.
     */
    public static void refreshOnUi(GameSkinPushActivity activity) {
        activity.refreshAll();
    }

    public static int getDialState(GameSkinPushActivity activity) {
        return activity.dialState;
    }

    public static DialPushSimpleDialog getDialog(GameSkinPushActivity activity) {
        return activity.dialog;
    }

    /**
     * Runs on the main thread for each SyncState: TIMEOUT and FAIL set state 1 with the retry
     * text, INITING shows the wait text and leaves dialState as it was, SENDING sets state 2 with
     * the event's progress, and FINISH sets state 3 with the success text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncState sync) {
        switch (sync.getSyncStatus()) {
            case TIMEOUT :
                dialState = 1;
                dialog.setProgress(100);
                dialog.setContentText(getString(R.string.dial_state_retry));

                break;

            case INITING :
                dialog.setProgress(100);
                dialog.setContentText( getString(R.string.dial_state_wait));
                break;

            case SENDING :
                dialState = 2;
                dialog.setProgress(sync.getProgress());
                dialog.setContentText(getString(R.string.dial_state_syncing));
                break;

            case FAIL:
                // Both branches show the same retry text, so the progress value does not change
                // the result here.
                if (sync.getProgress() == 2) {
                    dialog.setContentText(getString(R.string.dial_state_retry));
                } else {
                    dialog.setContentText(getString(R.string.dial_state_retry));
                }
                dialog.setProgress(100);
                dialState = 1;
                break;

            case FINISH:
                dialState = 3;
                dialog.setProgress(100);
                dialog.setContentText( getString(R.string.dial_state_success));
                dialog.setMode(1);
                break;

            default:
                break;
        }
    }
}
