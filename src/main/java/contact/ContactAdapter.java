/*
 * Binds a list of catalog items to contact rows in a RecyclerView, showing each item's key as the
 * name and its value as the number. Taps on a row and taps on its delete area go to the listener
 * with the row's position at click time. The adapter never changes the list itself, so whoever
 * handles delete must update the list and notify the adapter.
 */
package contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.catalog.Catalog;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    public List<Catalog.CatalogItem> contacts;
    public OnContactActionListener listener;
    public Context context;


    public ContactAdapter(Context context, List<Catalog.CatalogItem> contacts, OnContactActionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
        this.context = context;
    }




    @Override
    public void onBindViewHolder(ContactViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        Catalog.CatalogItem entity = contacts.get(position);
        holder.nameView.setText(entity.getKey());
        holder.numberView.setText(entity.getValue());

        // Clicks report the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time instead of using the bound position, because a row bound
                // earlier may have moved after insertions or removals; NO_POSITION means the row
                // is being removed or is not laid out yet, so the click is dropped.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Row taps from this adapter always pass 0 as the type.
                ContactAdapter.this.listener.itemClick(current, 0);
            }
        });

        holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                ContactAdapter.this.listener.delete(current);
            }
        });

        // Rebuilt on every bind with a 22 dp value converted to pixels and the delete_alert
        // colour, read through SkinCompatResources so it follows the current skin.
        holder.deleteView.setBackground(DrawableUtils.createDrawable(0,DensityUtils.dpToPx(context,22.0F),1,0, SkinCompatResources.getColor(context, R.color.delete_alert)));
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_contace_list, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before its data arrives.
        return contacts == null ? 0 : contacts.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layoutDelete;
        public TextView nameView;
        public TextView numberView;
        public TextView deleteView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            layoutDelete = itemView.findViewById(R.id.layout_delete);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            deleteView = itemView.findViewById(com.lzf.easyfloat.R.id.tv_delete);
        }
    }

    /**
     * Implemented by the screen that owns the list; positions are adapter positions at the moment
     * of the tap.
     */
    public interface OnContactActionListener {
        void delete(int position);
        void itemClick(int i , int type);
    }
}
