/*
 * Shows the face summaries of a single class as a strip of rounded previews whose paths sit under
 * the shop's base URL. The constructor pulls the class's style-brief list once, so later changes
 * to the class object are seen only if they change that same list. Each tap reports type 0 and the
 * position through the ProgressCallback. No name or price is shown, only the picture.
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
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;
import app.util.DensityUtils;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Horizontal strip of the newest faces (the pseudo class that DialShopManager.loadNewDial keeps),
 * shown when a list is empty; their pictures lie under the shop's base URL. A tap reports row 0
 * and the position in the class's style list; no class shows nothing.
 */
public class WatchClassAdapter extends RecyclerView.Adapter<WatchClassAdapter.NewHolder> {
    public Context context;
    public List<WatchFaceItemMessage> items;
    public ProgressCallback callback;

    /**
     * The class may be null; then items stay null and getItemCount returns 0, so onBindViewHolder
     * is never called with a null list.
     */
    public WatchClassAdapter(Context context, WatchFaceClassMessage newDials, ProgressCallback callback) {
        this.context = context;
        // The list returned by getStyleBriefs is kept as it is, not copied.
        this.items = newDials == null ? null : newDials.getStyleBriefs();
        this.callback = callback;
    }

    @NonNull
    @Override
    public NewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_watch_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewHolder holder, int position) {
        // Rounded corners are a fixed 10 dp here, with no check for a round screen.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 10)));
        Glide.with(context).load(DialShopManager.getInstance().getBaseUrl2() + items.get(position).getPic()).apply(options).into(holder.picture);
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                // The position indexes the style-brief list taken in the constructor, not the
                // class list.
                callback.onCallBacK(0, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, from a null class or from a class with no briefs, gives no cells.
        return items == null ? 0 : items.size();
    }

    public static class NewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;

        public NewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_new_dial);
        }
    }
}
