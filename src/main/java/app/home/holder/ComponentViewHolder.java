/*
 * Renders one middle-area function card from a map that holds a date string and a MiddleConfig.
 * bind takes the config's first entry and asks HomeComponentBuilder for the card's ComponentData.
 * applyStyle then paints colours, corner radii, icons and the typeface, and picks which child
 * views to show. Style values come from the config entity when they are present and non-blank;
 * otherwise fixed fallback colours and the component's own resources are used. applyStyle also
 * stores the component type in the root view's tag and registers this holder as the click
 * listener, so onClick can pass that type to the ItemCallback set through setCallback.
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
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.ShowType;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentData;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 中间区域功能组件ViewHolder，负责渲染组件卡片（图标+标题+数值、按钮型组件等）
 */
public class ComponentViewHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {

    /** 组件根布局容器 */
    public ConstraintLayout root;

    /** 组件名称文本视图 */
    public TextView nameText;
    /** 组件数值文本视图 */
    public TextView valueText;
    /** 按钮区域容器布局 */
    public RelativeLayout buttonLayout;
    /** 按钮图标视图 */
    public ImageView buttonIcon;
    /** 组件图标视图 */
    public ImageView icon;
    /** 标题+图标+数值模式下的顶部标题文本视图 */
    public TextView topNameText;
    /** 标题+图标+数值模式下的底部数值文本视图 */
    public TextView bottomValueText;
    /** 卡片点击回调接口，处理组件点击事件 */
    public ItemCallback callback;

    /**
     * 构造组件ViewHolder，初始化组件卡片所有子视图引用
     *
     * @param itemView 组件卡片布局的根视图
     */
    public ComponentViewHolder(View itemView) {
        super(itemView);
        // Fills the inherited context field from the item view, because applyStyle,
        // applyButtonBackground and bind resolve colours, drawables and dp sizes through it.
        context = itemView.getContext();
        root = itemView.findViewById(R.id.layout);
        nameText = itemView.findViewById(R.id.tv_name);
        valueText = itemView.findViewById(R.id.tv_value);

        buttonLayout = itemView.findViewById(R.id.layout_btn);
        buttonIcon = itemView.findViewById(R.id.iv_layout_btn_icon);
        topNameText = itemView.findViewById(R.id.tv_name_top);
        bottomValueText = itemView.findViewById(R.id.tv_name_bottom_value);
        icon = itemView.findViewById(R.id.iv_icon);
    }

    /**
     * 获取ViewHolder根视图
     *
     * @return 组件卡片的根视图
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * 设置卡片点击回调
     *
     * @param callback 点击事件回调接口
     */
    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定数据，提取日期和中间配置后调用HomeComponentBuilder构建组件并应用样式
     *
     * @param t 包含日期字符串和MiddleConfig的Map结构
     */
    @Override
    public <T> void bind(T t) {
        super.bind(t);
        // The map is expected to carry the date under "date" and a MiddleConfig under "data". A
        // null map, or a config whose list is null or empty, leaves the views as they were.
        HashMap map = (HashMap) t;
        if (map != null) {
            String date = (String) map.get("date");
            MiddleConfig middleConfig = (MiddleConfig) map.get("data");
            if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                // Only the first entry of the config list drives the card; any further entries are
                // ignored.
                ComponentData data = new HomeComponentBuilder(date).buildSimpleCard(context, (FuncConfigEntity) middleConfig.getList().get(0));
                FuncConfigEntity entity = (FuncConfigEntity) middleConfig.getList().get(0);
                // The config-level local path is copied onto the entry after the card is built.
                // applyStyle joins it as localPath + "/" + image to load a file-based icon.
                entity.setLocalPath(middleConfig.getLocalPath());
                applyStyle(data, entity);
            }
        }

    }

    /**
     * 为按钮布局应用背景颜色
     *
     * @param layout 按钮布局容器视图
     * @param data   组件数据实体，包含颜色资源ID
     */
    public final void applyButtonBackground(RelativeLayout layout, ComponentData data) {
        // With no data the button background is left untouched.
        if (data == null) {
            return;
        }
        // The background is recoloured only when the layout has one and the data carries a
        // non-zero colour resource. That colour is resolved through SkinCompatResources, so the
        // active skin's value is used.
        Drawable background = layout.getBackground();
        GradientDrawable bgDrawable = (GradientDrawable) background;
        if (bgDrawable != null && data.getBgColorRes() != 0) {
            bgDrawable.setColor(SkinCompatResources.getColor(context, data.getBgColorRes()));
            layout.setBackground(bgDrawable);
        }
    }

    /**
     * 核心样式应用方法，根据ComponentData和FuncConfigEntity配置，设置卡片背景色、圆角半径、图标样式及显示模式
     *
     * @param componentData 组件数据实体，包含组件标题、数值、图标ID等信息
     * @param entity        功能配置实体，包含背景色、字体、图标等样式配置
     */
    public final void applyStyle(ComponentData componentData, FuncConfigEntity entity) {
        // The tag carries the component type that onClick reads back. The click listener is
        // attached only here, so a click cannot arrive before the tag is set.
        root.setTag(componentData.getType());
        root.setOnClickListener(this);
        //设置背景色
        int bgColor = Color.parseColor("#60B9D9");
        if (entity != null && entity.getBackground() != null && !FormatUtils.isBlank(entity.getBackground().getColor())) {
            bgColor = Color.parseColor(entity.getBackground().getColor());
        }
        // Card shape with a 15 dp corner radius, converted to pixels for the device density.
        root.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 15.0F), 0, 0, bgColor));

        //设置图标
        if (entity != null && entity.getIcon() != null && entity.getIcon().size() > 0 && !FormatUtils.isBlank(((IconConfig) entity.getIcon().get(0)).getImage())) {
            Glide.with(context).load(entity.getLocalPath() + "/" + ((IconConfig) entity.getIcon().get(0)).getImage()).into(icon);
        } else {
            if (componentData.getIcon() != 0) {
                icon.setImageDrawable(SkinCompatResources.getDrawable(context, componentData.getIcon()));
            }
        }

        //设置图标背景色
        int iconBgColor = Color.parseColor("#FC4659");
        if (entity != null && entity.getIcon() != null && entity.getIcon().size() > 0) {
            if (((IconConfig) entity.getIcon().get(0)).getBackgroundColor() != null && !FormatUtils.isBlank(((IconConfig) entity.getIcon().get(0)).getBackgroundColor())) {
                iconBgColor = Color.parseColor(((IconConfig) entity.getIcon().get(0)).getBackgroundColor());
            }
        }
        buttonLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 32.0F), 0, 0, iconBgColor));
        //设置字体颜色和字体

        int textColor = Color.parseColor("#FFFFFF");
        int fontType = 1;
        if (entity != null && entity.getFont() != null && entity.getFont().size() > 0) {
            if (!FormatUtils.isBlank(((FontConfig) entity.getFont().get(0)).getColor())) {
                textColor = Color.parseColor(((FontConfig) entity.getFont().get(0)).getColor());
            }
            if (((FontConfig) entity.getFont().get(0)).getType() != 0) {
                fontType = ((FontConfig) entity.getFont().get(0)).getType();
            }
        }
        if (fontType != 1) {
            nameText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontType));
        }

        nameText.setTextColor(textColor);

        // 显示模式固定为3
        switch (ShowType.valueOf(3)) {
            case ICON_DATA:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.GONE);
                topNameText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);

                buttonIcon.setVisibility(View.GONE);

                icon.setVisibility(View.VISIBLE);
                // ICON_DATA replaces the icon image with the data icon when that id is non-zero.
                if (componentData.getDataIcon() != 0) {
                    Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getDataIcon());
                    icon.setImageDrawable(drawable);
                }
                break;
            case DATA_BUTTON:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.GONE);

                topNameText.setVisibility(View.GONE);

                buttonLayout.setVisibility(View.VISIBLE);
                buttonIcon.setVisibility(View.VISIBLE);

                if (componentData.getIcon() != 0) {
                    Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getIcon());
                    buttonIcon.setImageDrawable(drawable);
                }
                // Recolours the button area from the data's colour resource. When that resource is
                // non-zero, this overrides the colour set from the icon config above.
                applyButtonBackground(buttonLayout, componentData);
                icon.setVisibility(View.GONE);
                break;
            case TITLE_DATA:
                // TITLE_DATA shows the title in nameText and the value in valueText.
                nameText.setText(componentData.getTitle());
                String s = componentData.getValue();
                valueText.setText(s);
                nameText.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.VISIBLE);

                buttonLayout.setVisibility(View.GONE);

                topNameText.setVisibility(View.GONE);
                bottomValueText.setVisibility(View.GONE);

                icon.setVisibility(View.GONE);
                break;
            case TITLE_BUTTON:
                nameText.setText(componentData.getTitle());
                nameText.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);

                buttonLayout.setVisibility(View.VISIBLE);
                topNameText.setVisibility(View.GONE);
                bottomValueText.setVisibility(View.GONE);

                icon.setVisibility(View.GONE);
                if (componentData.getIcon() != 0) {
                    Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getIcon());
                    buttonIcon.setImageDrawable(drawable);
                }
                break;
            case TITLE_ICON_DATA:
                nameText.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);

                buttonLayout.setVisibility(View.GONE);

                // TITLE_ICON_DATA uses the separate top and bottom text views instead of nameText
                // and valueText.
                topNameText.setText(componentData.getTitle());
                bottomValueText.setText(componentData.getValue());
                topNameText.setVisibility(View.VISIBLE);
                bottomValueText.setVisibility(View.VISIBLE);

                icon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 皮肤切换支持接口的空实现
     */
    @Override
    public void applySkin() {

    }

    /**
     * 卡片点击事件回调，根据tag中的组件类型触发callback.onCallBack
     *
     * @param v 被点击的卡片根视图，tag中存储组件类型
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The tag is the int stored by applyStyle, unboxed here. Without a callback the click
            // does nothing.
            callback.onCallBack((int) v.getTag());
        }
    }
}
