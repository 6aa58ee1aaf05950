/*
 * Lists gift slots in a three-column grid. The slots come from a JSON extra whose keys are numeric
 * ids and whose values are amounts, shown next to a point total passed as the point extra.
 * loadGifts walks the keys in the object's order and turns each kept key into a PkStatus in
 * giftList, the same list GiftAdapter was built with, then notifies the adapter. The back icon
 * closes the screen; the underlined use-points text opens MainActivity with JUMP_WATCH set and
 * posts a Divider event.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.label.extra.Divider;
import app.leader.ui.GiftAdapter;
import app.pk.state.PkStatus;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class MyGiftListActivity extends BaseActivity implements GiftAdapter.GiftCallback, View.OnClickListener {

    public ImageView backIcon;
    public RecyclerView recyclerView;
    /**
     * This is the same list instance handed to the adapter, so adding to it and then notifying is
     * how rows appear.
     */
    public List<PkStatus> giftList = new ArrayList<>();
    public GiftAdapter adapter;
    public TextView usePointsText;
    public TextView totalValueText;
    public int points;
    public String dataJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_my_gift_list);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        recyclerView = (RecyclerView) findViewByIds(R.id.recycler_view);
        usePointsText = (TextView) findViewByIds(R.id.tv_use_points);
        totalValueText = (TextView) findViewByIds(R.id.total_value);
        adapter = new GiftAdapter(this, giftList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        dataJson = getIntent().getStringExtra("data");
        // Defaults to 0 when the extra is absent.
        points = getIntent().getIntExtra("point",0);

        backIcon.setOnClickListener(this);
        usePointsText.setOnClickListener(this);
        usePointsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        usePointsText.getPaint().setAntiAlias(true);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        totalValueText.setText(String.valueOf(points));
        loadGifts();
    }


    public final void loadGifts() {
        // Any failure is caught and logged, including JSON that is invalid or absent. The list
        // keeps whatever entries were added before the failure.
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int amount = jsonObject.getInt(key);
                // An entry with amount 0 is dropped only while points are below 5. For example,
                // with 3 points {"7":0} is dropped but {"8":2} is kept; with 5 points both are
                // kept.
                if (amount==0&&points<5){
                    continue;
                }
                PkStatus status = new PkStatus();
                status.setTimeout(System.currentTimeMillis());
                status.setEnabled(false);
                status.setLabel("");
                // The key must parse as an int; a non-numeric key throws, and the remaining keys
                // are not read.
                status.setCount(Integer.parseInt(key));
                // Integer division: 12 points gives 2, and 4 points gives 0.
                status.setTotal(points/5);
                giftList.add(status);
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("JUMP_WATCH", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            EventBus.getDefault().post(new Divider());
        }
    }
}
