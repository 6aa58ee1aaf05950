/*
 * Binds a home-screen card that shows up to two function entries side by side. bind unpacks a map
 * holding a date string under "date" and a MiddleConfig under "data", and has HomeComponentBuilder
 * turn the config list into ComponentData items. bindItems then decides which halves are visible
 * and passes each item, with the config entry at the same index, to bindLeft or bindRight. Each
 * half gets a rounded background, a title, a text colour, an optional typeface and an icon, and
 * stores its config's function id as the view tag. onClick reads that tag back and reports it
 * through the callback stored by setCallback, so clicks do nothing until a callback is set.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.facebook.R;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.main.adapter.listener.ItemCallback;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 双功能卡片 ViewHolder
 *
 * 用于首页中展示「左右两个功能入口」的布局。
 */
public class DualFuncViewHolder extends BaseHolder implements View.OnClickListener {

    /** 事件回调接口 */
    public ItemCallback callback;

    /** 当前上下文 */
    public Context context;

    /** 左侧功能区域布局 */
    public ConstraintLayout leftLayout;

    /** 左侧功能区域图标 */
    public ImageView leftIcon;

    /** 左侧功能区域文字 */
    public TextView leftName;

    /** 右侧功能区域布局 */
    public ConstraintLayout rightLayout;

    /** 右侧功能区域图标 */
    public ImageView rightIcon;

    /** 右侧功能区域文字 */
    public TextView rightName;

    /**
     * 构造函数，初始化控件引用
     * @param itemView 卡片根布局
     */
    public DualFuncViewHolder(View itemView) {
        super(itemView);
        // The context is kept for the dp conversion, typeface loading, Glide loads and skin
        // drawable lookups in the bind methods.
        this.context = itemView.getContext();
        leftLayout = itemView.findViewById(R.id.left);
        leftIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        leftName = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        rightLayout = itemView.findViewById(R.id.right);
        rightIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_iv_top_icon);
        rightName = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
    }

    /**
     * 返回当前卡片根视图
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * 设置点击事件回调
     * @param callback 回调监听器
     */
    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * 数据绑定方法
     * @param data 类型为 HashMap 的数据，含日期和布局配置
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        // The unchecked cast throws ClassCastException for anything other than a HashMap; null
        // data skips binding, so the views keep what they showed before.
        HashMap<String, Object> itemData = (HashMap<String, Object>) data;
        if (itemData != null) {
            String date = (String) itemData.get("date");
            MiddleConfig middleConfig = (MiddleConfig) itemData.get("data");

            // A missing or empty config list also skips binding, so a recycled holder keeps its
            // previous content.
            if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                // 构造组件数据并绑定布局
                List<ComponentData> result = new HomeComponentBuilder(date).buildStandardCards(context, middleConfig.getList());
                bindItems(result, middleConfig.getList(), middleConfig.getLocalPath());
            }
        }
    }

    /**
     * 绑定左侧功能模块
     *
     * @param data 功能数据对象
     * @param cardConfig 功能卡配置信息
     * @param localPath 图标资源本地路径
     */
    public final void bindLeft(ComponentData data, FuncConfigEntity cardConfig, String localPath) {
        if (data != null) {
            // This default colour is used when the config has no background or a blank colour; a
            // non-blank value must be a format Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            int color = Color.parseColor("#C7E1FF");
            if (cardConfig.getBackground() != null && !FormatUtils.isBlank(cardConfig.getBackground().getColor())) {
                color = Color.parseColor(cardConfig.getBackground().getColor());
            }
            // The 15dp radius is converted to pixels for the screen density, for example 45px at
            // density 3.
            leftLayout.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(context, 15.0F), 0, 0, color));
            leftLayout.setOnClickListener(this);
            // onClick later casts this function id tag to Integer and reports it.
            leftLayout.setTag(cardConfig.getFuncId());

            // 设置标题
            if (FormatUtils.isBlank(data.getValue())) {
                leftName.setText(data.getName());
            } else {
                leftName.setText(data.getValue());
            }

            int textColor = Color.parseColor("#1A1913");
            if (cardConfig.getFont() != null && cardConfig.getFont().size() > 0 && !FormatUtils.isBlank(cardConfig.getFont().get(0).getColor())) {
                textColor = Color.parseColor(cardConfig.getFont().get(0).getColor());
            }

            // Type 2 is the default and is kept when the first font entry is absent or has type 0;
            // with type 2 the TextView's current typeface is left unchanged.
            int fontType = 2;
            if (cardConfig != null && cardConfig.getFont() != null && cardConfig.getFont().size() > 0 && cardConfig.getFont().get(0).getType() != 0) {
                fontType = cardConfig.getFont().get(0).getType();
            }

            if (fontType != 2) {
                Typeface typeface = SkinManager.loadTypeface(context, fontType);
                leftName.setTypeface(typeface);
            }
            leftName.setTextColor(textColor);

            // A configured image file wins and is loaded from localPath joined with "/", for
            // example "dir" and "a.png" give "dir/a.png". Otherwise the builder's drawable
            // resource is loaded through the skin resource lookup, and if there is neither, the
            // icon keeps its previous image.
            if (cardConfig.getIcon() != null && cardConfig.getIcon().size() > 0 && !FormatUtils.isBlank(cardConfig.getIcon().get(0).getImage())) {
                Glide.with(context).load(localPath + "/" + cardConfig.getIcon().get(0).getImage()).into(leftIcon);
            } else if (data.getIconRes() != 0) {
                leftIcon.setImageDrawable(SkinCompatResources.getDrawable(context, data.getIconRes()));
            }
        }
    }

    /**
     * 绑定右侧功能模块
     *
     * @param data 功能数据对象
     * @param cardConfig 功能卡配置信息
     * @param localPath 图标资源本地路径
     */
    public final void bindRight(ComponentData data, FuncConfigEntity cardConfig, String localPath) {
        // 右侧无数据时不绑定
        if (data == null) {
            return;
        }
        // Mirrors bindLeft step for step with the same defaults and the same precedence, except
        // that the text colour is applied before the typeface.
        int color1 = Color.parseColor("#C7E1FF");
        if (cardConfig.getBackground() != null && !FormatUtils.isBlank(cardConfig.getBackground().getColor())) {
            color1 = Color.parseColor(cardConfig.getBackground().getColor());
        }
        rightLayout.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(context, 15.0F), 0, 0, color1));
        rightLayout.setOnClickListener(this);
        rightLayout.setTag(cardConfig.getFuncId());

        if (FormatUtils.isBlank(data.getValue())) {
            rightName.setText(data.getName());
        } else {
            rightName.setText(data.getValue());
        }

        int color = Color.parseColor("#1A1913");
        if (cardConfig.getFont() != null && cardConfig.getFont().size() > 0 && !FormatUtils.isBlank(cardConfig.getFont().get(0).getColor())) {
            color = Color.parseColor(cardConfig.getFont().get(0).getColor());
        }
        rightName.setTextColor(color);

        int fontType1 = 2;
        if (cardConfig != null && cardConfig.getFont() != null && cardConfig.getFont().size() > 0 && cardConfig.getFont().get(0).getType() != 0) {
            fontType1 = cardConfig.getFont().get(0).getType();
        }

        if (fontType1 != 2) {
            Typeface typeface = SkinManager.loadTypeface(context, fontType1);
            rightName.setTypeface(typeface);
        }

        if (cardConfig.getIcon() != null && cardConfig.getIcon().size() > 0 && !FormatUtils.isBlank(cardConfig.getIcon().get(0).getImage())) {
            Glide.with(context).load(localPath + "/" + cardConfig.getIcon().get(0).getImage()).into(rightIcon);
        } else if (data.getIconRes() != 0) {
            rightIcon.setImageDrawable(SkinCompatResources.getDrawable(context, data.getIconRes()));
        }
    }

    /**
     * 绑定整个布局项（左边+右边）
     *
     * @param result 功能数据列表
     * @param list 对应的布局配置列表
     * @param localPath 本地路径
     */
    public final void bindItems(List<ComponentData> result, List<FuncConfigEntity> list, String localPath) {
        ComponentData left = null;
        ComponentData right = null;

        // Hidden halves use INVISIBLE rather than GONE, so they keep their layout space and a
        // single entry stays at the left-half width.
        if (result.size() > 1) {
            // 两个都显示
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            left = result.get(0);
            right = result.get(1);
        } else if (result.size() > 0) {
            // 只显示左边
            rightLayout.setVisibility(View.INVISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            left = result.get(0);
        } else {
            // With no results both halves are hidden, and left and right stay null, so bindLeft
            // and bindRight leave the views untouched.
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }

        // 设置左右功能项数据
        bindLeft(left, list.get(0), localPath);
        // When the config list has a single entry, bindRight receives a null config.
        bindRight(right, list.size() > 1 ? list.get(1) : null, localPath);
    }

    /**
     * 处理点击事件
     * @param v 被点击的 View（ConstraintLayout）
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The tag is unboxed as the Integer function id set during binding; a half that was
            // never bound has a null tag, which reaches the callback as null.
            Integer funId = (Integer) v.getTag();
            callback.onCallBack(funId);
        }
    }
}
