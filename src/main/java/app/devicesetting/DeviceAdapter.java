/*
 * Lists watch settings as text rows with a label, an optional value, and either a switch or a
 * forward arrow. Each bind tags the row and the switch with the item's index, so clicks and
 * toggles reach the ItemCallback as that index. The row whose index is 0x01 shows the bound
 * device's name from BleController. Every item is shown, with no collapse limit.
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

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    public Context context;
    public List<WatchConfigItem> items;
    public ItemCallback listener;

    public DeviceAdapter(Context context, List<WatchConfigItem> items, ItemCallback listener) {
        new WeakHashMap<>();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Uses the index tagged on the switch, not the adapter position.
     */
    private void notifySwitch(CustomSwitchButton switchView, boolean value) {
        Integer index = (Integer) switchView.getTag();

        listener.onItemToggled(index, value);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        WatchConfigItem config = items.get(position);

        holder.nameView.setText(config.getLabel());

        // Only the item with index 0x01 shows a value, and only once a device is bound; every
        // other row gets an empty string so a recycled view does not keep an earlier name.
        if (config.getIndex() == 0x01 && BleController.getInstance().hasBoundDevice()) {
            holder.valueView.setText(BleController.getInstance().getDeviceName());
        } else {
            holder.valueView.setText("");
        }

        // Read at click time, so recycled views report the item they now hold.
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
            // Detach the previous row's listener so restoring the state below reports nothing.
            holder.switchView.setOnCheckedChangeListener(null);
            // While disconnected, the switch is shown off whatever isEnabled says.
            if (BleController.getInstance().isConnected()) {
                holder.switchView.setChecked(config.isEnabled());
            } else {
                holder.switchView.setChecked(false);
            }
        } else {
            // Arrow rows keep the switch hidden, but its listener is still replaced below.
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.INVISIBLE);
        }

        System.currentTimeMillis();
        // Set before attaching the listener so a toggle reports this row's index.
        holder.switchView.setTag(config.getIndex());
        holder.switchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> notifySwitch(buttonView, isChecked));
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_device_adapter4,
                        parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (items == null) return 0;

        return items.size();
    }

    /**
     * Holds the value, name, switch and arrow views, found once per inflated row.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;
        public TextView nameView;
        public CustomSwitchButton switchView;
        public ImageView arrowView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_value);
            nameView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.btn_switch);
            arrowView = itemView.findViewById(R.id.iv_next);
        }
    }



}
