package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util2.PrefsHelper;
import skin.support.content.res.SkinCompatResources;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Column of the watch's base colours, one round point picture each. A tap reports type 8 and the
 * position; the screen decides whether the colour applies, saves it and redraws the list.
 */
public class ColorPickAdapter extends RecyclerView.Adapter<ColorPickAdapter.PointHolder> {
    public Context context;
    public List<String> points;
    public ProgressCallback callback;
    public int selectedIndex = 0;

    public ColorPickAdapter(Context context, List<String> points, ProgressCallback callback) {
        this.context = context;
        this.points = points;
        this.callback = callback;
    }

    /**
     * This does not redraw the list; the screen refreshes the list itself after a pick.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @NonNull
    @Override
    public PointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_color_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PointHolder holder, int position) {
        Glide.with(context).load(points.get(position)).apply(RequestOptions.circleCropTransform()).into(holder.point);
        // The screen saves a colour it could apply under WATCH_COLOR_INDEX, so a pick that failed
        // still shows the colour in use.
        int current = PrefsHelper.getInt2(context, "WATCH_COLOR_INDEX", selectedIndex);
        // A saved index outside the list, for example after the list shrank, falls back to
        // selectedIndex.
        if (current < 0 || current >= getItemCount()) {
            current = selectedIndex;
        }
        // Only the colour in use gets a 2 dp ring; the others get no stroke.
        int stroke = position == current ? DensityUtils.dpToPx(context, 2) : 0;
        holder.point.setBackground(DrawableUtils.createBackground(stroke, DensityUtils.dpToPx(context, 20), 0,
                SkinCompatResources.getColor(context, R.color.theme_color), 0));
        // A tap only reports the position. The adapter never changes the selection itself.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallBacK(8, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no points.
        return points == null ? 0 : points.size();
    }

    public static class PointHolder extends RecyclerView.ViewHolder {
        public ImageView point;

        public PointHolder(View view) {
            super(view);
            point = view.findViewById(R.id.iv_point);
        }
    }
}
