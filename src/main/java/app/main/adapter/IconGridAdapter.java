/*
 * Grid adapter that shows icon tiles and reports taps with each tile's type. Each tile has a
 * rounded coloured background and a Glide-loaded image. Views are recycled through a ViewHolder
 * kept in the convert view's tag.
 */
package app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlebex.mobosmart.R;

import app.home.item.GridItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {

    public Context context;
    public List<GridItem> items;
    public OnIconClickListener listener;

    public IconGridAdapter(Context context, List<GridItem> items, OnIconClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Always reports four cells regardless of the list size, so items must hold at least four
        // entries for getView and getItem to stay in range.
        return 4;
    }

    public void setItems(List<GridItem> items) {
        this.items = items;
        // Replacing the list redraws the grid with the new items.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_11_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridItem item = items.get(position);
        // The background uses a 30 dp corner radius in the item's colour and sits behind the
        // Glide-loaded image.
        holder.icon.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(context, 30.0F), 0, 0, item.getBgColor()));
        Glide.with(context)
                .load(item.getIcon())
                .into(holder.icon);
        // The item type travels in the content view's tag and is unboxed by onIconClick.
        holder.content.setTag(item.getType());
        holder.content.setOnClickListener(v -> onIconClick(v));
        return convertView;
    }

    private void onIconClick(View v) {
        if (listener != null) {
            listener.onClick((int) v.getTag());
        }
    }

    public interface OnIconClickListener {
        void onClick(int index);
    }

    public class ViewHolder {
        public ImageView icon;
        public View content;

        public ViewHolder(View view) {
            icon = view.findViewById(R.id.iv_icon);
            content = view.findViewById(R.id.layout_content);
        }
    }
}
