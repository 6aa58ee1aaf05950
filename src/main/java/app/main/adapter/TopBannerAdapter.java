package app.main.adapter;

import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;
import app.util.FormatUtils;

import java.util.List;

/**
 * Banner adapter of the header banner (HeaderViewHolder2): one page a day's steps, calories or
 * distance, with its best day, its goal and the progress towards the goal. The text takes the
 * colour of the top config's first font and the progress its tint; white and amber without them.
 */
public class TopBannerAdapter extends BaseBannerAdapter<BannerItem> {

    public TopConfig topConfig;

    public TopBannerAdapter(TopConfig topConfig) {
        this.topConfig = topConfig;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        // White text and an amber bar are the defaults; each stays unless its config colour is
        // present and parses.
        int textColor = Color.parseColor("#FFFFFF");
        int tintColor = Color.parseColor("#FFB800");
        // Each lookup falls back on its own, as the holder does with the same config.
        try {
            // An empty list, a null entry or a colour that Color.parseColor rejects throws into
            // the catch below and keeps white text.
            List<FontConfig> fonts = topConfig.getList().get(0).getFont();
            if (!FormatUtils.isBlank(fonts.get(0).getColor())) {
                textColor = Color.parseColor(fonts.get(0).getColor());
            }
        } catch (Exception e) {
        }
        try {
            if (!FormatUtils.isBlank(topConfig.getList().get(0).getTintColor())) {
                tintColor = Color.parseColor(topConfig.getList().get(0).getTintColor());
            }
        } catch (Exception e) {
        }

        TextView title = holder.itemView.findViewById(R.id.tv_title);
        TextView value = holder.itemView.findViewById(R.id.tv_value);
        TextView high = holder.itemView.findViewById(R.id.tv_high);
        TextView goal = holder.itemView.findViewById(R.id.tv_goal);
        ProgressBar progress = holder.itemView.findViewById(R.id.progress);
        title.setText(data.getNormalValueUnit());
        value.setText(data.getNormalValue());
        high.setText(data.getLeftUnit() + " " + data.getLeftValue());
        goal.setText(data.getRightUnit() + " " + data.getRightValue());
        // Colours are set on every bind because a page view is reused for other items.
        title.setTextColor(textColor);
        value.setTextColor(textColor);
        high.setTextColor(textColor);
        goal.setTextColor(textColor);
        // A goal of 0 makes the progress infinite or NaN; the bar shows such a day as full.
        float percent = data.getPercent();
        // For example, percent 0.456 gives 45 because the cast truncates, and 1.3 is capped at
        // 100.
        progress.setProgress(Float.isNaN(percent) ? 100 : (int) Math.min(100f, percent * 100f));
        progress.getProgressDrawable().setTint(tintColor);
    }

    @Override
    public int getViewType(int position) {
        return mList.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this one layout.
        return R.layout.item_top_banner;
    }
}
