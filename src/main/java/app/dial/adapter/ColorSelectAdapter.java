package app.dial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import skin.support.content.res.SkinCompatResources;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Row of round colour swatches. Colours are hex digits without "#", e.g. "E5E5E5". A tap selects
 * the swatch and reports type 4 and the position; the first swatch starts selected.
 */
public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ColorHolder> {
    public Context context;
    public List<String> colors;
    public ProgressCallback callback;
    public int selectedIndex = 0;

    public ColorSelectAdapter(Context context, List<String> colors, ProgressCallback callback) {
        this.context = context;
        this.colors = colors;
        this.callback = callback;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Every row is redrawn so the old ring disappears as well.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_color_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        int color;
        try {
            // "E5E5E5" becomes "#E5E5E5". Eight digits with alpha first also parse.
            color = Color.parseColor("#" + colors.get(position));
        } catch (Exception e) {
            // A colour the server sent in another form is shown grey rather than dropped.
            color = Color.GRAY;
        }
        // The chosen swatch has a ring in the theme colour.
        int stroke = position == selectedIndex ? DensityUtils.dpToPx(context, 3) : 0;
        // The oval gets a 3 dp ring only when it is selected, filled with the parsed colour.
        holder.swatch.setBackground(DrawableUtils.createBackground(stroke, 0, GradientDrawable.OVAL,
                SkinCompatResources.getColor(context, R.color.theme_color), color));
        holder.itemView.setOnClickListener(v -> {
            // The selection moves before the callback, so the callback already reads
            // getSelectedIndex() == position.
            selectedIndex = position;
            notifyDataSetChanged();
            if (callback != null) {
                callback.onCallBacK(4, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public View swatch;

        public ColorHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.view_color);
        }
    }
}
