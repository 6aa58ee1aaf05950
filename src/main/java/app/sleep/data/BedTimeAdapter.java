/*
 * Shows a list of flagged items as rows, each with an icon, a label and a selection mark, and
 * reports the position of a tapped row to a listener. The adapter holds the caller's list by
 * reference and reads it on every bind and count. The list must therefore stay non-null, and a
 * change to it needs a notify call before the rows update.
 */
package app.sleep.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.listener.ItemClickListener;
import app.sport.model.FlaggedItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BedTimeAdapter extends RecyclerView.Adapter<BedTimeAdapter.BedTimeViewHolder> {

    public List<FlaggedItem> items;
    public Context context;
    public ItemClickListener clickListener;

    public BedTimeAdapter(Context context, List<FlaggedItem> data, ItemClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.items = data;
    }

    @Override
    public BedTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bed_time, parent, false);
        return new BedTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BedTimeViewHolder holder, int position) {
        FlaggedItem item = items.get(position);
        // getIndex() goes straight into setImageResource, so it must hold a drawable resource id.
        holder.icon.setImageResource(item.getIndex());
        // The colour is read through the skin resources on every bind, so rows follow the active
        // skin. The 22 dp value is converted to pixels for the screen density.
        holder.icon.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
        // INVISIBLE keeps the mark's space, so labels stay aligned whether or not the item is
        // selected.
        holder.selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.label.setText(item.getName());
        // The position stored at bind time is read back on click, so a tap reports the position
        // from the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if (null != clickListener) {
                    clickListener.onItemClick((Integer) view.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BedTimeViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public ImageView selectIcon;
        public TextView label;

        public BedTimeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_img);
            selectIcon = itemView.findViewById(R.id.iv_select);
            label = itemView.findViewById(R.id.tv_text);
        }

    }
}
