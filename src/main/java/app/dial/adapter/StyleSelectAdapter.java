/*
 * Binds the styles of one face into a row of cells, each with a preview from the shop base URL
 * plus the style's picture path and a name. selectedIndex decides which cell has a frame. Taps
 * only report type 2 with the position through the ProgressCallback. The highlight moves when
 * setSelectedIndex is called, and that call refreshes every row.
 */
package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import skin.support.content.res.SkinCompatResources;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Horizontal row of the styles of one shop face. A tap reports type 2 and the position; the screen
 * then marks the style with setSelectedIndex. The first style starts selected.
 */
public class StyleSelectAdapter extends RecyclerView.Adapter<StyleSelectAdapter.StyleHolder> {
    public Context context;
    public List<WatchFaceStyleItem> items;
    public ProgressCallback callback;
    public int selectedIndex = 0;

    public StyleSelectAdapter(Context context, List<WatchFaceStyleItem> items, ProgressCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The whole list is notified so that both the old and the new framed cell are redrawn.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StyleHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_style_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
        WatchFaceStyleItem item = items.get(position);
        // Every preview gets 8 dp rounded corners, whatever the watch's screen shape.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 8)));
        // The picture path is relative and is prefixed with the shop's base URL.
        Glide.with(context).load(DialShopManager.getInstance().getBaseUrl2() + item.getPicUrl()).apply(options).into(holder.picture);
        holder.name.setText(item.getName());
        // The chosen style gets a frame in the theme colour; the others none.
        if (position == selectedIndex) {
            holder.itemView.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 10), 0,
                    SkinCompatResources.getColor(context, R.color.theme_color), 0));
        } else {
            // Clearing the background removes a frame left on a recycled cell that was bound as
            // selected before.
            holder.itemView.setBackground(null);
        }
        // The tap does not change selectedIndex itself; the frame moves only once the receiver
        // calls setSelectedIndex.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallBacK(2, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class StyleHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;

        public StyleHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_style);
            name = view.findViewById(R.id.tv_style_name);
        }
    }
}
