/*
 * Lists schedule names, marks one selected row with a pick icon, and adds an expand/collapse arrow
 * once the list grows past five entries. When collapsed, getItemCount caps the rows at five and
 * the arrow sits on the fifth row. When expanded, every row shows and the arrow, turned 180
 * degrees, sits on the last row. Selection is stored as an index (-1 for none), set directly by
 * setSelectedIndex or by name through selectItem; getSelectedItem turns it back into a name. Row
 * taps and arrow taps both go to OnItemClickListener as types 1 and 2, and toggleExpanded switches
 * the mode; every state change rebinds the whole list.
 */
package app.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

public class DiyScheduleAdapter extends RecyclerView.Adapter<DiyScheduleAdapter.ItemHolder> {
    public OnItemClickListener listener;
    public List<String> items;
    public Context context;
    /**
     * When false, only the first five items are shown.
     */
    public boolean expanded = false;
    /**
     * -1 means nothing is picked. Any other value is an index into items.
     */
    public int selectedIndex = -1;
    /**
     * Count of items that must be exceeded before the arrow logic in onBindViewHolder runs.
     */
    public int maxCollapsedCount = 5;

    public DiyScheduleAdapter(Context context, List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }
    /**
     * Returns an empty string when nothing is selected. Otherwise it returns the name at
     * selectedIndex, which must still be a valid index into items.
     */
    public String getSelectedItem() {
        return selectedIndex != -1 ? items.get(selectedIndex) : "";
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diy_schedule_item, parent, false);
        return new ItemHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        holder.itemView.getContext();
        String item = items.get(position);

        holder.nameText.setText(item);

        // type 1: the row was clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(position, 1);
            }
        });

        // type 2: the expand/collapse arrow was clicked
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(position, 2);
            }
        });
        // Hidden by default so a recycled row that once showed the arrow doesn't keep it.
        holder.expandIcon.setVisibility(View.GONE);
        // Arrow on the last collapsed row (expand) or on the last row when expanded (collapse)
        if (items != null && items.size() > maxCollapsedCount) {
            // Position 4 is the fifth and last row shown when collapsed. For example, with 8 items
            // the down arrow is on row 4 while collapsed, and after expanding the up arrow is on
            // row 7.
            if (position == 4) {
                if (!expanded) {
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.expandIcon.setRotation(0);
                } else {
                    holder.expandIcon.setVisibility(View.GONE);
                }
            } else if (position == items.size() - 1) {
                if (!expanded) {
                    holder.expandIcon.setVisibility(View.GONE);
                } else {
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.expandIcon.setRotation(180);
                }
            }
        }

        // The icon resource is set on every bind; visibility alone decides whether it shows.
        holder.pickIcon.setImageResource(R.drawable.device_select);
        // The selected row gets a white-tinted check on a blue shape built from a 10 dp value.
        if (selectedIndex == position) {
            holder.pickIcon.setVisibility(View.VISIBLE);
            holder.pickIcon.setColorFilter(Color.WHITE);
            holder.pickIcon.setBackground(DrawableUtils.createShapeDrawable(0,
                    DensityUtils.dp2px(context, 10), 0, 0, Color.parseColor("#007AFF")));
        } else {
            holder.pickIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        // Collapsed list shows at most five rows
        if (!expanded) {
            // For example, 3 items give 3 rows and 9 items give 5.
            return  items.size()<5?items.size():5;
        } else {
            return items.size();
        }
    }

    /**
     * Flips the mode and redraws every row, because both the row count and the arrow's row change.
     */
    public void toggleExpanded() {
        if (!expanded) {
            expanded=true;
        } else {
            expanded=false;
        }
        notifyDataSetChanged();
    }
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
    /**
     * Selects the first item whose name equals the argument. If none match, the previous selection
     * stays, and the list is redrawn either way. name must not be null, since equals is called on
     * it.
     */
    public void selectItem(String name) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(items.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView pickIcon;
        public TextView nameText;
        public ImageView expandIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            pickIcon = itemView.findViewById(R.id.iv_pick);
            nameText = itemView.findViewById(R.id.tv_scheduleName);
            expandIcon = itemView.findViewById(R.id.tv_expend);
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position, int type);
    }
}
