/*
 * Drives the header of the home list: a banner of daily activity cards with its own three-dot
 * indicator, the user avatar inside a skin-coloured ring, a date label and a sync status icon. The
 * constructor wires the views and click callbacks, then shows the connected or disconnected icon
 * based on the controller's current state. bind reads a map holding the date and a TopConfig skin.
 * Once a TopConfig is present, it refreshes the date label, avatar and banner, all coloured from
 * the first entry of the config list. The date field feeds the banner data, the date label and the
 * page-click intent, so a bind with a new date moves all three.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.start.view.IndicatorView;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.skin.view.ThreeIndicatorView;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BannerViewPager;

import app.data.DataManager;
import app.home.component.HomeComponentBuilder;
import app.main.adapter.TopBannerAdapter;
import app.main.adapter.listener.HeaderActionListener;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util2.DisplayUtils;
import ble.watch.controller.BleController;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeaderViewHolder2 extends BaseHolder {
    /**
     * The date the header shows, initially today. bind replaces it, and the banner page listener
     * reads it at click time.
     */
    public String date;
    public Context context;

    public BannerViewPager bannerView;

    public ImageView avatarView;
    public View syncLayout;
    public ImageView syncIcon;

    public TextView dateText;
    public TextView dateLineView;
    public IndicatorView indicatorView;
    /**
     * Header skin, null until bind supplies one. While it is null or incomplete, every colour
     * lookup falls back to a default.
     */
    public TopConfig topConfig;
    public Lifecycle lifecycle;
    /**
     * Created on the first refreshBanner call and kept afterwards; later refreshes only push new
     * data into the existing banner.
     */
    public TopBannerAdapter adapter;

    //指示器滑动回调
    private void selectIndicator(int position) {
        // Called from the ThreeIndicatorView callback so that the separate indicatorView in the
        // layout follows the banner page.
        indicatorView.setCurrent(position);
    }

    public HeaderViewHolder2(@NonNull View itemView, Context context, HeaderActionListener headerActionListener, Lifecycle lifecycle) {
        super(itemView);
        this.context = context;
        this.date = TimeUtils.todayDateString();
        this.lifecycle = lifecycle;
        initView(itemView, headerActionListener);

        //初始状态
        if (BleController.getInstance().isConnected()) {
            // State 0 shows the connected icon and state 2 the disconnected one. Here the ring
            // uses its fallback colour, since topConfig is not set until bind.
            updateState(0);
        } else {
            updateState(2);
        }
        // This white ring is temporary: bindUser replaces the avatar background with one coloured
        // by the config tint.
        avatarView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 40), 1, 0, this.context.getResources().getColor(R.color.color_white)));
    }

    private void initView(@NonNull View itemView, HeaderActionListener headerActionListener) {
        bannerView = itemView.findViewById(R.id.banner_view);
        avatarView = itemView.findViewById(R.id.iv_personal);

        syncLayout = itemView.findViewById(R.id.layout_sync_show);
        syncIcon = itemView.findViewById(R.id.iv_sync_show);

        dateText = itemView.findViewById(R.id.tv_date);
        dateLineView = itemView.findViewById(R.id.tv_date_line);

        indicatorView = itemView.findViewById(R.id.view_indicator);//指示器

        // Each header control reports a fixed HeadDataType value to the listener; with a null
        // listener, the taps do nothing.
        avatarView.setOnClickListener(v -> {
            if (headerActionListener != null) {
                headerActionListener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });

        dateText.setOnClickListener(v -> {
            if (headerActionListener != null) {
                headerActionListener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        syncLayout.setOnClickListener(v -> {
            if (headerActionListener != null) {
                headerActionListener.onTypeSelected(HeadDataType.SYNC_ICON.value());
            }
        });
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T model) {
        // The model is expected to be a HashMap with optional "date" (String) and "data"
        // (TopConfig) entries. A missing or null key keeps the previous value, so a bind carrying
        // only a date reuses the earlier skin.
        HashMap<String, Object> infoMap = (HashMap<String, Object>) model;
        if (infoMap != null && infoMap.get("date") != null) {
            this.date = (String) infoMap.get("date");
        }
        if (infoMap != null && infoMap.get("data") != null) {
            this.topConfig = (TopConfig) infoMap.get("data");
        }
        // Nothing is refreshed until some bind has supplied a TopConfig. bindUser also calls
        // updateDateText, so the date label is set twice in one bind.
        if (topConfig != null) {
            updateDateText();
            bindUser();

            refreshBanner();
        }
    }

    @Override
    public void updateState(int state) {
        // Returns early for a holder without a context, since every branch below needs one for
        // sizes and colours.
        if (context == null) return;
        syncLayout.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 22), 0,
                SkinCompatResources.getColor(context, R.color.main_sync_bg_color_solid),
                SkinCompatResources.getColor(context, R.color.main_sync_bg_color)));

        // This is the fallback ring colour for the disconnected icon. It is overridden by the
        // first colour of the first config entry when that colour is non-blank. Color.parseColor
        // throws on a malformed string, in which case the fallback colour is kept.
        int backgroundColor = Color.parseColor("#FE3481");
        // Clears any ring left by an earlier disconnected state, so states 0, 1 and 3 show the
        // icon on a transparent background.
        syncIcon.setBackgroundColor(Color.parseColor("#00000000"));
        if (topConfig != null && topConfig.getList() != null && topConfig.getList().size() > 0
                && topConfig.getList().get(0) != null && topConfig.getList().get(0).getColor() != null && topConfig.getList().get(0).getColor().size() > 0
                && !FormatUtils.isBlank(topConfig.getList().get(0).getColor().get(0))) {
            try {
                backgroundColor = Color.parseColor(topConfig.getList().get(0).getColor().get(0));
            } catch (IllegalArgumentException e) {
            }
        }

        // States 0 and 2 load static drawables with 20dp rounded corners. States 1 and 3 load the
        // same animation, whose resource ImageLoader looks up from the name main_sync for the
        // current context.
        if (state == 0) {
            //设备已连接
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));
            Glide.with(HitFitApplication.getInstance()).load(R.drawable.main_sync_connect).apply(requestOptions).into(syncIcon);
        } else if (state == 1) {
            ImageLoader loader = new ImageLoader();
            int resId = loader.getDrawableIdForStyle("main_sync", context);
            loader.loadRoundedGif(HitFitApplication.getInstance(), resId, syncIcon);
        } else if (state == 2) {
            //设备未连接
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));
            Glide.with(HitFitApplication.getInstance()).load(R.drawable.show_disconnect).apply(requestOptions).into(syncIcon);
            // Only the disconnected state draws the coloured ring behind the icon, using either
            // the config colour or the fallback chosen above.
            syncIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 16), 0, 0, backgroundColor));
        } else if (state == 3) {
            ImageLoader loader = new ImageLoader();
            int resId = loader.getDrawableIdForStyle("main_sync", context);
            loader.loadRoundedGif(HitFitApplication.getInstance(), resId, syncIcon);
        }
    }

    public final void refreshBanner() {
        // Activity items are rebuilt for the current date on every call, whether the banner is new
        // or only refreshed.
        List componentItems = new HomeComponentBuilder(date)
                .buildActivityItems(HitFitApplication.getInstance(), date);

        if (adapter == null) {
            adapter = new TopBannerAdapter(topConfig);
            // First call only. The banner's built-in indicator is hidden, and a ThreeIndicatorView
            // reports page changes to selectIndicator, which moves the separate indicatorView. The
            // banner is also bound to the holder's lifecycle.
            bannerView.setIndicatorSlideMode(4)
                    .setIndicatorView(new ThreeIndicatorView(context, (position) -> {
                        selectIndicator(position);
                    }))
                    .setLifecycleRegistry(lifecycle)
                    .setPageMargin(0)
                    .setIndicatorVisibility(View.GONE)
                    .setRevealWidth(0)
                    .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        @Override
                        public void onPageClick(View clickedView, int position) {
                            // The page position is passed as DAILY_TYPE, so the page order in
                            // componentItems decides which daily type opens. The date is read when
                            // the page is clicked, not when the listener was created.
                            Intent intent = new Intent(context, DailyDataActivity.class);
                            intent.putExtra("DAILY_TYPE", position);
                            intent.putExtra("DAILY_DATE", date);
                            context.startActivity(intent);
                        }
                    })
                    .setAdapter(adapter)
                    .setInterval(10 * 1000)
                    .create(componentItems);
        } else {
            // The adapter is not rebuilt here, so this method does not hand it a topConfig from a
            // later bind.
            bannerView.refreshData(componentItems);
        }
    }


    public final void bindUser() {
        updateDateText();

        // Both colours start from defaults. Any failure in the lookups below, such as a null or
        // empty list or a string Color.parseColor rejects, is swallowed and keeps the default.
        int indicatorColor = Color.parseColor("#FFFFFF");
        String typeColor = "#FFB800";
        if (topConfig != null) {
            try {
                List<FontConfig> fontConfigList = topConfig.getList().get(0).getFont();
                String color = fontConfigList.get(0).getColor();
                if (!FormatUtils.isBlank(color)) {
                    indicatorColor = Color.parseColor(color);
                }
            } catch (Exception e) {
            }
            try {
                if (!FormatUtils.isBlank(topConfig.getList().get(0).getTintColor())) {
                    // Parsing before assigning keeps an unparseable tint out of typeColor, so the
                    // parse for the avatar ring cannot fail on config input. For example, a tint
                    // of "#12" throws here, and the ring stays #FFB800.
                    Color.parseColor(topConfig.getList().get(0).getTintColor());
                    typeColor = topConfig.getList().get(0).getTintColor();
                }
            } catch (Exception e) {
            }
        }

        indicatorView.setCurrent(0);
        // Resets the indicator to its first dot and paints all three dots with the font colour.
        indicatorView.setCountAndColors(3, new int[]{indicatorColor, indicatorColor, indicatorColor});

        // The ring is drawn even when there is no current user; only the image below depends on
        // the user.
        avatarView.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(context, 2.5f), DensityUtils.dpToPx(context, 22), 0, SkinCompatResources.getColor(context, R.color.theme_bg_color), Color.parseColor(typeColor)));
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) return;
        // A user without an icon URL gets a default avatar chosen by gender. Otherwise the local
        // copy is used when its file exists, falling back to the URL, and either one is cropped to
        // a circle.
        if (TextUtils.isEmpty(user.getIconUrl())) {
            setDefaultAvatar(user);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            String url = user.getIconUrl();
            String localPath = user.getLocalIconUrl();
            if (localPath != null && new File(localPath).exists()) {
                url = localPath;
            }

            Glide.with(HitFitApplication.getInstance()).load(url).apply(requestOptions).into(avatarView);
        }
    }

    public final void setDefaultAvatar(User user) {
        // Skips loading when there is no user or no context, leaving the current avatar image.
        if (user != null && context != null) {
            //设置默认头像
            AvatarHelper.loadAvatar(user.isGender(), context, avatarView);
        }
    }

    public void updateDateText() {
        // The stored date is parsed to milliseconds and shown as month and day; for example, the
        // fifth of March becomes "03 / 05".
        dateText.setText(TimeUtils.formatMillis(TimeUtils.parseDateToMillis(date), "MM / dd"));
        // Uses the same lookup as bindUser's indicator colour: the first font of the first config
        // entry, or white on any failure. It tints both the date text and the dateLineView
        // background.
        int indicatorColor = Color.parseColor("#FFFFFF");
        try {
            if (topConfig != null) {
                List<FontConfig> fontConfigList = topConfig.getList().get(0).getFont();
                String color = fontConfigList.get(0).getColor();
                if (!FormatUtils.isBlank(color)) {
                    indicatorColor = Color.parseColor(color);
                }
            }
        } catch (Exception e) {
        }


        dateText.setTextColor(indicatorColor);
        dateLineView.setBackgroundColor(indicatorColor);
    }
}
