/*
 * Binds a home-screen function card from a map that holds a "date" string and a "data"
 * MiddleConfig. bind takes the first entry of the config list, builds a ComponentData for it
 * through HomeComponentBuilder with the date, stores the config's local path on that entry, and
 * passes both to bindStyle. bindStyle paints the background, text colors, typeface and button
 * color from the entry. It then picks a ShowType layout and switches views on or off to match. The
 * root layout carries the component type as its tag, and onClick forwards that tag to the callback
 * given through setCallback.
 */
package app.home.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.main.entity.ShowType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.DisplayUtils;
import app.main.adapter.listener.ItemCallback;
import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import skin.theme.SkinManager;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class FuncCardHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {


    /**
     * View references, each looked up once in the constructor from the item layout by id.
     */
    public ConstraintLayout rootLayout;
    public ImageView iconView, bgView;
    public TextView nameText;
    public TextView valueText, topNameText;
    public TextView bottomValueText;
    public RelativeLayout buttonLayout;
    public ImageView buttonIcon;
    /**
     * May stay null, so onClick checks it before forwarding.
     */
    public ItemCallback callback;


    public FuncCardHolder(View mItemView) {
        super(mItemView);
        // context is not declared in this class; it is the inherited field that the image loaders
        // and resource lookups below read.
        context = mItemView.getContext();
        rootLayout = itemView.findViewById(R.id.layout);
        nameText = itemView.findViewById(R.id.tv_name);
        valueText = itemView.findViewById(R.id.tv_value);
        buttonLayout = itemView.findViewById(R.id.layout_btn);
        buttonIcon = itemView.findViewById(R.id.iv_layout_btn_icon);
        topNameText = itemView.findViewById(R.id.tv_name_top);
        bottomValueText = itemView.findViewById(R.id.tv_name_bottom_value);
        iconView = itemView.findViewById(R.id.iv_icon);
        bgView = itemView.findViewById(R.id.layout_bg);
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void applySkin() {

    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        // Unchecked cast, so an argument that is not a HashMap throws ClassCastException here. The
        // card reads only the "date" and "data" keys.
        HashMap<String, Object> mData = (HashMap<String, Object>) data;
        if (mData != null) {
            String date = (String) mData.get("date");
            MiddleConfig middleConfig = (MiddleConfig) mData.get("data");
            // With no config, or an empty list, nothing is rebound, so a recycled holder keeps
            // whatever the previous bind drew.
            if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                ComponentData componentData = new HomeComponentBuilder(date)
                        .buildSimpleCard(context, middleConfig.getList().get(0));
                // The same entry object is passed on. Its local path is set here because bindStyle
                // joins that path with image names to build file paths.
                FuncConfigEntity funcConfigEntity = middleConfig.getList().get(0);
                funcConfigEntity.setLocalPath(middleConfig.getLocalPath());
                bindStyle(componentData, funcConfigEntity);
            }
        }
    }

    /**
     * The 15dp corner radius is converted to pixels and truncated to int for RoundedCorners. At a
     * density of 3.0 this gives 45 px.
     */
    public final void loadRoundedImage(String url, ImageView imageView) {
        float radius = DisplayUtils.dpToPx(15, HitFitApplication.getInstance());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) radius));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * The cast assumes the button background is a GradientDrawable; any other drawable type throws
     * ClassCastException. A color resource of 0 means none, and the background is left unchanged.
     */
    public final void applyButtonColor(RelativeLayout buttonLayout, ComponentData data) {
        if (data == null) {
            return;
        }
        GradientDrawable drawable = (GradientDrawable) buttonLayout.getBackground();
        if (drawable != null && data.getButtonColorRes() != 0) {
            drawable.setColor(SkinCompatResources.getColor(context, data.getButtonColorRes()));
            buttonLayout.setBackground(drawable);
        }
    }

    /**
     * Starts from fixed default colors and typeface 1. Each default is replaced only when the
     * entry supplies a non-blank value.
     */
    public final void bindStyle(ComponentData data, FuncConfigEntity componentConfig) {

        // The tag and listener are set before the null check, so a card with no config still
        // reports clicks with its type.
        rootLayout.setTag(data.getType());
        rootLayout.setOnClickListener(this);

        int backgroundColor = Color.parseColor("#FF7200");
        int color = Color.parseColor("#FFFFFF");
        int buttonIconColor = Color.parseColor("#FC4659");
        int fontTypeface = 1;
        boolean hasBackgroundImage = false;
        if (componentConfig == null) {
            return;
        }
        //根布局
        if (componentConfig != null && componentConfig.getBackground() != null) {
            //背景
            if (!FormatUtils.isBlank(componentConfig.getBackground().getImage())) {
                // The image path is localPath + "/" + image name, so "/skins/a" with "bg.png"
                // gives "/skins/a/bg.png".
                String imageUrl = componentConfig.getLocalPath() + "/" + componentConfig.getBackground().getImage();
                loadRoundedImage(imageUrl, bgView);
                // The root is made transparent so the image loaded into bgView shows through.
                rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
                hasBackgroundImage = true;
            } else {
                if (!FormatUtils.isBlank(componentConfig.getBackground().getColor())) {
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string.
                    backgroundColor = Color.parseColor(componentConfig.getBackground().getColor());
                    rootLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, backgroundColor));
                }
            }
        }
        // Without an image background, this sets a rounded drawable in backgroundColor, which is
        // the default orange unless a color was parsed.
        if (!hasBackgroundImage) {
            rootLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, backgroundColor));
        }
        //标题字体颜色 字重
        if (componentConfig.getFont() != null && componentConfig.getFont().size() > 0) {
            // Only the first font entry is used, for both the title and the value.
            if (!FormatUtils.isBlank(componentConfig.getFont().get(0).getColor())) {
                color = Color.parseColor(componentConfig.getFont().get(0).getColor());
            }
            // A type of 0 counts as unset and keeps the default of 1.
            if (componentConfig.getFont().get(0).getType() != 0) {
                fontTypeface = componentConfig.getFont().get(0).getType();
            }
        }
        // Typeface 1 leaves the layout's own typeface in place. A recycled holder that once got
        // another typeface keeps it, because nothing resets it.
        if (fontTypeface != 1) {
            nameText.setTypeface(SkinManager.loadTypeface(context, fontTypeface));
            valueText.setTypeface(SkinManager.loadTypeface(context, fontTypeface));
        }

        if (componentConfig != null && componentConfig.getIcon() != null && componentConfig.getIcon().size() > 0) {
            if (componentConfig.getIcon().get(0).getBackgroundColor() != null && !FormatUtils.isBlank(componentConfig.getIcon().get(0).getBackgroundColor())) {
                buttonIconColor = Color.parseColor(componentConfig.getIcon().get(0).getBackgroundColor());
            }
        }
        // The button background is replaced on every styled bind. It is drawn from the 32dp value
        // in either the configured icon background color or the default.
        buttonLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 32), 0, 0, buttonIconColor));

        nameText.setTextColor(color);
        // The title and value text share one color.
        valueText.setTextColor(color);

        ShowType showType = ShowType.valueOf(1);
        // SPORTS and FEMALE_CARE components use the layout from ShowType.valueOf(3); every other
        // type uses valueOf(1).
        boolean isSubCard = (data.getType() == ComponentDataType.SPORTS.value() || data.getType() == ComponentDataType.FEMALE_CARE.value());
        if (isSubCard) {
            showType = ShowType.valueOf(3);
        }
        // Each case sets visibility explicitly for the views it touches, so a recycled holder does
        // not keep views from an earlier layout.
        switch (showType) {
            case TITLE_BUTTON:
                nameText.setText(data.getTitle());
                nameText.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                topNameText.setVisibility(View.GONE);
                bottomValueText.setVisibility(View.GONE);

                //icon
                iconView.setVisibility(View.GONE);
                String buttonIconUrl = null;
                // The catch covers a missing or empty icon list, which leaves buttonIconUrl null
                // and selects the resource fallback below.
                try {
                    buttonIconUrl = componentConfig.getIcon().get(0).getImage();
                } catch (Exception e) {
                    // 未配置图标时使用默认图标
                }
                if (FormatUtils.isBlank(buttonIconUrl)) {
                    // A resource id of 0 leaves the button icon showing its previous image.
                    if (data.getButtonIconRes() != 0) {
                        Drawable skinDrawable = SkinCompatResources.getDrawable(context, data.getButtonIconRes());
                        buttonIcon.setImageDrawable(skinDrawable);
                    }
                } else {
                    // The configured icon is loaded from the skin's local path with no corner
                    // transform.
                    Glide.with(context).load(componentConfig.getLocalPath() + "/" + buttonIconUrl).into(buttonIcon);
                }

                break;
            case DATA_BUTTON:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.GONE);
                topNameText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                buttonIcon.setVisibility(View.VISIBLE);
                if (data.getButtonIconRes() != 0) {
                    Drawable skinDrawable = SkinCompatResources.getDrawable(context, data.getButtonIconRes());
                    buttonIcon.setImageDrawable(skinDrawable);
                }
                // When the data names a button color resource, this overrides the background color
                // set from the config above.
                applyButtonColor(buttonLayout, data);
                iconView.setVisibility(View.GONE);
                break;
            case TITLE_DATA:
                nameText.setText(data.getTitle());
                valueText.setText(data.getValue());
                nameText.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                topNameText.setVisibility(View.GONE);
                bottomValueText.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                break;
            case TITLE_ICON_DATA:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                topNameText.setText(data.getTitle());
                bottomValueText.setText(data.getValue());
                topNameText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                break;
            case ICON_DATA:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.GONE);
                topNameText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                buttonIcon.setVisibility(View.GONE);

                iconView.setVisibility(View.VISIBLE);

                // With an icon resource of 0, iconView keeps its previous image.
                if (data.getIconRes() != 0) {
                    Drawable skinDrawable = SkinCompatResources.getDrawable(context, data.getIconRes());
                    iconView.setImageDrawable(skinDrawable);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The tag is the component type stored in bindStyle, so the callback learns which card
            // was tapped.
            callback.onCallBack((Integer) v.getTag());
        }
    }
}
