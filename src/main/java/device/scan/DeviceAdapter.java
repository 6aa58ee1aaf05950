/*
 * Binds a list of scanned devices to rows of a list view, showing each device's name and MAC and
 * passing row taps to a callback. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, rebuilds each row's rounded background from skin colours on every bind, and stores the
 * row position in the layout's tag so the click handler can find the device. The adapter keeps the
 * caller's list reference, so changes to that list show after notifyDataSetChanged.
 */
package device.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DeviceAdapter extends BaseAdapter {


    public Context context;
    public DeviceClickListener listener;
    /**
     * Stored by reference; row count and content follow whatever the owner puts in this list.
     */
    public List<ScanDevice> devices;

    /**
     * instantiates a new device adapter
     */
    public DeviceAdapter(List<ScanDevice> devices, Context context, DeviceClickListener listener) {
        this.devices = devices;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Receives the device of the tapped row; when the adapter's listener is null, taps are
     * ignored.
     */
    public interface DeviceClickListener {
        void callBack(ScanDevice sd);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the device, when the
        // list reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its child lookups are
        // cached in a ViewHolder stored as the view's tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_scan, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.macView = convertView.findViewById(R.id.tv_device_mac);
            holder.layout = convertView.findViewById(R.id.first_device_layout);
            holder.nullView = convertView.findViewById(R.id.null_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScanDevice device = devices.get(position);

        holder.nameView.setText(device.getName());
        holder.macView.setText(device.getMac());

        holder.layout.setBackground(DrawableUtils.createRoundRectDrawable(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 10), Color.TRANSPARENT,
                SkinCompatResources.getColor(context, R.color.theme_text_color5), SkinCompatResources.getColor(context, R.color.dialog_bg)));
        // The position is rewritten on every bind because recycled rows move between positions,
        // and the click handler reads it back from this tag.
        holder.layout.setTag(position);

        // Only the final row shows the spacer view; a recycled row must hide it again, or a view
        // reused from the last position would keep it.
        if (position == devices.size() - 1) {
            holder.nullView.setVisibility(View.VISIBLE);
        } else {
            holder.nullView.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is checked against the current size because the list may have shrunk
                // between binding and the tap; a stale position past the end is ignored.
                if (listener != null && devices.size() > (int) v.getTag())
                    listener.callBack(devices.get((int) v.getTag()));
            }
        });

        return convertView;
    }


    public class ViewHolder {
        public TextView nameView;
        public TextView macView;
        public ConstraintLayout layout;
        public View nullView;
    }
}
