/*
 * Shows a game's skins in a row: each item's title is loaded as a picture, and flagged items show
 * the tick. The item at selectedIndex also gets a theme-colour outline. Taps go to the
 * ProgressCallback, and the owner decides what is selected and calls setSelectedIndex, which
 * redraws the whole row.
 */
package app.core.main.push;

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
import com.dorlebex.mobosmart.R;

import app.sync.workout.SportItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import watchface.callback.ProgressCallback;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Row of the skins of one game: each item's title is the skin picture, and a flagged item is the
 * skin the watch holds now, marked with a tick. A tap reports type 0 and the position.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.SkinHolder> {
    public Context context;
    public List<SportItem> items;
    public ProgressCallback callback;
    /** The skin chosen to push, outlined in the theme colour; -1 for none. */
    public int selectedIndex = -1;

    public StyleAdapter(Context context, List<SportItem> items, ProgressCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Rebinds every item because both the old and the new selected cell change their outline; -1
     * clears it.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SkinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkinHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SkinHolder holder, int position) {
        SportItem item = items.get(position);
        // The 8dp corners match the 8dp passed to the outline below, so the picture and its
        // outline share the same corner size.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 8)));
        Glide.with(context).load(item.getTitle()).apply(options).into(holder.picture);
        holder.mark.setVisibility(item.isFlagged() ? View.VISIBLE : View.GONE);
        // The selected cell gets a DrawableUtils background built from 2dp, 8dp and the theme
        // colour. Every other cell gets null, so a recycled view drops an outline left from an
        // earlier position.
        holder.picture.setBackground(position == selectedIndex ? DrawableUtils.createBackground(DensityUtils.dpToPx(context, 2),
                DensityUtils.dpToPx(context, 8), 0, SkinCompatResources.getColor(context, R.color.theme_color), 0) : null);
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                // The first argument is always 0 from this adapter, and the second is the bound
                // position.
                callback.onCallBacK(0, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the row can be attached before the skins arrive.
        return items == null ? 0 : items.size();
    }

    public static class SkinHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public ImageView mark;

        public SkinHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_skin);
            mark = view.findViewById(R.id.iv_skin_used);
        }
    }
}
