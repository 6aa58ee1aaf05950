/*
 * Shows watch settings with an icon, a label, and either a switch or an arrow, capped at five rows
 * until setExpanded(true) is called. Rows dim and switches are disabled while BleController
 * reports no connection. Binding tags each row and switch with the item's index, which the click
 * and toggle handlers pass to the ItemCallback. Rows are inflated from the item_device_adapter4
 * layout.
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

public class LimitedDeviceAdapter
        extends RecyclerView.Adapter<LimitedDeviceAdapter.LimitedDeviceViewHolder> {
    public boolean expanded;
    /**
     * The constructor does not set this, so it stays true unless a caller changes the public
     * field.
     */
    public boolean dimWhenDisabled = true;
    public Context context;
    public List<WatchConfigItem> items;
    public ItemCallback listener;

    public LimitedDeviceAdapter(Context context, List<WatchConfigItem> items,
            ItemCallback listener) {
        new WeakHashMap<>();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Reads the tagged item index, not the adapter position.
     */
    private void notifySwitch(CustomSwitchButton buttonView, boolean isChecked) {
        Integer index = (Integer) buttonView.getTag();

        listener.onItemToggled(index, isChecked);
    }

    @Override
    public void onBindViewHolder(@NonNull LimitedDeviceViewHolder holder, int position) {
        WatchConfigItem item = items.get(position);

        if (dimWhenDisabled) {
            // Evaluated at bind time, so a later connection change shows only after the rows are
            // rebound.
            if (!BleController.getInstance().isConnected()) {
                holder.iconView.setAlpha(0.5F);
                holder.nameView.setAlpha(0.5F);
                holder.switchView.setEnabled(false);
                holder.switchView.setAlpha(0.5F);
            } else {
                holder.iconView.setAlpha(1.0F);
                holder.nameView.setAlpha(1.0F);
                holder.switchView.setAlpha(1.0F);
                holder.switchView.setEnabled(true);
            }
        }

        // getDuration() gives the drawable resource id, which is looked up through the skin
        // library.
        holder.iconView.setImageDrawable(
                SkinCompatResources.getDrawable(context, item.getDuration()));
        holder.nameView.setText(item.getLabel());

        // The tag is read when the row is clicked, so recycled views report their current item.
        holder.itemView.setTag(item.getIndex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();

                listener.onItemSelected(index);
            }
        });

        if (item.isRepeat()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            // The switch shows off while disconnected, whatever the item's stored state.
            if (BleController.getInstance().isConnected()) {
                holder.switchView.setChecked(item.isEnabled());
            } else {
                holder.switchView.setChecked(false);
            }
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.INVISIBLE);
        }

        System.currentTimeMillis();
        // Stored before the listener is attached so a toggle reports this item's index.
        holder.switchView.setTag(item.getIndex());
        holder.switchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> notifySwitch(buttonView, isChecked));
    }

    @NonNull
    @Override
    public LimitedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LimitedDeviceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_device_adapter4, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull LimitedDeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        if (items == null) return 0;

        // 未展开时最多显示 5 项
        return !expanded ? (items.size() < 5 ? items.size() : 5) : items.size();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A full refresh is needed because the item count depends on the flag.
        notifyDataSetChanged();
    }

    /**
     * Holds the icon, name, switch and arrow views, looked up once per row.
     */
    public class LimitedDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public CustomSwitchButton switchView;
        public ImageView arrowView;

        public LimitedDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.btn_switch);
            arrowView = itemView.findViewById(R.id.iv_next);
        }
    }



}
