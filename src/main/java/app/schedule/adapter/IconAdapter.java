/*
 * Shows icon images from a list of SwitchState entries: getValue() supplies the drawable resource
 * and isEnabled() shows or hides a selection overlay. A tap reports the row position to
 * OnIconClickListener; the adapter itself changes no state.
 */
package app.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.model.state.SwitchState;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {

    public List<SwitchState> icons;
    public OnIconClickListener listener;

    public IconAdapter( Context context, List<SwitchState> icons, OnIconClickListener listener) {
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_icon_item, parent, false);
        return new IconHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {

        holder.iconView.setImageResource(icons.get(position).getValue());
        // INVISIBLE, unlike GONE, keeps the overlay's layout space whether or not it shows.
        holder.selectIconView.setVisibility(icons.get(position).isEnabled()?View.VISIBLE:View.INVISIBLE);
        // The position is kept as a tag so the click handler reads the value from the latest bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick((int) v.getTag());
            }
        });

    }

    @Override
    public int getItemCount() {

        return icons == null ? 0 : icons.size();
    }

    public class IconHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public ImageView selectIconView;

        public IconHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            selectIconView = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnIconClickListener {

        /**
         * Receives the tapped row's position.
         */
        void itemClick(int type);
    }
}
