/*
 * Binds each banner page to one BannerItem, showing its value and unit in upper case on a
 * skinnable background. A FuncConfigEntity, set through setFuncConfig and read on every bindData
 * call, can override the background color, text color, font type and image, taken from its
 * background entry and its first font and image entries. Without it, the code keeps the skin
 * background and fixed defaults. The banner library asks getViewType and getLayoutId for a layout,
 * and every view type gets the same one.
 */
package app.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.BackgroundConfig;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import skin.theme.SkinManager;

import skin.support.content.res.SkinCompatResources;

public class CenterBannerAdapter extends BaseBannerAdapter<BannerItem> {

    /**
     * Optional skin layout settings read at bind time; null means defaults, and a new value
     * affects only pages bound afterwards.
     */
    public FuncConfigEntity funcConfig;

    public void setFuncConfig(FuncConfigEntity funcConfig) {
        this.funcConfig = funcConfig;
    }


    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        ImageView img_view = holder.itemView.findViewById(R.id.img_view);
        TextView tv_value = holder.itemView.findViewById(R.id.tv_value);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        View layout = holder.itemView.findViewById(R.id.layout);

        tv_name.setText(data.getNormalValueUnit().toUpperCase());
        tv_value.setText(data.getNormalValue().toUpperCase());

        // The default background comes from the skin-aware resource lookup, so it follows the
        // active skin rather than a fixed value.
        int bgColor = SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.component_bg_color1_four);
        int textColor = Color.parseColor("#FFFFFF");
        int type = 9;
        if (funcConfig != null) {
            try {
                // Any failure here, such as a null or empty font list, is swallowed and the
                // default 9 stays; a configured type of 0 is used as given.
                type = funcConfig.getFont().get(0).getType();
            } catch (Exception e) {
            }
            BackgroundConfig background = funcConfig.getBackground();
            if (background != null && !FormatUtils.isBlank(background.getColor())) {
                // An empty or malformed background color keeps the default.
                try {
                    bgColor = Color.parseColor(background.getColor());
                } catch (IllegalArgumentException e) {
                }
            }
            if (funcConfig.getFont() != null && funcConfig.getFont().size() > 0) {
                FontConfig fontConfig = funcConfig.getFont().get(0);
                if (fontConfig != null) {
                    if (!FormatUtils.isBlank(fontConfig.getColor())) {
                        textColor = Color.parseColor(fontConfig.getColor());
                    }
                }
            }

            // This branch and its fallback both sit inside the funcConfig check, so with no config
            // the image view is left untouched.
            if (funcConfig != null && funcConfig.getImage() != null && funcConfig.getImage().size() > 0
                    && !FormatUtils.isBlank(funcConfig.getImage().get(0).getImage())) {

                // The image is a file name joined to the config's local folder, e.g. localPath
                // "/skin/a" and image "b.png" load "/skin/a/b.png".
                Glide.with(HitFitApplication.getInstance()).load(funcConfig.getLocalPath() + "/" + funcConfig.getImage().get(0).getImage()).into(img_view);

            } else {
                img_view.setImageResource(R.drawable.home_component1_four);
            }
        }

        tv_name.setTextColor(textColor);
        tv_value.setTextColor(textColor);

        tv_value.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), type));

        // One 20 dp value, turned into pixels by dpToPx, goes into the drawable together with the
        // chosen background color.
        layout.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(HitFitApplication.getInstance(), 20.0f), 0, 0, bgColor));
    }

    @Override
    public int getViewType(int position) {
        // Each position reports its item's own view type; getLayoutId ignores it, so all types
        // share one layout.
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_center_four_banner;
    }
}
