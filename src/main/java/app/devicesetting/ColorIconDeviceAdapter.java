/*
 * Renders watch settings as rows with a themed icon on an optional colored background, a label,
 * and either a toggle switch or a forward arrow. onBindViewHolder reads each WatchConfigItem and
 * greys out the row while BleController reports no connection. It stores the item's index as a tag
 * on the row and on the switch, so the click and toggle handlers can pass that index to the
 * ItemCallback. The list shows at most five rows until setExpanded(true) is called, which rebinds
 * everything.
 */
package app.devicesetting;

import android.content.Context;
import android.graphics.Color;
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
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import ble.watch.controller.BleController;

import java.util.List;
import java.util.WeakHashMap;

import skin.support.content.res.SkinCompatResources;

public class ColorIconDeviceAdapter
        extends RecyclerView.Adapter<ColorIconDeviceAdapter.ColorIconDeviceViewHolder> {
    /**
     * When false, getItemCount caps the row count at five; change it through setExpanded so the
     * view refreshes.
     */
    public boolean expanded;
    /**
     * When true, every bind sets alpha and the switch's enabled state from the current connection;
     * when false, binding leaves those properties as they are.
     */
    public boolean dimWhenDisabled = true;
    public Context context;
    public List<WatchConfigItem> items;
    public ItemCallback listener;

    /**
     * Leaves dimWhenDisabled at its default of true.
     */
    public ColorIconDeviceAdapter(Context context, List<WatchConfigItem> items,
            ItemCallback listener) {
        new WeakHashMap<>();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public ColorIconDeviceAdapter(Context context, List<WatchConfigItem> items,
            ItemCallback listener, boolean dimWhenDisabled) {
        new WeakHashMap<>();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dimWhenDisabled = dimWhenDisabled;
    }

    /**
     * Reads the item index that onBindViewHolder stored on the switch rather than an adapter
     * position, so the callback receives the item's own index.
     */
    private void notifySwitch(CustomSwitchButton switchView, boolean value) {
        Integer index = (Integer) switchView.getTag();

        listener.onItemToggled(index, value);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorIconDeviceViewHolder holder, int position) {
        WatchConfigItem config = items.get(position);

        // The connection is checked on each bind, so rows show a connection change only once they
        // are rebound.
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

        // getDuration() supplies the drawable resource id, which is resolved through the skin
        // library so the icon follows the active theme.
        holder.iconView.setImageDrawable(
                SkinCompatResources.getDrawable(context, config.getDuration()));
        // A non-blank getText() is parsed as a color string for a rounded background built with
        // 22dp converted to pixels; a value Color.parseColor cannot read throws
        // IllegalArgumentException.
        if (!FormatUtils.isBlank(config.getText())) {
            holder.iconView.setBackground(
                    DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 22.0F), 0, 0,
                            Color.parseColor(config.getText())));
        } else {
            // Resets to a fully transparent background so a recycled row does not keep the
            // previous item's color.
            holder.iconView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
        holder.nameView.setText(config.getLabel());
        // The click handler reads this tag when the click happens, so a recycled view always
        // reports the item it is currently bound to.
        holder.itemView.setTag(config.getIndex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();

                listener.onItemSelected(index);
            }
        });

        // Detaches the old listener first so setChecked below does not fire notifySwitch with the
        // previous item's tag.
        holder.switchView.setOnCheckedChangeListener(null);
        if (config.isRepeat()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            // Disconnected rows show the switch off regardless of the stored isEnabled value.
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
        // The tag must be set before the listener is attached so a toggle reports this item's
        // index.
        holder.switchView.setTag(config.getIndex());
        holder.switchView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> notifySwitch(buttonView, isChecked));
    }

    @NonNull
    @Override
    public ColorIconDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorIconDeviceViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_device_adapter3, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ColorIconDeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of a NullPointerException.
        if (items == null) return 0;

        // 未展开时最多显示 5 项
        return !expanded ? (items.size() < 5 ? items.size() : 5) : items.size();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A full refresh is needed because the row count changes with the flag.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's four child views, looked up once per inflated layout.
     */
    public class ColorIconDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public CustomSwitchButton switchView;
        public ImageView arrowView;

        public ColorIconDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.btn_switch);
            arrowView = itemView.findViewById(R.id.iv_next);
        }

    }



}
