/*
 * Feeds a horizontal RecyclerView with the user's saved DIY faces behind one fixed leading cell.
 * The count is the list size plus one, and binding maps adapter position n to items[n - 1]. Clicks
 * pass the raw adapter position to the ProgressCallback, so a position of 0 means the add cell and
 * any other position must drop by one to index items. setData swaps the list and redraws every
 * row.
 */
package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Row of the user's own DIY faces. Position 0 is the "add a photo" cell and position n shows
 * the n-th saved face (items[n - 1], a local picture). A tap reports type 3 and the position.
 */
public class DialHistoryAdapter extends RecyclerView.Adapter<DialHistoryAdapter.HistoryHolder> {
    public List<WatchFaceStyleItem> items;
    public Context context;
    public ProgressCallback callback;

    public DialHistoryAdapter(List<WatchFaceStyleItem> items, Context context, ProgressCallback callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Keeps the given list reference and redraws all cells; a null list is allowed and leaves only
     * the add cell.
     */
    public void setData(List<WatchFaceStyleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        if (position == 0) {
            // Cancels any picture load still pending on a recycled holder, so it cannot overwrite
            // the add icon when it finishes later.
            Glide.with(context).clear(holder.picture);
            holder.picture.setImageResource(R.drawable.dial_add_photo);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 8)));
            // The saved picture URL is loaded as it stands, without the shop base URL. For
            // example, position 2 loads items.get(1).
            Glide.with(context).load(items.get(position - 1).getPicUrl()).apply(options).into(holder.picture);
        }
        // The lambda keeps the position from bind time, and a rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallBacK(3, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra one is the add cell, so a null or empty list still gives a count of 1.
        return (items == null ? 0 : items.size()) + 1;
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public ImageView picture;

        public HistoryHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_history);
        }
    }
}
