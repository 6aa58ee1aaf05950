/*
 * Drives the home header row: a formatted date, the user's avatar and a sync-status icon, styled
 * from a TopConfig. bind reads optional "date" and "data" map entries and keeps the previous
 * values when a key is absent. When a config is known, bind calls bindHeader and then
 * loadUserAvatar, which calls bindHeader again, loads the avatar and sets the sync icon through
 * updateState based on the Bluetooth connection. Taps on the sync area, the avatar and the date
 * report a HeadDataType value to the listener passed to the constructor.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util2.DisplayUtils;
import app.data.DataManager;
import ble.watch.controller.BleController;
import app.main.adapter.listener.HeaderActionListener;

import java.io.File;
import java.util.HashMap;

public class TopHeaderHolder2 extends BaseHolder  {

    public ImageView avatarView;
    public ImageView syncIconView;
    public TextView dateView;
    public final TextView dateLineView;
    /**
     * The empty value is replaced in the constructor with today's date string, so bindHeader
     * always has a date to format even before bind supplies one.
     */
    public String date="";
    /**
     * Kept across binds; updateState reads it later to choose the disconnect background color.
     */
    public TopConfig topConfig;
    public View syncLayout;

    public TopHeaderHolder2(View itemView, Context context, HeaderActionListener recordActionListener) {
        super(itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.iv_personal);
        syncLayout = itemView.findViewById(R.id.layout_sync_show);
        syncIconView = itemView.findViewById(R.id.iv_sync_show);
        dateView = itemView.findViewById(R.id.tv_date);
        dateLineView = itemView.findViewById(R.id.tv_date_line);

        // Each lambda captures the listener and checks it for null, so the holder works without
        // one.
        syncLayout.setOnClickListener(view -> {
            if (recordActionListener != null) {
                recordActionListener.onTypeSelected(HeadDataType.SYNC_ICON.value());
            }
        });
        avatarView.setOnClickListener(view -> {
            if (recordActionListener != null) {
                recordActionListener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });
        dateView.setOnClickListener(view -> {
            if (recordActionListener != null) {
                recordActionListener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });
        date = TimeUtils.todayDateString();

    }


    @Override
    public View getItemView() {
        return itemView;
    }



    @Override
    public <T> void bind(T data) {
        // Unchecked cast; an argument that is not a HashMap throws ClassCastException.
        HashMap<String, Object> mData = (HashMap<String, Object>) data;
        if (mData != null && mData.get("date") != null){
            date = (String) mData.get("date");
        }
        if (mData != null  && mData.get("data") != null){
            topConfig = (TopConfig) mData.get("data");
        }
        // Until some bind supplies "data", the header stays unstyled and no avatar is loaded.
        // Later binds reuse the last config.
        if (topConfig !=null) {
            bindHeader();
            loadUserAvatar();
        }
    }

    @Override
    public void updateState(int state) {
        // The color is used only by state 2. The transparent background set next clears any
        // background left by an earlier state 2, and a state outside 0 to 3 only clears it.
        int color = Color.parseColor("#FE3481");
        syncIconView.setBackgroundColor(Color.parseColor("#00000000"));
        // Takes the first color of the first list entry, guarding each level against null, empty
        // or blank.
        if (topConfig != null&&topConfig.getList()!=null&&topConfig.getList().size()>0&&topConfig.getList().get(0)!=null
                &&topConfig.getList().get(0).getColor()!=null&&topConfig.getList().get(0).getColor().size()>0
                &&!FormatUtils.isBlank(topConfig.getList().get(0).getColor().get(0))){
            color = Color.parseColor(topConfig.getList().get(0).getColor().get(0));
        }
        if (state == 0) {
            // Loaded through the application context with corners rounded by 20dp converted to
            // pixels.
            Glide.with(HitFitApplication.getInstance())
                    .load(R.drawable.main_sync_connect)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) DisplayUtils.dpToPx(20, HitFitApplication.getInstance()))))
                    .into(syncIconView);
        } else if (state == 1) {
            ImageLoader imageLoader = new ImageLoader();
            // States 1 and 3 both load the animated "main_sync" drawable that ImageLoader resolves
            // for the current style.
            imageLoader.loadRoundedGif(HitFitApplication.getInstance(),imageLoader.getDrawableIdForStyle("main_sync",context),syncIconView);
        } else if (state == 2) {
            Glide.with(HitFitApplication.getInstance())
                    .load(R.drawable.show_disconnect)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) DisplayUtils.dpToPx(20, HitFitApplication.getInstance()))))
                    .into(syncIconView);
            // Only this state adds a rounded background, drawn in the config's color or the fixed
            // default.
            syncIconView.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 16), 0, 0,
                    color));
        } else if (state == 3) {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadRoundedGif(HitFitApplication.getInstance(),imageLoader.getDrawableIdForStyle("main_sync",context),syncIconView);
        }
    }


    /**
     * 用户信息加载方法
     */
    public final void loadUserAvatar() {
        // Called from bind right after bindHeader, so the header text and colors are applied twice
        // per bind.
        bindHeader();
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // An empty icon URL falls back to the default avatar for the user's gender.
        if (TextUtils.isEmpty(user.getIconUrl())) {
            loadAvatar(user);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            String iconUrl = user.getIconUrl();
            String realIcon = iconUrl;
            // A local icon path wins only when that file exists on disk; otherwise the remote URL
            // is loaded.
            if (user.getLocalIconUrl() != null&&new File(user.getLocalIconUrl()).exists()) {
                realIcon = user.getLocalIconUrl();
            }
            // Using the application context ties the request to the application's lifecycle rather
            // than to a screen's.
            Glide.with(HitFitApplication.getInstance())
                    .load(realIcon)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // When the load fails, the default avatar for the user's gender is
                            // shown instead, posted so it starts after this callback. Returning
                            // true keeps Glide from applying its own error handling to the view.
                            avatarView.post(() -> loadAvatar(user));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into the view
                            // itself.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(avatarView);
        }
        // A connected controller shows state 0; anything else shows state 2.
        if (BleController.getInstance().isConnected()){
            updateState(0);
        } else {
            updateState(2);
        }
    }

    public final void loadAvatar(User user) {
        if (user != null) {
            // AvatarHelper chooses the image from the gender and loads it into avatarView.
            AvatarHelper.loadAvatar(user.getGender(), context, avatarView);
        }
    }

    public void bindHeader() {

        // The stored date string is parsed to milliseconds and then reformatted with the "MM / dd
        // yyyy" pattern.
        dateView.setText(TimeUtils.formatMillis( TimeUtils.parseDateToMillis(date),"MM / dd yyyy"));

        // The fixed default text color is replaced by the first font color of the first list entry
        // when that color is non-blank.
        int color = Color.parseColor("#FFFFFF");
        if (topConfig != null&&topConfig.getList()!=null&&topConfig.getList().size()>0) {
            FuncConfigEntity funcConfigEntity = topConfig.getList().get(0);
            if (funcConfigEntity != null && funcConfigEntity.getFont() != null && funcConfigEntity.getFont().size()>0) {
                FontConfig fontConfig = funcConfigEntity.getFont().get(0);
                if (!FormatUtils.isBlank(fontConfig.getColor())) {
                    color = Color.parseColor(fontConfig.getColor());
                }
            }
            // Only a non-blank tint color draws borders on the avatar and the sync area. Otherwise
            // their existing backgrounds stay.
            if (funcConfigEntity != null && !FormatUtils.isBlank(funcConfigEntity.getTintColor())) {
                // The border width is truncated to int, so 2.5dp at a density of 1.5 is 3.75 px
                // and becomes 3.
                float boder2 = DensityUtils.dpToPx(context, 2.5f);
                avatarView.setBackground(DrawableUtils.createRoundedDrawable(
                        (int) boder2, DensityUtils.dpToPx(context, 22), 0,  Color.parseColor(funcConfigEntity.getTintColor()),  Color.parseColor("#01000000")));

                float boder1 = DensityUtils.dpToPx(context, 2);
                syncLayout.setBackground(DrawableUtils.createRoundedDrawable(

                        (int) boder1, DensityUtils.dpToPx(context, 22), 0,  Color.parseColor(funcConfigEntity.getTintColor()),  Color.parseColor("#01000000")));
            }

        }

        // The date text and its line view always share one color.
        dateView.setTextColor(color);
        dateLineView.setBackgroundColor(color);
    }


}
