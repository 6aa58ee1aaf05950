/*
 * Binds a list of users into a RecyclerView, showing each user's bound device, name and avatar in
 * one of two row layouts. getItemViewType gives type 1 to users with a blank member id, and
 * onCreateViewHolder inflates the second layout for them. Binding then hides the edit button for
 * those same users. Avatars load through Glide with a circle crop and fall back to a gender
 * default from AvatarHelper. Edit, switch and delete taps pass the row's user, read from the view
 * tag, to the listener given to the constructor.
 */
package app.family;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.io.File;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.FamilyViewHolder> {

    public Context context;
    public List<User> users;


    public FamilyActionListener listener;

    /**
     * The list is kept by reference, so after changing it the caller must call a notify method for
     * the rows to update.
     */
    public FamilyListAdapter(Context context, List<User> users, FamilyActionListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }


    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the main row layout, and any other type gets the second layout; in practice
        // that is type 1, for users without a member id.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_list, parent, false);
            return new FamilyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_family_list2, parent, false);
            return new FamilyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(FamilyViewHolder holder, int position) {
        // A position at or past the list size binds nothing, and the recycled row keeps whatever
        // it showed before.
        if (users.size() > position) {
            User user = users.get(position);
            // Looks up the device bound to this user's id; when there is none, both device lines
            // show the unbound string.
            Device device = DataManager.getInstance().findBoundDevice(user.getUserId());
            if (null != device) {
                holder.deviceNameView.setText(device.getDeviceName());
                holder.deviceMacView.setText(device.getDeviceId());
            } else {
                holder.deviceNameView.setText(context.getResources().getString(R.string.family_main_unbound));
                holder.deviceMacView.setText(context.getResources().getString(R.string.family_main_unbound));
            }
            // A blank member id hides the edit button, and getItemViewType already gave these
            // users layout type 1.
            if (FormatUtils.isBlank(user.getMemberId())) {
                holder.editView.setVisibility(View.GONE);
            } else {
                holder.editView.setVisibility(View.VISIBLE);
            }

            holder.nameView.setText(users.get(position).getLastName());
            // With a non-blank icon URL the image view is shown and the text icon is made
            // INVISIBLE, so it still keeps its space in the layout.
            if (!FormatUtils.isBlank(user.getIconUrl())) {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.INVISIBLE);
                // The circle crop applies whether the image comes from the remote URL or the local
                // file.
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                String url = user.getIconUrl();
                // Prefer the locally cached avatar when it still exists
                if (user.getLocalIconUrl() != null && new File(user.getLocalIconUrl()).exists()) {
                    url = user.getLocalIconUrl();
                }
                Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load the gender default avatar replaces it, posted so that it
                        // starts after this callback; returning true keeps Glide from clearing it
                        // with its own failure handling.
                        holder.avatarView.post(() -> AvatarHelper.loadAvatar(user.getGender(), context, holder.avatarView));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }
                }).apply(options).into(holder.avatarView);
            } else {
                // Clearing first cancels any Glide load still running for this recycled view, so
                // an earlier row's image cannot arrive after the default avatar is set.
                Glide.with(context).clear(holder.avatarView);
                AvatarHelper.loadAvatar(user.getGender(), context, holder.avatarView);
            }
            // The user is stored as the tag and read back when clicked, so the handler reports the
            // user bound at click time, even after the view has been reused.
            holder.editView.setTag(users.get(position));
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.editClick((User) view.getTag());
                    }
                }
            });

            holder.switchView.setTag(users.get(position));
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.switchClick((User) view.getTag());
                    }
                }
            });
            // A listener that does nothing still makes this area clickable, so its taps are
            // consumed here and trigger no other action.
            holder.currentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.deleteLayout.setTag(users.get(position));
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.delete((User) view.getTag());
                    }
                }
            });
            // Rebuilt on every bind from 22 dp converted to pixels and the skin's delete_alert
            // color, so the button follows the skin active at bind time.
            holder.deleteView.setBackground(DrawableUtils.createRoundRectDrawable(0, DensityUtils.dpToPx(context, 22.0F), 1, 0, SkinCompatResources.getColor(context, R.color.delete_alert)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same size guard as binding: out-of-range positions and users with a member id
        // get type 0, and blank member ids get type 1.
        if (users.size() > position) {
            User user = users.get(position);
            if (FormatUtils.isBlank(user.getMemberId())) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows exist and binding never reads the null list.
        return users == null ? 0 : users.size();
    }

    /**
     * findViewById gives null for any id missing from the inflated layout, and binding uses these
     * views without null checks, so both layouts must contain every id that binding touches.
     */
    public static class FamilyViewHolder extends RecyclerView.ViewHolder {
        public TextView iconView;
        public TextView nameView;
        public TextView switchView;
        public TextView editView;
        public ConstraintLayout currentLayout;
        public ConstraintLayout deleteLayout;
        public TextView deleteView;
        public ImageView avatarView;
        public TextView deviceNameView;
        public TextView deviceMacView;

        public FamilyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.tv_icon);
            nameView = view.findViewById(R.id.tv_name);
            switchView = view.findViewById(R.id.tv_switch);
            editView = view.findViewById(R.id.tv_edit);
            avatarView = view.findViewById(R.id.iv_icon);

            currentLayout = view.findViewById(R.id.layout_current);
            deleteLayout = view.findViewById(R.id.layout_delete);
            // This id comes from another library's R class, so both row layouts must use that id
            // for the delete label.
            deleteView = view.findViewById(com.lzf.easyfloat.R.id.tv_delete);
            deviceNameView = view.findViewById(R.id.tv_device_name);
            deviceMacView = view.findViewById(R.id.tv_device_mac);
        }
    }

    /**
     * Each callback receives the User taken from the tapped view's tag, and no call is made when
     * the adapter was built with a null listener.
     */
    public interface FamilyActionListener {
        void switchClick(User user);


        void delete(User user);

        void editClick(User user);
    }
}
