/*
 * Binds a banner page showing a BannerItem as a circular progress view plus three value and unit
 * pairs: a main one, a left one and a right one. The FuncConfigEntity given to the constructor may
 * be null. When it is present, its tint color drives the progress color, its first font entry
 * colors the three unit labels and supplies the font type, and its second font entry colors the
 * three values. Without config, the text colors stay as the layout defines them, while the
 * progress color and font type fall back to fixed defaults. One shared layout serves every view
 * type.
 */
package app.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.maincenter.CenterCycleView;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.FormatUtils;
import skin.theme.SkinManager;

public class CenterCycleAdapter extends BaseBannerAdapter<BannerItem> {
    /**
     * Layout settings read on every bind; may be null.
     */
    public FuncConfigEntity funcConfig;

    public CenterCycleAdapter(FuncConfigEntity funcConfig) {
        this.funcConfig = funcConfig;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {

        CenterCycleView centerCycleView = holder.itemView.findViewById(R.id.view_center_cycle);
        int color = Color.parseColor("#0C92AB");
        int textColor = Color.parseColor("#FFFFFF");
        if (funcConfig != null) {
            if (!FormatUtils.isBlank(funcConfig.getTintColor())) {
                color = Color.parseColor(funcConfig.getTintColor());
            }
        }

        centerCycleView.setProgressColor(color);
        // A percent of exactly 0 is replaced with 0.001f before reaching the view; any other
        // value, e.g. 0.75f, is passed through unchanged.
        centerCycleView.setPercent(data.getPercent() == 0 ? 0.001f : data.getPercent());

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

        // Colors are applied only when a matching font entry exists with a non-blank color;
        // otherwise these labels keep whatever color they already have, and a font list of one
        // entry colors the units but not the values.
        if (funcConfig != null) {
            //UNIT 标题字体颜色
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
                String unitColor = funcConfig.getFont().get(0).getColor();
                if (!FormatUtils.isBlank(unitColor)) {
                    int color1 = Color.parseColor(unitColor);
                    right_tv_unit.setTextColor(color1);
                    left_tv_unit.setTextColor(color1);
                    tv_normalValueUnit.setTextColor(color1);
                }
            }
            //Number 数值颜色
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 1) {
                String stateColor = funcConfig.getFont().get(1).getColor();
                if (!FormatUtils.isBlank(stateColor)) {
                    int color2 = Color.parseColor(stateColor);
                    right_tv_value.setTextColor(color2);
                    left_tv_value.setTextColor(color2);
                    tv_normalValue.setTextColor(color2);
                }
            }
        }

        // The font type comes from the first font entry unless it is missing or 0, in which case 1
        // is used; e.g. a first entry with type 3 gives 3, and one with type 0 gives 1.
        int type = 1;
        if (funcConfig != null && funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
            FontConfig fontConfig = funcConfig.getFont().get(0);
            if (fontConfig != null && fontConfig.getType() != 0) {
                type = fontConfig.getType();
            }
        }

        //Number 数值字体
        tv_normalValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        // The same type is applied to all six labels, so units and values share one typeface.
        left_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        right_tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        //UNIT 标题字体
        left_tv_unit.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        right_tv_unit.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
        tv_normalValueUnit.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));
    }

    @Override
    public int getViewType(int position) {
        // The page's view type is the item's own, while getLayoutId returns one layout for any
        // type.
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_center_cycle;
    }
}
