/*
 * Lists SetStyleEntity styles with an image and a name, marks the one that ThemeManager reports as
 * current, and reports taps through an ItemClickListener. Each bind compares the entity against
 * the current ThemeManager state, so after the theme changes the caller must rebind the rows for
 * the mark to move. The row position travels in the row's tag from bind to the click handler.
 * Colours come from SkinCompatResources, so the mark follows the active skin's theme_color.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.skin.entity.SetStyleEntity;
import com.dorlebex.mobosmart.R;

import app.skin.ThemeManager;
import app.listener.ItemClickListener;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SetStyleAdapter extends RecyclerView.Adapter<SetStyleAdapter.SetStyleViewHolder> {
    public Context                             context;
    public ItemClickListener             listener;
    public List<SetStyleEntity>                entities;

    public SetStyleAdapter(Context context, List<SetStyleEntity> items, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.entities = items;
    }

    @NonNull
    @Override
    public SetStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_set_style, parent, false);
        return new SetStyleViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull SetStyleViewHolder holder, int position) {
        SetStyleEntity entity = entities.get(position);
        Glide.with(context).load(entity.getImg()).into(holder.image);
        // An entity is marked only when both ids match: its index equals the current style id and
        // its customId equals the other-theme id of the loaded config. For example, index 2 with
        // customId 0 is marked only while the style id is 2 and the other-theme id is 0.
        // loadThemeConfig() is called on every bind.
        if (ThemeManager.getInstance().getStyleId() == entity.getIndex()
                && ThemeManager.getInstance().loadThemeConfig().getOtherThemeId() == entity.getCustomId()) {

            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            // The mark is set to GONE here, not just left alone, because a recycled holder may
            // still show the mark from its previous row.
            holder.selectedMark.setVisibility(View.GONE);
        }

        // A new drawable is built on every bind from 19 passed through dipToPx and the skin's
        // current theme_color, so a skin change shows up on the next bind.
        GradientDrawable gradientDrawable2 = DrawableUtils.createGradientDrawable(
                0, DensityUtils.dipToPx(context, 19.0F),0,
                0, SkinCompatResources.getColor(context, R.color.theme_color));
        holder.selectedMark.setBackground(gradientDrawable2);
        holder.itemView.setTag(position);
        // The name is read from the list again by position, which gives the same entity as the one
        // held above.
        holder.title.setText(entities.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing.
                if (null != listener) {
                    listener.onItemClick((Integer)view.getTag());
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SetStyleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class SetStyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView       image, selectedMark;
        public TextView        title;
        
        public SetStyleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.tv_name);
            selectedMark = itemView.findViewById(R.id.iv_select);
        }
    }
}
