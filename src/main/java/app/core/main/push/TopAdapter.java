/*
 * Shows each LabelEntry's label in a row cell and forwards taps with the tapped view and its
 * position. The callback is set after construction, and taps do nothing while it is unset.
 */
package app.core.main.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.sync.workout.LabelEntry;

import java.util.List;

/**
 * Horizontal row of game names at the top of the game-skin page; a tap reports the view and the
 * position to the callback.
 */
public class TopAdapter extends RecyclerView.Adapter<TopAdapter.NameHolder> {
    public Context context;
    public List<LabelEntry> items;
    public Callback callback;

    public interface Callback {
        void onItemClick(View view, int position);
    }

    public TopAdapter(Context context, List<LabelEntry> items) {
        this.context = context;
        this.items = items;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(context).inflate(R.layout.adapter_game_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        // The listener is set again on each bind because holders are reused for other positions.
        // Passing the view lets the owner act on the tapped cell itself.
        holder.name.setText(items.get(position).getLabel());
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class NameHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public NameHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_game_name);
        }
    }
}
