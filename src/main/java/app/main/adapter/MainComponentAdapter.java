/*
 * RecyclerView adapter for the home component list. Footer entries get a plain holder, and the
 * rest alternate between a grid-style and a tile-style holder by position. Each bound holder
 * receives the component's data, the FuncConfigEntity at the same index when one exists, and the
 * shared ItemCallback.
 */
package app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.FuncGridHolder;
import app.home.holder.FuncTileHolder;
import app.home.holder.SimpleViewHolder;
import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentItem;

import com.dorlebex.hitfitpro.main.entity.CombinationType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;

import java.util.List;

public class MainComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public List<ComponentItem> components;

    public List<FuncConfigEntity> configs;

    public ItemCallback callback;


    public MainComponentAdapter(Context context, List<ComponentItem> components, List<FuncConfigEntity> configs, String date, ItemCallback callback) {
        this.context = context;
        this.components = components;
        this.configs = configs;
        this.callback = callback;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public void setDate(String date) {
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A FOOT_VIEW component gets view type 4; every other component gets its position's
        // parity, so positions 0, 1 and 2 give 0, 1 and 0. The grid or tile look therefore depends
        // on the index, not on the component.
        if (components.get(position).getType() == CombinationType.FOOT_VIEW.value()) {
            // 底部视图类型
            return 4;
        }
        return (position) % 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither check, so they receive no data.
        if (holder instanceof FuncGridHolder) {
            FuncConfigEntity entity = null;
            // configs is matched by position; a short or null list gives the holder a null entity.
            if (configs != null && configs.size() > position) {
                entity = configs.get(position);
            }

            FuncGridHolder holder1 = (FuncGridHolder) holder;
            holder1.setData(components.get(position).getData(), entity);
            holder1.setCallback(callback);
        } else if (holder instanceof FuncTileHolder) {
            FuncConfigEntity entity = null;
            if (configs != null && configs.size() > position) {
                entity = configs.get(position);
            }
            FuncTileHolder holder1 = (FuncTileHolder) holder;
            holder1.setData(components.get(position).getData(), entity);
            holder1.setCallback(callback);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 4 inflates the footer layout, 0 the grid layout and 1 the tile layout.
        // getItemViewType yields only these values, so the final null return is not reached.
        if (viewType == 4) {
            return new SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_component5, parent, false));
        } else if (viewType == 0) {
            return new FuncGridHolder(LayoutInflater.from(context).inflate(R.layout.item_main_component1_three, parent, false));
        } else if (viewType == 1) {
            return new FuncTileHolder(LayoutInflater.from(context).inflate(R.layout.item_main_component2_three, parent, false));
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
