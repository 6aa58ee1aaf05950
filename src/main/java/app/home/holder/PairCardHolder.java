package app.home.holder;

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
import com.dorlebex.hitfitpro.main.skin.view.BlendModeView;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.home.component.HomeComponentBuilder;
import app.span.CenteredTextSpan;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentData;
import skin.theme.SkinManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * A view holder for pair card items in a card list layout.
 * This holder binds configuration data and component data to two side-by-side card views (left and right).
 * Supports fallback background colors and icons, dynamic text styling, icon loading, and custom font rendering.
 */
public class PairCardHolder extends BaseHolder implements View.OnClickListener {

    public ConstraintLayout leftContainer, rightContainer;
    public ImageView leftIcon, rightIcon;
    public TextView leftName, leftValue, rightName, rightValue;
    public BlendModeView leftBg, rightBg ;
    public ItemCallback listener;

    public PairCardHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.leftContainer = itemView.findViewById(R.id.left);
        this.leftIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        this.leftName = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        this.leftValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_value);
        this.leftBg = itemView.findViewById(com.dorlebex.mobosmart.R.id.view_bg);

        this.rightContainer = itemView.findViewById(R.id.right);
        this.rightIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_iv_top_icon);
        this.rightName = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
        this.rightValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_value);
        this.rightBg = itemView.findViewById(com.dorlebex.mobosmart.R.id.view_bg2);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.listener = callback;
    }

    /**
     * Binds configuration and component data to the pair card holder.
     * @param data A HashMap containing "date" and "data" (MiddleConfig)
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> data1 = (HashMap<String, Object>) data;
        if (data1 != null) {
            String dateKey = (String) data1.get("date");
            MiddleConfig config = (MiddleConfig) data1.get("data");
            int uppercase = 0;
            if (config != null) {
                uppercase = config.getUpperCase();
                List<FuncConfigEntity> list = config.getList();
                if (list != null && list.size() > 0) {
                    HomeComponentBuilder builder = new HomeComponentBuilder(dateKey);

                    List<ComponentData> componentData = builder.buildStandardCards(context, list);
                    // Component data and config entries are paired by index: card 0 uses list
                    // entry 0 and card 1 uses list entry 1.
                    bindItems(componentData, list, config.getLocalPath(), uppercase);
                }
            }
        }
    }

    /**
     * Binds the left side of the pair card with provided data and configuration.
     * @param data ComponentData to display
     * @param entity Configuration entity containing UI styles
     * @param localPath Local folder path for resource files
     */
    public final void bindLeft(ComponentData data, FuncConfigEntity entity, String localPath, int uppercase) {
        // Bind the left card if component data is available
        if (data != null) {
            // This upper-cases the ComponentData object itself, so the name and value stay changed
            // for any later reader of the same object; a null name throws here.
            if (uppercase == 1) {
                data.setName(data.getName().toUpperCase());
                if (data.getValue() != null) {
                    data.setValue(data.getValue().toUpperCase());
                }
            }
            // Set background color from config, or fallback to a default purple
            if (entity != null) {
                // The purple fallback is applied only when an entity exists; with no entity the
                // background keeps whatever color it last had.
                int color = Color.parseColor("#AA3EFF");
                if (entity.getBackground()!=null && !FormatUtils.isBlank(entity.getBackground().getColor())) {
                    color = Color.parseColor(entity.getBackground().getColor());
                    leftBg.setColor(color);
                } else {
                    leftBg.setColor(color);
                }
            }

            // Set click listener and tag
            if (entity != null) {
                leftContainer.setTag(entity.getFuncId());
                leftContainer.setOnClickListener(this);
            }

            // Try loading icon from local path, fallback to the skin drawable
            boolean has = false;
            if (entity != null && entity.getIcon() != null && entity.getIcon().size() > 0) {
                // The icon file name comes from the first icon entry and is resolved under
                // localPath; when the file is missing, the resource icon from the data is used
                // instead.
                String url = localPath + "/" + entity.getIcon().get(0).getImage();
                File file = new File(url);
                if (file.exists()) {
                    Glide.with(context).load(url).into(leftIcon);
                    has = true;
                }
            }
            // When neither source is available the ImageView is left unchanged, so a recycled
            // holder can still show the previous icon.
            if (!has && data.getIconRes() != 0) {
                Drawable drawable = SkinCompatResources.getDrawable(context, data.getIconRes());
                leftIcon.setImageDrawable(drawable);
            }

            // Apply custom font type, fallback to default (typeface 3)
            int type = 3;
            if (entity != null && entity.getFont() != null && entity.getFont().size() > 0) {
                if (entity.getFont().get(0).getType() != 0) {
                    type = entity.getFont().get(0).getType();
                }
            }
            // Type 3 and 0 both mean no change: the view keeps its current typeface rather than
            // being reset.
            if (type != 3) {
                leftName.setTypeface(SkinManager.loadTypeface(context, type));
                leftValue.setTypeface(SkinManager.loadTypeface(context, type));
            }

            // Set text color from config, fallback to white
            if (entity != null && entity.getFont() != null && entity.getFont().size() > 0 && !FormatUtils.isBlank(entity.getFont().get(0).getColor())) {
                leftName.setTextColor(Color.parseColor(entity.getFont().get(0).getColor()));
                leftValue.setTextColor(Color.parseColor(entity.getFont().get(0).getColor()));
            } else {
                leftName.setTextColor(Color.parseColor("#FFFFFF"));
                leftValue.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // Set title text
            leftName.setText(uppercase == 1 ? data.getName().toUpperCase() : data.getName());

            // Display value based on data type, applying styles where needed
            if (FormatUtils.isBlank(data.getValue())) {
                leftValue.setText("");
            } else if (data.getType() == ComponentDataType.SAO2.value()) {
                String value = data.getValue();
                if (uppercase == 1) {
                    value = value.toUpperCase();
                }
                SpannableString spannableString = new SpannableString(value);
                CenteredTextSpan customTypefaceSpan = new CenteredTextSpan(22);
                // The span covers only the last character, the unit sign at the end of the SpO2
                // value.
                spannableString.setSpan(customTypefaceSpan, value.length() - 1, value.length(), 0);
                leftValue.setText(spannableString);
            } else if (data.getType() == ComponentDataType.SLEEP.value()) {
                String v = data.getValue();
                // A value containing "-" is treated as no sleep data and shown as a zero duration.
                if (v.contains("-")) {
                    String value = "0h0m";
                    if (uppercase == 1) {
                        value = value.toUpperCase();
                    }
                    SpannableString spannableString = new SpannableString(value);
                    CenteredTextSpan customTypefaceSpan1 = new CenteredTextSpan(22);
                    // Spans index 1 and the last index of "0h0m", which are the "h" and "m" unit
                    // letters.
                    spannableString.setSpan(customTypefaceSpan1, 1, 2, 0);
                    spannableString.setSpan(new CenteredTextSpan(22), value.length() - 1, value.length(), 0);
                    leftValue.setText(spannableString);
                } else {
                    // Expects "H:M" text; a value without ":" throws
                    // ArrayIndexOutOfBoundsException and a non-numeric part throws
                    // NumberFormatException.
                    String[] times = v.split(":");
                    int hour = Integer.parseInt(times[0]);
                    String minute = times[1];
                    String value = hour + "h" + TimeUtils.padTwoDigitsLong(Integer.parseInt(minute)) + "m";
                    if (uppercase == 1) {
                        value = value.toUpperCase();
                    }
                    SpannableString spannableString = new SpannableString(value);
                    CenteredTextSpan customTypefaceSpan1 = new CenteredTextSpan(22);
                    // The "h" sits right after the hour digits, so for "7:5" the value is "7h05m",
                    // with spans on index 1 ("h") and index 4 ("m").
                    spannableString.setSpan(customTypefaceSpan1, String.valueOf(hour).length(), String.valueOf(hour).length() + 1, 0);
                    spannableString.setSpan(new CenteredTextSpan(22), value.length() - 1, value.length(), 0);
                    leftValue.setText(spannableString);
                }
            } else if (data.getType() == ComponentDataType.HEART_RATE.value()) {
                String unit = context.getResources().getString(com.dorlebex.mobosmart.R.string.unit_bpm);
                // The "--" placeholder is written back as "0" on the data object, so the card
                // shows "0" plus the bpm unit.
                if (data.getValue() != null && data.getValue().equals("--")) {
                    data.setValue("0");
                }
                String value = data.getValue() + unit;
                if (uppercase == 1) {
                    value = value.toUpperCase();
                }
                SpannableString spannableString = new SpannableString(value);
                CenteredTextSpan customTypefaceSpan = new CenteredTextSpan(22);
                // Only the unit suffix is spanned, taken from the end by the unit's length, so it
                // stays right however many digits the value has.
                spannableString.setSpan(customTypefaceSpan, value.length() - unit.length(), value.length(), 0);
                leftValue.setText(spannableString);
            } else {
                leftValue.setText(data.getValue());
            }
        }
    }

    /**
     * Binds the right side of the pair card with provided data and configuration.
     * @param data ComponentData to display
     * @param entity Configuration entity containing UI styles
     * @param localPath Local folder path for resource files
     */
    public final void bindRight(ComponentData data, FuncConfigEntity entity, String localPath, int uppercase) {
        // Exit early if no data
        if (data == null) return;
        if (uppercase == 1) {
            data.setName(data.getName().toUpperCase());
            if (data.getValue() != null) {
                data.setValue(data.getValue().toUpperCase());
            }
        }

        // Set background color from config, or fallback to a default purple
        if (entity != null) {
            int color = Color.parseColor("#AA3EFF");
            if (entity.getBackground()!=null && !FormatUtils.isBlank(entity.getBackground().getColor())) {
                color = Color.parseColor(entity.getBackground().getColor());
                rightBg.setColor(color);
            } else {
                rightBg.setColor(color);
            }
        }

        // Set click listener and tag
        if (entity != null) {
            rightContainer.setTag(entity.getFuncId());
            rightContainer.setOnClickListener(this);
        }

        // Try loading icon from local path, fallback to the skin drawable
        boolean has = false;
        if (entity != null && entity.getIcon() != null && entity.getIcon().size() > 0) {
            String url = localPath + "/" + entity.getIcon().get(0).getImage();
            File file = new File(url);
            if (file.exists()) {
                Glide.with(context).load(url).into(rightIcon);
                has = true;
            }
        }
        if (!has && data.getIconRes() != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(context, data.getIconRes());
            rightIcon.setImageDrawable(drawable);
        }

        // Set text color from config, fallback to white
        if (entity != null && entity.getFont() != null && entity.getFont().size() > 0 && !FormatUtils.isBlank(entity.getFont().get(0).getColor())) {
            rightName.setTextColor(Color.parseColor(entity.getFont().get(0).getColor()));
            rightValue.setTextColor(Color.parseColor(entity.getFont().get(0).getColor()));
        } else {
            rightName.setTextColor(Color.parseColor("#FFFFFF"));
            rightValue.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Apply custom font type, fallback to default (typeface 3)
        int type = 3;
        if (entity != null && entity.getFont() != null && entity.getFont().size() > 0) {
            if (entity.getFont().get(0).getType() != 0) {
                type = entity.getFont().get(0).getType();
            }
        }
        if (type != 3) {
            rightName.setTypeface(SkinManager.loadTypeface(context, type));
            rightValue.setTypeface(SkinManager.loadTypeface(context, type));
        }

        // Set title text
        rightName.setText(data.getName());

        // Display value based on data type, applying styles where needed
        if (FormatUtils.isBlank(data.getValue())) {
            rightValue.setText("");
        } else if (data.getType() == ComponentDataType.SAO2.value()) {
            String value = data.getValue();
            if (uppercase == 1) {
                value = value.toUpperCase();
            }
            SpannableString spannableString = new SpannableString(value);
            CenteredTextSpan customTypefaceSpan = new CenteredTextSpan(22);
            spannableString.setSpan(customTypefaceSpan, value.length() - 1, value.length(), 0);
            rightValue.setText(spannableString);
        } else if (data.getType() == ComponentDataType.SLEEP.value()) {
            String v = data.getValue();
            if (v.contains("-")) {
                String value = "0h0m";
                if (uppercase == 1) {
                    value = value.toUpperCase();
                }
                SpannableString spannableString = new SpannableString(value);
                CenteredTextSpan customTypefaceSpan1 = new CenteredTextSpan(22);
                spannableString.setSpan(customTypefaceSpan1, 1, 2, 0);
                spannableString.setSpan(new CenteredTextSpan(22), value.length() - 1, value.length(), 0);
                rightValue.setText(spannableString);
            } else {
                String[] times = v.split(":");
                int hour = Integer.parseInt(times[0]);
                String minute = times[1];
                String value = hour + "h" + TimeUtils.padTwoDigitsLong(Integer.parseInt(minute)) + "m";
                if (uppercase == 1) {
                    value = value.toUpperCase();
                }
                SpannableString spannableString = new SpannableString(value);
                CenteredTextSpan customTypefaceSpan1 = new CenteredTextSpan(22);
                spannableString.setSpan(customTypefaceSpan1, String.valueOf(hour).length(), String.valueOf(hour).length() + 1, 0);
                spannableString.setSpan(new CenteredTextSpan(22), value.length() - 1, value.length(), 0);
                rightValue.setText(spannableString);
            }
        } else if (data.getType() == ComponentDataType.HEART_RATE.value()) {
            String unit = context.getResources().getString(com.dorlebex.mobosmart.R.string.unit_bpm);
            if (data.getValue() != null && data.getValue().equals("--")) {
                data.setValue("0");
            }
            String value = data.getValue() + unit;
            if (uppercase == 1) {
                value = value.toUpperCase();
            }
            SpannableString spannableString = new SpannableString(value);
            CenteredTextSpan customTypefaceSpan = new CenteredTextSpan(22);
            spannableString.setSpan(customTypefaceSpan, value.length() - unit.length(), value.length(), 0);
            rightValue.setText(spannableString);
        } else {
            rightValue.setText(data.getValue());
        }
    }

    /**
     * Binds left and right items based on available component data.
     * If only one item is present, the right side is hidden.
     * @param componentData List of card data to populate the view
     * @param list Corresponding configuration details
     * @param localPath Local folder path for the icon files
     */
    public final void bindItems(List<ComponentData> componentData, List<FuncConfigEntity> list, String localPath, int uppercase) {
        // Visibility is chosen from the data count, while binding below is driven by the config
        // list size.
        ComponentData leftData = null, rightData = null;

        // If we have two items, show both cards
        if (componentData.size() > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);
            leftData = componentData.get(0);
            rightData = componentData.get(1);
        } else if (componentData.size() > 0) {
            // Only show left card, hide right
            rightContainer.setVisibility(View.INVISIBLE);
            leftContainer.setVisibility(View.VISIBLE);
            leftData = componentData.get(0);
        } else {
            // Hide both cards if no data
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
        }

        // Bind the left data
        bindLeft(leftData, list.get(0), localPath, uppercase);

        // Bind the right data if a second configuration entry exists
        if (list.size() > 1) {
            bindRight(rightData, list.get(1), localPath, uppercase);
        }
    }



    @Override
    public void onClick(View v) {
        // Both containers send the funcId tag; the cast fails if a container was clicked before a
        // tag was set.
        if (v.getId() == R.id.left) {
            if (listener != null) {
                listener.onCallBack((int) v.getTag());
            }
        } else if (v.getId() == R.id.right) {
            if (listener != null) {
                listener.onCallBack((int) v.getTag());
            }
        }
    }
}
