/*
 * Binds a list of BackgroundEntry rows into RecyclerView items inflated from back_ground_item,
 * each showing an optional icon and a title. A row whose icon resource is 0 is styled as a plain
 * text row: icon hidden, secondary theme color and smaller text. Any other row shows its icon with
 * the primary theme color at a larger size. Colors are looked up through SkinCompatResources so
 * they follow the active skin.
 */
package app.background.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    /**
     * The list is read directly on every bind, so callers that change it must notify the adapter
     * themselves; a null list is tolerated by getItemCount, which then reports no rows.
     */
    public List<BackgroundEntry> items;
    public Context context;

    public BackgroundAdapter(List<BackgroundEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.back_ground_item, parent, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        // A position past the end of the list is skipped, leaving the holder showing whatever it
        // was last bound to.
        if (items.size() > position){
            BackgroundEntry item = items.get(position);
            // Both branches set visibility, color and size together because holders are recycled,
            // and a row would otherwise keep the style of the row previously bound to it.
            if (item.getIconRes() == 0){
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setTextColor(SkinCompatResources.getColor(context,R.color.theme_text_color2));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.iconRes);
                holder.titleView.setTextColor(SkinCompatResources.getColor(context,R.color.theme_text_color));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            holder.titleView.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 :items.size();
    }


    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_img);
        }
    }
}
