/*
 * Binds a single home-screen function card from a map holding a "date" string and a MiddleConfig
 * under "data". bind builds a ComponentData for the first config entry with HomeComponentBuilder.
 * It copies the MiddleConfig's local path onto that entry and passes both to bindEntity.
 * bindEntity first draws the card from the component and skin defaults, then lets the config
 * replace the background, text color, typeface and icon. A click reports the component id through
 * the callback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.home.icons.HomeIconHelper;
import app.main.adapter.listener.ItemCallback;
import app.span.AscentSpan;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;
import skin.theme.SkinManager;

/**
 * 主页部件holder
 */

public class FuncItemHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {

    public Context context;

    public ConstraintLayout layout;
    public TextView nameView;
    public TextView valueView;
    public ImageView iconView;
    public ItemCallback callback;
    /**
     * Taken from the map on each bind and passed to HomeComponentBuilder. A missing "date" key
     * leaves it null.
     */
    public String date;

    public FuncItemHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        layout = itemView.findViewById(R.id.layout);
        nameView = itemView.findViewById(R.id.tv_name);
        valueView = itemView.findViewById(R.id.tv_value);
        iconView = itemView.findViewById(R.id.iv_layout_btn_icon);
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
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        if (null != map) {
            // The String cast throws ClassCastException if "date" holds another type.
            date = (String) map.get("date");
            MiddleConfig middleConfig = (MiddleConfig) map.get("data");
            if (null != middleConfig) {
                if (middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                    HomeComponentBuilder componentBuilder = new HomeComponentBuilder(date);
                    ComponentData item = componentBuilder.buildOneCard(context, middleConfig.getList().get(0));
                    FuncConfigEntity config = middleConfig.getList().get(0);
                    // Must run before bindEntity, which prefixes relative icon paths with this
                    // local path. The entry object in the list is changed in place.
                    config.setLocalPath(middleConfig.getLocalPath());
                    bindEntity(item, config);
                }
            }
        }
    }

    public final void bindEntity(ComponentData component, FuncConfigEntity config) {
        // The tag is read back in onClick, so each bound card reports its own component id.
        layout.setTag(component.getId());
        layout.setOnClickListener(this);
        // One dp in pixels, shared by the default and the config backgrounds along with a 20dp
        // corner value.
        int ps = DensityUtils.dpToPx(context, 1);
        // Default card background, built from the component color and the skin's color_black. It
        // is replaced below when the config has a background color.
        Drawable drawable = DrawableUtils.createRoundDrawable(ps, DensityUtils.dpToPx(context, 20), Color.TRANSPARENT, SkinCompatResources.getColor(context, R.color.color_black), component.getColor());
        layout.setBackground(drawable);

        // An icon id of 0 keeps whatever image the view already shows.
        if (component.getIconRes() != 0) {
            iconView.setImageDrawable(SkinCompatResources.getDrawable(context, component.getIconRes()));
        }
        nameView.setText(component.getTitle());

        // GONE, unlike INVISIBLE, lets the layout close the value's space.
        if (FormatUtils.isBlank(component.getValue())) {

            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(component.getValue());
        }

        // Only the last character is spanned, so the sign must be the final character. For "75%",
        // the length is 3 and the span covers index 2 to 3, which is the "%".
        if (!FormatUtils.isBlank(component.getValue())
                && (component.getValue().contains("%") || component.getValue().contains("°"))) {
            String valuteStr = component.getValue();
            SpannableString spanString = new SpannableString(valuteStr); //构建SpannableString
            AscentSpan span = new AscentSpan(15);
            spanString.setSpan(span, valuteStr.length() - 1, valuteStr.length(), 0);//设置上移下移span
            valueView.setText(spanString);
        }

        // Reset to the skin text color on each bind, so a color from an earlier config does not
        // carry over when the current config sets none.
        nameView.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
        valueView.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color));


        if (config != null) {
            // The config background replaces the default only when its color is non-blank. The
            // config's first color entry, when present, takes the place of color_black.
            if (null != config.getBackground() && !FormatUtils.isBlank(config.getBackground().getColor())) {
                int defaultColor = SkinCompatResources.getColor(context, R.color.color_black);
                int tintColor = defaultColor;
                if (config.getColor() != null && config.getColor().size() > 0 && !FormatUtils.isBlank(config.getColor().get(0))) {
                    tintColor = Color.parseColor(config.getColor().get(0));
                }
                Drawable bg = DrawableUtils.createRoundDrawable(ps, DensityUtils.dpToPx(context, 20), Color.TRANSPARENT, tintColor, Color.parseColor(config.getBackground().getColor()));
                layout.setBackground(bg);
            }
            if (config.getFont() != null && config.getFont().size() > 0) {
                FontConfig fontConfig = config.getFont().get(0);
                if (!FormatUtils.isBlank(fontConfig.getColor())) {
                    nameView.setTextColor(Color.parseColor(fontConfig.getColor()));
                    valueView.setTextColor(Color.parseColor(fontConfig.getColor()));
                }
                // The typeface is loaded for any type, including 0, whenever a font entry exists.
                Typeface typeface = SkinManager.loadTypeface(context, fontConfig.getType());
                valueView.setTypeface(typeface);
                nameView.setTypeface(typeface);
            }

            // Mode 1 with a non-blank image loads that image. A path without "http" is treated as
            // relative, so "a.png" becomes the local path + "/a.png". Otherwise, a first icon
            // color, when given, tints the bundled icon for the config's function id.
            if (config.getIcon() != null && config.getIcon().size() > 0 && (config.getIcon().get(0) != null) && !FormatUtils.isBlank(config.getIcon().get(0).getImage()) && config.getIcon().get(0).getMode() == 1) {
                String iconPath = config.getIcon().get(0).getImage();
                if (!FormatUtils.isBlank(iconPath)) {
                    if (!iconPath.contains("http")) {
                        iconPath = config.getLocalPath() + "/" + iconPath;
                    }
                    Glide.with(context).load(iconPath).into(iconView);
                }

            } else if (config.getIcon() != null && config.getIcon().size() > 0 && config.getIcon().get(0).getColor() != null && config.getIcon().get(0).getColor().size() > 0 && !FormatUtils.isBlank(config.getIcon().get(0).getColor().get(0))) {
                HomeIconHelper helper = new HomeIconHelper();
                helper.loadIconImage(context, iconView, helper.getIconResource(config.getFuncId()), Color.parseColor(config.getIcon().get(0).getColor().get(0)), "main_color");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (null != callback) {
            callback.onCallBack((int) v.getTag());
        }
    }

    @Override
    public void applySkin() {

    }
}
