/*
 * Draws the home screen's header row from a skin configuration and a selected date. bind unpacks
 * both from a map, stores them in fields and calls applyConfig, which reads only the first entry
 * of the config's list. That entry supplies icons, colors, typefaces, backgrounds, the
 * day-of-month label, the greeting, the avatar and the three activity values, with built-in
 * defaults wherever an entry, index or color string is absent. Avatars load through Glide,
 * preferring an existing local file over the remote URL, and a failed load falls back to a
 * gender-based avatar. Date and icon taps go to the HeaderActionListener, while name, avatar and
 * value taps open other screens.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.onboarding.banner.BannerItem;
import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.HeaderActionListener;
import app.onboarding.UserProfiles;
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

/**
 * Views are looked up once in the constructor, and applyConfig may run many times on the same
 * views. For that reason the icon-type branches set visibility in both directions, not only for
 * the state they turn on.
 */
public class HomeHeaderHolder extends BaseHolder {
  public View dateLayout;
  public TextView dateText;
  public ImageView personalImage;
  public ImageView sideImage;
  public ImageView headBgImage;
  public ImageView headImage;
  public ImageView headTopImage;
  public ImageView sideImage2;
  public TextView dateText2;
  public ImageView bgImage;
  public View dataLayout;
  public View personalLayout;
  public TextView nameText;
  public TextView distanceValue;
  public TextView distanceText;
  public TextView stepValue;
  public TextView stepText;
  public TextView calValue;
  public TextView calText;
  /**
   * The last configuration received by bind. While it is null, applyConfig returns without
   * changing any view.
   */
  public MiddleConfig config;

  public View personHeadView;

  public HeaderActionListener callback;

  /**
   * Parsed by TimeUtils.parseDateToMillis for the day label, passed to HomeComponentBuilder for
   * the activity values, and sent to DailyDataActivity as DAILY_DATE.
   */
  public String selectedDate;

  /**
   * Every id below must exist in the layout: findViewById returns null for a missing id, and
   * applyConfig uses each view without a null check. The context is stored in the field inherited
   * from BaseHolder.
   */
  public HomeHeaderHolder(View itemView, Context context, HeaderActionListener callback) {
    super(itemView);
    this.context = context;
    this.callback = callback;
    sideImage = itemView.findViewById(R.id.iv_side);
    dateLayout = itemView.findViewById(R.id.layout_date);
    dateText = itemView.findViewById(R.id.tv_date);
    personalImage = itemView.findViewById(R.id.iv_personal);
    bgImage = itemView.findViewById(R.id.view_bg);
    nameText = itemView.findViewById(R.id.tv_name);
    distanceValue = itemView.findViewById(R.id.tv_dis_value);
    distanceText = itemView.findViewById(R.id.tv_distance_text);

    stepValue = itemView.findViewById(R.id.tv_step_value);
    stepText = itemView.findViewById(R.id.tv_step_text);
    calValue = itemView.findViewById(R.id.tv_cal_value);
    calText = itemView.findViewById(R.id.tv_cal_text);
    dataLayout = itemView.findViewById(R.id.layout_data);

    sideImage2 = itemView.findViewById(R.id.iv_side2);
    dateText2 = itemView.findViewById(R.id.tv_date2);
    personalLayout = itemView.findViewById(R.id.layout_personal);
    headBgImage = itemView.findViewById(R.id.iv_image_1);
    headImage = itemView.findViewById(R.id.iv_image_2);
    headTopImage = itemView.findViewById(R.id.iv_image_3);

    personHeadView=itemView.findViewById(R.id.view_person_head);
    // set default selected date to today if not specified
    selectedDate = TimeUtils.todayDateString();

    // Even an empty listener makes dateLayout clickable, so taps on it stop here and do not reach
    // its parent.
    dateLayout.setOnClickListener(
        v -> {
        });
  }

  @Override
  public View getItemView() {
    return itemView;
  }

  @Override
  public <T> void bind(T configData) {
    // The cast is unchecked. The map is expected to hold a String under "date" and a MiddleConfig
    // under "data", and a wrong value type throws ClassCastException when it is read.
    HashMap<String, Object> map = (HashMap<String, Object>) configData;

    // A null map or a missing date keeps the old selectedDate and config and skips the redraw.
    if(map==null||map.get("date") == null) {
      return;
    }
    selectedDate = (String) map.get("date");
    // If "data" is missing, config becomes null and applyConfig returns at once. The header then
    // keeps its old look even though selectedDate has changed.
    config = (MiddleConfig) map.get("data");

    applyConfig();
  }

  public void applyConfig() {
    if (config == null) {
      return;
    }

    // The side icon comes from the first icon of the first list entry, but only when that icon's
    // mode is 1. Its file is the config's local path, a separator, then the icon's image name,
    // circle-cropped into sideImage. Any other case uses the bundled drawable and shows
    // personHeadView.
    if (config.getList() != null && config.getList().size() > 0&&
            config.getList().get(0).getIcon()!=null&&config.getList().get(0).getIcon().size()>0&&
            config.getList().get(0).getIcon().get(0).getMode() == 1) {
      RequestOptions requestOptions = RequestOptions.circleCropTransform();
      Glide.with(context)
              .load(config.getLocalPath()
                      + File.separator
                      + config.getList().get(0).getIcon().get(0).getImage())
              .apply(requestOptions)
              .into(sideImage);
      personHeadView.setVisibility(View.GONE);
    } else {
      personHeadView.setVisibility(View.VISIBLE);
      sideImage.setImageDrawable(
              context.getResources().getDrawable(R.drawable.main_person_two));
    }

    // Defaults that stay in force when the config has no usable values. bgMode 0 gives the data
    // area a solid rounded fill, and bgMode 1 loads bgImage as a picture instead.
    int bgColor = Color.parseColor("#525252");
    int tintColor = Color.parseColor("#95D939");
    String bgImage = "";
    int bgMode = 0;
    // Any exception here is swallowed, for example a null or empty list, a null background, or a
    // color string that makes Color.parseColor throw IllegalArgumentException. Values set before
    // the failing step are kept. If the color fails to parse, the image check is never reached, so
    // bgMode stays 0.
    try {
      if (config != null) {
        if (!FormatUtils.isBlank(config.getList().get(0).getBackground().getColor())) {
          bgColor = Color.parseColor(config.getList().get(0).getBackground().getColor());
        }

        if (!FormatUtils.isBlank(config.getList().get(0).getBackground().getImage())
                && config.getList().get(0).getBackground().getMode() == 1) {
          bgImage = config.getList().get(0).getBackground().getImage();
          bgMode = 1;
        } else {
          bgMode = 0;
        }
      }
    } catch (Exception e){

    }
    // Kept in its own try so that a bad background entry does not also cost the tint color.
    try {
      if(!FormatUtils.isBlank(config.getList().get(0).getTintColor())){
        tintColor=Color.parseColor(config.getList().get(0).getTintColor());
      }
    }catch (Exception e){

    }

    //设置文字颜色，字体
    int nameTextColor = Color.parseColor("#FFFFFF");
    // Taken from the skin resources, so the date color follows the active skin, while the other
    // defaults are fixed white.
    int dateTextColor = SkinCompatResources.getColor(context, R.color.home_date_color_two);
    int numTextColor = Color.parseColor("#FFFFFF");
    int black = Color.parseColor("#FFFFFF");
    int numBlack = Color.parseColor("#FFFFFF");
    int calTextColor = Color.parseColor("#FFFFFF");
    // Used for the label typefaces in the later typeface block whenever the font list has fewer
    // than five entries.
    int typeFaceID = 3;
    // The font list is read by position. Index 0 sets the name color, 1 the value typeface and
    // distance color, 2 the step color, 3 the calorie color, 4 the label color and typeface, and 5
    // the date color. A list of three entries sets only indexes 0 to 2. A malformed color string
    // in this block is not caught and ends applyConfig.
    if (config.getList() != null && config.getList().size() > 0
            && config.getList().get(0).getFont() != null) {
      if (config.getList().get(0).getFont().size() > 0) {
        //name的颜色、字体
        String color = config.getList().get(0).getFont().get(0).getColor();
        if (!FormatUtils.isBlank(color)) {
          nameTextColor = Color.parseColor(color);
        }
        //set type
        Typeface typeface =
                SkinManager.loadTypeface(HitFitApplication.getInstance(), 13);
        nameText.setTypeface(typeface);
      }

      if (config.getList().get(0).getFont().size() > 1) {
        int valueTypeFaceID = config.getList().get(0).getFont().get(1).getType();
        Typeface typeface =
                SkinManager.loadTypeface(HitFitApplication.getInstance(), valueTypeFaceID);
        distanceValue.setTypeface(typeface);
        stepValue.setTypeface(typeface);
        calValue.setTypeface(typeface);

        // This color is applied only to distanceValue. stepValue and calValue take their colors
        // from indexes 2 and 3.
        numTextColor =
                !FormatUtils.isBlank(config.getList().get(0).getFont().get(1).getColor())
                        ? Color.parseColor(config.getList().get(0).getFont().get(1).getColor())
                        : numTextColor;
      }

      if (config.getList().get(0).getFont().size() > 2) {
        numBlack =
                !FormatUtils.isBlank((config.getList().get(0).getFont().get(2).getColor()))?
                        Color.parseColor(config.getList().get(0).getFont().get(2).getColor()):
                        numBlack;
      }

      if(config.getList().get(0).getFont().size()>3){
        calTextColor =
                !FormatUtils.isBlank((config.getList().get(0).getFont().get(3).getColor()))?
                        Color.parseColor(config.getList().get(0).getFont().get(3).getColor()):
                        calTextColor;
      }

      if(config.getList().get(0).getFont().size()>4){
        black =
                !FormatUtils.isBlank((config.getList().get(0).getFont().get(4).getColor()))?
                        Color.parseColor(config.getList().get(0).getFont().get(4).getColor()):
                        black;
        typeFaceID = config.getList().get(0).getFont().get(4).getType();
        // A type of 0 skips the label typeface here. The later typeface block still passes
        // typeFaceID, which may then be 0, to SkinManager.loadTypeface.
        if(typeFaceID!=0) {
          Typeface typeface =
                  SkinManager.loadTypeface(HitFitApplication.getInstance(), typeFaceID);
          distanceText.setTypeface(typeface);
          stepText.setTypeface(typeface);
          calText.setTypeface(typeface);
        }
      }

      if (config.getList().get(0).getFont().size() > 5) {
        dateTextColor =
                !FormatUtils.isBlank((config.getList().get(0).getFont().get(5).getColor()))?
                        Color.parseColor(config.getList().get(0).getFont().get(5).getColor()):
                        dateTextColor;
      }
    }

    // All three labels share the one color from font index 4.
    dateText.setTextColor(dateTextColor);
    dateText2.setTextColor(dateTextColor);
    nameText.setTextColor(nameTextColor);
    distanceValue.setTextColor(numTextColor);
    stepValue.setTextColor(numBlack);
    calValue.setTextColor(calTextColor);
    distanceText.setTextColor(black);
    calText.setTextColor(black);
    stepText.setTextColor(black);

    //设置日期的背景图片

    if (config.getList() != null
            && config.getList().size() > 0
            && config.getList().get(0).getIcon() != null
            && config.getList().get(0).getIcon().size() > 1
            && config.getList().get(0).getIcon().get(1).getMode() == 1) {
      // This branch runs when the second icon has mode 1. Its image becomes dateLayout's
      // background through ImageLoader, and dateText gets a rounded shape in an almost fully
      // transparent color so the image shows through. The else branch uses the skin drawable for
      // dateText and a tint-colored shape for dateLayout.
      RequestOptions requestOptions = RequestOptions.circleCropTransform();
      ImageLoader imageLoader = new ImageLoader();
      imageLoader.loadBackground(context, config.getLocalPath()
                      + File.separator
                      + config.getList().get(0).getIcon().get(1).getImage()
              , dateLayout);

      dateText.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 20), 0, 0, Color.parseColor("#01000000")));

    } else {
      dateText.setBackground(context.getDrawable(R.drawable.main_date_bg_two));
      dateLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 10), 0, 0, tintColor));
    }

    // When a background image was chosen, dataLayout's own fill becomes almost transparent and the
    // image is drawn into the bgImage view with 20dp rounded corners. The local String bgImage
    // hides the ImageView field of the same name, which is why the target is written this.bgImage.
    if(bgMode!=0){
      dataLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 20), 0, 0, Color.parseColor("#01000000")));
      RequestOptions requestOptions =
              RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(
                      20, HitFitApplication.getInstance())));
      Glide.with(context)
              .load(
                      config.getLocalPath()
                              + File.separator
                              + bgImage)
              .apply(requestOptions)
              .into(this.bgImage);
    } else {
      dataLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 30), 0, 0, bgColor));
    }
    // personHeadView always takes the tint color, whether or not it is visible.
    personHeadView.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 6), 0, 0,tintColor));

    // Only the day of month is shown, without padding, so the ninth shows "9". Both date views get
    // the same text because only one of them is visible in a given layout.
    Calendar selected = Calendar.getInstance();
    selected.setTimeInMillis(TimeUtils.parseDateToMillis(selectedDate));


    dateText.setText(String.valueOf(selected.get(Calendar.DAY_OF_MONTH)));

    dateText2.setText(String.valueOf(selected.get(Calendar.DAY_OF_MONTH)));

    // The banner list is read by position later: index 0 is steps, 1 is calories and 2 is
    // distance.
    HomeComponentBuilder builder = new HomeComponentBuilder(selectedDate);
    List<BannerItem> bannerList =
            builder.buildActivityItems(HitFitApplication.getInstance(), selectedDate);
    // When there is no current user, the profile from UserProfiles.createUser supplies the name
    // and avatar instead.
    User user = DataManager.getInstance().getCurrentUser();
    if (user == null) {
      user = UserProfiles.createUser();
    }
    // The greeting is the hello string, a space, then the last name, or nothing when the last name
    // is null.
    nameText.setText(context.getString(R.string.mainPage_hello) + " "
            + (user.getLastName() != null ? user.getLastName() : ""));
    // With no icon URL, the gender-based avatar is used. Otherwise a local icon path is preferred
    // only when it is non-null and the file exists, and in every other case the remote URL is
    // used.
    if (TextUtils.isEmpty(user.getIconUrl())) {
      loadPersonalIcon(user);
    } else {
      RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
      // user is reassigned above, so it is not effectively final. The anonymous listener needs
      // this final copy.
      User user1 = user;
      String url;
      String iconUrl = user.getIconUrl();
      if(user.getLocalIconUrl()!=null){
        File file = new File(user.getLocalIconUrl());
        if(file.exists()){
          url = user.getLocalIconUrl();
        }else {
          url = iconUrl;
        }
      }else {
        url = iconUrl;
      }
      Glide.with(context)
              .load(url)
              .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                  // Posting defers the fallback avatar until Glide has finished its own failure
                  // handling for this target. Returning false lets that handling run as usual.
                  personalImage.post(() -> loadPersonalIcon(user1));
                  return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                  // Returning false lets Glide put the drawable into personalImage itself.
                  return false;
                }
              })
              .apply(requestOptions)
              .into(this.personalImage);
    }

    // The uppercase labels and greeting are used only when upperCase is 1. Otherwise the labels
    // keep the text they already have. toUpperCase follows the default locale.
    if (config != null && config.getUpperCase()==1) {
      distanceText.setText(context.getString(R.string.home_distance).toUpperCase());
      calText.setText(context.getString(R.string.home_calorie).toUpperCase());
      stepText.setText(context.getString(R.string.home_steps).toUpperCase());
      String name;
      if (user.getLastName() != null) {
        name = user.getLastName();
      } else {
        name = "";
      }
      String welcomeText =
              context.getString(R.string.mainPage_hello).toUpperCase()
                      + " "
                      + name.toUpperCase();
      nameText.setText(welcomeText);
    }

    // The type of font entry 0 replaces the earlier name and value typefaces, including the one
    // set from index 1. The labels get typeFaceID, which is either the default or the type from
    // index 4. If entry 0 cannot be read, the exception is thrown before any view changes, so the
    // earlier typefaces stay.
    if (config != null) {
      try {
        int nameTypeFaceID = config.getList().get(0).getFont().get(0).getType();
        Typeface typeface =
                SkinManager.loadTypeface(HitFitApplication.getInstance(), nameTypeFaceID);
        nameText.setTypeface(typeface);
        calValue.setTypeface(typeface);
        stepValue.setTypeface(typeface);
        distanceValue.setTypeface(typeface);

        distanceText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), typeFaceID));
        calText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), typeFaceID));
        stepText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), typeFaceID));
      } catch (Exception ignored) {
      }
    }

    // At least three items are needed. With fewer, the values keep their previous text.
    if (bannerList != null && bannerList.size() > 2) {
      BannerItem stepItem = bannerList.get(0);
      stepValue.setText(stepItem.getValueText());

      BannerItem distanceItem = bannerList.get(2);
      distanceValue.setText(distanceItem.getValueText());

      BannerItem calorieItem = bannerList.get(1);
      calValue.setText(calorieItem.getValueText());
    }

    // setOnClickListener replaces any earlier listener, so applying the config again does not
    // stack handlers.
    sideImage.setOnClickListener(this::onSideIconClick);
    sideImage2.setOnClickListener(this::onPersonalIconClick);
    dateText.setOnClickListener(this::onSideDateClick);
    dateText2.setOnClickListener(this::onDateTextClick);
    personalImage.setOnClickListener(this::onPersonalClick);
    personalLayout.setOnClickListener(this::onPersonalAreaClick);
    stepValue.setOnClickListener(this::onStepClick);
    distanceValue.setOnClickListener(this::onDistanceClick);
    calValue.setOnClickListener(this::onCalorieClick);

    // Icon types 1, 2 and 3 switch to the alternate head layout, with the second side icon, the
    // second date and the personal area. They differ only in their drawables. Any other value
    // restores the default layout.
    if(config.getIconType() == 1){
      sideImage.setVisibility(View.GONE);
      sideImage2.setVisibility(View.VISIBLE);
      dateText2.setVisibility(View.VISIBLE);
      // INVISIBLE keeps the layout space of dateLayout and personalImage, so the views around them
      // do not shift when the alternate layout is shown.
      dateLayout.setVisibility(View.INVISIBLE);
      personalImage.setVisibility(View.INVISIBLE);
      personalLayout.setVisibility(View.VISIBLE);
      // The head avatar follows the same rule as the personal icon: local file first, then remote
      // URL. On failure the gender-based avatar is loaded straight into headImage.
      headBgImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_bg_b));
      if (TextUtils.isEmpty(user.getIconUrl())) {
        AvatarHelper.loadAvatar(user.getGender(), context, headImage);
      } else {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        // A final copy for the anonymous listener, for the same reason as the earlier copy.
        User user2 = user;
        String url;
        String iconUrl = user.getIconUrl();
        if(user.getLocalIconUrl()!=null){
          File file = new File(user.getLocalIconUrl());
          if(file.exists()){
            url = user.getLocalIconUrl();
          }else {
            url = iconUrl;
          }
        }else {
          url = iconUrl;
        }
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model,
                                              Target<Drawable> target, boolean isFirstResource) {
                    if(user2!=null&&context!=null){
                      headImage.post(() -> AvatarHelper.loadAvatar(user2.getGender(), context, headImage));
                    }
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                  }
                })
                .apply(requestOptions)
                .into(this.headImage);
      }
      headTopImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_top_b));
      sideImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_b));
      dateText2.setBackground(context.getResources().getDrawable(R.drawable.icon_c_bg));
      // Every alternate layout hides personHeadView.
      personHeadView.setVisibility(View.GONE);
    }else if(config.getIconType()==2){
      sideImage.setVisibility(View.GONE);
      sideImage2.setVisibility(View.VISIBLE);
      dateText2.setVisibility(View.VISIBLE);
      dateLayout.setVisibility(View.INVISIBLE);
      personalImage.setVisibility(View.INVISIBLE);
      personalLayout.setVisibility(View.VISIBLE);
      headBgImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_bg_b_2));
      if (TextUtils.isEmpty(user.getIconUrl())) {
        AvatarHelper.loadAvatar(user.getGender(), context, headImage);
      } else {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        User user1 = user;
        String url;
        String iconUrl = user.getIconUrl();
        if(user.getLocalIconUrl()!=null){
          File file = new File(user.getLocalIconUrl());
          if(file.exists()){
            url = user.getLocalIconUrl();
          }else {
            url = iconUrl;
          }
        }else {
          url = iconUrl;
        }
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model,
                                              Target<Drawable> target, boolean isFirstResource) {
                    if(user1!=null&&context!=null){
                      headImage.post(() -> AvatarHelper.loadAvatar(user1.getGender(), context, headImage));
                    }
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                  }
                })
                .apply(requestOptions)
                .into(this.headImage);
      }
      headTopImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_top_b_2));
      sideImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_b_2));
      dateText2.setBackground(context.getResources().getDrawable(R.drawable.icon_c_bg_2));
      personHeadView.setVisibility(View.GONE);
    }else if(config.getIconType()==3){
      sideImage.setVisibility(View.GONE);
      sideImage2.setVisibility(View.VISIBLE);
      dateText2.setVisibility(View.VISIBLE);
      dateLayout.setVisibility(View.INVISIBLE);
      personalImage.setVisibility(View.INVISIBLE);
      personalLayout.setVisibility(View.VISIBLE);
      headBgImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_bg_g));
      if (TextUtils.isEmpty(user.getIconUrl())) {
        AvatarHelper.loadAvatar(user.getGender(), context, headImage);
      } else {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        User user1 = user;
        String url;
        String iconUrl = user.getIconUrl();
        if(user.getLocalIconUrl()!=null){
          File file = new File(user.getLocalIconUrl());
          if(file.exists()){
            url = user.getLocalIconUrl();
          }else {
            url = iconUrl;
          }
        }else {
          url = iconUrl;
        }
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model,
                                              Target<Drawable> target, boolean isFirstResource) {
                    if(user1!=null&&context!=null){
                      headImage.post(() -> AvatarHelper.loadAvatar(user1.getGender(), context, headImage));
                    }
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                  }
                })
                .apply(requestOptions)
                .into(this.headImage);
      }
      headTopImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_top_g));
      sideImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_head_g));
      dateText2.setBackground(context.getResources().getDrawable(R.drawable.icon_c_bg_g));
      personHeadView.setVisibility(View.GONE);
    }else{
      // The default layout does not touch personHeadView or the head images. personHeadView keeps
      // the visibility chosen by the side icon check at the top of applyConfig.
      sideImage.setVisibility(View.VISIBLE);
      sideImage2.setVisibility(View.GONE);
      dateText2.setVisibility(View.GONE);
      dateLayout.setVisibility(View.VISIBLE);
      personalImage.setVisibility(View.VISIBLE);
      personalLayout.setVisibility(View.GONE);
    }
  }

  /**
   * This handler and onPersonalIconClick report the same type. One serves the default layout and
   * the other the alternate layout.
   */
  private void onSideIconClick(View v) {
    if (callback != null) {
      callback.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
    }
  }

  private void onPersonalIconClick(View v) {
    if (callback != null) {
      callback.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
    }
  }

  /**
   * This handler and onDateTextClick report the same type for the date text of either layout.
   */
  private void onSideDateClick(View v) {
    if (callback != null) {
      callback.onTypeSelected(HeadDataType.DATE_TEXT.value());
    }
  }

  private void onDateTextClick(View v) {
    if (callback != null) {
      callback.onTypeSelected(HeadDataType.DATE_TEXT.value());
    }
  }

  private void onPersonalClick(View v) {
    // The screen opens only when TimeUtils.isCheckDue(800L) returns true. The area handler below
    // uses the same check.
    if (TimeUtils.isCheckDue(800L)) {
      Intent intent = new Intent(context, PersonalInfoActivity.class);
      context.startActivity(intent);
    }
  }

  private void onPersonalAreaClick(View v) {
    if (TimeUtils.isCheckDue(800L)) {
      Intent intent = new Intent(context, PersonalInfoActivity.class);
      context.startActivity(intent);
    }
  }

  /**
   * The type codes match the banner positions: 0 for steps, 1 for calories and 2 for distance.
   */
  private void onStepClick(View v) {
    openDailyData(0);
  }

  private void onDistanceClick(View v) {
    openDailyData(2);
  }

  private void onCalorieClick(View v) {
    openDailyData(1);
  }

  /**
   * The screen opens only when TimeUtils.isCheckDue(1000L) returns true. It receives the type code
   * and the current selectedDate.
   */
  public final void openDailyData(int type) {
    if (TimeUtils.isCheckDue(1000L)) {
      Intent intent = new Intent(context, DailyDataActivity.class);
      intent.putExtra("DAILY_TYPE", type);
      intent.putExtra("DAILY_DATE", selectedDate);
      context.startActivity(intent);
    }
  }

  /**
   * A null user changes nothing, so personalImage keeps its current drawable.
   */
  public final void loadPersonalIcon(User user) {
    if (user != null) {
      AvatarHelper.loadAvatar(user.getGender(), context, personalImage);
    }
  }
}
