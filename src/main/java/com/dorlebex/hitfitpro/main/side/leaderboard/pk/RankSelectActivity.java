/*
 * Reads the ranking types from the "data" extra with Gson and shows them in a three-column grid.
 * The adapter marks the row given by "index". A tap returns the choice through setResult and
 * closes the screen. The types field is kept so that onItemClick can map the tapped position back
 * to its entity.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.TypeSelectEntity;
import com.dorlebex.mobosmart.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.leader.ui.TypeSelectAdapter;

import skin.support.content.res.SkinCompatResources;

/**
 * Picks the type of the ranking (RankShowActivity opens it for result 1001 with the types as JSON
 * in "data" and the chosen row in "index"). A tap answers with the type's data type as "position"
 * and its row as "index"; malformed data closes the screen.
 */
public class RankSelectActivity extends BaseActivity implements TypeSelectAdapter.OnItemClickListener {
    public ImageView backIcon;
    public TextView titleText;
    public RecyclerView recyclerView;
    public List<TypeSelectEntity> types;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_rank_select);
        backIcon = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        recyclerView = findViewByIds(R.id.recycler_view);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(v -> finish());
        titleText.setText(R.string.rank_select_title);
        // A JSON error leaves types null, as does a missing extra; either case closes the screen
        // before the grid is built.
        try {
            types = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<TypeSelectEntity>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (types == null) {
            finish();
            return;
        }
        // Without an "index" extra, the first row (0) is marked as chosen.
        int index = getIntent().getIntExtra("index", 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new TypeSelectAdapter(this, types, index, this));
    }

    @Override
    public void onItemClick(int position) {
        Intent data = new Intent();
        // "position" carries the tapped entity's data type, not its row. The row goes back as
        // "index", so the caller can pass it in again the next time it opens this screen.
        data.putExtra("position", types.get(position).getDataType());
        data.putExtra("index", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
