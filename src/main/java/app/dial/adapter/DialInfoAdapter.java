/*
 * Shows a list of dial images through a BaseAdapter. getCount takes its size from dialInfos.
 * getView inflates or reuses a row, stores the row's position on its icon layout, and loads the
 * item's image URL with Glide into the icon with rounded corners. A tap on the icon layout reads
 * that stored position back and passes it to the IntCallback, so the caller gets an index into the
 * same dialInfos list.
 */
package app.dial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.http.utils.dial.entity.DialInfoBean;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import watchface.callback.IntCallback;

import java.util.List;

public class DialInfoAdapter extends BaseAdapter {

    public List<DialInfoBean.DataItem> dialInfos;
    public Context context;
    public IntCallback listener;

    public DialInfoAdapter(List<DialInfoBean.DataItem> dialInfos, Context context, IntCallback listener) {
        this.dialInfos = dialInfos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // dialInfos must not be null. The constructor keeps the caller's list reference, so items
        // the caller adds later appear once the adapter is notified.
        return dialInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialItemViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. The holder rides in the view's
        // tag, so later binds skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.adapter_dial_item, parent, false);
            holder = new DialItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DialItemViewHolder) convertView.getTag();
        }
        // The tag is rewritten on every bind, so a recycled row reports the position it currently
        // shows when tapped.
        holder.iconLayout.setTag(position);
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValue((Integer) v.getTag());
            }
        });
        int radius = DensityUtils.dpToPx(context, 10);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(context).load(dialInfos.get(position).getImgUrl()).apply(options).into(holder.icon);
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the two views. This BaseAdapter reaches it
     * through the row's tag.
     */
    public static class DialItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View iconLayout;

        public DialItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_device_icon);
            iconLayout = view.findViewById(R.id.icon_layout);
        }
    }
}
