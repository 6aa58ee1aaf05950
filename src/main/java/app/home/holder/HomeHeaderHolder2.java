/*
 * Binds the home screen's header row: a month label, a week calendar, the user's avatar and a sync
 * icon that reflects the BleController connection. bind takes a date string and a TopConfig from a
 * map and, once a config is present, calls refreshHeader and then refreshDate. The order matters
 * because refreshHeader labels the current month and refreshDate replaces that label with the
 * bound date's month. refreshHeader also registers three colours with SkinCompatUserThemeManager,
 * loads the avatar, chooses which header icons show and calls updateState. Taps on the sync
 * layout, avatar and date text, and dates picked in the week view, go to the optional
 * HeaderActionListener.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.dorlebex.hitfitpro.main.view.dateselect.WeekCalendarOneView;
import com.dorlebex.hitfitpro.skin.layout.BackgroundConfig;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.main.adapter.listener.HeaderActionListener;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import app.util2.DisplayUtils;
import skin.theme.SkinManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class HomeHeaderHolder2 extends BaseHolder{

    public final ImageView avatar;
    public final ImageView syncIcon;
    public final View syncLayout;
    public final TextView dateText;
    public final TextView topView;
    /**
     * Last TopConfig received by bind. It is null until one arrives, and bind skips both refreshes
     * while it is null.
     */
    public TopConfig config;
    public Context context;
    /**
     * Set to today's date string in the constructor; bind replaces it only when the map holds a
     * "date" value.
     */
    public String date = "";
    public WeekCalendarOneView weekView;

    /**
     * listener may be null; each forwarding lambda below checks it on every tap, so with no
     * listener the taps do nothing.
     */
    public HomeHeaderHolder2(@NonNull View itemView, Context context, @Nullable HeaderActionListener listener) {
        super(itemView);

        this.context = context;

        weekView = itemView.findViewById(R.id.week_view);
        ImageView topView = itemView.findViewById(R.id.iv_top_bg);
        ConstraintLayout layoutWeekBg  = itemView.findViewById(R.id.layout_week_bg);

        // 连接图标
        syncLayout = itemView.findViewById(R.id.layout_sync_show);
        syncIcon = itemView.findViewById(R.id.iv_sync_show);

        avatar = itemView.findViewById(R.id.iv_personal);

        dateText = itemView.findViewById(R.id.tv_date);

        // The three controls share one onTypeSelected callback and differ only in the HeadDataType
        // value they send.
        syncLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.SYNC_ICON.value());
            }
        });

        avatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });

        dateText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        // Date picks skip onTypeSelected and reach onDateSelected directly, carrying the date
        // string chosen in the calendar view.
        weekView.setOnCallBack(new WeekCalendarOneView.OnDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        });

        this.topView = itemView.findViewById(R.id.top_main_view);

        // setOnClickListener marks the view clickable, so taps on it are consumed even though this
        // listener does nothing.
        this.topView.setOnClickListener(v -> {

        });


        this.date = TimeUtils.todayDateString();
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public <T> void bind(T item) {
        // Both keys are optional: a missing "date" keeps the previous date and a missing "data"
        // keeps the previous config, so a map holding only a date re-renders with the earlier
        // config.
        HashMap param = (HashMap) item;
        if (param != null && param.get("date") != null) {
            this.date = (String) param.get("date");
        }

        if (param != null && param.get("data") != null) {
            this.config = (TopConfig) param.get("data");
        }

        if (config != null) {
            refreshHeader();
            refreshDate();
        }
    }



    // 0: 已连接，1/3: 同步中，2: 断开
    @Override
    public void updateState(int state) {
        // Any exception, such as Color.parseColor rejecting a config colour, is printed and ends
        // the update, leaving whatever the earlier steps had already set.
        try {

            // Rebuilt from the current theme colours on every call, so a skin change shows at the
            // next state update.
            Drawable syncBackground = DrawableUtils.createRoundRectDrawable(DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 22), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5), SkinCompatResources.getColor(context, R.color.theme_text_color6));
            syncLayout.setBackground(syncBackground);
            int connectColor = Color.parseColor("#FE3481");


            // 背景透明
            syncIcon.setBackgroundColor(Color.parseColor("#00000000"));


            // The first colour of the first config entry replaces the default. It is drawn only in
            // state 2, as the background behind the disconnect icon.
            if (config != null
                    && config.getList() != null
                    && config.getList().size() > 0
                    && config.getList().get(0) != null
                    && config.getList().get(0).getColor() != null
                    && config.getList().get(0).getColor().size() > 0
                    && !FormatUtils.isBlank(config.getList().get(0).getColor().get(0))) {

                connectColor = Color.parseColor(config.getList().get(0).getColor().get(0));

            }


            // A state outside 0 to 3 loads no image, so the previously shown icon stays.
            if (state == 0) {
                // Glide is bound to the application instance, not to this row's context, and the
                // static icons get 20dp rounded corners.
                RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));

                Glide.with(HitFitApplication.getInstance()).load(R.drawable.main_sync_connect).apply(myOptions).into(syncIcon);
            } else if (state == 1 || state == 3) {
                // The drawable id is looked up by ImageLoader for the style name "main_sync" in
                // the current context and then loaded with loadRoundedGif.
                ImageLoader imageLoader = new ImageLoader();
                int drawableId = imageLoader.getDrawableIdForStyle("main_sync", context);
                imageLoader.loadRoundedGif(HitFitApplication.getInstance(), drawableId, syncIcon);

            } else if (state == 2) {

                RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));

                Glide.with(HitFitApplication.getInstance()).load(R.drawable.show_disconnect).apply(myOptions).into(syncIcon);
                syncIcon.setBackground(DrawableUtils.createRoundRectDrawable(0, DensityUtils.dpToPx(context, 16), 0, 0, connectColor));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Labels the month from the device's current date first; with a config present, refreshDate
     * then overwrites the label. Calendar.MONTH counts from 0, hence the + 1: March gives 2 + 1 =
     * 3.
     */
    public final void refreshHeader() {
        Calendar calendar = Calendar.getInstance();
        dateText.setText(FormatUtils.getMonthName(context, calendar.get(Calendar.MONTH) + 1));
        if (config == null) return;
        // Skin default for the month label, kept unless font 0 of the first entry gives a
        // non-blank colour.
        int defaultColor = SkinCompatResources.getColor(context, R.color.home_top_text_color); // 出厂设置



        String weekBgColor = "#61EAD1";
        String dateColor = "#000000";
        String weekColor = "#000000";

        // Fonts of the first entry: font 0 colours the month label and sets its typeface, font 1
        // gives the colour registered as home_top_text_color, and font 2 the one registered as
        // home_top_text_color2. With only two fonts, the third colour keeps its default. A blank
        // colour or a zero type counts as unset.
        List<FuncConfigEntity> list = config.getList();
        if (list != null && config.getList().size() > 0) {
            FuncConfigEntity headDate = config.getList().get(0);
            if (headDate != null && headDate.getFont() != null && headDate.getFont().size() > 0) {
                FontConfig dateFont = headDate.getFont().get(0); // 日历字体

                if (dateFont != null && !FormatUtils.isBlank(dateFont.getColor())) {
                    defaultColor = Color.parseColor(dateFont.getColor());
                }


                if (dateFont != null && dateFont.getType() != 0) {
                    dateText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), dateFont.getType()));
                }

                if (headDate.getFont().size() > 1) {
                    FontConfig weekNumber = headDate.getFont().get(1);
                    if (weekNumber != null && !FormatUtils.isBlank(weekNumber.getColor())) {
                        dateColor = weekNumber.getColor();
                    }
                }

                if (headDate.getFont().size() > 2) {
                    FontConfig otherNumber = headDate.getFont().get(2);
                    if (otherNumber != null && !FormatUtils.isBlank(otherNumber.getColor())) {
                        weekColor = otherNumber.getColor();
                    }
                }
            }

            // A non-blank tint colour sets the week calendar's background colour and is also
            // passed to the avatar's background drawable.
            if (headDate != null && !FormatUtils.isBlank(headDate.getTintColor())) {
                weekBgColor = headDate.getTintColor();
            }
        }

        BackgroundConfig headColor = config.getBackground();




        dateText.setTextColor(defaultColor);

        // The month label's background is rebuilt from theme colours 5 and 6 on each refresh.
        Drawable dateBackground = DrawableUtils.createRoundRectDrawable(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 22), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5), SkinCompatResources.getColor(context, R.color.theme_text_color6));
        dateText.setBackground(dateBackground);

        int headColorValue = SkinCompatResources.getColor(context, R.color.translate); // 默认背景颜色
        // A config with no background keeps the default background colour.
        if (headColor != null && !FormatUtils.isBlank(headColor.getColor())) {
            headColorValue = Color.parseColor(headColor.getColor());
        }

        topView.setBackgroundColor(headColorValue);


        // These calls register the chosen colour strings for the skin's colour ids, before
        // weekView.setDate runs.
        SkinCompatUserThemeManager.get().addColorState(R.color.home_week_calender_bg_color, weekBgColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color, dateColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color2, weekColor);

        weekView.setDate(date);

        Drawable avatarBackground = DrawableUtils.createRoundRectDrawable(DensityUtils.dpToPx(context, 2.5f), DensityUtils.dpToPx(context, 22), 0, Color.parseColor(weekBgColor), SkinCompatResources.getColor(context, R.color.theme_bg_color));
        this.avatar.setBackground(avatarBackground);

        // With no current user the method returns here, so avatar loading, the icon visibility
        // rule and the sync state update below are all skipped.
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        // 个人头像为空
        if (TextUtils.isEmpty(user.getIconUrl())) {
            // TextUtils.isEmpty treats a null URL as empty, so a user with no icon gets the
            // gender-based default from AvatarHelper.
            AvatarHelper.loadAvatar(
                    user.getGender(),
                    HitFitApplication.getInstance(),
                    avatar
            );
        } else {

            // The local copy wins only when its path is set and that file exists; otherwise the
            // remote URL is loaded.
            String displayUrl = user.getIconUrl();

            // 如果有本地缓存优先加载本地缓存
            if (user.getLocalIconUrl() != null && new File(user.getLocalIconUrl()).exists()) {
                displayUrl = user.getLocalIconUrl();
            }

            RequestOptions myOptions = RequestOptions.bitmapTransform(new CircleCrop());

            Glide.with(HitFitApplication.getInstance())
                    .load(displayUrl)

                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                            // The fallback is posted to the avatar's message queue. Returning true
                            // tells Glide the failure is handled, so the target receives no error
                            // callback and the fallback image stays.
                            avatar.post(() -> AvatarHelper.loadAvatar(
                                    user.getGender(),
                                    HitFitApplication.getInstance(),
                                    avatar
                            ));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable on the avatar as
                            // usual.
                            return false;
                        }
                    })
                    .apply(myOptions).into(avatar);
        }


        // Type 0 shows both icons, 1 hides only the sync layout, 2 hides only the avatar, and any
        // other value hides both. INVISIBLE keeps their space, so the header layout does not
        // shift.
        if (config.getType() == 0) {
            syncLayout.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
        } else if (config.getType() == 1) {
            syncLayout.setVisibility(View.INVISIBLE);
            avatar.setVisibility(View.VISIBLE);
        } else if (config.getType() == 2) {
            syncLayout.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.INVISIBLE);
        } else {
            syncLayout.setVisibility(View.INVISIBLE);
            avatar.setVisibility(View.INVISIBLE);
        }


        // Only 0 for connected or 2 for disconnected is chosen here; states 1 and 3 are never
        // produced by this method.
        int connectState = 2;
        if (BleController.getInstance().isConnected()) {
            connectState = 0;
        } else {
            connectState = 2;
        }

        updateState(connectState);
    }

    /**
     * TimeUtils turns the stored date string into milliseconds, so the month label and the week
     * view both follow the bound date rather than today.
     */
    public final void refreshDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        dateText.setText(FormatUtils.getMonthName(context, calendar.get(Calendar.MONTH) + 1));
        weekView.setDate(date);
    }


}
