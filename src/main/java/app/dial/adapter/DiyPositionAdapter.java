package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

/**
 * List of the places of the clock on a DIY face (top, middle, bottom ...); the chosen index picks
 * the clock overlay and its file.
 * A tap reports the view and position to the listener, which marks it with setSelectedIndex.
 * The first entry starts selected.
 */
public class DiyPositionAdapter extends RecyclerView.Adapter<DiyPositionAdapter.PositionHolder> {
    public Context context;
    public List<String> items;
    public OnItemClickListener listener;
    public int selectedIndex = 0;

    public DiyPositionAdapter(List<String> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * This does not redraw. The listener must refresh the list so the old and new entries repaint.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @NonNull
    @Override
    public PositionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PositionHolder(LayoutInflater.from(context).inflate(R.layout.adapter_diy_position, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PositionHolder holder, int position) {
        // Labels are shown exactly as given, without numbering.
        holder.name.setText(items.get(position));
        // The chosen entry is filled with the theme colour and its text turns white.
        if (position == selectedIndex) {
            // The chosen entry gets no stroke, a 16 dp corner radius and the theme colour as fill.
            holder.name.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 16), 0, 0,
                    SkinCompatResources.getColor(context, R.color.theme_color)));
            holder.name.setTextColor(SkinCompatResources.getColor(context, R.color.common_text_color_white));
        } else {
            // The other entries get a 1 dp outline in the theme colour and no fill.
            holder.name.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 16), 0,
                    SkinCompatResources.getColor(context, R.color.theme_color), 0));
            holder.name.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
        }
        // A tap only reports the position. The selection changes only when the listener calls
        // setSelectedIndex.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no entries.
        return items == null ? 0 : items.size();
    }

    public static class PositionHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public PositionHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_position);
        }
    }
}
