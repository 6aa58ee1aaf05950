/*
 * Builds an alternative home header from a top-section config: a month label, a week calendar
 * strip, a round personal avatar and a sync-status badge. The constructor sends taps on the badge,
 * avatar and month label to the header action listener as HeadDataType codes, forwards week-strip
 * picks, and starts the badge invisible. bind keeps the last date and config from its map. Once a
 * config exists, bind runs refreshHeader and then refreshDate, so the label ends on the bound
 * date's month. refreshHeader sets colours, registers three skin colour overrides and loads the
 * current user's avatar. updateState picks a badge image for a numeric connection state.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import app.util2.DisplayUtils;
import skin.theme.SkinManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class HomeOneTopHolder extends BaseHolder {

    public final TextView dateText;
    public final TextView topMainView;
    public final ImageView personalIcon;
    public final View syncLayout;
    public final ImageView syncIcon;
    public Context context;
    public WeekCalendarOneView weekView;

    /**
     * Last config received through bind. updateState also reads its first entry's colour.
     */
    public TopConfig topConfig;

    /**
     * The date that refreshDate parses. It is set to today in the constructor and kept whenever a
     * bind map has no "date" entry.
     */
    public String date = "";

    public HomeOneTopHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        weekView = itemView.findViewById(R.id.week_view);
        ImageView topBgView = itemView.findViewById(R.id.iv_top_bg);
        ConstraintLayout layoutWeekBg = itemView.findViewById(R.id.layout_week_bg);
        syncLayout = itemView.findViewById(R.id.layout_sync_show);
        syncIcon = itemView.findViewById(R.id.iv_sync_show);
        personalIcon = itemView.findViewById(R.id.iv_personal);
        dateText = itemView.findViewById(R.id.tv_date);
        topMainView = itemView.findViewById(R.id.top_main_view);

        syncLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.SYNC_ICON.value());
            }
        });

        personalIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });


        dateText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        // The picked date is only forwarded. This holder's date changes only through a later bind.
        weekView.setOnCallBack(new WeekCalendarOneView.OnDateCallBack() {
            @Override
            public void onDateSelected(String selectedDate) {
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
            }
        });

        topMainView.setOnClickListener(v -> {

        });
        date = TimeUtils.todayDateString();
        // Invisible rather than gone, so the badge still takes up its space in the layout.
        syncLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T item) {
        // The item must be a HashMap. Any other type throws ClassCastException on this cast.
        HashMap<String, Object> itemData = (HashMap<String, Object>) item;
        if (itemData != null && itemData.get("date") != null) {
            date = (String) itemData.get("date");
        }
        if (itemData != null && itemData.get("data") != null) {
            topConfig = (TopConfig) itemData.get("data");
        }
        // The order matters: refreshHeader labels the current month, and refreshDate then
        // overwrites it with the bound date's month.
        if (topConfig != null) {
            refreshHeader();
            refreshDate();
        }
    }


    @Override
    public void updateState(int state) {
        // Any exception while styling, such as an unparseable config colour, is printed and
        // swallowed, which can leave the badge partly updated.
        try {
            // The badge frame reads theme text colours 5 and 6 through the skin resources on each
            // call, so it follows the active skin.
            syncLayout.setBackground(DrawableUtils.createRoundedBackground(DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 22), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5), SkinCompatResources.getColor(context, R.color.theme_text_color6)));

            // This default colour is used only for the backing shape drawn in state 2.
            int color = Color.parseColor("#FE3481");
            // Resets the icon background to transparent, so a backing shape left by an earlier
            // state 2 call does not remain under another state's image.
            syncIcon.setBackgroundColor(Color.parseColor("#00000000"));
            if (topConfig != null) {
                if (topConfig.getList() != null && topConfig.getList().size() > 0) {
                    if (topConfig.getList().get(0) != null && topConfig.getList().get(0).getColor() != null && topConfig.getList().get(0).getColor().size() > 0) {
                        if (!FormatUtils.isBlank(topConfig.getList().get(0).getColor().get(0))) {
                            color = Color.parseColor(topConfig.getList().get(0).getColor().get(0));
                        }
                    }
                }
            }
            // State 0 shows the connect image, states 1 and 3 an animated image, and state 2 the
            // disconnect image on a coloured backing. Any other value only resets the frame and
            // background.
            if (state == 0) {
                // The 20 dp corner radius is converted to pixels and truncated to an int for
                // RoundedCorners.
                RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners((int) DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));
                Glide.with(HitFitApplication.getInstance())
                        .load(R.drawable.main_sync_connect)
                        .apply(requestOptions2)
                        .into(syncIcon);
                //待连接
            } else if (state == 1 || state == 3) {
                //同步中
                ImageLoader imageLoader = new ImageLoader();
                // The drawable id is looked up by the name "main_sync" for the current style and
                // then loaded as a rounded animated image.
                int resourceId = imageLoader.getDrawableIdForStyle("main_sync", context);
                imageLoader.loadRoundedGif(HitFitApplication.getInstance(), resourceId, syncIcon);
            } else if (state == 2) {
                RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners((int) DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));
                //断开连接
                Glide.with(HitFitApplication.getInstance())
                        .load(R.drawable.show_disconnect)
                        .apply(requestOptions2)
                        .into(syncIcon);
                syncIcon.setBackground(DrawableUtils.createRoundedBackground(0, (int) DensityUtils.dpToPx(context, 16), 0, 0, color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label is set from the device clock before the null check, so a month shows even without
     * a config.
     */
    public final void refreshHeader() {
        Calendar calendar = Calendar.getInstance();
        String monthName = FormatUtils.getMonthName(context, calendar.get(Calendar.MONTH) + 1);
        dateText.setText(monthName);
        if (topConfig == null) {
            return;
        }
        // The text colour starts from the skin resource. The three strings start at fixed values
        // and are registered as overrides below whether or not the config replaces them.
        int textColor = SkinCompatResources.getColor(context, R.color.home_top_text_color);
        String textColor2 = "#000000";
        String bgColor = "#000000";
        String circleBgColor = "#61EAD1";

        List<FuncConfigEntity> configs = topConfig.getList();
        if (configs != null && configs.size() > 0) {
            FuncConfigEntity head = configs.get(0);

            // Font slot 0 sets the label colour and typeface, slot 1 the home_top_text_color
            // override, and slot 2 the home_top_text_color2 override. For example, with two slots,
            // textColor2 keeps its default.
            if (head != null && head.getFont() != null && head.getFont().size() > 0) {
                FontConfig fontConfig = head.getFont().get(0);
                if (fontConfig != null && !FormatUtils.isBlank(fontConfig.getColor())) {
                    String appThemeFontColor = fontConfig.getColor();
                    textColor = Color.parseColor(appThemeFontColor);
                }
                // A type of 0 leaves the label's typeface unchanged.
                if (fontConfig != null && fontConfig.getType() != 0) {
                    dateText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontConfig.getType()));
                }
                if (head.getFont().size() > 1) {
                    FontConfig subtitleConfig = head.getFont().get(1);
                    if (subtitleConfig != null && !FormatUtils.isBlank(subtitleConfig.getColor())) {
                        bgColor = subtitleConfig.getColor();
                    }
                }

                if (head.getFont().size() > 2) {
                    FontConfig numConfig = head.getFont().get(2);
                    if (numConfig != null && !FormatUtils.isBlank(numConfig.getColor())) {
                        textColor2 = numConfig.getColor();
                    }
                }
            }
            // The tint colour feeds both the week background resource and the avatar ring.
            if (head != null && !FormatUtils.isBlank(head.getTintColor())) {
                circleBgColor = head.getTintColor();
            }
        }

        BackgroundConfig backgroundConfig = topConfig.getBackground();

        dateText.setTextColor(textColor);
        dateText.setBackground(DrawableUtils.createRoundedBackground((int) DensityUtils.dpToPx(context, 1), (int) DensityUtils.dpToPx(context, 22), 0, SkinCompatResources.getColor(context, R.color.theme_text_color5), SkinCompatResources.getColor(context, R.color.theme_text_color6)));


        // Starts from the skin's "translate" colour resource.
        int backgroundColor = SkinCompatResources.getColor(context, R.color.translate);
        // A config without a background keeps the default colour.
        if (backgroundConfig != null && !FormatUtils.isBlank(backgroundConfig.getColor())) {
            backgroundColor = Color.parseColor(backgroundConfig.getColor());
        }

        topMainView.setBackgroundColor(backgroundColor);
        // These are written on every refresh, so values missing from a new config fall back to the
        // defaults.
        SkinCompatUserThemeManager.get().addColorState(R.color.home_week_calender_bg_color, circleBgColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color, bgColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color2, textColor2);
        weekView.setDate(date);


        // The ring colour is the parsed tint. A non-blank but unparseable tint throws
        // IllegalArgumentException, which is not caught here.
        personalIcon.setBackground(DrawableUtils.createRoundedBackground((int) DensityUtils.dpToPx(context, 2.5f), (int) DensityUtils.dpToPx(context, 22), 0, Color.parseColor(circleBgColor), SkinCompatResources.getColor(context, R.color.theme_bg_color)));

        // With no current user, the method stops after the ring, and whatever image the avatar
        // already had stays.
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getIconUrl())) {
            AvatarHelper.loadAvatar(user.getGender(), HitFitApplication.getInstance(), personalIcon);
        } else {
            RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());

            String iconUrl = user.getIconUrl();

            String localUrl = iconUrl;
            // A local copy is used only when its file exists. Otherwise the icon URL itself is
            // loaded.
            if (user.getLocalIconUrl() != null && new File(user.getLocalIconUrl()).exists()) {
                localUrl = user.getLocalIconUrl();
            }
            Glide.with(HitFitApplication.getInstance())
                    .load(localUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a load failure, the gender-based default avatar is shown.
                            // Posted, it starts after this callback; returning true keeps Glide
                            // from clearing it with its own failure handling.
                            personalIcon.post(() -> AvatarHelper.loadAvatar(user.getGender(), HitFitApplication.getInstance(), personalIcon));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded, circle-cropped drawable
                            // into the avatar itself.
                            return false;
                        }
                    })
                    .apply(transform)
                    .into(personalIcon);
        }
    }

    /**
     * For a bound date in December, Calendar gives MONTH 11, so getMonthName receives 12. The week
     * view is given the same date again.
     */
    public final void refreshDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        String monthName = FormatUtils.getMonthName(context, calendar.get(Calendar.MONTH) + 1);
        dateText.setText(monthName);
        weekView.setDate(date);
    }
}
