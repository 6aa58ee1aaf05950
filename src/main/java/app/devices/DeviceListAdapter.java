/*
 * Binds a list of watch config items to RecyclerView rows, each showing an icon, a label and
 * either a switch or a next arrow. Row clicks and switch toggles go to the ItemCallback as the
 * item's own index, not the adapter position. While BleController reports no connection, rows are
 * dimmed and switch toggles are not forwarded. The list shows at most five rows until
 * setExpanded(true) is called.
 */
package app.devices;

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

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    public Context context ;
    public List<WatchConfigItem> items ;
    public ItemCallback listener ;

    /**
     * Leaves showToggleState true, so rows are dimmed and their switches disabled while no watch
     * is connected.
     */
    public DeviceListAdapter(Context context , List<WatchConfigItem> configItems , ItemCallback listener ){
        new WeakHashMap<>();
        this.context = context ;
        this.items = configItems ;
        this.listener = listener ;
    }

    /**
     * While false, getItemCount caps the list at five rows.
     */
    public boolean expanded = false ;
    /**
     * When false, onBindViewHolder skips the connection check and leaves the alpha and enabled
     * state of the views as they are.
     */
    public boolean showToggleState = true ;

    public DeviceListAdapter(Context context, List<WatchConfigItem> configItems, ItemCallback listener , boolean showToggleState ){
        new WeakHashMap<>();
        this.context = context ;
        this.items = configItems ;
        this.listener = listener ;
        this.showToggleState = showToggleState;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_adapter , parent , false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {

        // The position is below five when collapsed, because getItemCount caps the count.
        WatchConfigItem configItem = items.get(position);

        if(showToggleState){
            if (!BleController.getInstance().isConnected()) {
                holder.icon.setAlpha(0.5f);
                holder.nameView.setAlpha(0.5f);
                holder.switchButton.setEnabled(false);
                holder.switchButton.setAlpha(0.5f);
            } else {
                holder.icon.setAlpha(1.0f);
                holder.nameView.setAlpha(1.0f);
                holder.switchButton.setEnabled(true);
                holder.switchButton.setAlpha(1.0f);
            }
        }

        // The value of getDuration() is passed as the drawable resource for the skin-aware lookup.
        holder.icon.setImageDrawable(SkinCompatResources.getDrawable(context , configItem.getDuration()));
        holder.nameView.setText(configItem.getLabel());
        // The tag is the item's own index, not the adapter position, so the callback gets the same
        // id however the list is ordered or cut short.
        holder.itemView.setTag(configItem.getIndex());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected((Integer) v.getTag());
            }
        });

        // Clearing the listener first stops setChecked on a recycled holder from firing the
        // handler of the item that was bound to it before.
        holder.switchButton.setOnCheckedChangeListener(null);
        // Repeat items show a switch set from isEnabled; all other items show the arrow instead
        // and keep the switch hidden.
        if (configItem.isRepeat()) {
            holder.nextArrow.setVisibility(View.INVISIBLE);
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.switchButton.setChecked(configItem.isEnabled());
        } else {
            holder.nextArrow.setVisibility(View.VISIBLE);
            holder.switchButton.setVisibility(View.INVISIBLE);
        }

        System.currentTimeMillis();

        // The switch tag holds the item's index whether or not a watch is connected, so the
        // Integer cast in notifySwitchToggled holds after a later connection.
        holder.switchButton.setTag(configItem.getIndex());

        // The listener is attached only after setChecked, so only changes the user makes reach
        // notifySwitchToggled.
        holder.switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> notifySwitchToggled(buttonView, isChecked));
    }

    /**
     * A toggle made while disconnected reaches no listener, even though the switch has already
     * flipped on screen.
     */
    private void notifySwitchToggled(CustomSwitchButton button, boolean z) {
        if (BleController.getInstance().isConnected()) {
            listener.onItemToggled((Integer) button.getTag(), z);
        }
    }

    /**
     * With eight items it returns five while collapsed and eight while expanded; with three items
     * it returns three either way; a null list gives zero.
     */
    @Override
    public int getItemCount() {

        if(items == null)
            return 0;

        if(!expanded ){
            if(items.size() < 5)
                return items.size() ;
            else return 5 ;
        }else{
            return items.size() ;
        }
    }

    /**
     * notifyDataSetChanged rebinds every row and applies the new count.
     */
    public void setExpanded(boolean expand){
        expanded = expand ;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once per inflated row so each bind reuses them.
     */
    public class  DeviceViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon ;
        public TextView nameView ;
        public CustomSwitchButton switchButton ;
        public ImageView nextArrow ;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            switchButton = itemView.findViewById(R.id.btn_switch);
            nextArrow = itemView.findViewById(R.id.iv_next);
        }
    }
}
