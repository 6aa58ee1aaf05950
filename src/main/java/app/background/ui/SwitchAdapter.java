/*
 * Shows BackgroundItem rows, each with an icon, a name and a CustomSwitchButton, and reports
 * toggles to an OnItemCheckListener. An editable flag, changed through setEditable, dims every row
 * to half opacity and disables the switches while it is off. It starts as false, so rows stay
 * locked until setEditable(true) is called. When a switch is flipped, the listener hears about it
 * first and the item's checked flag in the list is updated afterwards, so later rebinds show the
 * new state.
 */
package app.background.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import java.util.List;

public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.SwitchViewHolder> {

    public List<BackgroundItem> items;
    public Context context;
    public boolean editable;
    public OnItemCheckListener listener;

    public SwitchAdapter(List<BackgroundItem> items, Context context,OnItemCheckListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Removes the item and puts it back at the same index after setting its flag, so list order
     * and size stay unchanged; position must be in range or the list throws
     * IndexOutOfBoundsException.
     */
    public void updateItemChecked(int position, boolean isEnable){
        BackgroundItem backgroundItem = items.remove(position);
        backgroundItem.setChecked(isEnable);
        items.add(position,backgroundItem);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(SwitchViewHolder holder, int position) {
        if (items.size() > position){
            if (!editable){
                holder.iconView.setAlpha(0.5f);
                holder.switchButton.setAlpha(0.5f);
                holder.switchButton.setEnabled(false);
                holder.nameView.setAlpha(0.5f);
            }else {
                holder.iconView.setAlpha(1.0f);
                holder.switchButton.setAlpha(1.0f);
                holder.nameView.setAlpha(1.0f);
                holder.switchButton.setEnabled(true);
            }
            BackgroundItem backgroundItem = items.get(position);
            boolean isChecked = backgroundItem.isChecked();
            String name = items.get(position).getText();
            Drawable image = items.get(position).getIcon();
            // The old listener is detached before setChecked so that applying the stored state
            // cannot reach a listener left over from the row this holder showed before.
            holder.switchButton.setOnCheckedChangeListener(null);
            holder.switchButton.setChecked(isChecked);
            holder.nameView.setText(name);
            if (image != null){
                holder.iconView.setImageDrawable(image);
            }else {
                // With no Drawable set, the icon is loaded from iconResId, which must then name an
                // existing drawable resource or Resources throws NotFoundException.
                holder.iconView.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconResId()));
            }
            // 在监听器中通过tag取回位置
            holder.switchButton.setTag(position);
            holder.switchButton.setOnCheckedChangeListener(new CustomSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CustomSwitchButton button, boolean isEnabled) {
                    // The list is updated only when a listener is present, so with a null listener
                    // the switch moves but the item's checked flag keeps its old value.
                    if (listener != null) {
                        listener.onItemChecked((Integer) button.getTag(), isEnabled);
                        updateItemChecked((Integer) button.getTag(), isEnabled);
                    }
                }
            });
        }
    }

    @Override
    public SwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_push_more, parent, false);
        return new SwitchViewHolder(view);
    }

    public void setEditable(boolean editable){
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Unlike BackgroundAdapter, this count needs a non-null list.
        return items.size();
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public CustomSwitchButton switchButton;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            switchButton = itemView.findViewById(R.id.btn_switch);
        }
    }

    // 定义接口
    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
