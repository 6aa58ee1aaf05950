/*
 * Shows one measured value on a home card, with special handling for the SAO2, MMHG, HEART_RATE,
 * TEMPERATURE and SLEEP data types. bind has HomeComponentBuilder.buildOneCard turn the first
 * config entity into a ComponentData, copies the config's local path onto that entity, then calls
 * render. render styles the card, replaces blank or dash values with zero placeholders by type,
 * and formats the value text with CenteredTextSpan on its unit letters. The context comes from the
 * constructor argument rather than the item view. Taps pass the entity's funcId, stored as the
 * layout's tag, to the ItemCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentData;
import app.span.CenteredTextSpan;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * 显示单个数值：睡眠、心率、血氧、血压、体温等
 */
public class ValueHolder extends BaseHolder {

    public final View layout;
    public final TextView valueText;
    public final TextView nameText;
    public final TextView nameText2;
    public final ImageView iconView;
    public Context context;
    public ItemCallback callback;

    public ValueHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.layout);
        valueText = itemView.findViewById(R.id.tv_value);
        nameText = itemView.findViewById(R.id.tv_name);
        nameText2 = itemView.findViewById(R.id.tv_name2);
        iconView = itemView.findViewById(R.id.img_view);
    }

    /**
     * This expects the tag that render sets from getFuncId to be an Integer.
     */
    private void onLayoutClick(View view) {
        if (null != callback) {
            callback.onCallBack((Integer) view.getTag());
        }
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
        Map<String, Object> map = (HashMap<String, Object>) data;
        if (null != map) {
            String date = (String) map.get("date");
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                List<FuncConfigEntity> funcConfigEntityList = config.getList();
                if (null != funcConfigEntityList && funcConfigEntityList.size() > 0) {
                    HomeComponentBuilder homeComponentBuilder = new HomeComponentBuilder(date);
                    ComponentData componentData = homeComponentBuilder.buildOneCard(context, funcConfigEntityList.get(0));

                    FuncConfigEntity funcConfigEntity = funcConfigEntityList.get(0);
                    // Storing the local path on the entity lets render build the icon path from
                    // the entity alone.
                    funcConfigEntity.setLocalPath(config.getLocalPath());
                    render(componentData, funcConfigEntity);
                }
            }
        }
    }

    /**
     * 设置样式
     */
    public final void render(ComponentData value, FuncConfigEntity config) {
        if (value != null) {
            // Going by use, itemBackgroundColor fills the card and backgroundColor colours the two
            // name texts.
            int itemBackgroundColor = Color.parseColor("#FF0054");
            int backgroundColor = Color.parseColor("#FFFFFF");
            if (null != config) {
                if (null != config.getBackground() && !FormatUtils.isBlank(config.getBackground().getColor())) {
                    itemBackgroundColor = Color.parseColor(config.getBackground().getColor());
                }

                if (null != config.getFont() && config.getFont().size() > 0 && !FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                    backgroundColor = Color.parseColor(config.getFont().get(0).getColor());
                }
                // The tag and the click listener are set only when a config is present.
                layout.setTag(config.getFuncId());
                layout.setOnClickListener(this::onLayoutClick);
                // The try covers a null or empty font list. In either case type 9 stays as the
                // fallback.
                int textType = 9;
                try {
                    textType = config.getFont().get(0).getType();
                } catch (Exception e) {
                    // 没有字体配置时使用默认字体
                }
                valueText.setTypeface(SkinManager.loadTypeface(context, textType));
            }

            layout.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 20), 0, 0, itemBackgroundColor));
            nameText.setTextColor(backgroundColor);
            nameText2.setTextColor(backgroundColor);

            // Both name views get the same uppercased label. The visibility logic below shows only
            // one of them at a time.
            nameText.setText(value.getText().toUpperCase());
            nameText2.setText(value.getText().toUpperCase());


            // For these four types, blank or dash-containing values become zero placeholders.
            // Because of this, the types never reach the blank branch below.
            if (value.getType() == ComponentDataType.SAO2.value()) {
                if (FormatUtils.isBlank(value.getValue()) || value.getValue().contains("-")) {
                    value.setValue("0%");
                }
            }
            if (value.getType() == ComponentDataType.MMHG.value()) {
                if (FormatUtils.isBlank(value.getValue()) || value.getValue().contains("-")) {
                    value.setValue("0 / 0");
                }
            }
            if (value.getType() == ComponentDataType.HEART_RATE.value()) {
                if (FormatUtils.isBlank(value.getValue()) || value.getValue().contains("-")) {
                    value.setValue("0");
                }
            }
            if (value.getType() == ComponentDataType.TEMPERATURE.value()) {
                if (FormatUtils.isBlank(value.getValue()) || value.getValue().contains("-")) {
                    value.setValue("0" + "°");
                }
            }


            // A blank value hides the value text and the first name and shows the second name
            // alone. INVISIBLE keeps their layout space, so the card does not resize.
            if (FormatUtils.isBlank(value.getValue())) {
                valueText.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                nameText2.setVisibility(View.VISIBLE);
            } else {
                // 睡眠单独处理
                if (value.getType() == ComponentDataType.SLEEP.value()) {
                    String sleepTime = value.getValue();
                    // A dash shows "0H0M" with spans on the H (index 1 to 2) and the M (index 3 to
                    // 4).
                    if (sleepTime.contains("-")) {
                        String temp = "0H0M";
                        SpannableString spannableString = new SpannableString(temp);
                        spannableString.setSpan(new CenteredTextSpan(26), 1, 2, 0);
                        spannableString.setSpan(new CenteredTextSpan(26), 3, 4, 0);
                        valueText.setText(spannableString);
                    } else {
                        // The value must be "hours:minutes" with numeric parts. For "7:5" the hour
                        // is 7, the first span covers the H at index 1, and the second covers the
                        // final M. A value without a colon throws ArrayIndexOutOfBoundsException.
                        String[] temp = sleepTime.split(":");
                        int hour = Integer.parseInt(temp[0]);
                        String valueStr = hour + "H" + TimeUtils.padTwoDigitsLong(Integer.parseInt(temp[1])) + "M";
                        SpannableString spannableString = new SpannableString(valueStr);
                        spannableString.setSpan(new CenteredTextSpan(26), String.valueOf(hour).length(), (String.valueOf(hour)).length() + 1, 0);
                        spannableString.setSpan(new CenteredTextSpan(26), (valueStr).length() - 1, (valueStr).length(), 0);
                        valueText.setText(spannableString);
                    }

                } else {
                    // Only the last character is spanned, so "98%" gets a span at index 2 on the
                    // percent sign.
                    if (value.getValue().contains("%") ||value.getValue().contains("°") ) {
                        SpannableString spannableString = new SpannableString(value.getValue().toUpperCase());
                        spannableString.setSpan(new CenteredTextSpan(26), value.getValue().length() - 1, (value.getValue()).length(), 0);
                        valueText.setText(spannableString);
                    } else {
                        valueText.setText(value.getValue());
                    }
                }
                valueText.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                nameText2.setVisibility(View.INVISIBLE);
            }


            // A configured image is always joined to the local path, with no http check. Otherwise
            // the skin drawable is used when iconType is non-zero. An iconType of 0 leaves the
            // previous image in place.
            if (null != config && null != config.getImage() && config.getImage().size() > 0 && !FormatUtils.isBlank((config.getImage().get(0).getImage()))) {
                Glide.with(context).load(config.getLocalPath() + "/" + config.getImage().get(0).getImage()).into(iconView);
            } else {
                if (value.getIconType() != 0) {
                    iconView.setImageDrawable(SkinCompatResources.getDrawable(context, value.getIconResId()));
                }
            }


        }
    }
}
