/*
 * Builds the home-screen activity card: a progress view with a value and unit, plus a top tile and
 * a bottom tile, each with an icon, value and unit. bind reads "date" and "data" from the map and
 * asks HomeComponentBuilder for that date's BannerItems. bindItems then pairs items 0, 1 and 2
 * with config entities 0, 1 and 2 for the progress, top and bottom areas. Tapping any of the three
 * areas opens DailyDataActivity with DAILY_TYPE 0, 1 or 2 and the holder's current date. That date
 * starts as today in the constructor and is replaced on every bind.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.common.view.CustomBGView1;
import com.dorlebex.hitfitpro.common.view.CustomProgressView1;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.ItemCallback;
import app.onboarding.banner.BannerItem;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 显示活动类型：有3个model 1是进度条 2：表示图标+数据
 */
public class ProgressHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {

    public Context context;
    public CustomProgressView1 progressView;
    public TextView progressValue;
    public TextView progressUnit;
    public ConstraintLayout progressLayout;

    public ConstraintLayout topLayout;
    public ImageView topIcon;
    public CustomBGView1 topIconBg;
    public TextView topValue;
    public TextView topUnit;

    public ConstraintLayout bottomLayout;
    public ImageView bottomIcon;
    public CustomBGView1 bottomIconBg;
    public TextView bottomValue;
    public TextView bottomUnit;
    /**
     * The date is shared between bind and the three click handlers. Clicks always send whatever
     * value the latest bind stored.
     */
    public String date;
    public ItemCallback callback;

    public ProgressHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // Starting from today's date gives a tap that lands before any bind a date to send.
        this.date = TimeUtils.todayDateString();
        progressView = itemView.findViewById(R.id.progress_view);
        progressValue = itemView.findViewById(R.id.tv_progress_value);
        progressUnit = itemView.findViewById(R.id.tv_progress_unit);
        progressLayout = itemView.findViewById(R.id.layout_progress);

        topLayout = itemView.findViewById(R.id.layout_top);
        topIcon = itemView.findViewById(R.id.iv_top_icon);
        topIconBg = itemView.findViewById(R.id.layout_icon_bg_top);
        topValue = itemView.findViewById(R.id.tv_top_value);
        topUnit = itemView.findViewById(R.id.tv_top_unit);

        bottomLayout = itemView.findViewById(R.id.layout_bottom);
        bottomIcon = itemView.findViewById(R.id.iv_bottom_icon);
        bottomIconBg = itemView.findViewById(R.id.layout_icon_bg_bottom);
        bottomValue = itemView.findViewById(R.id.tv_bottom_value);
        bottomUnit = itemView.findViewById(R.id.tv_bottom_unit);

        // Each area maps to its own daily type: progress 0, top 1, bottom 2.
        topLayout.setOnClickListener(this::openTopDaily);

        bottomLayout.setOnClickListener(this::openBottomDaily);
        progressLayout.setOnClickListener(this::openProgressDaily);
    }

    private void openTopDaily(View view){
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 1);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }
    private void openBottomDaily(View view){
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 2);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }
    private void openProgressDaily(View view){
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", 0);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        Map<String, Object> map = (HashMap<String, Object>) data;
        if (null != map) {
            // The date is read even when no config follows. A map without "date" sets it to null,
            // and the click handlers then pass null as the extra.
            date = (String) map.get("date");
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                List<FuncConfigEntity> funcConfigEntityList = config.getList();
                // bindItems reads indexes 0 to 2 of both the config list and the built item list,
                // so it needs at least three entries in each. This check only ensures one.
                if (null != funcConfigEntityList && funcConfigEntityList.size() > 0) {
                    HomeComponentBuilder homeComponentBuilder = new HomeComponentBuilder(date);
                    // The application instance, not the holder's context, is passed to the
                    // builder.
                    List<BannerItem> list = homeComponentBuilder.buildActivityItems(HitFitApplication.getInstance(), date);
                    bindItems(list, config);
                }
            }
        }
    }

    /**
     * The three areas are styled in order: banner item and config entity 0 feed the progress view,
     * 1 feeds the top tile and 2 feeds the bottom tile. Each style is replaced only when its
     * config string is non-blank; otherwise the view keeps its current look.
     */
    public final void bindItems(List<BannerItem> data, MiddleConfig config) {
        List<FuncConfigEntity> configList = config.getList();
        FuncConfigEntity entity = configList.get(0);
        BannerItem bannerItem = data.get(0);
        progressUnit.setText(bannerItem.getUnit());
        progressValue.setText(bannerItem.getValue());

        if (null != entity.getBackground()) {
            String color = entity.getBackground().getColor();
            if (!FormatUtils.isBlank(color)) {
                progressLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, Color.parseColor(color)));
            }
        }

        // The first colour goes to setLgStartColor and the second to setLgEndColor. Either one is
        // skipped if it is missing or blank.
        List<String> progressColor = entity.getColor();

        if (null != progressColor) {
            if (progressColor.size() > 0 && !FormatUtils.isBlank(progressColor.get(0))) {
                progressView.setLgStartColor(Color.parseColor(progressColor.get(0)));
            }
            if (progressColor.size() > 1 && !FormatUtils.isBlank(progressColor.get(1))) {
                progressView.setLgEndColor(Color.parseColor(progressColor.get(1)));
            }
        }
        // The value is scaled by 100 and truncated by the cast, so a progress of 0.756 becomes 75.
        progressView.setProgress((int) (bannerItem.getProgress() * 100));
        // The first entity's font colour tints all three value texts but none of the unit texts.
        if (null != entity.getFont() && entity.getFont().size() > 0) {
            String color = entity.getFont().get(0).getColor();
            if (!FormatUtils.isBlank(color)) {
                progressValue.setTextColor(Color.parseColor(color));
                topValue.setTextColor(Color.parseColor(color));
                bottomValue.setTextColor(Color.parseColor(color));
            }
        }

        FuncConfigEntity entity2 = configList.get(1);
        BannerItem bannerItem2 = data.get(1);
        topUnit.setText(bannerItem2.getUnit());
        topValue.setText(bannerItem2.getValue());
        if (null != entity2.getBackground()) {
            String color = entity2.getBackground().getColor();
            if (!FormatUtils.isBlank(color)) {
                topLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, Color.parseColor(color)));
            }
        }

        // The icon block runs only when the first image entry has a non-empty colour list. Without
        // one, the icon image is not loaded either, even if it is set.
        if (null != entity2.getImage() && entity2.getImage().size() > 0 && null != entity2.getImage().get(0).getColor() && entity2.getImage().get(0).getColor().size() > 0) {
            String color2 = entity2.getImage().get(0).getColor().get(0);
            if (!FormatUtils.isBlank(color2)) {
                // The same colour goes to both setShaderColor and setBgColor, and refresh is
                // called after both have been set.
                topIconBg.setShaderColor(Color.parseColor(color2));
            }

            String image = entity2.getImage().get(0).getImage();
            if (!FormatUtils.isBlank(image)) {
                String localIcon = image;
                // Strings containing "http" are loaded as URLs; anything else is joined to the
                // config's local path.
                if (!image.contains("http")) {
                    localIcon = config.getLocalPath() + "/" + image;
                }
                Glide.with(context).load(localIcon).into(topIcon);
            }
            if (!FormatUtils.isBlank(color2)) {
                topIconBg.setBgColor(Color.parseColor(color2));
            }
            topIconBg.refresh();
        }

        FuncConfigEntity entity3 = configList.get(2);
        BannerItem bannerItem3 = data.get(2);
        bottomUnit.setText(bannerItem3.getUnit());
        bottomValue.setText(bannerItem3.getValue());

        if (null != entity3.getBackground()) {
            String color = entity3.getBackground().getColor();
            if (!FormatUtils.isBlank(color)) {
                bottomLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, Color.parseColor(color)));
            }
        }
        if (null != entity3.getImage() && entity3.getImage().size() > 0 && null != entity3.getImage().get(0).getColor() && entity3.getImage().get(0).getColor().size() > 0) {
            String color3 = entity3.getImage().get(0).getColor().get(0);
            if (!FormatUtils.isBlank(color3)) {
                bottomIconBg.setShaderColor(Color.parseColor(color3));
            }
            String image = entity3.getImage().get(0).getImage();
            if (!FormatUtils.isBlank(image)) {
                String localIcon = image;
                if (!image.contains("http")) {
                    localIcon = config.getLocalPath() + "/" + image;
                }
                Glide.with(context).load(localIcon).into(bottomIcon);
            }
            if (!FormatUtils.isBlank(color3)) {
                bottomIconBg.setBgColor(Color.parseColor(color3));
            }
            bottomIconBg.refresh();
        }

        // The first entity's font type is applied to all six value and unit texts. Type 1 skips
        // this, so those texts keep their existing typefaces.
        if (null != entity.getFont() && entity.getFont().size() > 0 && null != entity.getFont().get(0)) {
            int type = entity.getFont().get(0).getType();
            if (type != 1) {
                bottomValue.setTypeface(SkinManager.loadTypeface(context, type));
                topValue.setTypeface(SkinManager.loadTypeface(context, type));
                progressValue.setTypeface(SkinManager.loadTypeface(context, type));
                progressUnit.setTypeface(SkinManager.loadTypeface(context, type));
                bottomUnit.setTypeface(SkinManager.loadTypeface(context, type));
                topUnit.setTypeface(SkinManager.loadTypeface(context, type));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This expects an Integer tag on the view. The three areas use their own listeners set in
        // the constructor.
        if (null != callback) {
            callback.onCallBack((Integer) view.getTag());
        }
    }

    @Override
    public void applySkin() {

    }
}
