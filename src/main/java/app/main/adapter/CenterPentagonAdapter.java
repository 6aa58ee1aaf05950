/*
 * Binds a banner page to a BannerItem drawn as a cake-style progress view with a main, left and
 * right value and unit. Every color starts from a fixed default, and the FuncConfigEntity from the
 * constructor, which may be null, can replace each one. The tint sets the view's theme color, the
 * first font entry sets the main value, the second sets the left and right values, and the third
 * sets all unit labels. Because all six labels are colored on every bind, a page never keeps an
 * earlier color. The font type is taken from the first entry and applied to the value labels only.
 */
package app.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.maincenter.CenterCakeView;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.FormatUtils;
import skin.theme.SkinManager;

public class CenterPentagonAdapter extends BaseBannerAdapter<BannerItem> {

    public FuncConfigEntity funcConfig;

    public CenterPentagonAdapter(FuncConfigEntity funcConfig) {
        this.funcConfig = funcConfig;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {

        CenterCakeView centerCycleView = holder.itemView.findViewById(R.id.view_center_cycle);
        int color = Color.parseColor("#FF7200");
        int textUnitColor = Color.parseColor("#2C334B");
        int leftValueColor = Color.parseColor("#FF963B");
        int normalValueColor = Color.parseColor("#FFFFFF");
        // Defaults hold until the matching font entry exists and its color is non-blank; e.g. a
        // font list of two entries sets the main and side value colors but leaves the units at
        // their default.
        if (funcConfig != null) {
            if (!FormatUtils.isBlank(funcConfig.getTintColor())) {
                color = Color.parseColor(funcConfig.getTintColor());
            }
            //值的颜色
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
                if (!FormatUtils.isBlank(funcConfig.getFont().get(0).getColor())) {
                    normalValueColor = Color.parseColor(funcConfig.getFont().get(0).getColor());
                }
            }
            //值的颜色
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 1) {
                if (!FormatUtils.isBlank(funcConfig.getFont().get(1).getColor())) {
                    leftValueColor = Color.parseColor(funcConfig.getFont().get(1).getColor());
                }
            }
            //单位的颜色
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 2) {
                if (!FormatUtils.isBlank(funcConfig.getFont().get(2).getColor())) {
                    textUnitColor = Color.parseColor(funcConfig.getFont().get(2).getColor());
                }
            }
        }

        centerCycleView.setThemeColor(color);
        // Unlike the cycle and hexagon pages, the percent goes to the view as is, including 0.
        centerCycleView.setPercent(data.getPercent());

        TextView tv_normalValue = holder.itemView.findViewById(R.id.tv_normalValue);
        tv_normalValue.setText(data.getNormalValue());
        TextView tv_normalValueUnit = holder.itemView.findViewById(R.id.tv_normalValueUnit);
        tv_normalValueUnit.setText(data.getNormalValueUnit());

        TextView left_tv_value = holder.itemView.findViewById(R.id.left_tv_value);
        left_tv_value.setText(data.getLeftValue());
        TextView left_tv_unit = holder.itemView.findViewById(R.id.left_tv_unit);
        left_tv_unit.setText(data.getLeftUnit());

        TextView right_tv_value = holder.itemView.findViewById(R.id.right_tv_value);
        right_tv_value.setText(data.getRightValue());
        TextView right_tv_unit = holder.itemView.findViewById(R.id.right_tv_unit);
        right_tv_unit.setText(data.getRightUnit());

        tv_normalValueUnit.setTextColor(textUnitColor);
        left_tv_unit.setTextColor(textUnitColor);
        right_tv_unit.setTextColor(textUnitColor);

        // leftValueColor colors both the left and the right value.
        right_tv_value.setTextColor(leftValueColor);
        left_tv_value.setTextColor(leftValueColor);
        tv_normalValue.setTextColor(normalValueColor);

        // The type is the first font entry's when that entry is present and non-zero, else 8.
        int type = 8;
        if (funcConfig != null && funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
            FontConfig fontConfig = funcConfig.getFont().get(0);
            if (fontConfig != null && fontConfig.getType() != 0) {
                type = fontConfig.getType();
            }
        }

        tv_normalValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        left_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        right_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
    }

    @Override
    public int getViewType(int position) {
        // The view type is read from the item; getLayoutId returns the pentagon layout for any
        // type.
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_center_pentagon;
    }
}
