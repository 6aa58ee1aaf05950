/*
 * Renders the home header: the day-of-month badge, a greeting with the user's last name, the
 * avatar, and today's step, calorie and distance figures. bind reads a date and a TopConfig from a
 * map and hands off to bindData. bindData applies configured colours with fixed fallbacks, loads
 * the avatar through Glide with a gender-based fallback, and registers the click handlers. Taps on
 * the side icon and the date go to the HeaderActionListener as type codes. The avatar opens the
 * personal info screen, and each figure opens the daily data screen for the selected date.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.HeaderActionListener;
import app.onboarding.banner.BannerItem;
import app.onboarding.UserProfiles;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 主界面顶部区域ViewHolder，负责渲染日历、用户信息、头像和每日数据
 */
public class HeaderViewHolder extends BaseHolder {

    /** 上下文，用于获取资源和启动页面 */
    public Context context;
    /** 主页行为监听器，接收日期选择和类型选择等回调 */
    public HeaderActionListener listener;
    /** 头像区域的背景视图 */
    public View headView;
    /** 侧边图标视图 */
    public ImageView sideIcon;
    /** 日历"日"数字文本视图 */
    public TextView dateText;
    /** 当前日期日历区域的背景视图容器 */
    public View dateLayout;
    /** 个人头像图片视图 */
    public ImageView personalIcon;

    /** 用户显示名称文本视图 */
    public TextView nameText;
    /** 步行里程数值显示文本视图 */
    public TextView distanceValue;
    /** 卡路里消耗数值显示文本视图 */
    public TextView calValue;
    /** 步数数值显示文本视图 */
    public TextView stepValue;
    /** 每日运动数据区域的背景容器视图 */
    public View dataLayout;

    /** 当前选中的日期字符串 */
    public String date;
    /** 顶部卡片组件配置，包含背景色、字体、图标样式及功能入口列表 */
    public TopConfig topConfig;

    /**
     * 构造主页顶部区域ViewHolder，初始化各子视图引用
     *
     * @param itemView 主页顶部布局的根视图
     * @param context  上下文，用于资源获取和页面跳转
     * @param listener 主页行为回调监听，接收日期选择和功能入口点击事件
     */
    public HeaderViewHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.sideIcon = itemView.findViewById(R.id.iv_side);
        this.dateLayout = itemView.findViewById(R.id.layout_date);
        this.dateText = itemView.findViewById(R.id.tv_date);
        this.personalIcon = itemView.findViewById(R.id.iv_personal);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.distanceValue = itemView.findViewById(R.id.tv_dis_value);
        TextView distanceText = itemView.findViewById(R.id.tv_distance_text);
        this.stepValue = itemView.findViewById(R.id.tv_step_value);
        TextView stepText = itemView.findViewById(R.id.tv_step_text);
        this.calValue = itemView.findViewById(R.id.tv_cal_value);
        TextView calText = itemView.findViewById(R.id.tv_cal_text);
        this.dataLayout = itemView.findViewById(R.id.layout_data);
        this.headView = itemView.findViewById(R.id.view_person_head);

        dateLayout.setOnClickListener(v -> {

        });
        // Starts at today's date, so openDailyPage has a date even before bind supplies one.
        date = TimeUtils.todayDateString();
    }

    /**
     * Static bridge used from the Glide failure callback to reset this holder's avatar to the
     * gender-based image.
     */
    public static void showAvatar(HeaderViewHolder holder, User user) {
       holder.updateAvatar(user);
    }

    /**
     * 侧边图标点击事件回调
     *
     * @param v 被触发的侧边图标视图
     */
    private void onSideIconClick(View v) {
        if (listener != null) {
            // Forwards the PERSONAL_ICON type code rather than the view, so the listener decides
            // what the side icon does.
            listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
        }
    }

    /**
     * 日历日期文本点击事件回调
     *
     * @param v 被触发的日期文本视图
     */
    private void onDateClick(View v) {
        if (listener != null) {
            listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
        }
    }

    /**
     * 个人头像点击事件回调
     *
     * @param v 被触发的头像视图
     */
    private void onPersonalIconClick(View v) {
        // The launch is gated on TimeUtils.isCheckDue(800L); when that returns false the tap is
        // dropped.
        if (TimeUtils.isCheckDue(800L)) {
            context.startActivity(new Intent(context, PersonalInfoActivity.class));
        }
    }

    /**
     * 步数数值点击事件回调
     *
     * @param v 被触发的步数文本视图
     */
    private void onStepClick(View v) {
        // These type codes match openDailyPage: 0 steps, 1 calories, 2 distance.
        openDailyPage(0);
    }

    /**
     * 步行距离数值点击事件回调
     *
     * @param v 被触发的距离文本视图
     */
    private void onDistanceClick(View v) {
        openDailyPage(2);
    }

    /**
     * 卡路里数值点击事件回调
     *
     * @param v 被触发的卡路里文本视图
     */
    private void onCalClick(View v) {
        openDailyPage(1);
    }

    /**
     * 获取ViewHolder根视图
     *
     * @return 顶部区域布局的根视图
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * 绑定数据，解析日期和顶部配置后完成UI渲染
     *
     * @param t 包含日期字符串和TopConfig的Map结构
     */
    @Override
    public <T> void bind(T t) {
        HashMap map = (HashMap) t;
        // A map without a date is ignored entirely, which keeps the previous date, config and
        // views. If the date is present but the config is null, the date is stored and bindData
        // then returns at once.
        if (map == null || map.get("date") == null) {
            return;
        }
        date = (String) map.get("date");
        topConfig = (TopConfig) map.get("data");
        bindData();
    }

    /**
     * 跳转至每日数据详情页
     *
     * @param type 数据类型，0步数 1卡路里 2距离
     */
    public final void openDailyPage(int type) {
        Intent intent = new Intent(context, DailyDataActivity.class);
        // Passes the type code and the holder's current date, which bind updates and which starts
        // at today.
        intent.putExtra("DAILY_TYPE", type);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }

    /**
     * 根据用户性别更新头像图标资源，支持男女性差异化图标
     *
     * @param user 当前用户信息实体
     */
    public final void updateAvatar(User user) {
        if (user != null) {
            // isGender true picks personal_icon_two and false picks the female variant. A null
            // user leaves the image unchanged.
            if (user.isGender()) {
                personalIcon.setImageResource(R.drawable.personal_icon_two);
            } else {
                personalIcon.setImageResource(R.drawable.personal_icon_female_two);
            }
        }
    }

    /**
     * 核心数据绑定，从HomeComponentBuilder构建步数/卡路里/距离数据，加载用户头像URL并设置样式
     */
    public void bindData() {
        // Nothing is drawn until a TopConfig has been bound.
        if (topConfig == null) return;
        sideIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.main_person_two));
        // Fallback accent colour for the date badge and the avatar background, plus a fallback
        // colour for the data panel.
        int incomeStrokeColor = Color.parseColor("#95D939");
        int bgColor = Color.parseColor("#525252");

        if (topConfig != null) {
            // Each lookup sits in its own try block. A missing background, an empty list, a null
            // entry, or a colour string Color.parseColor rejects therefore keeps only that one
            // default.
            try {
                if (!FormatUtils.isBlank(topConfig.getBackground().getColor()))
                    bgColor = Color.parseColor(topConfig.getBackground().getColor());
            } catch (Exception ignored) {
            }
            try {
                if (!FormatUtils.isBlank(((FuncConfigEntity) topConfig.getList().get(0)).getTintColor()))
                    incomeStrokeColor = Color.parseColor(((FuncConfigEntity) topConfig.getList().get(0)).getTintColor());
            } catch (Exception ignored) {
            }
        }
        // Corner radii in dp are 10 for the date badge, 30 for the data panel and 6 for the avatar
        // background, each converted to pixels.
        dateLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 10.0F), 0, 0, incomeStrokeColor));
        dataLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 30.0F), 0, 0, bgColor));
        headView.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 6.0F), 0, 0, incomeStrokeColor));
        Calendar calendar = Calendar.getInstance();
        // Only the day of month of the selected date is shown; a date on the 7th prints 7.
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dateText.setTextColor(SkinCompatResources.getColor(context, R.color.home_date_color_two));


        // The step, calorie and distance figures are built for today's date, not for the selected
        // date held in the date field.
        List<BannerItem> todayData = new HomeComponentBuilder(TimeUtils.todayDateString()).buildActivityItems(HitFitApplication.getInstance(), TimeUtils.todayDateString());

        // When DataManager has no current user, UserProfiles.createUser supplies one, so user is
        // non-null below.
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null){
            user = UserProfiles.createUser();
        }
        nameText.setText(context.getString(R.string.mainPage_hello) + ", " + user.getLastName());
        // An empty icon URL goes straight to the gender image. Otherwise an existing local file
        // path is preferred over the remote URL, and the chosen source is loaded with a circle
        // crop.
        if (TextUtils.isEmpty(user.getIconUrl())) {
            updateAvatar(user);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            String iconUrl = user.getIconUrl();
            if (user.getLocalIconUrl() != null) {
                File file = new File(user.getLocalIconUrl());
                if (file.exists()) {
                    iconUrl = user.getLocalIconUrl();
                }
            }

            // Effectively final copy, so the anonymous listener can capture the user.
            User finalUser = user;
            Glide.with(HitFitApplication.getInstance())
                    .load(iconUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // If the image fails to load, the gender-based default avatar is
                            // shown, posted so that it starts after this callback. Returning true
                            // keeps Glide from clearing it with its own error handling.
                            personalIcon.post(() -> showAvatar(HeaderViewHolder.this, finalUser));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into
                            // personalIcon as usual.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(personalIcon);
        }


        // Needs at least three items: index 0 fills steps, 1 calories and 2 distance. With fewer
        // items, the previous texts stay.
        if (todayData != null && todayData.size() > 2) {
            BannerItem stepBannerItem = todayData.get(0);
            stepValue.setText(stepBannerItem.getValue());

            BannerItem distanceBannerItem = todayData.get(2);
            distanceValue.setText(distanceBannerItem.getValue());

            BannerItem calBannerItem = todayData.get(1);
            calValue.setText(calBannerItem.getValue());
        }

        // Listeners are reattached on every bindData call, and each one replaces the previous
        // listener on its view.
        sideIcon.setOnClickListener(v -> onSideIconClick(v));
        dateText.setOnClickListener(v -> onDateClick(v));
        personalIcon.setOnClickListener(v -> onPersonalIconClick(v));
        stepValue.setOnClickListener(v -> onStepClick(v));
        distanceValue.setOnClickListener(v -> onDistanceClick(v));
        calValue.setOnClickListener(v -> onCalClick(v));
    }
}
