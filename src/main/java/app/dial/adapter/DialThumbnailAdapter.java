/*
 * Binds shop face summaries into a grid. Each cell loads its preview from the shop manager's base
 * URL joined with the item's relative picture path. The manager singleton is asked on every bind
 * whether the watch screen is round, which chooses a circle crop or 10 dp rounded corners. Paid
 * faces show a price label. A tap hands the whole WatchFaceItemMessage, not a position, to the
 * WatchFaceMessageCallback.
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
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;
import app.util.DensityUtils;
import watchface.callback.WatchFaceMessageCallback;

import java.util.List;

/**
 * Grid cells of shop faces: the preview under the shop's base URL (a circle on round watches),
 * the name and, for a paid face, its price. A tap hands the face to the callback.
 */
public class DialThumbnailAdapter extends RecyclerView.Adapter<DialThumbnailAdapter.ThumbHolder> {
    public List<WatchFaceItemMessage> items;
    public Context context;
    public WatchFaceMessageCallback callback;

    public DialThumbnailAdapter(List<WatchFaceItemMessage> items, Context context, WatchFaceMessageCallback callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        WatchFaceItemMessage item = items.get(position);
        // The screen shape is read again on each bind, so rows bound after the device changes
        // follow the new shape.
        RequestOptions options = DialShopManager.getInstance().isCircularScreen()
                ? RequestOptions.circleCropTransform()
                : RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 10)));
        // The base URL and picture path are joined by plain string concatenation, so any separator
        // must already be in one of them.
        Glide.with(context).load(DialShopManager.getInstance().getBaseUrl2() + item.getPic()).apply(options).into(holder.picture);
        holder.name.setText(item.getName());
        // Only a price above zero counts as paid. Zero or a negative price hides the label. Both
        // branches set visibility, because a recycled cell that showed a price would otherwise
        // keep it.
        if (item.getPrice() > 0) {
            holder.price.setVisibility(View.VISIBLE);
            // The text is "$ " followed by the price as Java string concatenation renders it.
            holder.price.setText("$ " + item.getPrice());
        } else {
            holder.price.setVisibility(View.GONE);
        }
        // The item captured at bind time is passed, so the receiver gets the object itself rather
        // than an index.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onMessage(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView price;

        public ThumbHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_dial_thumb);
            name = view.findViewById(R.id.tv_dial_name);
            price = view.findViewById(R.id.tv_dial_price);
        }
    }
}
