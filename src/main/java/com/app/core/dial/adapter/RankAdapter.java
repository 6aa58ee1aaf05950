/*
 * Shows a ranked list of watch faces in a RecyclerView and hands taps to a ProgressCallback. The
 * holder looks up its four views once per inflated row. Each bind loads the preview with Glide and
 * fills in the place, the style name and the count. A null list counts as empty.
 */
package com.app.core.dial.adapter;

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
import com.dorlebex.hitfitpro.dial.entity.RankEntity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import watchface.callback.ProgressCallback;

import java.util.List;

/**
 * Grid of ranked faces, best first: place, preview (a full address), name and download count. A
 * tap reports the row of three it sits in and its position.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {
    public Context context;
    public List<RankEntity> items;
    public ProgressCallback callback;

    public RankAdapter(Context context, List<RankEntity> items, ProgressCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dial_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        RankEntity entity = items.get(position);
        // The 10 dp corner radius is converted to pixels for the screen's density, so corners look
        // the same on every display.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 10)));
        Glide.with(context).load(entity.getUrl()).apply(options).into(holder.picture);
        // Places count from one, so position 0 shows "1".
        holder.place.setText(String.valueOf(position + 1));
        // A face without a style shows an empty name instead of failing on null.
        holder.name.setText(entity.getStyle() == null ? "" : entity.getStyle().getName());
        holder.count.setText(String.valueOf(entity.getCount()));
        holder.itemView.setOnClickListener(v -> {
            // Without a callback, taps do nothing.
            if (callback != null) {
                // Integer division gives the row: position 7 reports row 2 (7 / 3) and position 7.
                callback.onCallBacK(position / 3, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the grid stays empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class RankHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView place;
        public TextView name;
        public TextView count;

        public RankHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_rank_dial);
            place = view.findViewById(R.id.tv_rank_place);
            name = view.findViewById(R.id.tv_rank_name);
            count = view.findViewById(R.id.tv_rank_count);
        }
    }
}
