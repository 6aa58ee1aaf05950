/*
 * Binds a card of up to three tiles (a left tile, and top and bottom tiles inside the right
 * container) from a map that carries a date and a MiddleConfig. bind unpacks the map and has
 * HomeComponentBuilder turn the config list into ComponentData. bindItems then pairs each
 * component with the config at the same index and shows or hides tiles by count. It hands each
 * pair to bindLeft, bindTop or bindBottom, which apply the config's background, icon, icon
 * background and font, fill placeholder values, then set text and visibility by a ShowType. Each
 * tile carries its config's funcId as a tag, and onClick reports that tag through the ItemCallback
 * given to setCallback.
 */
package app.home.holder;

import android.content.Context;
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
import com.facebook.R;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.main.entity.ShowType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.main.adapter.listener.ItemCallback;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.DisplayUtils;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * Holds the views of one three-tile card and is itself the click listener for all three
 * containers; clicks are reported only once a callback has been set.
 */
public class VitalsViewHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {
    /**
     * Left tile views: leftLayout is the clickable container, leftBg receives a background image,
     * and leftButton and leftIcon receive the icon background and icon.
     */
    public TextView leftName;
    public TextView leftValue;
    public ConstraintLayout leftLayout;
    public RelativeLayout leftButton;
    public ImageView leftIcon;
    public ImageView leftBg;

    /**
     * Top tile views, looked up under ids with a right_top prefix; topLayout is the container
     * found as R.id.right.
     */
    public TextView topName;
    public RelativeLayout topButton;
    public ImageView topIcon;
    public TextView topValue;
    public ConstraintLayout topLayout;
    public ImageView topBg;

    /**
     * Bottom tile views, looked up under ids with a right_bottom prefix.
     */
    public TextView bottomName;
    public RelativeLayout bottomButton;
    public ImageView bottomIcon;
    public TextView bottomValue;
    public ConstraintLayout bottomLayout;
    public ImageView bottomBg;

    /**
     * Context of the item view, used for Glide requests and skin resource lookups.
     */
    public Context context;
    /**
     * Receives the funcId tag of a clicked tile; while null, clicks are ignored.
     */
    public ItemCallback callback;

    /**
     * Looks up every tile view once. R.id.left and R.id.right come from the imported R class,
     * while the rest use the fully qualified R, so those two ids must exist in the resources the
     * imported class covers.
     */
    public VitalsViewHolder(View view) {
        super(view);
        context = view.getContext();
        leftLayout = view.findViewById(R.id.left);
        leftName = view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        leftValue = view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_value);
        leftButton = view.findViewById(com.dorlebex.mobosmart.R.id.left_layout_btn);
        leftIcon = view.findViewById(com.dorlebex.mobosmart.R.id.left_iv_layout_btn_icon);
        leftBg = view.findViewById(com.dorlebex.mobosmart.R.id.left_bg);

        topLayout = view.findViewById(R.id.right);
        topName = view.findViewById(com.dorlebex.mobosmart.R.id.right_top_tv_name);
        topButton = view.findViewById(com.dorlebex.mobosmart.R.id.right_top_layout_btn);
        // looked up but not kept
        view.findViewById(com.dorlebex.mobosmart.R.id.right_top_iv_layout_btn_icon);
        topIcon = view.findViewById(com.dorlebex.mobosmart.R.id.right_top_iv_icon);
        topValue = view.findViewById(com.dorlebex.mobosmart.R.id.right_top_tv_value);
        topBg = view.findViewById(com.dorlebex.mobosmart.R.id.right_top_bg);

        bottomLayout = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom);
        bottomName = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_tv_name);
        bottomButton = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_layout_btn);
        // looked up but not kept
        view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_iv_layout_btn_icon);
        bottomIcon = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_iv_icon);
        bottomValue = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_tv_value);
        bottomBg = view.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_bg);
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    /**
     * Stores the listener that onClick reports to; it can be set before or after bind.
     */
    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Expects a HashMap with a String under "date" and a MiddleConfig under "data"; any other type
     * fails at the casts with ClassCastException. A null map, a null config or an empty list
     * returns without touching the views, so a recycled holder keeps its previous contents.
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> hashMap = (HashMap<String, Object>) data;
        if (hashMap != null) {
            String date = (String) hashMap.get("date");
            MiddleConfig middleConfig = (MiddleConfig) hashMap.get("data");
            if (middleConfig ==null || middleConfig.getList() == null || middleConfig.getList().size() <= 0) {
                return;
            }

            // The builder takes the date and converts the config list. bindItems then relies on
            // the resulting list and the config list being in the same order, because it pairs
            // them by index.
            HomeComponentBuilder componentBuilder = new HomeComponentBuilder(date);
            List<ComponentData> items = componentBuilder.buildStandardCards(context, middleConfig.getList());
            bindItems(items,middleConfig.getList(), middleConfig.getLocalPath());
        }
    }

    @Override
    public void applySkin() {

    }

    /**
     * Loads the path asynchronously with Glide and rounds the bitmap's corners with a radius of 15
     * dp, converted to pixels with the application's display metrics. The image arrives after this
     * method returns.
     */
    public final void loadRoundedImage(String path, ImageView imageView) {
        // Create a rounded corner transformation
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(DisplayUtils.dpToPx(15.0F, HitFitApplication.getInstance()))
        );
        Glide.with(context).load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Recolors the button's existing background in place with the skin color of data's background
     * color resource. A resource of 0 means none and leaves the background as is. A background of
     * any Drawable type other than GradientDrawable throws ClassCastException at the cast; null
     * passes the cast and is skipped.
     */
    public final void applyButtonColor(RelativeLayout button, ComponentData data) {
        if (data == null) return;
        
        // 获取按钮背景并应用颜色
        GradientDrawable background = (GradientDrawable) button.getBackground();
        if (background != null && data.getBackgroundColorRes() != 0) {
            // SkinCompatResources resolves the color for the active skin, so the same resource id
            // can give a different color under each skin.
            int color = SkinCompatResources.getColor(context, data.getBackgroundColorRes());
            background.setColor(color);
            button.setBackground(background);
        }
    }

    /**
     * Styles and fills the left tile in a fixed order: background, icon, icon background, font,
     * placeholder value, then text layout by show type. It returns early when data or config is
     * null, so without a config the left tile gets no styling at all, unlike the top and bottom
     * tiles.
     */
    public final void bindLeft(ComponentData data, FuncConfigEntity config, String localPath) {
        if (data == null) return;

        Color.parseColor("#B796FF");


        if (config == null) return;

        // A background image wins over a background color. With an image, the container is made
        // fully transparent so only leftBg paints the background; with a color, a DrawableUtils
        // drawable built from 15 dp is set instead. If neither is given, the container keeps
        // whatever background it had.
        if (config != null && config.getBackground() !=null) {
            if (!FormatUtils.isBlank(config.getBackground().getImage())) {
                // Image names in the config are relative to localPath; for example, localPath
                // "/skins/a" and image "bg.png" load "/skins/a/bg.png".
                String imagePath =  localPath + "/" + config.getBackground().getImage();
                loadRoundedImage(imagePath, leftBg);
                leftLayout.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (!FormatUtils.isBlank(config.getBackground().getColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on anything else, so every color string in the config
                // must be in a parseable form.
                int color = Color.parseColor(config.getBackground().getColor());
                leftLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,15), 0, 0, color));
            }
        }

        // Only the first icon entry is used. A config icon image takes priority over the
        // component's icon resource, and with neither the view keeps its previous image.
        if (config != null && config.getIcon() !=null && config.getIcon().size() > 0 && !FormatUtils.isBlank(config.getIcon().get(0).getImage())) {
            String imagePath = localPath + "/" + config.getIcon().get(0).getImage();
            Glide.with(context).load(imagePath).into(leftIcon);
        } else if (data.getIconRes() != 0) {
            Drawable iconDrawable = SkinCompatResources.getDrawable(context, data.getIconRes());
            leftIcon.setImageDrawable(iconDrawable);
        }

        // The icon background keeps this default unless the first icon entry has a non-blank color
        // string; the chosen color then becomes leftButton's background as a drawable built from
        // 32 dp.
        int backgroundColor = Color.parseColor("#FF9797"); // 默认红色
        if (config != null && config.getIcon()!=null && config.getIcon().size() >0 && config.getIcon().get(0).getBackgroundColor()!=null && !FormatUtils.isBlank(config.getIcon().get(0).getBackgroundColor())) {
            backgroundColor = Color.parseColor(config.getIcon().get(0).getBackgroundColor());
        }

        leftButton.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,32), 0, 0, backgroundColor));

        // Font color defaults to white and font type to 1; a config type of 0 counts as unset and
        // keeps 1.
        Integer defaultFontColorInt = Color.parseColor("#FFFFFF");
        Integer type = 1;

        if (config != null && config.getFont() !=null && config.getFont().size() > 0) {
            if (!FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                defaultFontColorInt = Color.parseColor(config.getFont().get(0).getColor());
            }
            if (config.getFont().get(0).getType() != 0) {
                type = config.getFont().get(0).getType();
            }
        }

        // Type 1 leaves the typeface untouched, so a recycled view keeps any typeface an earlier
        // bind gave it; other types are loaded through SkinManager.
        if (type != 1) {
            leftName.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
            leftValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        }
        leftName.setTextColor(defaultFontColorInt);
        leftValue.setTextColor(defaultFontColorInt);

        // Blank values get a placeholder chosen by data type: "--/--" for MMHG and "--" for SAO2.
        // The placeholder is written into the ComponentData itself, so every later getValue call
        // returns it.
        if (data.getDataType() == ComponentDataType.MMHG.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--/--");
            }
        } else if (data.getDataType() == ComponentDataType.SAO2.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--");
            }
        }


        // The case is picked from a constant code, not from data, so every left tile takes the
        // same branch no matter what it shows.
        switch (ShowType.valueOf(3)) {
            case TITLE_ICON_DATA:
                break;
            case DATA_BUTTON:
                leftName.setVisibility(View.GONE);
                leftValue.setVisibility(View.VISIBLE);
                // In this branch the value falls back to the title when it is blank.
                String value;
                if (FormatUtils.isBlank(data.getValue())) {
                    value = data.getTitle();
                } else {
                    value = data.getValue();
                }

                // A value containing a slash is stacked on three lines; for example, "120/80"
                // becomes "120", "/" and "80", and the placeholder "--/--" is shown the same way.
                // split drops trailing empty strings, so "120/" yields one element and no text is
                // set, leaving the view's earlier text.
                if (value.contains("/")) {
                    String[] values = value.split("/");
                    if (values.length > 1) {
                        leftValue.setText(values[0]+"\n/\n"+values[1]);
                    }
                } else {
                    leftValue.setText(value);
                }

                leftButton.setVisibility(View.VISIBLE);
                // Returning here skips the shared tail below, which would hide the button and the
                // name.
                return;
            // With no break, this case continues into TITLE_DATA, whose visibility and text calls
            // then run after the ones made here.
            case ICON_DATA:
                if (FormatUtils.isBlank(data.getValue())) {
                    leftName.setVisibility(View.VISIBLE);
                    leftName.setText(data.getTitle());
                } else {
                    leftName.setVisibility(View.GONE);
                    leftValue.setVisibility(View.VISIBLE);
                    leftValue.setText(data.getValue());
                }
                leftButton.setVisibility(View.GONE);
                // falls through
            case TITLE_DATA:
                // A non-blank value goes to leftName; otherwise leftValue is shown holding the
                // blank value.
                if (!FormatUtils.isBlank(data.getValue())) {
                    leftName.setVisibility(View.VISIBLE);
                    leftName.setText(data.getValue());
                } else {
                    leftName.setVisibility(View.GONE);
                    leftValue.setVisibility(View.VISIBLE);
                    leftValue.setText(data.getValue());
                }
                leftButton.setVisibility(View.GONE);
                break;
            // Shows the value, or the title when the value is blank, in leftName together with the
            // button, then returns before the tail.
            case TITLE_BUTTON:
                if (!FormatUtils.isBlank(data.getValue())) {
                    leftName.setText(data.getValue());
                } else {
                    leftName.setText(data.getTitle());
                }
                leftName.setVisibility(View.VISIBLE);
                leftValue.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        // Reached after a break from TITLE_ICON_DATA or TITLE_DATA (and so from ICON_DATA through
        // the fall-through). It hides the name, shows the raw value and hides the button,
        // replacing those cases' visibility choices.
        leftName.setVisibility(View.GONE);
        leftValue.setVisibility(View.VISIBLE);
        leftValue.setText(data.getValue());
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Follows the same order as bindLeft, but a null config skips only the config-driven steps:
     * the icon background and font color still get their defaults.
     */
    public final void bindBottom(ComponentData data, FuncConfigEntity config, String localPath) {
        if (data == null) return;

        int backgroundColor = Color.parseColor("#FF9797"); // 默认红色

        if (config != null && config.getBackground()!=null) {
            if (!FormatUtils.isBlank(config.getBackground().getImage())) {
                String imagePath = localPath + "/" + config.getBackground().getImage() ;
                loadRoundedImage(imagePath, bottomBg);
                bottomLayout.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (!FormatUtils.isBlank(config.getBackground().getColor())) {
                int color = Color.parseColor(config.getBackground().getColor());
                bottomLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,15), 0, 0, color));
            }
        }

        if (config != null && config.getIcon()!=null && config.getIcon().size() >0 && !FormatUtils.isBlank(config.getIcon().get(0).getImage())) {
            // Icon images here are resolved against config.getLocalPath(), while the background
            // image uses the localPath argument.
            String imagePath = config.getLocalPath() + "/" + config.getIcon().get(0).getImage() ;
            Glide.with(context).load(imagePath).into(bottomIcon);
        } else if (data.getIconRes() != 0) {
            Drawable iconDrawable = SkinCompatResources.getDrawable(context, data.getIconRes());
            bottomIcon.setImageDrawable(iconDrawable);
        }

        backgroundColor = Color.parseColor("#FF9797"); // 默认红色
        if (config != null && config.getIcon()!=null && config.getIcon().size() >0 && config.getIcon().get(0).getBackgroundColor()!=null && !FormatUtils.isBlank(config.getIcon().get(0).getBackgroundColor())) {
            backgroundColor = Color.parseColor(config.getIcon().get(0).getBackgroundColor());
        }
        bottomButton.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,32), 0, 0, backgroundColor));

        Integer defaultFontColorInt = Color.parseColor("#FFFFFF");
        Integer type = 1;

        if (config != null && config.getFont() !=null && config.getFont().size() > 0) {
            if (!FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                defaultFontColorInt = Color.parseColor(config.getFont().get(0).getColor());
            }
            if (config.getFont().get(0).getType() != 0) {
                type = config.getFont().get(0).getType();
            }
        }

        if (type != 1) {
            bottomName.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
            bottomValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        }
        bottomName.setTextColor(defaultFontColorInt);
        bottomValue.setTextColor(defaultFontColorInt);

        if (data.getDataType() == ComponentDataType.MMHG.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--/--");
            }
        } else if (data.getDataType() == ComponentDataType.SAO2.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--");
            }
        }

        // As in bindLeft, a constant code picks the case, not the data.
        switch (ShowType.valueOf(1)) {
            // Shows title and value together and hides both the button and the icon.
            case TITLE_DATA:
                bottomName.setText(data.getTitle());
                String value = data.getValue();
                bottomValue.setText(value);
                bottomButton.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.GONE);
                bottomValue.setVisibility(View.VISIBLE);
                bottomName.setVisibility(View.VISIBLE);
                break;
            // Shows the icon beside the value without the title. A nonzero secondary icon resource
            // replaces the icon already set from the config or from iconRes.
            case ICON_DATA:
                bottomValue.setVisibility(View.VISIBLE);
                bottomName.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.VISIBLE);
                bottomValue.setText( data.getValue());
                if (data.getSecondaryIconRes() != 0) {
                    Drawable secondaryIcon = SkinCompatResources.getDrawable(context, data.getSecondaryIconRes());
                    bottomIcon.setImageDrawable(secondaryIcon);
                }
                break;
            // These two cases share a title-and-value layout here, with icon and button hidden.
            case TITLE_ICON_DATA:
            case DATA_BUTTON:
                bottomName.setText(data.getTitle());
                bottomValue.setText( data.getValue());
                bottomValue.setVisibility(View.VISIBLE);
                bottomName.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.GONE);
                break;
            // Shows the title with the button, then recolors the button from the skin. When the
            // component has a color resource, this replaces the icon background color set above.
            case TITLE_BUTTON:
                bottomName.setText(data.getTitle());
                bottomValue.setVisibility(View.GONE);
                bottomButton.setVisibility(View.VISIBLE);
                bottomIcon.setVisibility(View.GONE);
                bottomName.setVisibility(View.VISIBLE);
                applyButtonColor(bottomButton, data);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors bindBottom with two differences: ICON_DATA shows and recolors the button instead of
     * showing the icon, and TITLE_ICON_DATA and DATA_BUTTON fall to default, leaving visibility
     * unchanged.
     */
    public final void bindTop(ComponentData data, FuncConfigEntity config, String localPath) {
        if (data == null) return;

        int backgroundColor = Color.parseColor("#FF9797"); // 默认红色

        if (config != null && config.getBackground()!=null) {
            if (!FormatUtils.isBlank(config.getBackground().getImage())) {
                String imagePath =  localPath + "/" + config.getBackground().getImage();
                loadRoundedImage(imagePath, topBg);
                topLayout.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (!FormatUtils.isBlank(config.getBackground().getColor())) {
                int color = Color.parseColor(config.getBackground().getColor());
                topLayout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,15), 0, 0, color));
            }
        }

        if (config != null && config.getIcon() !=null && config.getIcon().size() > 0 && !FormatUtils.isBlank(config.getIcon().get(0).getImage())) {
            String imagePath = config.getLocalPath() + "/" + config.getIcon().get(0).getImage();
            Glide.with(context).load(imagePath).into(topIcon);
        } else if (data.getIconRes() != 0) {
            Drawable iconDrawable = SkinCompatResources.getDrawable(context, data.getIconRes());
            topIcon.setImageDrawable(iconDrawable);
        }

        backgroundColor = Color.parseColor("#FF9797"); // 默认红色
        if (config != null && config.getIcon()!=null && config.getIcon().size() >0 && config.getIcon().get(0).getBackgroundColor()!=null && !FormatUtils.isBlank(config.getIcon().get(0).getBackgroundColor())) {
            backgroundColor = Color.parseColor(config.getIcon().get(0).getBackgroundColor());
        }
        topButton.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context,32), 0, 0, backgroundColor));

        Integer defaultFontColorInt = Color.parseColor("#FFFFFF");
        Integer type = 1;

        if (config != null && config.getFont() !=null && config.getFont().size() > 0) {
            if (!FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                defaultFontColorInt = Color.parseColor(config.getFont().get(0).getColor());
            }
            if (config.getFont().get(0).getType() != 0) {
                type = config.getFont().get(0).getType();
            }
        }

        if (type != 1) {
            topName.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
            topValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        }
        topName.setTextColor(defaultFontColorInt);
        topValue.setTextColor(defaultFontColorInt);

        if (data.getDataType() == ComponentDataType.MMHG.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--/--");
            }
        } else if (data.getDataType() == ComponentDataType.SAO2.value()) {
            if (FormatUtils.isBlank(data.getValue())) {
                data.setValue("--");
            }
        }

        switch (ShowType.valueOf(1)) {
            case TITLE_DATA:
                topName.setText(data.getTitle());
                String value = data.getValue();
                topValue.setText(value);
                topButton.setVisibility(View.GONE);
                topIcon.setVisibility(View.GONE);
                topValue.setVisibility(View.VISIBLE);
                topName.setVisibility(View.VISIBLE);
                break;
            case ICON_DATA:
                topValue.setVisibility(View.VISIBLE);
                topName.setVisibility(View.GONE);
                topButton.setVisibility(View.VISIBLE);
                topIcon.setVisibility(View.GONE);
                topValue.setText( data.getValue());
                if (data.getSecondaryIconRes() != 0) {
                    Drawable secondaryIcon = SkinCompatResources.getDrawable(context, data.getSecondaryIconRes());
                    topIcon.setImageDrawable(secondaryIcon);
                }
                applyButtonColor(topButton, data);
                break;
            case TITLE_BUTTON:
                topName.setText(data.getTitle());
                topValue.setVisibility(View.GONE);
                topButton.setVisibility(View.VISIBLE);
                topIcon.setVisibility(View.GONE);
                topName.setVisibility(View.VISIBLE);
                applyButtonColor(topButton, data);
                break;
            default:
                break;
        }
    }

    /**
     * Pairs components and configs by index, so component i goes with configs.get(i), whose funcId
     * becomes that tile's tag. configs must hold at least as many entries as tiles shown, or get
     * throws IndexOutOfBoundsException. Listeners are set on all three containers on every bind,
     * including hidden ones.
     */
    public final void bindItems(List<ComponentData> components, List<FuncConfigEntity> configs, String localPath) {

        leftLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        ComponentData leftData = null;
        ComponentData topData = null;
        ComponentData bottomData = null;

        // Three or more components fill all tiles, and any beyond the third are ignored. Two
        // components hide the bottom tile; one hides both right tiles. INVISIBLE keeps the hidden
        // tiles' space in the layout. An empty list matches no branch, so tags and visibility stay
        // as the last bind left them.
        if (components.size() > 2) {
            leftLayout.setTag(configs.get(0).getFuncId());
            leftLayout.setVisibility(View.VISIBLE);
            topLayout.setTag(configs.get(1).getFuncId());
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setTag(configs.get(2).getFuncId());
            bottomLayout.setVisibility(View.VISIBLE);

            leftData = components.get(0);
            topData = components.get(1);
            bottomData = components.get(2);
        } else if (components.size() > 1) {
            leftLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);

            leftData = components.get(0);
            topData = components.get(1);

            leftLayout.setTag(configs.get(0).getFuncId());
            topLayout.setTag(configs.get(1).getFuncId());
        } else if (components.size() > 0) {
            leftLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);

            leftData = components.get(0);

            leftLayout.setTag(configs.get(0).getFuncId());
        }

        // A tile is bound only when a component was assigned to it, so hidden tiles keep the texts
        // and images from the last bind.
        if (leftData != null) {
            bindLeft(leftData, configs.get(0), localPath);
        }

        if (topData != null) {
            bindTop(topData, configs.get(1), localPath);
        }

        if (bottomData != null) {
            bindBottom(bottomData, configs.get(2), localPath);
        }

    }

    /**
     * Reports the clicked container's tag, the funcId set in bindItems, cast to Integer. A
     * container that was never tagged gives null.
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCallBack((Integer) v.getTag());
        }
    }
}
