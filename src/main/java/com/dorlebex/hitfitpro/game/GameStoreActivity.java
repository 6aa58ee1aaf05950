/*
 * Shows two game grids, the games stored on the watch and all games from the web, and opens
 * GameSkinPushNewActivity for a chosen game. loadData shows the loading dialog, hides the content
 * and runs presenter.loadGames on a worker thread. getWebData fills allGames, and getDeviceInfo
 * builds myGames by matching device spaces against allGames, so allGames must be filled before the
 * device spaces arrive. getDeviceInfo then posts the adapter refresh to the main thread. An
 * observed int value of 32 reloads both lists.
 */
package com.dorlebex.hitfitpro.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.game.entity.GameEntity;
import com.dorlebex.hitfitpro.game.entity.GameSpaceEntity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.leader.entity.DataGameSkin;
import com.dorlebex.hitfitpro.main.side.leaderboard.game.GameTipActivity;
import com.dorlebex.mobosmart.R;

import app.core.main.push.ColorNameMap;
import app.core.main.push.GameGridAdapter;
import app.log.upload.LogHelper;
import ble.watch.controller.BleController;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * GameStore Activity,
 * with MyGames RecycleView and AllGames RecycleView
 */
public class GameStoreActivity extends BaseActivity implements ColorNameMap.DataCallback, View.OnClickListener, GameGridAdapter.OnItemClickListener {

    public ConstraintLayout dataLayout;
    // back button
    public ImageView backIcon;
    public TextView titleText;
    // List1 of Games
    public RecyclerView myGameRecycler;
    // List2 of Games
    public RecyclerView allGameRecycler;
    public GameGridAdapter myGamesAdapter;
    public GameGridAdapter allGamesAdapter;
    public ColorNameMap presenter;
    // Data List contains List1 of Games
    public List<GameEntity> myGames;
    // Data List contains List2 of Games
    public List<GameEntity> allGames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_game_store);
        dataLayout = (ConstraintLayout) findViewByIds(R.id.layout_data);
        titleText = (TextView) findViewByIds(R.id.tv_game_title);
        myGameRecycler = (RecyclerView) findViewByIds(R.id.my_game_view);
        allGameRecycler = (RecyclerView) findViewByIds(R.id.all_game_view);
        // list2 tip button
        TextView tipText = (TextView) findViewByIds(R.id.tv_game_tip);
        tipText.setOnClickListener(v -> startActivity(new Intent(this, GameTipActivity.class)));
        TextView pageTitleText = (TextView) findViewByIds(R.id.tv_title);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(GameStoreActivity.this, R.color.theme_text_color));

        titleText.setText(getString(R.string.gameSkin_myGames));
        backIcon.setOnClickListener(this);

        myGames = new ArrayList<>();
        allGames = new ArrayList<>();
        presenter = new ColorNameMap();
        presenter.setCallback(this);
        setupMyGamesGrid();
        setupAllGamesGrid();
        loadData();

        // receive the dial push Done callback for update game skin list
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onElegant(integer, "");
            }
        });
    }


    @Override
    public void onDestroy() {
        sendFirebaseTime("game_page_stay");
        super.onDestroy();
        // The loading dialog is closed here as well, since a load may still be running when the
        // activity is destroyed.
        dismissLoadDialog();
        if (null != dataLayout)
            dataLayout.clearAnimation();
    }


    /**
     * Callback of the Game List data obtain Online from Webserver
     *
     * @param allGames
     */
    public void getWebData(List<GameEntity> allGames) {
        this.allGames.clear();
        this.allGames.addAll(allGames);
    }

    @Override
    public void getWebError() {
        dismissLoadDialog();
    }

    /**
     * Callback of the game spaces obtained from the Watch
     *
     * @param type unused
     * @param ms   the game spaces stored on the Watch
     */
    public void getDeviceInfo(final int[] type, final List<GameSpaceEntity> ms) {
        LogHelper.logLevel3("test_log", "getDeviceInfo : end ");

        // Each device space adds one entry for every game and skin pair with the same game type
        // and a bin id equal to its skin number. A space of type 5 with skin 2 against a type 5
        // game whose skins have bin ids 1 and 2 adds a single entry carrying skin 2's picture.
        myGames.clear();

        for (GameSpaceEntity spaceEntity : ms) {
            boolean isKnown = false;
            for (GameEntity game : allGames) {
                List<DataGameSkin> gameSkins = game.getGameSkins();
                for (DataGameSkin skin : gameSkins) {
                    if (spaceEntity.getGameType() == game.getType() && spaceEntity.getSkinNum() == skin.getBinId()) {
                        GameEntity entity = new GameEntity();
                        entity.setType(spaceEntity.getGameType());
                        entity.setDownloadData(game.getDownloadData());
                        entity.setDescription(game.getDescription());
                        entity.setPicUrl(game.getPicUrl());
                        entity.setUrl(skin.getSkinPic());
                        entity.setFlag(spaceEntity.getBinFlag());
                        entity.setGameName(game.getGameName());
                        entity.setGameSkins(game.getGameSkins());
                        myGames.add(entity);
                        isKnown = true;
                    }
                }
            }
            // A space that matches no web game still appears, with a null URL and only its type
            // and flag set; onItemClick ignores such entries.
            if (!isKnown) {
                GameEntity entity = new GameEntity();
                entity.setType(spaceEntity.getGameType());
                entity.setUrl(null);
                entity.setFlag(spaceEntity.getBinFlag());
                myGames.add(entity);
            }
        }

        // A snapshot of allGames is taken here, and the posted task resets the list from it on the
        // main thread before notifying the adapters.
        List<GameEntity> copy = new ArrayList<>();
        for (GameEntity entity : allGames) {
            copy.add(entity);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activityRun) {
                    // 结束加载进度
                    dismissLoadDialog();
                    allGames.clear();
                    allGames.addAll(copy);
                    myGamesAdapter.notifyDataSetChanged();
                    allGamesAdapter.notifyDataSetChanged();
                    // 任一列表不为空时显示
                    if (allGames.size() > 0 || myGames.size() > 0) {
                        getDataLayout(GameStoreActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    @Override
    public void getDeviceInfoError() {
        dismissLoadDialog();
    }

    public static ConstraintLayout getDataLayout(GameStoreActivity activity) {
        return activity.dataLayout;
    }

    public static void reloadGames(GameStoreActivity activity) {
        activity.loadData();
    }

    /**
     * Returns true for the first stored game of this type and, as a side effect, copies that
     * game's flag into entity.
     */
    public final boolean isCollected(int type, GameEntity entity) {
        for (GameEntity game : myGames) {
            if (game.getType() == type) {
                entity.setFlag(game.getFlag());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    public void onElegant(int type, Object data) {
        switch (type) {
            case 32 :
                if (activityRun) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadGames(GameStoreActivity.this);
                        }
                    });
                }
                break;

        }
    }

    @Override
    public void onItemClick(int type, int position) {
        // Type 0 is the all-games branch; any other type is handled as the my-games grid.
        switch (type) {
            // all games
            case 0:
                if (position < allGames.size()) {
                    GameEntity entity = allGames.get(position);
                    Intent intent = new Intent(GameStoreActivity.this, GameSkinPushNewActivity.class);
                    intent.putExtra("using", isCollected(entity.getType(), entity));
                    intent.putExtra("data", entity);
                    intent.putExtra("type", type);
                    // The all-games branch also passes the current myGames as JSON in "list".
                    intent.putExtra("list", new Gson().toJson(myGames));

                    startActivity(intent);
                }
                break;
            // my games
            default:
                if (position < myGames.size()) {
                    GameEntity entity = myGames.get(position);
                    // Entries for unknown spaces (null URL) and games without skins open nothing.
                    if (entity.getUrl() != null) {
                        if ( entity.getGameSkins() == null ) {
                            break;
                        }
                        Intent intent = new Intent(GameStoreActivity.this, GameSkinPushNewActivity.class);
                        // The entity comes from myGames, so a stored game of its type always
                        // exists and "using" is always true here.
                        intent.putExtra("using", isCollected(entity.getType(), entity));
                        intent.putExtra("data", entity);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onDataCallback(List<GameEntity> myGames, List<GameEntity> allGames) {

    }

    public final void setupMyGamesGrid() {
        // Four columns here and three for all games; the third argument is 1 here and 0 there,
        // matching the two branches of onItemClick.
        myGamesAdapter = new GameGridAdapter(this.myGames, this, 1, this);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        myGameRecycler.setLayoutManager(manager);
        myGameRecycler.setAdapter(myGamesAdapter);
    }

    public final void setupAllGamesGrid() {
        allGamesAdapter = new GameGridAdapter(this.allGames, this, 0, this);
        GridLayoutManager manager = new GridLayoutManager(this,3 );
        allGameRecycler.setLayoutManager(manager);
        allGameRecycler.setAdapter(allGamesAdapter);
    }

    public final void loadData() {
        showLoadingDialog();
        // The content stays hidden until getDeviceInfo reports at least one game.
        dataLayout.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadGames runs off the main thread; getDeviceInfo posts its UI work back through
                // handler.
                presenter.loadGames();
            }
        }).start();
    }
}
