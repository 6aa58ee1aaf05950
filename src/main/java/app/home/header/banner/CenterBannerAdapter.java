/*
 * Builds the pages of an endlessly scrolling card pager, each card showing one BannerItem's
 * current, high and goal values with their units. instantiateItem maps any page position onto the
 * item list by modulo, inflates a fresh card and fills its texts. It then layers on skin settings
 * from the MiddleConfig: per-page font colours, a typeface and text sizes taken from the first
 * config entry, and a per-page background colour or image. setConfig swaps the config, and
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page on the next data-set
 * change, so the new config takes effect. Card taps go through dispatchClick to the
 * ItemSelectListener with the item id.
 */
package app.home.header.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.onboarding.banner.BannerItem;
import app.log.upload.LogHelper;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.DisplayUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CenterBannerAdapter extends PagerAdapter {
    /**
     * Source of card data. Every position is reduced modulo its size, so it must not be empty
     * while pages are shown, or the modulo throws ArithmeticException.
     */
    public List<BannerItem> items;
    /**
     * Optional; while it is null, card taps are ignored.
     */
    public ItemSelectListener itemSelectListener;
    public Context context;
    /**
     * Skin settings. When null, cards keep their layout colours and fonts plus the item's own
     * background colour, and the title still gets typeface 7.
     */
    public MiddleConfig config;

    public CenterBannerAdapter(List<BannerItem> items, Context context, MiddleConfig config) {
        this.items = items;
        this.context = context;
        this.config = config;
    }

    public interface ItemSelectListener {
        /**
         * Receives the id stored in the tapped card's tag, which comes from BannerItem.getId().
         */
        void onItemSelected(int id);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public int getCount() {
        // Reports an effectively unbounded page count so the pager can keep scrolling. Positions
        // wrap onto the item list in instantiateItem; for example, with 3 items, page 7 shows item
        // 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated card view itself as the page key, so an identity
        // comparison matches page and key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerItem item = items.get(position % items.size());
        // This local shadows the field. From here on, bare config is the per-page entry, while
        // this.config is the whole skin setting.
        FuncConfigEntity config = null;
        if (this.config != null && this.config.getList() != null && this.config.getList().size() > position % items.size()) {
            // The config list is indexed with the same modulo as items. If the config list is
            // shorter than items, pages beyond its end get no config.
            config = this.config.getList().get(position % items.size());
        }

        // 动态加载卡片布局
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_center_banner_one, null);

        // 绑定视图并填充数据
        ConstraintLayout bg = view.findViewById(R.id.layout_bg);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvValue = view.findViewById(R.id.tv_value);
        TextView tvValueUnit = view.findViewById(R.id.tv_value_unit);
        TextView tvHighValue = view.findViewById(R.id.tv_high_value);
        TextView tvHighUnit = view.findViewById(R.id.tv_high_unit);
        TextView tvGoalUnit = view.findViewById(R.id.tv_goal_unit);
        TextView tvGoalValue = view.findViewById(R.id.tv_goal_value);
        View layoutLeft = view.findViewById(R.id.layout_left);
        View layoutRight = view.findViewById(R.id.layout_right);
        ImageView viewBg = view.findViewById(R.id.view_bg);

        // Texts come straight from the item. The styling below may override the colours, typefaces
        // and sizes set in the layout.
        tvValue.setText(item.getValue());
        tvValueUnit.setText(item.getUnit());
        tvHighValue.setText(item.getHighValue());
        tvHighUnit.setText(item.getHighUnit());
        tvGoalValue.setText(item.getGoalValue());
        tvGoalUnit.setText(item.getGoalUnit());
        // The title starts with typeface 7 and is replaced below only when the first config entry
        // names a non-zero font type.
        tvTitle.setTypeface(SkinManager.loadTypeface(context, 7));
        layoutLeft.setBackground(DrawableUtils.createBackground(0,DensityUtils.dpToPx(context,6),0,0, SkinCompatResources.getColor(context,R.color.theme_text_color6)));
        layoutRight.setBackground(DrawableUtils.createBackground(0,DensityUtils.dpToPx(context,6),0,0, SkinCompatResources.getColor(context,R.color.theme_text_color6)));

        //加载皮肤字体颜色
        if (config != null && config.getFont() != null && config.getFont().size() > 0) {
            //加载字体颜色
            if (!FormatUtils.isBlank(config.getFont().get(0).getColor())) {
                // The first font colour tints all seven texts on the card.
                int color = Color.parseColor(config.getFont().get(0).getColor());
                tvGoalUnit.setTextColor(color);
                tvGoalValue.setTextColor(color);
                tvTitle.setTextColor(color);
                tvHighUnit.setTextColor(color);
                tvHighValue.setTextColor(color);
                tvValue.setTextColor(color);
                tvValueUnit.setTextColor(color);
            }

            //加载第二个字体颜色
            if (config.getFont().size() > 1 && config.getFont().get(1) != null) {
                if (!FormatUtils.isBlank(config.getFont().get(1).getColor())) {
                    // The second font colour overrides only the high and goal values and their
                    // units, so the title, main value and value unit keep the first colour. For
                    // example, fonts [#FFFFFF, #999999] give a white title and value with grey
                    // high and goal lines.
                    int othersColor = Color.parseColor(config.getFont().get(1).getColor());
                    tvHighUnit.setTextColor(othersColor);
                    tvHighValue.setTextColor(othersColor);
                    tvGoalUnit.setTextColor(othersColor);
                    tvGoalValue.setTextColor(othersColor);
                }
            }
        }

        //加载主题字体类型
        if (this.config != null && this.config.getList() != null && this.config.getList().size() > 0) {
            // Unlike the colours, the typeface always comes from the first config entry, so every
            // page shares one font whatever its position.
            FuncConfigEntity firstConfig = this.config.getList().get(0);
            if (firstConfig.getFont() != null && firstConfig.getFont().size() > 0) {
                //加载主题字体
                if(firstConfig.getFont().get(0).getType()!=0){
                    // A type of 0 skips this block and leaves the layout fonts, and the title's
                    // typeface 7, in place.
                    int type = firstConfig.getFont().get(0).getType();
                    tvValue.setTypeface(SkinManager.loadTypeface(context, type));
                    tvHighValue.setTypeface(SkinManager.loadTypeface(context, type));
                    tvGoalValue.setTypeface(SkinManager.loadTypeface(context, type));
                    tvHighUnit.setTypeface(SkinManager.loadTypeface(context, type));
                    tvGoalUnit.setTypeface(SkinManager.loadTypeface(context, type));
                    tvTitle.setTypeface(SkinManager.loadTypeface(context, type));
                    tvValueUnit.setTypeface(SkinManager.loadTypeface(context, type));
                    // Type 2 also shrinks the secondary texts to 13sp and 11sp, and the main value
                    // keeps its layout size. Other types leave sizes as inflated, since each card
                    // comes from a fresh inflate.
                    if(type==2){
                        //该字体下调整字号
                        tvHighValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        tvGoalValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        tvHighUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                        tvGoalUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        tvValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                    }
                }
            }
        }

        //设置背景色
        bg.setBackground(DrawableUtils.createBackground(0,DensityUtils.dpToPx(context,20),0,0,item.getBackgroundColor()));
        // 添加点击事件
        bg.setTag(item.getId());
        // The tag set just above carries the item id to dispatchClick, so the lambda does not need
        // to capture the item.
        bg.setOnClickListener(v -> dispatchClick(v));

        //加载皮肤图片以及皮肤颜色
        if (this.config != null) {
            List<FuncConfigEntity> configs = this.config.getList();
            // Background overrides apply only when the config list has exactly one entry per item;
            // otherwise every card keeps the item colour set above. For example, 3 items with 2
            // entries skip this block entirely, even though pages 0 and 1 still received their
            // font colours.
            if (configs != null && configs.size() == items.size()) {
                FuncConfigEntity entity = configs.get(position % items.size());
                if (entity != null && entity.getBackground() != null) {
                    // Mode 0 uses a solid colour and mode 1 a stored image. A blank value for the
                    // chosen mode, or any other mode, leaves the item colour in place.
                    if (!FormatUtils.isBlank(entity.getBackground().getColor()) && entity.getBackground().getMode() == 0) {
                        bg.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 20), 0, 0, Color.parseColor(entity.getBackground().getColor())));
                    } else if (!FormatUtils.isBlank(entity.getBackground().getImage()) && entity.getBackground().getMode() == 1) {
                        //设置圆角图片
                        bg.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context,20), 0, 0, Color.parseColor("#01000000")));
                        // The image is loaded into the separate viewBg ImageView with 20dp rounded
                        // corners, matching the card's 20dp corners. Just before this, the card
                        // background was switched to a nearly transparent fill in place of the
                        // item colour.
                        RequestOptions requestOptions = RequestOptions
                                .bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance())));
                        // Image names are relative to the config's local path, joined with a
                        // single slash.
                        String url = this.config.getLocalPath()+"/"+entity.getBackground().getImage();
                        Glide.with(context).load(url).apply(requestOptions).into(viewBg);
                    }
                }
            }
        }

        // The view is added to the container before being returned as the page key; destroyItem
        // later removes this same object.
        container.addView(view);
        return view;
    }

    private void dispatchClick(View v) {
        if (itemSelectListener != null) {
            LogHelper.logLevel3("mira_test", "instantiateItem: " + v.getTag());
            // Unboxes the tag set in instantiateItem from item.getId(). Both the log call and the
            // cast run only when a listener is registered.
            int id = (int) v.getTag();
            itemSelectListener.onItemSelected(id);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are not recycled. The view is removed here, and instantiateItem inflates a fresh
        // one if that position is shown again.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the pager destroys and
        // re-creates all pages, rereading both items and config.
        return POSITION_NONE;  // 强制刷新所有项
    }

    public void setConfig(MiddleConfig middleConfig) {
        // Only stores the new config. Pages already on screen keep their styling until
        // notifyDataSetChanged is called.
        this.config = middleConfig;
    }
}
