/*
 * Renders a row of up to two home-screen summary cards, left and right, from a map holding a date
 * and a MiddleConfig. bind turns the config's function list into ComponentData through
 * HomeComponentBuilder. bindCards then takes the first two cards, sets visibility and hands each
 * card, with the config entry at the same index, to bindLeft or bindRight. Those set skin defaults
 * first, then apply any colour, font and icon overrides from the config, and format the value
 * through bindValue. A tap on a card passes that card's type, stored as the layout tag, to the
 * callback given through setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.facebook.R;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.main.adapter.listener.ItemCallback;
import app.span.AscentSpan;
import app.home.component.HomeComponentBuilder;
import app.home.icons.HomeIconHelper;
import app.home.model.ComponentData;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MiddleCardHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Context used for resources, skin lookups, typefaces and Glide; it is the one passed to the
     * constructor, and this class never assigns the inherited context field.
     */
    public Context viewContext;
    public ConstraintLayout leftLayout;
    public ImageView leftIcon;
    public TextView leftName;
    public TextView leftValue;

    public ConstraintLayout rightLayout;
    public ImageView rightIcon;
    public TextView rightName;
    public TextView rightValue;

    /**
     * Receiver of card taps; it stays null until setCallback is called, and while it is null taps
     * do nothing.
     */
    public ItemCallback callback;

    public MiddleCardHolder(View view, Context context) {
        super(view);
        viewContext = context;
        // the "left" and "right" ids resolve through the Facebook SDK's R class
        leftLayout = (ConstraintLayout) view.findViewById(R.id.left);
        leftIcon = (ImageView) view.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        leftName = (TextView) view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        leftValue = (TextView) view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_value);
        rightLayout = (ConstraintLayout) view.findViewById(R.id.right);
        rightIcon = (ImageView) view.findViewById(com.dorlebex.mobosmart.R.id.right_iv_top_icon);
        rightName = (TextView) view.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
        rightValue = (TextView) view.findViewById(com.dorlebex.mobosmart.R.id.right_tv_value);
    }

    /**
     * Reads back the card type that bindLeft stored as the tag from getType(); the int cast needs
     * that tag to be an Integer, so no other tag may be set on the layout.
     */
    private void onLeftClick(View v) {
        if (callback != null) {
            callback.onCallBack((int) v.getTag());
        }
    }

    /**
     * Same as onLeftClick for the right card; both report only the type, so the callback cannot
     * tell which side was tapped.
     */
    private void onRightClick(View v) {
        if (callback != null) {
            callback.onCallBack((int) v.getTag());
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback itemCallback) {
        this.callback = itemCallback;
    }

    @Override
    public <T> void bind(T t) {
        super.bind(t);
        HashMap<String, Object> map = (HashMap<String, Object>) t;
        if (map != null) {
            String date = (String) map.get("date");
            MiddleConfig layout = (MiddleConfig) map.get("data");
            if (layout != null && layout.getList() != null && layout.getList().size() > 0) {
                HomeComponentBuilder builder = new HomeComponentBuilder(date);
                final List<ComponentData> list = builder.buildStandardCards(viewContext, layout.getList());
                // The built cards and the raw config list are passed side by side; bindCards pairs
                // them by index, so index 0 styles the left card and index 1 the right.
                bindCards(list, layout.getList(), layout.getLocalPath());
            }
        }
    }

    /**
     * Formats a card value by type: sleep as hours and minutes, heart rate with a unit, anything
     * else as plain text. For sleep and heart rate only the unit letters get an AscentSpan(15).
     */
    public void bindValue(String value, int type, TextView textView) {
        if (type == ComponentDataType.SLEEP.value()) {
            // A dash anywhere in the value marks sleep as missing and shows "0h 0m"; the spans at
            // 1–2 and 4–5 cover exactly the 'h' and the 'm'.
            if (value.contains("-")) {
                value = "0h 0m";
                SpannableString ss = new SpannableString(value);
                ss.setSpan(new AscentSpan(15), 1, 2, 0);
                ss.setSpan(new AscentSpan(15), 4, 5, 0);
                textView.setText(ss);
            } else {
                // Otherwise the value must be "hours:minutes" with numeric parts, e.g. "7:5" gives
                // h=7 and m=5. Text without a colon makes sv[1] throw, and non-digits make
                // parseInt throw.
                String[] sv = value.split(":");
                int h = Integer.parseInt(sv[0]);
                int m = Integer.parseInt(sv[1]);
                value = h + "h " + TimeUtils.padTwoDigitsLong(m) + "m";
                SpannableString ss = new SpannableString(value);
                // The 'h' sits right after the hour digits, so its index is the hour's length: for
                // h=12 the span covers index 2 to 3. The 'm' is always the last character.
                ss.setSpan(new AscentSpan(15), ("" + h).length(), ("" + h).length() + 1, 0);
                ss.setSpan(new AscentSpan(15), value.length() - 1, value.length(), 0);
                textView.setText(ss);
            }
        } else if (type == ComponentDataType.HEART_RATE.value()) {
            String bpm = viewContext.getResources().getString(com.dorlebex.mobosmart.R.string.unit_bpm);
            // The "--" placeholder becomes "0" so the card still shows a number with its unit.
            if (value != null && value.equals("--")) {
                value = "0";
            }
            value = value + " " + bpm;
            SpannableString ss = new SpannableString(value);
            // The span starts bpm.length() characters before the end, so it covers just the unit
            // text and not the number or the space.
            ss.setSpan(new AscentSpan(15), value.length() - bpm.length(), value.length(), 0);
            textView.setText(ss);
        } else {
            value = "" + value;
            textView.setText(value);
        }
    }

    /**
     * Styles the left card in two passes: skin defaults first (background, tag, click listener,
     * icon, title colour, value), then any overrides from config. Applying the defaults on every
     * call resets a recycled holder before the overrides run. A null component returns at once and
     * leaves the card as it was.
     */
    public final void bindLeft(ComponentData component, FuncConfigEntity config, String localPath) {
        if (component == null) {
            return;
        }
        // The default background comes from DrawableUtils.createBackground with 1dp and 20dp
        // sizes, the skin's color_black and the component's own background colour.
        leftLayout.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(viewContext, 1),
                DensityUtils.dpToPx(viewContext, 20),
                0, SkinCompatResources.getColor(viewContext, com.dorlebex.mobosmart.R.color.color_black), component.getBgColor()));
        leftLayout.setTag(component.getType());
        leftLayout.setOnClickListener(v -> onLeftClick(v));
        // An icon resource of 0 means none, and the previous image stays until a config icon
        // replaces it.
        if (component.getIconRes() != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(viewContext, component.getIconRes());
            leftIcon.setImageDrawable(drawable);
        }
        leftName.setText(component.getTitle());
        leftName.setTextColor(SkinCompatResources.getColor(viewContext, com.dorlebex.mobosmart.R.color.theme_text_color));
        bindValue(component.getValue(), component.getType(), leftValue);
        if (config != null) {
            // A config background colour replaces the default drawable, and color[0] replaces
            // color_black when it is set. Colour strings go through Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse.
            if (config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
                int fillColor = SkinCompatResources.getColor(viewContext, com.dorlebex.mobosmart.R.color.color_black);
                if (config.getColor() != null && config.getColor().size() > 0 && !FormatUtils.isBlank(config.getColor().get(0))) {
                    fillColor = Color.parseColor(config.getColor().get(0));
                }
                leftLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(viewContext, 1), DensityUtils.dpToPx(viewContext, 20), 0, fillColor, Color.parseColor(config.getBackground().getColor())));
            }
            // Only the first font entry counts. Its colour applies to both name and value, and its
            // typeface is loaded even when the colour is blank.
            if (config.getFont() != null && config.getFont().size() > 0) {
                FontConfig fontConfig = config.getFont().get(0);
                if (!FormatUtils.isBlank(fontConfig.getColor())) {
                    leftName.setTextColor(Color.parseColor(fontConfig.getColor()));
                    leftValue.setTextColor(Color.parseColor(fontConfig.getColor()));
                }
                leftValue.setTypeface(SkinManager.loadTypeface(viewContext, fontConfig.getType()));
                leftName.setTypeface(SkinManager.loadTypeface(viewContext, fontConfig.getType()));
            }
            // Icon mode 1 with an image loads that image through Glide. Otherwise, a non-blank
            // first icon colour tints the built-in icon for the function id.
            if (config.getIcon() != null && config.getIcon().size() > 0 && config.getIcon().get(0) != null && !FormatUtils.isBlank(config.getIcon().get(0).getImage()) && config.getIcon().get(0).getMode()==1) {
                String imgUrl = config.getIcon().get(0).getImage();
                    if (!FormatUtils.isBlank(imgUrl)) {
                        // An image path without "http" is taken as relative to localPath, e.g.
                        // "a.png" with localPath "/x" loads "/x/a.png".
                        if (!imgUrl.contains("http")) {
                            imgUrl = localPath + "/" + imgUrl;
                        }
                        final String loadUrl = imgUrl;
                        Glide.with(viewContext).load(loadUrl).into(leftIcon);
                    }
            } else if (config.getIcon() != null && config.getIcon().size() > 0 &&config.getIcon().get(0).getColor()!= null&& config.getIcon().get(0).getColor().size() > 0&& !FormatUtils.isBlank(config.getIcon().get(0).getColor().get(0))) {
                // HomeIconHelper is given the resource it finds for config.getFuncId(), along with
                // the parsed first icon colour.
                HomeIconHelper productImageLoader = new HomeIconHelper();
                productImageLoader.loadIconImage(viewContext, leftIcon,
                        productImageLoader.getIconResource(config.getFuncId()),
                        Color.parseColor(config.getIcon().get(0).getColor().get(0)), "main_color");
            }
        }
    }

    /**
     * Mirrors bindLeft for the right card, with two differences. It has no null check, so it
     * relies on bindCards passing a non-null card. It also does not reset the name colour to
     * theme_text_color, so without a font colour the right title keeps its current colour.
     */
    public final void bindRight(ComponentData component, FuncConfigEntity config, String localPath) {
        rightLayout.setBackground(DrawableUtils.createBackground(
                DensityUtils.dpToPx(viewContext, 1),
                DensityUtils.dpToPx(viewContext, 20),
                0, SkinCompatResources.getColor(viewContext, com.dorlebex.mobosmart.R.color.color_black), component.getBgColor()));
        rightLayout.setTag(component.getType());
        rightLayout.setOnClickListener(v -> onRightClick(v));
        if (component.getIconRes() != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(viewContext, component.getIconRes());
            rightIcon.setImageDrawable(drawable);
        }
        rightName.setText(component.getTitle());
        bindValue(component.getValue(), component.getType(), rightValue);
        if (config != null) {
            if (config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
                int fillColor = SkinCompatResources.getColor(viewContext, com.dorlebex.mobosmart.R.color.color_black);
                if (config.getColor() != null && config.getColor().size() > 0 && !FormatUtils.isBlank(config.getColor().get(0))) {
                    fillColor = Color.parseColor(config.getColor().get(0));
                }
                rightLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(viewContext, 1), DensityUtils.dpToPx(viewContext, 20), 0, fillColor, Color.parseColor(config.getBackground().getColor())));
            }
            if (config.getFont() != null && config.getFont().size() > 0) {
                FontConfig fontConfig = config.getFont().get(0);
                if (!FormatUtils.isBlank(fontConfig.getColor())) {
                    rightName.setTextColor(Color.parseColor(fontConfig.getColor()));
                    rightValue.setTextColor(Color.parseColor(fontConfig.getColor()));
                }
                rightValue.setTypeface(SkinManager.loadTypeface(viewContext, fontConfig.getType()));
                rightName.setTypeface(SkinManager.loadTypeface(viewContext, fontConfig.getType()));
            }

            // Same icon rules as the left card: a mode 1 image first, otherwise the tinted
            // built-in icon.
            if (config.getIcon() != null && config.getIcon().size() > 0 && config.getIcon().get(0) != null && !FormatUtils.isBlank(config.getIcon().get(0).getImage()) && config.getIcon().get(0).getMode()==1) {
                String imgUrl = config.getIcon().get(0).getImage();
                if (!FormatUtils.isBlank(imgUrl)) {
                    if (!imgUrl.contains("http")) {
                        imgUrl = localPath + "/" + imgUrl;
                    }
                    final String loadUrl = imgUrl;
                    Glide.with(viewContext).load(loadUrl).into(rightIcon);
                }
            } else if (config.getIcon() != null && config.getIcon().size() > 0 &&config.getIcon().get(0).getColor()!= null&& config.getIcon().get(0).getColor().size() > 0&& !FormatUtils.isBlank(config.getIcon().get(0).getColor().get(0))) {
                HomeIconHelper productImageLoader = new HomeIconHelper();
                productImageLoader.loadIconImage(viewContext, rightIcon,
                        productImageLoader.getIconResource(config.getFuncId()),
                        Color.parseColor(config.getIcon().get(0).getColor().get(0)), "main_color");
            }
        }
    }


    /**
     * Shows at most two cards and ignores any extra ones. Configs are read at the same positions,
     * so config needs an entry at index 0, and at index 1 when two cards show, or get throws
     * IndexOutOfBoundsException.
     */
    public final void bindCards(List<ComponentData> cardDataList, List<FuncConfigEntity> config, String localPath) {
        ComponentData leftData = null;
        ComponentData rightData = null;
        // With two or more cards both are visible. With one card the right layout goes INVISIBLE,
        // which keeps its space in the layout.
        if (cardDataList.size() > 1) {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            leftData = cardDataList.get(0);
            rightData = cardDataList.get(1);
        } else {
            if (cardDataList.size() > 0) {
                rightLayout.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.VISIBLE);
                leftData = cardDataList.get(0);
            } else {
                // With no cards both layouts are hidden, but their contents are not cleared.
                leftLayout.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (leftData != null) {
            bindLeft(leftData, config.get(0), localPath);
        }
        if (rightData != null) {
            bindRight(rightData, config.get(1), localPath);
        }
    }

    /**
     * Unused: taps go through the lambdas set in bindLeft and bindRight, not through this
     * listener.
     */
    @Override
    public void onClick(View v) {
    }
}
