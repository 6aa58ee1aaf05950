/*
 * Shows a list of DiyStyleEntity rows in a RecyclerView, each loading its image with Glide and
 * offering a whole-row click and a delete button. onBindViewHolder stores the row position in each
 * view's tag, and both click handlers read it back and pass it to the ItemActionListener's
 * onItemClick or delete. The constructor keeps the caller's entities list by reference, so the
 * caller owns it and must notify the adapter after changing it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.skin.entity.DiyStyleEntity;
import com.dorlebex.mobosmart.R;

import app.listener.ItemActionListener;

import java.util.List;

public class DiyStyleAdapter extends RecyclerView.Adapter<DiyStyleAdapter.DiyViewHolder> {
    public Context                 context;
    public ItemActionListener      listener;
    public List<DiyStyleEntity>    entities;

    public DiyStyleAdapter(Context context, List<DiyStyleEntity> entities, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.entities = entities;
    }

    @NonNull
    @Override
    public DiyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_set_diy, parent, false);
        return new DiyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiyViewHolder holder, int position) {
        // position indexes straight into entities, and RecyclerView only passes positions below
        // getItemCount(), which is entities.size().
        DiyStyleEntity entity = entities.get(position);
        Glide.with(context).load(entity.getImg()).into(holder.image);
        // Tag and listener are set again on every bind, so a recycled holder reports the position
        // of the row it now shows, not the one it showed before.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click does nothing.
                if (null != listener) {
                    listener.onItemClick((Integer)view.getTag());
                }
            }
        });

        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.delete((Integer)view.getTag());
                }
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull DiyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class DiyViewHolder extends RecyclerView.ViewHolder {
        public ImageView       image, deleteButton;

        public DiyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            TextView name = itemView.findViewById(R.id.tv_name);
            deleteButton = itemView.findViewById(com.lzf.easyfloat.R.id.iv_delete);

        }
    }

    /**
     * Returns the entity's own type number; onCreateViewHolder ignores viewType and always
     * inflates the same layout, so the type only keeps holders of different types in separate
     * recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        DiyStyleEntity entity = entities.get(position);
        return entity.getType();
    }
}
