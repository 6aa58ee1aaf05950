/*
 * Binds a banner page to a BannerItem drawn as a square progress view with a main, left and right
 * value and unit. The square's colors always come from the skin's theme color, resolved through
 * the holder's context. The FuncConfigEntity from the constructor, which may be null, only affects
 * text. Its first font entry colors the units and gives the font type, its second colors the
 * values, and without either the labels keep their layout colors. A single layout is used for
 * every view type.
 */
package app.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.maincenter.CenterSquareView;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.FormatUtils;
import skin.theme.SkinManager;

import skin.support.content.res.SkinCompatResources;

public class CenterSquareAdapter extends BaseBannerAdapter<BannerItem> {
    /**
     * Optional settings read at each bind; null leaves text styling at the layout colors and font
     * default.
     */
    public FuncConfigEntity funcConfig;

    public CenterSquareAdapter(FuncConfigEntity funcConfig) {
        this.funcConfig = funcConfig;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        CenterSquareView centerSquareView = holder.itemView.findViewById(R.id.view_centerSquareView);
        // The percent is passed without adjustment, so 0 reaches the view as 0.
        centerSquareView.setPercent(data.getPercent());
        // Both arguments get the same theme color, looked up through the skin resources.
        centerSquareView.showWithColors(SkinCompatResources.getColor(holder.itemView.getContext(), R.color.theme_color),
                SkinCompatResources.getColor(holder.itemView.getContext(), R.color.theme_color));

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

        // A blank or missing color leaves the matching labels as they are; a single font entry
        // colors only the units.
        if (funcConfig != null) {
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
                if (!FormatUtils.isBlank(funcConfig.getFont().get(0).getColor())) {
                    int color0 = Color.parseColor(funcConfig.getFont().get(0).getColor());
                    right_tv_unit.setTextColor(color0);
                    left_tv_unit.setTextColor(color0);
                    tv_normalValueUnit.setTextColor(color0);
                }
            }

            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 1) {
                if (!FormatUtils.isBlank(funcConfig.getFont().get(1).getColor())) {
                    int color1 = Color.parseColor(funcConfig.getFont().get(1).getColor());
                    right_tv_value.setTextColor(color1);
                    left_tv_value.setTextColor(color1);
                    tv_normalValue.setTextColor(color1);
                }
            }
        }

        // The default type is 1; a first entry with a non-zero type replaces it.
        int type = 1;
        if (funcConfig != null && funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
            FontConfig fontConfig = funcConfig.getFont().get(0);
            if (fontConfig != null && fontConfig.getType() != 0) {
                type = fontConfig.getType();
            }
        }

        // Only the three value labels get this typeface; the unit labels keep the layout's.
        tv_normalValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        left_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        right_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
    }

    @Override
    public int getViewType(int position) {
        // The view type comes from the item itself, and getLayoutId ignores it.
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_center_square;
    }
}
