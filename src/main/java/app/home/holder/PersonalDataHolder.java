/*
 * Fills the personal summary card: a greeting with the user's last name, the avatar, and step,
 * calorie and distance values, where each value opens the daily detail screen. bind takes the
 * "date" and "data" entries from the item map and calls showData only when the MiddleConfig has a
 * non-empty list. showData first paints default rounded backgrounds, then loads the current user
 * or a fallback one, reads the activity values from HomeComponentBuilder and wires the click
 * handlers. It then lets the list's first entry override the background, text colours and
 * typeface. The date field is shared by bind and the three value-click handlers.
 */
package app.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.main.adapter.listener.HeaderActionListener;
import app.onboarding.UserProfiles;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.onboarding.banner.BannerItem;
import app.home.model.ComponentData;
import app.home.component.HomeComponentBuilder;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Holder for the personal data card (avatar, walk/cal stats).
 * <p>
 * 个人信息卡片（头像、步数/热量）的 ViewHolder。
 */
public class PersonalDataHolder extends BaseHolder {
    public Context context;
    /**
     * Value views. Their colours and typeface may be overridden by the config's font entries.
     */
    public TextView distanceView, stepView, calorieView, nameView;
    public ImageView avatarView;
    public View bgView1, bgView2;
    /**
     * Label views. All three take the colour of font entry 4.
     */
    public TextView distanceTextView, stepTextView, calorieTextView;
    public HeaderActionListener listener;
    /**
     * Date sent with each detail-screen tap. It is today until the first bind, then whatever the
     * map holds under "date".
     */
    public String date;

    /**
     * Creates a holder bound to the given item view.
     * <p>
     * 创建绑定给定条目视图的 Holder。
     */
    public PersonalDataHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        nameView = itemView.findViewById(R.id.tv_name);
        distanceView = itemView.findViewById(R.id.tv_dis_value);
        stepView = itemView.findViewById(R.id.tv_step_value);
        calorieView = itemView.findViewById(R.id.tv_cal_value);
        avatarView = itemView.findViewById(R.id.iv_personal);
        bgView1 = itemView.findViewById(R.id.view_bg_1);
        bgView2 = itemView.findViewById(R.id.view_bg_2);

        distanceTextView = itemView.findViewById(R.id.tv_distance_text);
        stepTextView = itemView.findViewById(R.id.tv_step_text);
        calorieTextView = itemView.findViewById(R.id.tv_cal_text);

        date = TimeUtils.todayDateString();
    }

    /**
     * Static accessor for setAvatarGender, used from the anonymous Glide listener.
     * <p>
     * setAvatarGender 的静态访问方法，供匿名 Glide listener 调用。
     */
    public static void refreshGender(PersonalDataHolder $this, boolean gender) {
        // Static entry point that forwards to setAvatarGender on the given holder. The avatar
        // load's failure callback uses it.
        $this.setAvatarGender(gender);
    }

    /**
     * Returns the raw item view of this holder.
     * <p>
     * 返回此 Holder 的原始条目视图。
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Binds the data source: user info, steps, calories and distance.
     * <p>
     * 绑定数据源：用户信息、步数、热量和距离。
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        MiddleConfig middleConfig = null;
        if (map != null) {
            // Unlike the header holder, this assigns even when the entry is absent, so the date
            // becomes null for a map without "date".
            date = (String) map.get("date");
            middleConfig = (MiddleConfig) map.get("data");
            // A config with a null or empty list leaves the card as the previous bind drew it.
            if (middleConfig != null && null != middleConfig.getList() && middleConfig.getList().size() > 0) {
                HomeComponentBuilder dataBuilder = new HomeComponentBuilder(date);
                List<ComponentData> model = dataBuilder.buildStandardCards(context, middleConfig.getList());
                List<FuncConfigEntity> list = middleConfig.getList();
                Log.d("TAG", "setData: ");
                showData(model, list, middleConfig.getLocalPath());
            }

        }

    }

    /**
     * Applies the gender-based default avatar to the avatar view.
     * <p>
     * 将基于性别的默认头像应用到头像视图。
     */
    public final void setAvatarGender(boolean gender) {
        AvatarHelper.loadAvatar(gender, context, avatarView);
    }

    /**
     * Renders the UI from the given cards, configs and local path.
     * <p>
     * 根据给定的卡片、配置和本地路径渲染 UI。
     */
    @SuppressLint("SetTextI18n")
    public final void showData(List<ComponentData> model, List<FuncConfigEntity> list, String localPath) {
        // Only the first config entry styles the card. If it is null, all config-based styling
        // below is skipped.
        FuncConfigEntity personal = null;
        if (list.size() > 0)
            personal = list.get(0);


        // Both backgrounds are first reset to defaults with 1 dp and 20 dp, a black colour and a
        // fixed light fill for bgView2, so a config without a colour does not keep an earlier
        // bind's colour. bgView2 may be replaced again below.
        bgView2.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dpToPx(context, 1),
                DensityUtils.dpToPx(context, 20),
                0,
                SkinCompatResources.getColor(context, R.color.color_black),
                Color.parseColor("#FAFBBB")
        ));

        bgView1.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dpToPx(context, 1),
                DensityUtils.dpToPx(context, 20),
                0,
                SkinCompatResources.getColor(context, R.color.color_black),
                SkinCompatResources.getColor(context, R.color.theme_bg_color)
        ));
        // The builder is created with today's date, while the activity items are built for the
        // bound date.
        HomeComponentBuilder personalBuild = new HomeComponentBuilder(TimeUtils.todayDateString());
        List<BannerItem> personalItems = personalBuild.buildActivityItems(HitFitApplication.getInstance(), date);

        // With no current user, a fallback user is taken from UserProfiles.createUser.
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserProfiles.createUser();
        }
        // Effectively final copy needed by the anonymous Glide listener.
        final User finalUser = user;

        nameView.setText(context.getString(R.string.mainPage_hello) + " " + user.getLastName());
        // TextUtils.isEmpty is true for null as well as "", so either case goes to the
        // gender-based default without a network load. Otherwise the URL is loaded circle-cropped.
        if (TextUtils.isEmpty(user.getIconUrl())) {
            setAvatarGender(user.isGender());
        } else {
            CircleCrop circleCrop = new CircleCrop();
            RequestOptions circleOptions = RequestOptions.bitmapTransform(circleCrop);
            Glide.with(context)
                    .load(user.getIconUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a failed remote load, the gender-based default avatar is shown
                            // instead, once this callback has returned; returning true keeps Glide
                            // from applying its own failure drawable over it.
                            avatarView.post(() -> refreshGender(PersonalDataHolder.this, finalUser.getGender()));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    })
                    .apply(circleOptions)
                    .into(avatarView);
        }

        // Items are read by index: 0 steps, 1 calories, 2 distance, the same numbers the click
        // handlers send as DAILY_TYPE. With fewer than three items the values from the previous
        // bind stay.
        if (null != personalItems && personalItems.size() > 2) {
            BannerItem stepItem = personalItems.get(0);
            stepView.setText(stepItem.getValue());
            BannerItem distanceItem = personalItems.get(2);
            distanceView.setText(distanceItem.getValue());
            BannerItem calorieItem = personalItems.get(1);
            calorieView.setText(calorieItem.getValue());
        }
        // The avatar gets its own black rounded background with a 40 dp value.
        avatarView.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dpToPx(context, 1),
                DensityUtils.dpToPx(context, 40),
                0,
                SkinCompatResources.getColor(context, R.color.color_black),
                SkinCompatResources.getColor(context, R.color.color_black)
        ));
        // The listeners are set again on each showData, and each call replaces the previous one.
        avatarView.setOnClickListener(this::onAvatarClick);
        stepView.setOnClickListener(this::onStepClick);
        distanceView.setOnClickListener(this::onDistanceClick);
        calorieView.setOnClickListener(this::onCalorieClick);
        if (personal != null) {
            // A non-blank config colour replaces bgView2's default fill. An unparseable string
            // makes Color.parseColor throw.
            if (personal.getBackground() != null && !FormatUtils.isBlank(personal.getBackground().getColor())) {

                bgView2.setBackground(DrawableUtils.createRoundedBackground(
                        DensityUtils.dpToPx(context, 1),
                        DensityUtils.dpToPx(context, 20),
                        0,
                        SkinCompatResources.getColor(context, R.color.color_black),
                        Color.parseColor(personal.getBackground().getColor())
                ));
            }
            if (null != personal.getFont()) {
                // Font entries are positional: 0 name, 1 distance, 2 steps, 3 calories, 4 all
                // three labels. For example, a list of two entries colours only the name and the
                // distance value, and the rest keep their current colours.
                List<FontConfig> fonts = personal.getFont();
                if (fonts.size() > 0 && !FormatUtils.isBlank(fonts.get(0).getColor())) {
                    nameView.setTextColor(Color.parseColor(fonts.get(0).getColor()));
                }
                if (fonts.size() > 1 && !FormatUtils.isBlank(fonts.get(1).getColor())) {
                    distanceView.setTextColor(Color.parseColor(fonts.get(1).getColor()));

                }
                if (fonts.size() > 2 && !FormatUtils.isBlank(fonts.get(2).getColor())) {
                    stepView.setTextColor(Color.parseColor(fonts.get(2).getColor()));

                }
                if (fonts.size() > 3 && !FormatUtils.isBlank(fonts.get(3).getColor())) {
                    calorieView.setTextColor(Color.parseColor(fonts.get(3).getColor()));

                }
                if (fonts.size() > 4 && !FormatUtils.isBlank(fonts.get(4).getColor())) {
                    distanceTextView.setTextColor(Color.parseColor(fonts.get(4).getColor()));
                    calorieTextView.setTextColor(Color.parseColor(fonts.get(4).getColor()));
                    stepTextView.setTextColor(Color.parseColor(fonts.get(4).getColor()));
                }

                // The typeface comes only from font entry 0 and goes to the name and the three
                // value views. Type 1 leaves the current typeface in place.
                if (personal.getFont() != null && personal.getFont().size() > 0 && personal.getFont().get(0) != null) {
                    int fontType = personal.getFont().get(0).getType();
                    if (fontType != 1) {

                        nameView.setTypeface(SkinManager.loadTypeface(context, fontType));

                        calorieView.setTypeface(SkinManager.loadTypeface(context, fontType));
                        stepView.setTypeface(SkinManager.loadTypeface(context, fontType));
                        distanceView.setTypeface(SkinManager.loadTypeface(context, fontType));
                    }
                }

            }
        }

    }


    /**
     * Notifies the listener that the avatar was tapped.
     * <p>
     * 通知监听器头像被点击。
     */
    private void onAvatarClick(View view) {

        // Only avatar taps go to the listener. The value taps start the detail screen directly.
        if (null != listener) {
            if (null != listener)
                listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
        }
    }

    /**
     * Step, calorie and distance taps send types 0, 1 and 2 with the current date field.
     */
    private void onStepClick(View view) {
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 0);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }

    private void onDistanceClick(View view) {
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 2);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }

    private void onCalorieClick(View view) {
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 1);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }


}
