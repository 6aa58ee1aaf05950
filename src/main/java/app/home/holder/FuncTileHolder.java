/*
 * Shows one tile of the home screen from the first ComponentData in a list, styled by an optional
 * FuncConfigEntity. setData stores the list and passes the config straight to showFirst, which
 * binds only item 0. The config itself is not kept. bindItem sets visibility, background, icon,
 * name font and a single text line. That line shows the value when it holds real data and the
 * title otherwise. A click reports the first item's id.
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
 * 磁贴使用的holder
 */

public class FuncTileHolder extends BaseHolder implements View.OnClickListener {

    public Context context;

    public ConstraintLayout layout;
    public ImageView iconView;
    public TextView nameView;

    public ItemCallback callback;
    /**
     * Read by onClick, so setData must run before the tile can be clicked.
     */
    public List<ComponentData> items;
    public BlendModeView bgView;

    public FuncTileHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        layout = itemView.findViewById(R.id.layout);
        iconView = itemView.findViewById(R.id.iv_top_icon);
        nameView = itemView.findViewById(R.id.tv_name);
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
     * An empty list leaves the layout unchanged.
     */
    public final void showFirst(FuncConfigEntity config) {
        if (items.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            bindItem(items.get(0), config);
        }
    }

    public final void bindItem(ComponentData component, FuncConfigEntity config) {
        // Visibility is decided before the null check, so a null component still applies the
        // config's hidden flag.
        if (null != config && config.isDisShaw()) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        if (null != component) {
            if (null != config && null != config.getBackground() && !FormatUtils.isBlank(config.getBackground().getColor())) {
                bgView.setColor(Color.parseColor(config.getBackground().getColor()));
            } else {
                bgView.setColor(component.getColor());
            }
            // Set on every bind with a non-null component, whether or not there is a config.
            layout.setOnClickListener(this);
            if (null != config && null != config.getIcon() && config.getIcon().size() > 0 && !FormatUtils.isBlank(config.getIcon().get(0).getImage())) {
                Glide.with(context).load(config.getLocalPath() + "/" + config.getIcon().get(0).getImage()).into(iconView);
            } else {
                // Without a config image, the drawable id depends on whether the component color
                // equals the skin's theme_color: getIconRes when equal, getIconType otherwise.
                // Both branches need a non-zero icon type.
                if (component.getColor() == SkinCompatResources.getColor(context, R.color.theme_color)) {
                    if (component.getIconType() != 0) {
                        Drawable icon = SkinCompatResources.getDrawable(context, component.getIconRes());
                        iconView.setImageDrawable(icon);
                    }

                } else {
                    if (component.getIconType() != 0) {
                        Drawable icon = SkinCompatResources.getDrawable(context, component.getIconType());
                        iconView.setImageDrawable(icon);
                    }
                }
            }


            // 4 means keep the current typeface. A config type of 0 is treated the same.
            int font = 4;
            if (null != config && null != config.getFont() && config.getFont().size() > 0 && config.getFont().get(0).getType() != 0) {
                font = config.getFont().get(0).getType();
            }
            if (font != 4) {
                nameView.setTypeface(SkinManager.loadTypeface(context, font));
            }
            int mainColor = Color.parseColor("#641D0E");
            if (null != config && null != config.getFont() && config.getFont().size() > 0 && !FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                mainColor = Color.parseColor(config.getFont().get(0).getColor());
            }
            // "--" and "--:--" count as no data. For example, a value of "--:--" falls back to the
            // title at 15sp, while "8000" shows at 20sp.
            if (!FormatUtils.isBlank(component.getValue()) && !component.getValue().equals("--") && !component.getValue().equals("--:--") ) {
                nameView.setText(component.getValue());
                nameView.setTextColor(mainColor);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                nameView.setText(component.getTitle());
                nameView.setTextColor(mainColor);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }


    public void setData(List<ComponentData> components, FuncConfigEntity config) {
        this.items = components;
        showFirst(config);
    }

    @Override
    public void onClick(View v) {
        // Only clicks whose view id is R.id.layout are handled, which is the layout given this
        // listener in bindItem.
        if (v.getId() == R.id.layout) {
            if (null != callback && items.size() > 0) {
                // A click always reports the first item's id, and does nothing if items is empty.
                callback.onCallBack(items.get(0).getId());
            }
        }
    }
}
