/*
 * Shows one game's details and its skins, and sends a chosen skin to the connected watch. onCreate
 * reads the intent extras and builds the views, then requestGameSkin asks the watch on a worker
 * thread for its game spaces, and bindGameData fills the skin list from gameEntity and those
 * spaces. A push tap copies the chosen SportItem into pushParams and sets pendingTip or
 * pendingLoad. getBinSize then reads the file length off the main thread and sends it to the
 * main-thread handler, which uses the flag to open either a confirm dialog or the space selection
 * dialog. Sync progress arrives as SyncState events on the main thread and drives syncDialog, so
 * showDialog must have created it first.
 */
package com.dorlebex.hitfitpro.game;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.ble.sdk.ht.entity.HTGameSpace;
import com.dorlebex.hitfitpro.common.textview.TextViewRegular;
import com.dorlebex.hitfitpro.game.entity.GameEntity;
import com.dorlebex.hitfitpro.game.entity.GameSpaceEntity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.layout.entity.WatchFacePic;
import com.dorlebex.http.utils.leader.entity.DataGameSkin;
import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;
import app.util.DialogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.dial.adapter.ColorPickAdapter;
import app.shared.main.push.AutoSkinManager;
import app.core.main.push.ColorNameMap;
import app.core.main.push.StyleAdapter;
import app.dial.push.DialPushProgressDialog;
import app.dial.shop.DialShopManager;
import app.home.component.ColorDialogHelper;
import app.http2.ApiRequester;
import app.leader.LeaderApi;
import app.log.upload.LogHelper;
import app.sync.packet.DataRecord;
import app.sync.packet.SyncState;
import app.sync.workout.SportItem;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import watchface.callback.ProgressCallback;

import ble.watch.controller.ResultCallback;
import app.core.AppContext;

import java.io.IOException;
import java.lang.reflect.Type;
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

public class GameSkinPushNewActivity extends BaseActivity implements View.OnClickListener, ProgressCallback {

    public ImageView backButton;
    public TextView pushTextView;
    public ConstraintLayout noDataLayout;
    public LinearLayout contentLayout;
    public TextView gameNameView;
    public TextView updateNumView;
    public ImageView updateIcon;
    public TextViewRegular descriptionView;
    public TextViewRegular descriptionMoreView;
    public GifImageView pushGifView;
    /**
     * Backing list shared with StyleAdapter; bindGameData clears and refills this same instance
     * and then calls notifyDataSetChanged, so the adapter never needs a new list.
     */
    public List<SportItem> skinItems = new ArrayList<>();
    public RecyclerView gameStyleList;
    public StyleAdapter adapter;
    public GameEntity gameEntity;
    public ConstraintLayout imageLayout;
    public DialPushProgressDialog syncDialog;
    /**
     * Parsed from the "list" extra in onCreate and stays null when that extra is absent; it is
     * passed as is to AutoSkinManager.
     */
    public List<GameEntity> gameEntities;
    /**
     * Set to 2 while sending, 3 on finish and 1 on any failure or timeout; only 3 lets a tap on
     * the progress button close syncDialog.
     */
    public int syncState;

    /**
     * Message.what code for the file size that getBinSize sends to handler; handleMessage ignores
     * every other code.
     */
    public static final int WATCH_FACE_FILE_SIZE = 1001;
    public AutoSkinManager gameStyleDialog;
    /**
     * Filled by the requestGameSkin callback, which appends one entry per HTGameSpace without
     * clearing the list first; getCurrentSkinNum uses the first entry whose game type matches.
     */
    public List<GameSpaceEntity> gameSpaces = new ArrayList<>();
    /**
     * Push description for the selected skin: bindGameData creates it, pushSkin overwrites its
     * fields, handleMessage stores the byte size in its sequence, and the FINISH event saves its
     * total and index.
     */
    public DataRecord pushParams;
    public LinearLayout gameStyleLayout;
    /**
     * From the "using" extra; it shows the pay text and, like preset, sends a push down the
     * confirm-dialog path instead of the space selection path.
     */
    public boolean isUsing;
    public ImageView watchBgView;
    public TextView volumeView;
    public TextView payTextView;
    /**
     * True when the "type" extra equals 1; a finished sync also sets it, so the next push from
     * this screen goes straight to the confirm dialog.
     */
    public boolean preset;
    /**
     * Index into skinItems used both for the initial pushParams in bindGameData and for the item
     * pushed from onClick; starts at 0.
     */
    public int selectedSkinIndex = 0;
    /**
     * Despite its name, it holds the spaceSize value reported by AutoSkinManager.onSelected; the
     * FINISH event saves it with the sync record.
     */
    public int selectedSpaceIndex;
    public RecyclerView colorSelectList;
    // Current state
    public int colorIndex;
    public ColorPickAdapter colorAdapter;

    /**
     * Colour points and picture URLs from the saved WatchFacePic; a checkId from the colour
     * adapter, built over pointList, is used as an index into pictureList, so the two must line up
     * by position.
     */
    public List<String> pointList;

    public List<String> pictureList;

    public String currentPicUrl;
    /**
     * Set by pushSkin and read once by handleMessage; only one of pendingTip and pendingLoad is
     * set per push, and dismissLoadDialogOnMain clears both.
     */
    public boolean pendingTip = false;
    public boolean pendingLoad = false;
    /**
     * Bound to the main looper so the worker threads in getBinSize and requestGameSkin can hand
     * results to UI code; it also runs the delayed dialog steps.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //处理文件大小消息并更新UI
            if (msg.what == WATCH_FACE_FILE_SIZE) {
                // msg.obj is the Integer from getContentLength, which is -1 when the server sends
                // no length. Integer division gives whole kilobytes: 204800 bytes shows as 200,
                // 1500 as 1, and -1 as 0.
                pushParams.setSequence((Integer) msg.obj);
                volumeView.setText(pushParams.getSequence() / 1024 + " " + getString(R.string.unit_kb));
                dismissLoadDialog();
                // The flag is cleared before the delayed post, so a second size message cannot
                // queue a second confirm dialog; Proceed then opens the progress dialog via
                // showDialog.
                if (pendingTip) {
                    pendingTip = false;
                    DialogHelper.getInstance().dismissAll();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because the activity may have
                            // ended during the one-second delay.
                            if (activityRun) {
                                DialogHelper.getInstance().
                                        showCommonDialog(GameSkinPushNewActivity.this, getString(R.string.game_skin_gamePushTip), getString(R.string.dialog_cancel), getString(R.string.dialog_action));
                                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


                                    @Override
                                    public void onProceed() {
                                        DialogHelper.getInstance().dismissAll();
                                        showDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        DialogHelper.getInstance().dismissAll();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
                // Non-preset push: instead of confirming, the user first picks a target in the
                // selection dialog, whose callback sets the sync type and opens the progress
                // dialog.
                if (pendingLoad) {
                    pendingLoad = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRun) {
                                showColorSelectDialog();
                            }
                        }
                    }, 1000);
                }
            }
        }
    };


    /**
     * Runs on a new thread because opening the connection is network I/O, which Android forbids on
     * the main thread. When it succeeds, the only result is the message to mHadler; handleMessage
     * then updates the volume text and starts any pending dialog.
     */
    public void getBinSize(String path, Handler mHadler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    // If the URL is malformed the exception is printed, the loading dialog is
                    // closed and nothing is sent.
                    url = new URL(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    dismissLoadDialogOnMain();
                    return;
                }
                // Any I/O failure takes the same path as a malformed URL, so the pending confirm
                // or selection dialog for that push never opens.
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getContentLength returns -1 when the length is unknown; that value is sent
                    // unchanged and shows as 0 KB.
                    int size = conn.getContentLength();//根据响应获取文件大小
                    if (mHadler != null) {
                        Message msg = Message.obtain();//获得一个现成的消息
                        msg.what = WATCH_FACE_FILE_SIZE;//消息的唯一标志
                        msg.obj = size;//服务器返回的文件大小
                        mHadler.sendMessage(msg);//发送消息,Handler传送数据
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissLoadDialogOnMain();
                }
            }
        }).start();

    }

    /**
     * Called from the worker thread in getBinSize, so the flag reset and dialog dismissal are
     * posted to the main looper; clearing both flags keeps a failed request from leaving a
     * follow-up dialog armed.
     */
    private void dismissLoadDialogOnMain() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTip = false;
                pendingLoad = false;
                dismissLoadDialog();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public final void initView() {
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        noDataLayout = (ConstraintLayout) findViewByIds(R.id.no_data_layout);
        contentLayout = (LinearLayout) findViewByIds(R.id.layout_content);
        gameStyleLayout = (LinearLayout) findViewByIds(R.id.ly_gameStyle);
        gameStyleList = (RecyclerView) findViewByIds(R.id.rlv_game_style);
        gameNameView = (TextView) findViewByIds(R.id.tv_name_game);
        updateNumView = (TextView) findViewByIds(R.id.tv_update_num);
        volumeView = (TextView) findViewByIds(R.id.tv_volume);
        payTextView = (TextView) findViewByIds(R.id.tv_pay_text);
        updateIcon = (ImageView) findViewByIds(R.id.iv_update);
        descriptionView = (TextViewRegular) findViewByIds(R.id.tv_description_content);
        descriptionMoreView = (TextViewRegular) findViewByIds(R.id.tv_description_more);
        imageLayout = (ConstraintLayout) findViewByIds(R.id.layout_image);
        watchBgView = (ImageView) findViewByIds(R.id.iv_bg_watch);
        pushTextView = (TextView) findViewByIds(R.id.tv_push);
        pushGifView = (GifImageView) findViewByIds(R.id.gif_push);
        colorSelectList = (RecyclerView) findViewByIds(R.id.recycler_color_select);
        colorSelectList.setNestedScrollingEnabled(true);

        // The adapter is handed this activity as its ProgressCallback, whose onCallBacK does
        // nothing here.
        adapter = new StyleAdapter(this, skinItems, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        gameStyleList.setAdapter(adapter);
        //设置布局管理器
        gameStyleList.setLayoutManager(linearLayoutManager);
        //设置增加或删除条目的动画
        gameStyleList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        pushTextView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        backButton.setOnClickListener(this);
        pushTextView.setOnClickListener(this);
        descriptionMoreView.setOnClickListener(this);
        // The pay text is shown only when the "using" extra was true.
        if (isUsing) {

            payTextView.setVisibility(View.VISIBLE);
        } else {

            payTextView.setVisibility(View.GONE);
        }
        initWatchFaceColors();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_description_more) {
            descriptionMoreView.setVisibility(View.GONE);
            // Expanding the description undoes the single line and END ellipsis that bindGameData
            // set, and hides the "more" link so it cannot be used twice.
            descriptionView.setSingleLine(false);
            descriptionView.setEllipsize(null);

        } else if (id == R.id.tv_push) {
            // The status is refreshed before it is read. A power below 30 blocks the push, but -1
            // is excluded from that test: 25 shows the tip, while -1 or 30 continue to the push.
            BleController.getInstance().refreshBatteryStatus();
            int batteryPower = BleController.getInstance().getBatteryInfo().getPower();
            if (batteryPower < 30 && batteryPower != -1) {
                BleController.getInstance().resetBatteryStatus();
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.dial_tip_battery));
            } else {
                // A push runs only when TimeUtils.isCheckDue(1500) returns true, so repeated taps
                // inside that window are dropped. Nothing is pushed when the list does not hold
                // selectedSkinIndex.
                if (selectedSkinIndex < skinItems.size() && TimeUtils.isCheckDue(1500)) {
                    pushSkin(skinItems.get(selectedSkinIndex));
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are read before initView, because isUsing controls the pay text,
        // and bad JSON in "list" finishes the activity before any view is built.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_game_skin_push_new);
        // bindGameData dereferences gameEntity without a null check, so the "data" extra is
        // required.
        gameEntity = (GameEntity) getIntent().getSerializableExtra("data");
        LogHelper.logLevel3("jordan_test", "onCreate: "+new Gson().toJson(gameEntity));
        isUsing = getIntent().getBooleanExtra("using", false);
        String listStr = getIntent().getStringExtra("list");
        if (listStr != null) {
            Type type = new TypeToken<List<GameEntity>>() {
            }.getType();
            try {
                gameEntities = new Gson().fromJson(listStr, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }
        // Only type 1 counts as preset; a missing extra defaults to 0.
        preset = (getIntent().getIntExtra("type", 0) == 1) ? true : false;
        initView();
        // Saved spaces only decide whether a loading dialog is shown first; they are not copied
        // into gameSpaces, so an immediate bind runs with getCurrentSkinNum returning -1 until the
        // watch answers.
        List<GameSpaceEntity> savedSpaces = new ColorNameMap().loadGameSpaces();
        if (savedSpaces == null || savedSpaces.size() == 0) {
            showLoadingDialog();
        } else {
            refreshGameData();
        }

        // Always queries the watch, even when saved data was just bound, so a later answer rebinds
        // with the live skin numbers.
        requestGameSkin();
        //设备状态变化时回调这里
        BleController.getInstance().getDataManager().getIntValues()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer what) {
                        // Each value emitted by the BLE data manager while this activity is
                        // started is forwarded with an empty argument.
                        onElegant(what, "");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because EventBus throws if asked to unregister a
        // subscriber it does not know.
        if (EventBus.getDefault().isRegistered(GameSkinPushNewActivity.this)) {
            EventBus.getDefault().unregister(GameSkinPushNewActivity.this);
        }
        BleController.getInstance().setDialUpdate(false);
        LogHelper.logLevel3(TAG, "onDestroy: ");
    }

    /**
     * Only state 32 is handled, and it re-queries the watch's game spaces; arg is not read.
     */
    public void onElegant(int what, Object arg) {
        switch (what) {
            case 32:
                requestGameSkin();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncState event) {
        LogHelper.logLevel3(TAG, "onEventMessage: " + event.getSyncStatus());
        // Maps each sync status onto the progress dialog's status codes: 1 waiting, 2 syncing, 3
        // success and 4 retry; every failure kind ends at 100 percent with outside-touch dismissal
        // allowed.
        switch (event.getSyncStatus()) {
            case INITING://初始化同步
                syncDialog.setProgress(0);
                syncDialog.updateStatus(1, getString(R.string.dial_state_wait));
                break;
            case SENDING://正在同步
                syncState = 2;
                syncDialog.setProgress(event.getProgress());
                syncDialog.updateStatus(2, getString(R.string.dial_state_syncing));
                break;
            case FINISH://同步完成
                syncState = 3;
                syncDialog.setProgress(100);
                syncDialog.setTouchOutsideCancelable(true);
                syncDialog.updateStatus(3, getString(R.string.dial_state_success));
                syncDialog.setStatus(1);
                // The record is saved only on success, with the space value from the selection
                // dialog and the total and index copied from the pushed SportItem.
                new ColorNameMap().saveSyncRecord(selectedSpaceIndex, pushParams.getTotal(), pushParams.getIndex());
                preset = true;
                break;
            case FAIL://同步失败
                syncDialog.setTouchOutsideCancelable(true);
                // Progress 2 and every other value lead to the same retry status.
                if (event.getProgress() == 2) {
                    syncDialog.updateStatus(4, getString(R.string.dial_state_retry));

                } else {
                    syncDialog.updateStatus(4, getString(R.string.dial_state_retry));
                }
                syncDialog.setProgress(100);
                syncState = 1;
                break;
            case DOWNLOAD_FAIL:
                syncDialog.setTouchOutsideCancelable(true);
                syncDialog.updateStatus(4, getString(R.string.dial_state_retry));
                syncDialog.setProgress(100);
                syncState = 1;
                break;
            case TIMEOUT:
                syncDialog.setTouchOutsideCancelable(true);
                syncState = 1;
                syncDialog.setProgress(100);
                syncDialog.updateStatus(4, getString(R.string.dial_state_retry));
                break;
        }
    }

    /**
     * Fallback watch image when no colour picture is available or one fails to load. Square
     * screens are tested first, so a 172x320 square gets w_007_1, any other square gets litet_1_0,
     * a circular screen p027x_1_0, and everything else litei_1_0.
     */
    public final int getPushBgRes() {
        if (DialShopManager.getInstance().isSquareScreen()) {
            if (DialShopManager.getInstance().is172x320Screen()) {
                return R.drawable.w_007_1;
            }
            return R.drawable.litet_1_0;
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            return R.drawable.p027x_1_0;
        }
        return R.drawable.litei_1_0;
    }


    /**
     * The query runs on a new thread and only when the watch is connected and isPaused returns
     * true; otherwise the thread just dismisses the loading dialog.
     */
    public void requestGameSkin() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (BleController.getInstance().isConnected()) {
                        if (BleController.getInstance().isPaused()) {
                            AppContext.getInstance().getSdkImpl().requestGameSpaces(new ResultCallback() {
                                @Override
                                public void onResult(int i, Object obj) {
                                    // Result code 1 is treated as success and any other code is
                                    // ignored; a null list returns without rebinding.
                                    if (i == 1) {
                                        List<HTGameSpace> list = (List<HTGameSpace>) obj;
                                        if (list == null)
                                            return;
                                        for (HTGameSpace htGameSpace : list) {
                                            GameSpaceEntity gameSpaceEntity = new GameSpaceEntity();
                                            gameSpaceEntity.setGameType(htGameSpace.getGameType());
                                            gameSpaceEntity.setSpaceSize(htGameSpace.getSpaceSize());
                                            gameSpaceEntity.setSkinNum(htGameSpace.getSkinNum());
                                            gameSpaceEntity.setBinFlag(htGameSpace.getBinFlag());
                                            gameSpaces.add(gameSpaceEntity);
                                        }
                                        // The SDK callback thread is not the main thread, so the
                                        // rebind is posted to handler and skipped when the
                                        // activity is no longer running.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activityRun) {
                                                    refreshGameData();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                    // Runs right after the request is issued and does not wait for the callback
                    // above.
                    dismissLoadDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                }
            }
        };
        new Thread(runnable).start();


    }

    /**
     * Returns the skin number of the first space whose game type equals the entity's type, or -1
     * when no space matches, for example before the watch has answered.
     */
    public final int getCurrentSkinNum() {
        if (gameSpaces != null) {
            for (GameSpaceEntity gameSpaceEntity : gameSpaces) {
                if (gameSpaceEntity.getGameType() == gameEntity.getType()) {
                    return gameSpaceEntity.getSkinNum();
                }
            }
        }
        return -1;
    }

    /**
     * Tap positions reported by StyleAdapter through this callback are not acted on here.
     */
    @Override
    public void onCallBacK(int position, int checkId) {
    }

    @Override
    public void showDialog() {
        if (activityRun) {
            // A new dialog is built on every call and reads pushParams. Its progress button closes
            // it only after a finished sync (syncState 3), while the hide button always closes it.
            syncDialog = new DialPushProgressDialog(this, getString(R.string.gameSkin_syncGame), pushParams, R.style.Dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.pb_watch) {
                        if (syncState == 3) {
                            syncDialog.dismiss();
                        }
                    } else if (id == R.id.iv_hide) {
                        syncDialog.dismiss();
                    }
                }
            });
            syncDialog.setStatus(0);
            try {
                if (syncDialog != null && !syncDialog.isShowing()) {
                    syncDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // total holds the SportItem kind copied in pushSkin, and it is reported as the game
            // id.
            int total = pushParams.getTotal();
            reportSkinEvent(total);
        }

    }

    /**
     * Rebuilds the skin list, texts, image sizes and pushParams from gameEntity and the current
     * game spaces, then starts a size lookup so the volume text is filled before any push.
     */
    public final void bindGameData() {

        BleController.getInstance().refreshBatteryStatus();
        updateIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        updateNumView.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        skinItems.clear();
        if (gameEntity.getGameSkins() != null && gameEntity.getGameSkins().size() > 0) {

            for (DataGameSkin gameSkin : gameEntity.getGameSkins()) {
                // Gives the same value on each pass. When known, each skin whose binId equals it
                // is flagged: with skin number 3 and binIds 1 and 3, only the second item is
                // flagged.
                int currentSkinNum = getCurrentSkinNum();
                if (currentSkinNum != -1) {
                    skinItems.add(new SportItem(gameSkin.getGameId(), gameSkin.getId(), gameSkin.getSkinPic(), gameSkin.getBinUrl(), gameSkin.getBinId(), gameSkin.getBinId() == currentSkinNum, gameSkin.getBinMd5(), gameEntity.getDownloadData()));
                } else {
                    skinItems.add(new SportItem(gameSkin.getGameId(), gameSkin.getId(), gameSkin.getSkinPic(), gameSkin.getBinUrl(), gameSkin.getBinId(), gameSkin.getBinMd5(), gameEntity.getDownloadData()));
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (skinItems.size() == 0) {

            gameStyleLayout.setVisibility(View.GONE);
        } else {

            gameStyleLayout.setVisibility(View.VISIBLE);
        }
        gameNameView.setText(gameEntity.getGameName());
        updateNumView.setText(String.valueOf(gameEntity.getDownloadData()));
        String s = gameEntity.getDescription();
        descriptionView.setText(s);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        // The preview size depends on screen shape: circular and other screens use 150 by 150 dp,
        // while square screens use 35 percent of the screen width and about seven sixths of that
        // for the height.
        if (DialShopManager.getInstance().isCircularScreen()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pushGifView.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(150f, HitFitApplication.getInstance());
            layoutParams.height = DisplayUtils.dpToPx(150f, HitFitApplication.getInstance());
            pushGifView.setLayoutParams(layoutParams);
            imageLayout.setBackground(DrawableUtils.createBackground(0, 0, 1, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));
        } else if (DialShopManager.getInstance().isSquareScreen()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pushGifView.getLayoutParams();
            // For a 1000 px wide screen this gives a width of 350 and a height of (int) 408.33 =
            // 408.
            int width = (int) (HitFitApplication.getInstance().getScreenWidth() * 0.35);
            layoutParams.width = width;
            layoutParams.height = (int) (width * 1.16666666666f);
            pushGifView.setLayoutParams(layoutParams);
            pushGifView.setLayoutParams(layoutParams);
            imageLayout.setBackground(DrawableUtils.createBackground(0, DisplayUtils.dpToPx(15f, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pushGifView.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(150f, HitFitApplication.getInstance());
            layoutParams.height = DisplayUtils.dpToPx(150f, HitFitApplication.getInstance());
            pushGifView.setLayoutParams(layoutParams);
            imageLayout.setBackground(DrawableUtils.createBackground(0, DisplayUtils.dpToPx(15f, HitFitApplication.getInstance()), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_text_color)));
        }
        // Rounds the game picture's corners by 14 pixels before Glide shows it in the GIF view.
        RequestOptions multiTransform = RequestOptions.bitmapTransform(new RoundedCorners(14));
        Glide.with(this).load(gameEntity.getPicUrl()).apply(multiTransform).into(pushGifView);
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // pushParams is built only when the list holds selectedSkinIndex; with an empty list it
        // keeps any earlier value, and stays null on the first bind.
        if (skinItems.size() > 0 && skinItems.size() > selectedSkinIndex) {

            pushParams = new DataRecord();
            pushParams.setAddress(skinItems.get(selectedSkinIndex).getTitle());
            pushParams.setSerial(skinItems.get(selectedSkinIndex).getDetail());
            LogHelper.logLevel3("acme_dfu", "initData:***** ");
            pushParams.setTag(skinItems.get(selectedSkinIndex).getUnit());

        }
        if (pushParams != null) {
            // The serial is used as the URL. pendingTip and pendingLoad are normally false here,
            // so the reply only updates the volume text.
            getBinSize(pushParams.getSerial(), handler);
        }
    }


    /**
     * 初始化表盘颜色选择
     */
    public final void initWatchFaceColors() {
        // A missing WatchFacePic leaves pointList and pictureList as they were, so on the first
        // call both stay null and the fallback image is used.
        WatchFacePic watchFacePic = ColorDialogHelper.getInstance().loadWatchFacePic(GameSkinPushNewActivity.this);
        if (watchFacePic != null) {
            pointList = watchFacePic.getPoint();
            pictureList = watchFacePic.getPicture();
        }
        if (pointList != null && pointList.size() != 0 && pictureList != null && pictureList.size() != 0) {

            // 初始化颜色选择适配器
            if (colorIndex >= pictureList.size()) {
                colorIndex = 0;
            }
            if (colorIndex < 0) {
                colorIndex = 0;
            }
            currentPicUrl = pictureList.get(colorIndex);
            Glide.with(this)
                    .load(currentPicUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Exceptions from the fallback load are swallowed; returning false
                            // lets Glide finish its own failure handling on the target as well.
                            try {
                                if (activityRun && watchBgView != null) {
                                    Glide.with(GameSkinPushNewActivity.this)
                                            .load(getPushBgRes())
                                            .dontAnimate()
                                            .into(watchBgView);
                                }
                            } catch (Exception ef) {
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(watchBgView);
            colorAdapter = new ColorPickAdapter(this, pointList, new ProgressCallback() {
                @Override
                public void onCallBacK(int position, int checkId) {

                    // A picked colour is applied only when findPic returns a picture for its URL;
                    // the choice is then stored under WATCH_COLOR_INDEX and becomes colorIndex.
                    if (ColorDialogHelper.getInstance().findPic(GameSkinPushNewActivity.this, pictureList.get(checkId)) != null) {
                        PrefsHelper.putInt2(HitFitApplication.getInstance(),
                                "WATCH_COLOR_INDEX", checkId);
                        colorIndex = checkId;
                        Glide.with(GameSkinPushNewActivity.this)
                                .load(pictureList.get(colorIndex))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        if (activityRun && watchBgView != null) {

                                            Glide.with(GameSkinPushNewActivity.this)
                                                    .load(
                                                            getPushBgRes())
                                                    .into(watchBgView);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(watchBgView);
                    }


                    // Runs whether or not the picture was found, so the list always redraws after
                    // a tap.
                    colorAdapter.notifyDataSetChanged();
                }
            });
            // The adapter starts on the clamped colorIndex and the colour list scrolls vertically.
            colorAdapter.setSelectedIndex(colorIndex);
            colorSelectList.setLayoutManager(new LinearLayoutManager(this));
            colorSelectList.setAdapter(colorAdapter);
        } else {

            Glide.with(this)
                    .load(
                            getPushBgRes())
                    .dontAnimate()
                    .into(watchBgView);
        }


    }

    /**
     * Copies the item into pushParams (title to address, detail to serial, kind to total, unit to
     * tag and duration to index), then starts the size lookup. The flag chosen here decides what
     * handleMessage opens once the size arrives.
     */
    public final void pushSkin(SportItem sportItem) {

        if (pushParams == null) {
            pushParams = new DataRecord();
        }
        pushParams.setAddress(sportItem.getTitle());
        pushParams.setSerial(sportItem.getDetail());
        pushParams.setTotal(sportItem.getKind());
        pushParams.setTag(sportItem.getUnit());
        LogHelper.logLevel3("acme_dfu", "pushSkin: " + pushParams.getTag());
        pushParams.setIndex(sportItem.getDuration());
        showLoadingDialog();
        if (preset || isUsing) {
            // Preset or in-use games take their sync type from the entity's flag; other games get
            // it later from the index chosen in the selection dialog.
            pushParams.setSyncType((byte) gameEntity.getFlag());
            pendingTip = true;
            getBinSize(pushParams.getSerial(), handler);
        } else {
            pendingLoad = true;
            showLoadingDialog();

            getBinSize(pushParams.getSerial(), handler);

        }

        // Tells the adapter which item was pushed so it can show it as selected.
        if (adapter != null) {
            adapter.setSelectedIndex(selectedSkinIndex);
        }
    }


    /**
     * Guards the rebind so that late callbacks do not touch views after the activity stops
     * running.
     */
    public final void refreshGameData() {
        if (activityRun) {
            bindGameData();
        }
    }

    /**
     * The system back action is ignored; only the on-screen back button finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    public final void showColorSelectDialog() {
        // The selection dialog is built once and reused, and it keeps the gameEntities list it was
        // given, which may be null.
        if (gameStyleDialog == null) {
            gameStyleDialog = new AutoSkinManager(this, gameEntities, new AutoSkinManager.Callback() {
                @Override
                public void onSelected(int index, int spaceSize) {
                    //选择后开始同步皮肤
                    LogHelper.logLevel3(TAG, "onCallBack: " + index);
                    // Order matters: the sync type must be in pushParams before showDialog builds
                    // the progress dialog, and refreshSyncDialog must follow so it presses the new
                    // dialog's progress button.
                    selectedSpaceIndex = spaceSize;
                    pushParams.setSyncType((byte) index);
                    showDialog();
                    refreshSyncDialog();
                }
            });
        }

        try {
            if (activityRun && gameStyleDialog != null && !gameStyleDialog.isShowing()) {
                gameStyleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Presses the progress button of the current progress dialog; it does nothing if none has been
     * built.
     */
    public final void refreshSyncDialog() {
        if (syncDialog != null) {
            syncDialog.clickProgressButton();
        }
    }

    public final void reportSkinEvent(int gameId) {

        // Fire-and-forget count request; both success and error results are ignored.
        new LeaderApi().loadGameCount(gameId, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
            }

            @Override
            public <T> void onError(T error) {
            }
        });
    }
}
