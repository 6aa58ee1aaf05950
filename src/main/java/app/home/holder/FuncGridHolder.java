/*
 * Shows one grid tile of the home screen from a list of ComponentData and an optional
 * FuncConfigEntity. setData stores both and calls showFirst, which binds only the first item.
 * bindItem applies the config's visibility, click id, background, fonts, text colors and icon.
 * Where the config leaves these out, it falls back to built-in values and to the component's own
 * color and icon. A click reports the config's function id through the callback set by
 * setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.skin.view.BlendModeView;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;

import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentData;
import app.util.FormatUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.theme.SkinManager;

/**
 * 网格部件holder
 */

public class FuncGridHolder extends BaseHolder implements View.OnClickListener {

    public Context context;
    public ConstraintLayout layout;
    public ImageView topIcon;
    public TextView nameView;
    public TextView valueView;
    public BlendModeView bgView;

    /**
     * Receives the function id on click. With no callback set, a click does nothing.
     */
    public ItemCallback callback;
    public FuncConfigEntity config;
    /**
     * Must be set by setData before showFirst runs, since showFirst reads its size.
     */
    public List<ComponentData> items;

    public FuncGridHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        layout = itemView.findViewById(R.id.layout);
        topIcon = itemView.findViewById(R.id.iv_top_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        valueView = itemView.findViewById(R.id.tv_value);
        View view = itemView.findViewById(R.id.tv_view);
        bgView = itemView.findViewById(R.id.view_bg);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }


    /**
     * An empty list leaves the layout as it was. Only item 0 is ever shown.
     */
    public final void showFirst() {
        if (items.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            bindItem(items.get(0));
        }
    }

    public final void bindItem(ComponentData component) {
        if (null != component) {
            // A font type of 4 means no typeface is loaded. A config font type of 0 also keeps 4.
            int font = 4;
            int number = 4;
            int mainColor = Color.parseColor("#641D0E");
            int digitColor = Color.parseColor("#FFB800");
            // showFirst has already made the layout visible, so a hidden config switches it back
            // to invisible. INVISIBLE keeps the tile's space in the grid.
            if (config != null && config.isDisShaw()) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }

            // The tag and the listener are set together. So onClick's int cast only runs on a tile
            // whose tag holds the function id.
            if (config != null) {
                layout.setTag(config.getFuncId());
                layout.setOnClickListener(this);
            }
            if (null != config && null != config.getBackground() && !FormatUtils.isBlank(config.getBackground().getColor())) {
                bgView.setColor(Color.parseColor(config.getBackground().getColor()));
            } else {
                bgView.setColor(component.getColor());
            }
            // Font entry 0 styles the name and font entry 1 styles the value. Each one applies
            // only when its index exists in the list.
            if (null != config && null != config.getFont() && config.getFont().size() > 0 && config.getFont().get(0).getType() != 0) {
                font = config.getFont().get(0).getType();
            }
            if (font != 4) {
                nameView.setTypeface(SkinManager.loadTypeface(context, font));
            }

            if (null != config && null != config.getFont() && config.getFont().size() > 0 && !FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                mainColor = Color.parseColor(config.getFont().get(0).getColor());
            }
            nameView.setTextColor(mainColor);

            if (null != config && null != config.getIcon() && config.getIcon().size() > 0 && !FormatUtils.isBlank(config.getIcon().get(0).getImage())) {

                // Config images load from the local path plus "/" plus the image name. When
                // neither branch applies, the previous icon stays in place.
                Glide.with(context).load(config.getLocalPath() + "/" + config.getIcon().get(0).getImage()).into(topIcon);
            } else if (component.getIconType() != 0) {
                Drawable icon = SkinCompatResources.getDrawable(context, component.getIconRes());
                topIcon.setImageDrawable(icon);
            }

            if (null != config && null != config.getFont() && config.getFont().size() > 1 && config.getFont().get(1).getType() != 0) {
                number = config.getFont().get(1).getType();
            }
            if (number != 4) {
                valueView.setTypeface(SkinManager.loadTypeface(context, number));
            }
            if (null != config && null != config.getFont() && config.getFont().size() > 1 && !FormatUtils.isBlank(config.getFont().get(1).getColor())) {
                digitColor = Color.parseColor(config.getFont().get(1).getColor());
            }
            // Set here, then overridden with mainColor below when the value is blank.
            valueView.setTextColor(digitColor);

            nameView.setText(component.getTitle());
            // With no value, the title moves into valueView at 15sp in the name's font and color,
            // and nameView is hidden but keeps its space. For example, title "Steps" with value ""
            // shows "Steps" in the value slot. Otherwise both views show and the value is 20sp.
            if (FormatUtils.isBlank(component.getValue())) {
                if (font != 4) {
                    valueView.setTypeface(SkinManager.loadTypeface(context, font));
                }
                valueView.setVisibility(View.VISIBLE);
                valueView.setTextColor(mainColor);
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                nameView.setVisibility(View.INVISIBLE);
                valueView.setText(component.getTitle());
            } else {
                nameView.setVisibility(View.VISIBLE);
                valueView.setVisibility(View.VISIBLE);
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                valueView.setText(component.getValue());
            }
        }
    }

    public void setData(List<ComponentData> components, FuncConfigEntity config) {
        this.items = components;
        this.config = config;
        showFirst();
    }

    @Override
    public void onClick(View v) {
        if (null != callback) {
            // Unboxes the tag set in bindItem from config.getFuncId().
            callback.onCallBack((int) v.getTag());
        }
    }
}
