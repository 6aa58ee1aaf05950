/*
 * Binds a home-screen card for a single function entry. bind unpacks a map with a date under
 * "date" and a MiddleConfig under "data", builds one ComponentData from the first config entry,
 * copies the MiddleConfig's local path onto that entry, and passes both to bindContent.
 * bindContent gives the card a bordered rounded background, a text colour and typeface, a one- or
 * two-line title, a round button background and an icon, and tags the card with the function id.
 * onClick reports that id through the callback stored by setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.main.adapter.listener.ItemCallback;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import skin.theme.SkinManager;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 单功能模块 ViewHolder
 *
 * 用于绑定单一功能卡片，
 * 支持图标、文字、背景色动态设置，并处理点击回调。
 */
public class SingleFuncViewHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {

    /** 卡片主体布局 */
    public ConstraintLayout layout;

    /** 功能名称文字展示 */
    public TextView nameText;

    /** 按钮图标容器 */
    public RelativeLayout buttonLayout;

    /** 图标视图 */
    public ImageView buttonIcon;

    /** 上下文引用 */
    public Context context;

    /** 外部点击事件回调 */
    public ItemCallback callback;

    /**
     * 构造函数，初始化控件引用
     * @param itemView 根视图
     */
    public SingleFuncViewHolder(View itemView) {
        super(itemView);
        // The context is used for dp conversion, typeface loading, Glide loads and skin drawable
        // lookups in bindContent.
        this.context = itemView.getContext();
        layout = itemView.findViewById(R.id.layout);
        nameText = itemView.findViewById(R.id.tv_name);
        buttonLayout = itemView.findViewById(R.id.layout_btn);
        buttonIcon = itemView.findViewById(R.id.iv_layout_btn_icon);
    }

    /**
     * 返回根视图
     * @return itemView
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * 设置点击事件回调
     * @param callback 外部传入的回调接口
     */
    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * 数据绑定入口
     * @param data 类型为 HashMap，含有日期和布局配置
     * @param <T> 泛型类型
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> itemData = (HashMap<String, Object>) data;
        if (itemData != null) {
            String date = (String) itemData.get("date");
            MiddleConfig middleConfig = (MiddleConfig) itemData.get("data");

            if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                // 构造单个功能卡片数据
                ComponentData componentData = new HomeComponentBuilder(date).buildOneCard(context, middleConfig.getList().get(0));
                FuncConfigEntity cardConfig = middleConfig.getList().get(0);
                // The local path is written onto the config entry itself, so the entry keeps it
                // afterwards; bindContent reads it back from there to build the icon path.
                cardConfig.setLocalPath(middleConfig.getLocalPath());
                bindContent(componentData, cardConfig);
            }
        }
    }

    /**
     * 实际内容绑定逻辑
     * @param data 功能数据模型
     * @param cardConfig 对应功能配置
     */
    public final void bindContent(ComponentData data, FuncConfigEntity cardConfig) {
        layout.setOnClickListener(this);
        layout.setTag(cardConfig.getFuncId());

        // 设置背景色
        int color = Color.parseColor("#FAFAFA");
        // The default fill applies when the background or its colour is missing or blank.
        if (cardConfig.getBackground() != null && !FormatUtils.isBlank(cardConfig.getBackground().getColor())) {
            color = Color.parseColor(cardConfig.getBackground().getColor());
        }

        // The border colour stays a string until the setBackground call parses it; the first entry
        // of the config's colour list overrides it when it is non-blank.
        String borderColor = "#DFDFDF";
        if (cardConfig.getColor() != null && cardConfig.getColor().size() > 0 && !FormatUtils.isBlank(cardConfig.getColor().get(0))) {
            borderColor = cardConfig.getColor().get(0);
        }

        // The card gets a 1dp border and 15dp corners, for example 3px and 45px at density 3.
        layout.setBackground(DrawableUtils.roundedBackground(DensityUtils.dpToPx(context, 1.0F), DensityUtils.dpToPx(context, 15.0F), 0, Color.parseColor(borderColor), color));

        // 设置字体颜色和样式
        int textColor = Color.parseColor("#1A1913");
        // Type 2 means the TextView typeface is left unchanged, and a config type of 0 keeps that
        // default.
        int fontType = 2;

        if (cardConfig.getFont() != null && cardConfig.getFont().size() > 0) {
            if (!FormatUtils.isBlank(cardConfig.getFont().get(0).getColor())) {
                textColor = Color.parseColor(cardConfig.getFont().get(0).getColor());
            }
            if (cardConfig.getFont().get(0).getType() != 0) {
                fontType = cardConfig.getFont().get(0).getType();
            }
        }

        if (fontType != 2) {
            Typeface typeface = SkinManager.loadTypeface(context, fontType);
            nameText.setTypeface(typeface);
        }
        nameText.setTextColor(textColor);

        // 设置功能名称
        if (!FormatUtils.isBlank(data.getValue()) && !data.getValue().contains("-")) {
            nameText.setText(data.getValue() + " \n" + data.getName());
        } else {
            nameText.setText(data.getName());
        }

        // 设置按钮区域背景色
        int btnColor = Color.parseColor("#61EAD1");
        if (cardConfig.getIcon() != null && cardConfig.getIcon().size() > 0) {
            if (cardConfig.getIcon().get(0).getBackgroundColor() != null && !FormatUtils.isBlank(cardConfig.getIcon().get(0).getBackgroundColor())) {
                btnColor = Color.parseColor(cardConfig.getIcon().get(0).getBackgroundColor());
            }
        }
        // The 30dp radius becomes 90px at density 3.
        this.buttonLayout.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(context, 30.0F), 0, 0, btnColor));

        // 设置图标（优先加载配置中的本地图标，否则使用默认资源）
        buttonIcon = itemView.findViewById(R.id.iv_layout_btn_icon);
        // A configured image is loaded from the entry's local path joined with "/". Otherwise the
        // builder's drawable resource is loaded through the skin lookup, and if there is neither,
        // the icon keeps its previous image.
        if (cardConfig.getIcon() != null && cardConfig.getIcon().size() > 0 && !FormatUtils.isBlank(cardConfig.getIcon().get(0).getImage())) {
            Glide.with(this.context).load(cardConfig.getLocalPath() + "/" + cardConfig.getIcon().get(0).getImage()).into(buttonIcon);
        } else if (data.getIconRes() != 0) {
            buttonIcon.setImageDrawable(SkinCompatResources.getDrawable(context, data.getIconRes()));
        }
    }

    /**
     * 皮肤适配方法（预留，当前为空）
     */
    @Override
    public void applySkin() {
    }

    /**
     * 点击事件回调
     * @param v 被点击的视图（ConstraintLayout）
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The tag holds the function id set at the start of bindContent.
            Integer funId = (Integer) v.getTag();
            callback.onCallBack(funId);
        }
    }
}
