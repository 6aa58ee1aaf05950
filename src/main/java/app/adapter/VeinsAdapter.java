/*
 * Shows StyleItem entries as images whose border reflects each item's selected flag, and passes
 * taps to an ItemActionListener. onBindViewHolder chooses the border from isSelected and the
 * picture from getVeinsDrawable(value), and stores the position in the image's tag for the click
 * handler. Only the listener's onItemClick is called here, never delete. Selection is read from
 * the items themselves, so whoever calls setSelected must rebind the affected rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.listener.ItemActionListener;
import app.model2.StyleItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class VeinsAdapter extends RecyclerView.Adapter<VeinsAdapter.VeinsViewHolder> {
    public Context                 context;
    public ItemActionListener listener;
    public List<StyleItem>         items;

    public VeinsAdapter(Context context, List<StyleItem> items, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @NonNull
    @Override
    public VeinsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_veins_diy, parent, false);
        return new VeinsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VeinsViewHolder holder, int position) {
        // The selected and unselected drawables differ only in their first argument (2 or 1, each
        // through dipToPx) and their skin colour (theme_text_color4 or theme_text_color5); the 10
        // and the #FAFAFA colour are the same for both.
        if (items.get(position).isSelected()) {
            GradientDrawable gradientDrawable = DrawableUtils.createGradientDrawable(
                    DensityUtils.dipToPx(context, 2.0F), DensityUtils.dipToPx(context, 10.0F), 0,
                    SkinCompatResources.getColor(context, R.color.theme_text_color4), Color.parseColor("#FAFAFA"));
            holder.image.setBackground(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = DrawableUtils.createGradientDrawable(
                    DensityUtils.dipToPx(context, 1.0F), DensityUtils.dipToPx(context, 10.0F), 0,
                    SkinCompatResources.getColor(context, R.color.theme_text_color5), Color.parseColor("#FAFAFA"));
            holder.image.setBackground(gradientDrawable);
        }
        holder.image.setImageResource(getVeinsDrawable(items.get(position).getValue()));
        holder.image.setTag(position);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag written just above during this bind.
                listener.onItemClick((Integer)view.getTag());
            }
        });
    }

    /**
     * Maps the values 1, 2 and 3 to drawables with 2 and 3 crossed, so 2 gives veins_3 and 3 gives
     * veins_2. Any other value matches no case and returns 0.
     */
    public final int getVeinsDrawable(int value) {
        int drawable = 0;
        switch (value) {
            case 1:
                drawable = R.drawable.veins_1;
                break;
            case 2:
                drawable = R.drawable.veins_3;
                break;
            case 3:
                drawable = R.drawable.veins_2;
                break;
        }
        return drawable;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VeinsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VeinsViewHolder extends RecyclerView.ViewHolder {
        public ImageView       image;

        public VeinsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * The view type comes from the item, but only one layout is ever inflated, so the type only
     * separates the recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        StyleItem entity = items.get(position);
        return entity.getType();
    }
}
