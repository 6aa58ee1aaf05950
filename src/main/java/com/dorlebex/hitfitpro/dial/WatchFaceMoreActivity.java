/*
 * Shows every dial in one category as a three-column grid. The category arrives as a JSON string
 * in the "data" extra and is parsed with Gson; its title and content fill the header. Each brief
 * is tagged with the category id before it goes to the adapter. A tap opens WatchFaceItemActivity
 * with that brief and stores the category title under DIAL_ITEM_TITLE.
 */
package com.dorlebex.hitfitpro.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.PreferenceKeys;
import app.util2.PrefsHelper;
import app.dial.adapter.DialThumbnailAdapter;
import watchface.callback.WatchFaceMessageCallback;
import app.util.FormatUtils;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WatchFaceMoreActivity extends BaseActivity {
    public RecyclerView dialList;
    public TextView contentView;
    public TextView titleView;
    public ImageView backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_face_more);
        contentView=findViewByIds(R.id.tv_dialTitleContent);
        dialList= findViewByIds(R.id.rlv_dial);
        backIcon=findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        // The back listener is set before the data check, so the screen can still be left when the
        // extra is blank and nothing else is filled.
        backIcon.setOnClickListener(v -> onBackClicked(v));
        List<WatchFaceItemMessage> dialItems = new ArrayList<>();
        String originalString=this.getIntent().getStringExtra("data");
        if(FormatUtils.isBlank(originalString)){
            return;
        }
        Gson gson = new Gson();
        WatchFaceClassMessage bean=gson.fromJson(originalString, WatchFaceClassMessage.class);
        titleView.setText(bean.getTitle());
        for (int i = 0; i < bean.getStyleBriefs().size(); i++) {
            WatchFaceItemMessage itemBean = bean.getStyleBriefs().get(i);
            // Copies the category id onto each brief, so the message passed to the item screen
            // carries the category it came from.
            itemBean.setClassifyId(bean.getClassifyId());
            dialItems.add(itemBean);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(WatchFaceMoreActivity.this, 3);
        dialList.setLayoutManager(gridLayoutManager);
        dialList.setItemAnimator(new DefaultItemAnimator());
        DialThumbnailAdapter gridAdapter = new DialThumbnailAdapter(dialItems, this, new WatchFaceMessageCallback() {
            @Override
            public void onMessage(WatchFaceItemMessage message) {
                Intent intent = new Intent(WatchFaceMoreActivity.this, WatchFaceItemActivity.class);
                intent.putExtra("isDiy", false);
                intent.putExtra("WatchFaceMessage", message);
                startActivity(intent);

                // Runs after startActivity returns but before the new screen starts, so the item
                // screen can read this category's title from the shared key.
                PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, bean.getTitle());

            }
        });
        dialList.setAdapter(gridAdapter);
        contentView.setText(bean.getContent());
    }

    private void onBackClicked(View view) {
        finish();
    }





}
