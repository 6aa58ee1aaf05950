/*
 * Presents a received gift, decoded from a JSON extra named data into GiftEntity. Only the first
 * entry of its data2 list is shown: its type picks the title text, and its picture URL is loaded
 * as an animated GIF with disk caching off. The type is kept in giftType so that onClick can
 * decide what the underlined detail text does. Only type 1 reacts, by opening MainActivity with
 * JUMP_WATCH set and posting a Divider event. The close icon finishes the screen, and malformed
 * JSON finishes it before any view setup.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.label.extra.Divider;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.leader.entity.GiftEntity;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GiftOpenActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeIcon;
    public ImageView iconView;
    public TextView titleText;
    public TextView detailText;
    public ImageView gifView;
    /**
     * Type of the displayed gift. It stays 0 when no gift entry is shown, so the detail text then
     * does nothing.
     */
    public int giftType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_gift_open);
        detailText = (TextView) findViewByIds(R.id.tv_text_detail);
        closeIcon = (ImageView) findViewByIds(R.id.iv_close);
        iconView = (ImageView) findViewByIds(R.id.iv_text_img);
        gifView = (ImageView) findViewByIds(R.id.gif_view);
        titleText = (TextView) findViewByIds(R.id.tv_text);
        String data = getIntent().getStringExtra("data");
        GiftEntity entity;
        // Gson returns null for a null extra instead of throwing, and the null check below handles
        // that. Only a syntax error ends the screen here.
        try{
            entity = new Gson().fromJson(data,GiftEntity.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            finish();
            return;
        }

        // setFlags replaces all paint flags with underline alone, so anti-aliasing is switched
        // back on right after.
        detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailText.getPaint().setAntiAlias(true);
        closeIcon.setOnClickListener(this);
        detailText.setOnClickListener(this);
        closeIcon.setBackground(DrawableUtils.createBackground(
                Color.TRANSPARENT, DensityUtils.dp2px(this, 15),0,0,SkinCompatResources.getColor(this, R.color.personal_back_bg)));
        if (entity!=null){
            List<GiftEntity.DataItem> data2 = entity.getData2();
            // A missing or empty list leaves the icon's visibility and the title as the layout set
            // them.
            if (data2!=null&&data2.size()>0){
                GiftEntity.DataItem item = data2.get(0);
                iconView.setVisibility(View.VISIBLE);
                giftType = item.getType();
                // Type 1 fills a localized format string with "1", types 2 to 4 use fixed English
                // text, and any other type keeps the layout's title.
                switch (item.getType()){
                    case 1:
                        String txt = String.format(getString(R.string.pkLeader_getwatchfaceKey),"1");
                        titleText.setText(txt);
                        break;
                    case 2:
                        titleText.setText("Get 1 game theme key");
                        break;
                    case 3:
                        titleText.setText("Get 1 app theme key");
                        break;
                    case 4:
                        titleText.setText("Get 1 sleep music key");
                        break;
                }
                // With no disk cache, the GIF is fetched from the URL again whenever it is not
                // already held in memory.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).asGif().apply(requestOptions).listener(glideListener).load(item.getPicUrl()).into(gifView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        // Checked independently of the close branch. The Divider event goes to whatever EventBus
        // subscribers are registered.
        if (v.getId() == R.id.tv_text_detail&&giftType == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("JUMP_WATCH", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            EventBus.getDefault().post(new Divider());
        }
    }

    /**
     * Both callbacks return false, so Glide still delivers the image or the error to the target as
     * usual.
     */
    public RequestListener glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;//不拦截
        }
    };
}
