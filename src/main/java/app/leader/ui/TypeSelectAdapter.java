/*
 * Shows a list of selectable types, each with an icon, a name and a frame around it.
 * selectedPosition is the single shared state. onBindViewHolder compares each position with it to
 * choose a theme-colored or muted frame, and a click updates it and redraws every row, so the old
 * frame is cleared. Type 1 entries load their icon from a URL with Glide; other types use a
 * drawable resource on a themed round background.
 */
package app.leader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.TypeSelectEntity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

public class TypeSelectAdapter extends RecyclerView.Adapter<TypeSelectAdapter.TypeSelectViewHolder> {
    public List<TypeSelectEntity> items;
    public Context context;
    /**
     * Index of the highlighted row. It is set by the constructor and by clicks, and is never
     * checked against the list size.
     */
    public int selectedPosition = 0 ;

    /**
     * Called on every click before the selection changes, so it must not be null.
     */
    public OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


    public TypeSelectAdapter(Context context, List<TypeSelectEntity> list, int selectedPosition,OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = list;
        this.itemClickListener = itemClickListener;
        this.selectedPosition = selectedPosition;

    }

    @Override
    public void onBindViewHolder(@NotNull TypeSelectAdapter.TypeSelectViewHolder holder, int position) {




        TypeSelectEntity item = items.get(position);
        // Type 1 sets a fully transparent background, which also drops the round background a
        // recycled row may still carry from another type.
        if (item.getType() == 1) {
            Glide.with(HitFitApplication.getInstance())
                .load(item.getUrl())
                .into(TypeSelectAdapter.TypeSelectViewHolder.getIconView(holder));

            TypeSelectAdapter.TypeSelectViewHolder.getIconView(holder).setBackgroundColor(Color.parseColor("#00000000"));
        }else {

            // The value of getDrawable is used as a resource id.
            TypeSelectAdapter.TypeSelectViewHolder.getIconView(holder).setImageResource(item.getDrawable());
            TypeSelectAdapter.TypeSelectViewHolder.getIconView(holder).setBackground(DrawableUtils.createRoundDrawable(
                    0, DensityUtils.dpToPx(context, 40.0F),
                    1, 0,
                    SkinCompatResources.getColor(context,R.color.theme_color)));
        }
        TypeSelectAdapter.TypeSelectViewHolder.getNameView(holder).setText(item.getName());
        // Both frames use the same shape and the same translate fill. Only the stroke color
        // differs: theme_color for the selected row and theme_text_color3 for the others.
        if (selectedPosition == position) {
            TypeSelectAdapter.TypeSelectViewHolder.getSelectView(holder).setBackground(DrawableUtils.createRoundDrawable(
                    DensityUtils.dpToPx(context, 4.0F), DensityUtils.dpToPx(context, 10.0F),
                    1, SkinCompatResources.getColor(context,R.color.theme_color),SkinCompatResources.getColor(context,R.color.translate)));
        }else {


            TypeSelectAdapter.TypeSelectViewHolder.getSelectView(holder).setBackground(DrawableUtils.createRoundDrawable(
                    DensityUtils.dpToPx(context, 4.0F), DensityUtils.dpToPx(context, 10.0F),
                    1, SkinCompatResources.getColor(context,R.color.theme_text_color3),SkinCompatResources.getColor(context,R.color.translate)));
        }
        // The position is stored as a tag so the click handler reads the position this row was
        // bound with.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the new index first; then the selection moves and
                // notifyDataSetChanged rebinds every row. For example, with row 0 selected,
                // tapping row 2 calls onItemClick(2) and sets selectedPosition to 2. The redraw
                // then gives row 2 the theme frame and row 0 the muted one.
                itemClickListener.onItemClick((Integer) v.getTag());
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        });
    }

    @NotNull
    @Override
    public TypeSelectAdapter.TypeSelectViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_type_select_rank, parent, false);
        return new TypeSelectAdapter.TypeSelectViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public static class TypeSelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView select;

        /**
         * Finds the icon, name and frame views once per inflated row.
         */
        public TypeSelectViewHolder(@NotNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            name = itemView.findViewById(R.id.tv_name);
            select = itemView.findViewById(R.id.img_select);
        }


        public static ImageView getIconView(TypeSelectAdapter.TypeSelectViewHolder holder) {
            return holder.icon;
        }
        public static TextView getNameView(TypeSelectAdapter.TypeSelectViewHolder holder) {
            return holder.name;
        }
        public static ImageView getSelectView(TypeSelectAdapter.TypeSelectViewHolder holder) {
            return holder.select;
        }

    }


}
