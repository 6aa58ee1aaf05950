/*
 * Displays watch face styles in a grid through a BaseAdapter. getView reuses or inflates a row,
 * and bindItem sizes the picture to a third of the usable screen width, loads it with Glide shaped
 * for the device screen, and sets the tag, sale badge and date. selectedPosition is shared state:
 * a long press sets it and redraws the list so only that row shows its delete icon and cover.
 * Tapping the cover resets it to -1, tapping the delete icon passes the item and position to
 * deleteCallBack, and a normal tap goes to onGridCallBack.
 */
package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.util2.DisplayUtils;
import app.log.upload.LogHelper;
import app.dial.shop.DialShopManager;
import ble.watch.controller.BleController;
import watchface.callback.WatchFaceStyleCallback;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WatchFaceStyleAdapter extends BaseAdapter {

    public List<WatchFaceStyleItem> items;
    public Context context;
    public WatchFaceStyleCallback listener;

    /**
     * -1 means no row shows its delete controls. Any other value is the index of the row that
     * does.
     */
    public int selectedPosition = -1;

    public WatchFaceStyleAdapter(List<WatchFaceStyleItem> items, int action, Context context, WatchFaceStyleCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    // 删除表盘
    private void onDeleteClick(View view) {
        // The position comes from the tag that bindItem set on this row's delete icon.
        int position = (int) view.getTag();
        if (listener != null) {
            listener.deleteCallBack(items.get(position), position);
        }
    }

    // 点击久按后，取消隐藏删除
    private void onHideClick(View view) {
        // Resetting to -1 refreshes the list and hides the delete controls on every row.
        setSelectedPosition(-1);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    public final void bindItem(StyleViewHolder holder, int position) {
        WatchFaceStyleItem item = items.get(position);
        holder.iconLayout.setTag(position);

        int screenWidth = HitFitApplication.getInstance().getScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
        // Three icons share the screen width minus 50 dp. For example, a 1080 px screen where 50
        // dp is 150 px gives (1080 - 150) / 3 = 310 px.
        layoutParams.width = (screenWidth - DensityUtils.dpToPx(context, 50)) / 3;
        // Non-square screens get a square icon whose height equals its width.
        if (!DialShopManager.getInstance().isSquareScreen()) {
            layoutParams.height = (screenWidth - DensityUtils.dpToPx(context, 50)) / 3;
        } else {
            // 240 by 280 is used unless the bound device reports a nonzero width, in which case
            // its width and height replace both.
            int width = 240, height = 280;
            DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
            if (info != null && info.getInfo() != null) {
                if (info.getInfo().getWidth() != 0) {
                    width = info.getInfo().getWidth();
                    height = info.getInfo().getHeight();
                }
            }
            //  知道真实宽高,设定缩放比例
            layoutParams.height = layoutParams.width * height / width;
            layoutParams.dimensionRatio = "w," + width + ":" + height;
        }
        holder.icon.setLayoutParams(layoutParams);

        // Shop styles join the base URL with picUrl. DIY styles use picUrl2 when AI-made, and
        // picUrl as-is otherwise.
        String picUrl = null;
        if (!item.isDiy()) {
            picUrl = DialShopManager.getInstance().getBaseUrl2() + items.get(position).getPicUrl();
        } else {
            if (item.isAI()) {
                picUrl = items.get(position).getPicUrl2();
            } else {
                picUrl = items.get(position).getPicUrl();
            }
        }

        // This themed icon background is set first for every shape. The circular branch below
        // replaces it with one built from a 54 dp value.
        holder.icon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10), 0, 0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
        // Square screens get 7 dp rounded corners, circular screens a circle crop, and all others
        // 8 dp rounded corners.
        if (DialShopManager.getInstance().isSquareScreen()) {
            int radius = DisplayUtils.dpToPx(7, context);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            Glide.with(context).load(picUrl).apply(options).into(holder.icon);
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            holder.iconLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10), 0, 0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context).load(picUrl).apply(options).into(holder.icon);
            holder.icon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 54), 0, 0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
        } else {
            holder.iconLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10), 0, 0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
            int radius = DisplayUtils.dpToPx(8, context);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            Glide.with(context).load(picUrl).apply(options).into(holder.icon);
        }

        // A dial type of zero or below hides the tag. Type 1 shows the redeem image and type 2 the
        // VIP image.
        if (item.getDialType() <= 0) {
            holder.dailyTag.setVisibility(View.GONE);
        } else {
            holder.dailyTag.setVisibility(View.VISIBLE);

            if (item.getDialType() == 1) {
                holder.dailyTag.setImageResource(R.drawable.dial_tag_redeem);
            } else if (item.getDialType() == 2) {
                holder.dailyTag.setImageResource(R.drawable.dial_tag_vip);
            }
        }

        // Tag type 3 shows "New", 2 shows "Hot", and 4 or any unlisted value hides the badge. Case
        // 1 leaves the badge as it already is.
        switch (item.getTagType()) {
            case 4:
                holder.saleLayout.setVisibility(View.GONE);
                break;
            case 3:
                holder.saleLayout.setVisibility(View.VISIBLE);
                holder.saleBigText.setText("New");
                holder.saleSmallText.setText("");
                break;
            case 2:
                holder.saleLayout.setVisibility(View.VISIBLE);
                holder.saleBigText.setText("Hot");
                holder.saleSmallText.setText("");
                break;
            case 1:
                break;
            default:
                holder.saleLayout.setVisibility(View.GONE);
                break;
        }

        // A time of 0 means no date, so the text is cleared. Otherwise the millisecond value is
        // formatted with the " MM / dd / yyyy" pattern.
        if (item.getTime() == 0) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(TimeUtils.formatMillis(item.getTime(), " MM / dd / yyyy"));
        }

        // The position is read from the tag at tap time, so a recycled row reports the item it
        // currently shows.
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (listener != null)
                    listener.onGridCallBack(items.get(position), position);
            }
        });

        holder.iconLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (int) v.getTag();
                // Setting the selection redraws the whole list, so any row selected before loses
                // its delete controls.
                setSelectedPosition(position);
                LogHelper.logLevel3("tester", "onLongClick: ");
                // Returning true consumes the long press so no click follows on release.
                return true;
            }
        });

        holder.deleteIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 25), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
        // Only the selected row shows the delete icon and its cover. Every other row hides both,
        // which also clears controls left on recycled views.
        if (selectedPosition == position) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteBackground.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.deleteBackground.setVisibility(View.GONE);
        }
        holder.deleteIcon.setTag(position);
        // Click handlers are reattached on each bind. Their positions come from tags set in this
        // call.
        holder.deleteIcon.setOnClickListener(this::onDeleteClick);
        holder.deleteBackground.setOnClickListener(this::onHideClick);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StyleViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.adapter_dial_new_history, parent, false);
            holder = new StyleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StyleViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView deleteIcon;
        public ConstraintLayout iconLayout;
        public ImageView dailyTag;
        public ConstraintLayout saleLayout;
        public TextView saleBigText;
        public TextView saleSmallText;
        public TextView timeText;
        public View deleteBackground;

        /**
         * The delete icon id comes from the easyfloat library's resource class, unlike the other
         * views, which use the app's resources.
         */
        public StyleViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_device_icon);
            iconLayout = view.findViewById(R.id.icon_layout);
            dailyTag = view.findViewById(R.id.iv_daily);
            saleLayout = view.findViewById(R.id.layout_sale);
            saleBigText = view.findViewById(R.id.sale_big_text);
            saleSmallText = view.findViewById(R.id.sale_small_text);
            timeText = view.findViewById(R.id.tv_time);
            deleteIcon = view.findViewById(com.lzf.easyfloat.R.id.iv_delete);
            deleteBackground = view.findViewById(R.id.view_bg_delete);
        }
    }

    /**
     * Callers pass -1 to clear the selection. Each call refreshes every visible row through
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
