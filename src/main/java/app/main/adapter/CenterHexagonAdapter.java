/*
 * Binds a banner page to a BannerItem drawn as a hexagon progress view with a main, left and right
 * value and unit. The FuncConfigEntity passed to the constructor may be null. When it is present,
 * its tint color sets the shape color, its first font entry sets the unit color and font type, and
 * its second font entry sets the value color. The three value labels are first set to a fixed text
 * color and only then overridden, so each bind gives them a known color. Only the value labels get
 * the loaded typeface; the units keep the layout's.
 */
package app.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.maincenter.CenterHexagonView;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.FormatUtils;
import skin.theme.SkinManager;

public class CenterHexagonAdapter extends BaseBannerAdapter<BannerItem> {
    public FuncConfigEntity funcConfig;

    public CenterHexagonAdapter(FuncConfigEntity funcConfig) {
        this.funcConfig = funcConfig;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {

        CenterHexagonView centerCycleView = holder.itemView.findViewById(R.id.view_center_hexagon);
        // Zero percent becomes 0.001f; e.g. 0 is sent as 0.001f, and 0.4f is sent as 0.4f.
        centerCycleView.setPercent(data.getPercent() == 0 ? 0.001f : data.getPercent());

        int color = Color.parseColor("#3360FE");
        int textColor = Color.parseColor("#FFFFFF");
        if (funcConfig != null) {
            if (!FormatUtils.isBlank(funcConfig.getTintColor())) {
                color = Color.parseColor(funcConfig.getTintColor());
            }
        }

        // setColors gets the fixed text color first and the tint, default or configured, second.
        centerCycleView.setColors(textColor, color);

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

        right_tv_value.setTextColor(textColor);
        left_tv_value.setTextColor(textColor);
        tv_normalValue.setTextColor(textColor);

        // Unit labels are recolored only when the first font entry has a non-blank color, so
        // without one they keep their current color.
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

        // A missing first entry or a type of 0 leaves the default 8.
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
        // The view type comes from the item; every type maps to the same hexagon layout.
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_center_hexagan;
    }
}
