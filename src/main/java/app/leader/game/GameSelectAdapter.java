/*
 * Shows each GetGameConfig data item as a row with its logo, loaded through Glide, and its name.
 * Binding tags the row's item view with its position and a separate tag view with the game id; the
 * click handler reads the position back from the item view and passes it to OnItemClickListener.
 * The list is kept by reference, so changes to it show only after the adapter is notified.
 */
package app.leader.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.mobosmart.R;

import java.util.List;

public class GameSelectAdapter extends RecyclerView.Adapter<GameSelectAdapter.GameViewHolder> {
    public List<GetGameConfig.DataItem> games;
    public Context context;
    public OnItemClickListener listener;

    public GameSelectAdapter(Context context, List<GetGameConfig.DataItem> gameList,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.games = gameList;
        listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the row position read from the item view's tag, not the game id.
         */
        void onItemClick(int id);
    }


    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        GetGameConfig.DataItem game2 = games.get(position);


        Glide.with(context)
                .load(game2.getLogoUrl())
                .into(holder.icon);

        // Adding to an empty string makes a null name display as the text null instead of
        // throwing.
        holder.name.setText(""+game2.getName());

        holder.tag.setTag(games.get(position).getId());
        // Stored boxed as an Integer, which the click handler casts back; it is the position at
        // the time of binding.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });
    }


    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_leader_game_select, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public View tag;

        public GameViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_text);
            tag = itemView.findViewById(R.id.tag);

        }
    }


}
