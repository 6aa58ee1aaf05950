/*
 * Draws a tile for each PkStatus: rounded backgrounds in skin colors for the tile, the key image
 * and a red dot, the total as text, and an icon chosen by the count. The red dot shows only for
 * enabled statuses. Click handling is wired once per holder in its constructor and reports the
 * holder's current adapter position to GiftCallback, so nothing about clicks has to be redone on
 * bind.
 */
package app.leader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.pk.state.PkStatus;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

public  class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    public interface GiftCallback {
        void onItemClick(int pos);
    }

    public List<PkStatus> gifts;
    public Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private GiftCallback giftCallback;

    /**
     * The callback parameter is stored and notified when a tile is tapped.
     */
    public GiftAdapter(Context context, List<PkStatus> gifts,GiftCallback giftCallback) {
        this.context = context;
        this.gifts = gifts;
        this.giftCallback = giftCallback;

    }


    @Override
    public void onBindViewHolder(@NotNull GiftViewHolder holder, int position) {

        // The drawables are built anew on every bind from the skin colors read at that moment.
        holder.bgView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 20), 0,
                0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));


        holder.keyView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 15), 0,
                0, SkinCompatResources.getColor(context, R.color.theme_color_click)));
        holder.redPoint.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10), 0,
                0, SkinCompatResources.getColor(context, R.color.alert_point)));
        // Both branches set visibility because holders are reused; setting only one would leave a
        // dot from a previously bound status.
        if(gifts.get(position).isEnabled()){
            holder.redPoint.setVisibility(View.VISIBLE);
        }else holder.redPoint.setVisibility(View.GONE);
        holder.timeText.setText(String.valueOf(gifts.get(position).getTotal()));
        // Counts 1 to 4 each pick an icon; any other count sets none, so the view keeps whatever
        // image it already had from the layout or an earlier bind.
        if(gifts.get(position).getCount()==1){
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_dial));
        }else if(gifts.get(position).getCount()==2){
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_game));
        }else if(gifts.get(position).getCount()==3){
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_skin));
        }else if(gifts.get(position).getCount()==4){
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.rank_muisc));
        }


    }
    @Override
    public GiftViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_gift_list, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Not static because the click listener reads the adapter's giftCallback field.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final View bgView;
        public final TextView timeText;
        public final ImageView keyView;
        public final View redPoint;

        public GiftViewHolder(@NotNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.view_bg);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            redPoint = itemView.findViewById(R.id.red_point);
            keyView = (ImageView) itemView.findViewById(R.id.iv_key);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION when the holder is no longer tied to an
                    // item, for example while it is being removed; such taps are dropped rather
                    // than sent as -1.
                    int pos = getAdapterPosition();
                    if (giftCallback != null && pos != RecyclerView.NO_POSITION) {
                        giftCallback.onItemClick(pos);
                    }
                }
            });

        }
    }
}
