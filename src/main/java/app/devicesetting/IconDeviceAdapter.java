/*
 * Binds watch settings into rows with a themed icon, a label, and either a switch or an arrow, and
 * dims them while the watch is disconnected. Each row and its switch are tagged with the item's
 * index, so clicks and toggles reach the ItemCallback as that index. Until setExpanded(true) is
 * called, only the first five items are shown. setExpanded rebinds the whole list.
 */
package app.devicesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import callback.ItemCallback;
import app.devices.item.WatchConfigItem;
import ble.watch.controller.BleController;

import java.util.List;
import java.util.WeakHashMap;

import skin.support.content.res.SkinCompatResources;

public class IconDeviceAdapter extends RecyclerView.Adapter<IconDeviceAdapter.IconDeviceViewHolder> {
    public boolean expanded;
    /**
     * Defaults to true, though the only constructor overwrites it with its argument.
     */
    public boolean dimWhenDisabled = true;
    public Context context;
    public List<WatchConfigItem> items;
    public ItemCallback listener;

    /**
     * dimWhenDisabled decides whether binding changes alpha and the switch's enabled state.
     */
    public IconDeviceAdapter(Context context, List<WatchConfigItem> items, ItemCallback listener,
            boolean dimWhenDisabled) {
        new WeakHashMap<>();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dimWhenDisabled = dimWhenDisabled;
    }

    /**
     * Forwards the index stored on the switch during binding.
     */
    private void notifySwitch(CustomSwitchButton switchView, boolean value) {
        Integer index = (Integer) switchView.getTag();

        listener.onItemToggled(index, value);
    }

    @Override
    public void onBindViewHolder(@NonNull IconDeviceViewHolder holder, int position) {
        WatchConfigItem config = items.get(position);

        // When enabled, each branch sets alpha on the icon, name and switch and the switch's
        // enabled state, so a recycled row never keeps stale values.
        if (dimWhenDisabled) {
            if (!BleController.getInstance().isConnected()) {
                holder.iconView.setAlpha(0.5F);
                holder.nameView.setAlpha(0.5F);
                holder.switchView.setEnabled(false);
                holder.switchView.setAlpha(0.5F);
            } else {
                holder.iconView.setAlpha(1.0F);
                holder.nameView.setAlpha(1.0F);
                holder.switchView.setEnabled(true);
                holder.switchView.setAlpha(1.0F);
            }
        }

        // The drawable resource id comes from getDuration() and is resolved by the skin library
        // for the current theme.
        holder.iconView.setImageDrawable(
                SkinCompatResources.getDrawable(context, config.getDuration()));
        holder.nameView.setText(config.getLabel());
        // The click listener reads the tag at click time, so it reports the item currently bound.
        holder.itemView.setTag(config.getIndex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();

                listener.onItemSelected(index);
            }
        });

        if (config.isRepeat()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            // A disconnected watch shows every switch as off.
            if (BleController.getInstance().isConnected()) {
                holder.switchView.setChecked(config.isEnabled());
            } else {
                holder.switchView.setChecked(false);
            }
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.INVISIBLE);
        }

        System.currentTimeMillis();
        // Set before the listener so toggles carry this row's index.
        holder.switchView.setTag(config.getIndex());
        holder.switchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> notifySwitch(buttonView, isChecked));
    }

    @NonNull
    @Override
    public IconDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconDeviceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_device_adapter2, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull IconDeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;

        // 未展开时最多显示 5 项
        return !expanded ? (items.size() < 5 ? items.size() : 5) : items.size();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Rebinding everything lets RecyclerView pick up the new count.
        notifyDataSetChanged();
    }

    /**
     * Keeps the icon, name, switch and arrow views found when the row is inflated.
     */
    public class IconDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public CustomSwitchButton switchView;
        public ImageView arrowView;

        public IconDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.btn_switch);
            arrowView = itemView.findViewById(R.id.iv_next);
        }

    }



}
