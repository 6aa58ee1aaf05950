/*
 * Binds GameEntity items to grid cells, each with a rounded picture loaded by Glide and the game
 * name. Taps report the adapter's fixed type and the cell's position, so one listener can serve a
 * grid of either type and look up the item itself. The type is set once in the constructor and
 * chooses which picture field every cell uses.
 */
package app.core.main.push;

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
import com.dorlebex.hitfitpro.game.entity.GameEntity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import java.util.List;

/**
 * Grid of games. Type 0 is the list of all games (game picture and name); type 1 the games on the
 * watch (the skin in use, or a blank cell for a game the shop does not know). A tap reports the
 * type and the position.
 */
public class GameGridAdapter extends RecyclerView.Adapter<GameGridAdapter.GameHolder> {
    public List<GameEntity> items;
    public Context context;
    public int type;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int type, int position);
    }

    public GameGridAdapter(List<GameEntity> items, Context context, int type, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder holder, int position) {
        GameEntity game = items.get(position);
        // Type 0 uses the game picture, and any other type uses getUrl.
        String picture = type == 0 ? game.getPicUrl() : game.getUrl();
        // The corner radius is 10dp converted to pixels for the device.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 10)));
        Glide.with(context).load(picture).apply(options).into(holder.picture);
        holder.name.setText(game.getGameName());
        // The listener receives this bind's position together with the type, not the item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(type, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid can be attached before the data arrives.
        return items == null ? 0 : items.size();
    }

    public static class GameHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;

        public GameHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_game);
            name = view.findViewById(R.id.tv_game_name);
        }
    }
}
