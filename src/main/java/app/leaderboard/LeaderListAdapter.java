/*
 * Shows a leaderboard in a RecyclerView where row 0 is always a placeholder and each later row
 * shows the rank, avatar, nickname and score of the entry at its position. getItemViewType returns
 * 0 only for position 0, onCreateViewHolder turns type 0 into an EmptyViewHolder, and binding
 * skips those holders, so entry 0 is never displayed and only reserves the placeholder row. Ranks
 * 1 to 3 get medal backgrounds, other ranks below 11 get a badge with white text, and the rest get
 * plain themed text.
 */
package app.leaderboard;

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
import com.dorlebex.mobosmart.R;

import app.rank.model.LeaderRankItem;
import app.util.AvatarHelper;
import app.util.FormatUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class LeaderListAdapter extends RecyclerView.Adapter<LeaderListAdapter.LeaderViewHolder> {
    public Context context;
    public List<LeaderRankItem> entries;

    public LeaderListAdapter(Context context, List<LeaderRankItem> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public LeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LeaderViewHolder holder;
        // Type 1 inflates the ranking row; type 0, which only position 0 gets, inflates the
        // placeholder layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leader_list, parent, false);
            holder = new LeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_null, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(LeaderViewHolder holder, int position) {
        // Placeholder rows have nothing to bind.
        if (holder instanceof EmptyViewHolder) {

        } else if (entries.size() > position) {
            LeaderRankItem item = entries.get(position);
            // With no avatar URL, any Glide load still pending on this recycled view is cleared,
            // and a default avatar is chosen by whether the level equals 1.
            if (FormatUtils.isBlank(item.getAvatarUrl())) {
                Glide.with(context).clear(holder.avatarView);
                AvatarHelper.loadAvatar(item.getLevel() == 1, context, holder.avatarView);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(context).load(item.getAvatarUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the same default is set later through post, and returning
                        // true keeps Glide's own failure handling from replacing it.
                        holder.avatarView.post(() -> AvatarHelper.loadAvatar(item.getLevel() == 1, context, holder.avatarView));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Makes the avatar visible when an image arrives, and returning false
                        // leaves setting the drawable to Glide.
                        holder.avatarView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).apply(options).into(holder.avatarView);
            }
            // The rank is written as text first and then blanked for ranks 1 to 3, whose medal
            // drawable shows the place. For example, rank 2 gets empty text on leader_two, rank 7
            // gets white "7" on leader_bg, and rank 15 gets "15" in theme_text_color2 on the
            // translate color.
            holder.sortView.setText(item.getRank2() + "");
            if (item.getRank2() == 1) {
                holder.sortView.setText("");
                holder.sortView.setBackgroundResource(R.drawable.leader_one);
            } else if (item.getRank2() == 2) {
                holder.sortView.setText("");
                holder.sortView.setBackgroundResource(R.drawable.leader_two);
            } else if (item.getRank2() == 3) {
                holder.sortView.setText("");
                holder.sortView.setBackgroundResource(R.drawable.leader_three);
            } else if (item.getRank2() < 11) {
                holder.sortView.setTextColor(SkinCompatResources.getColor(context, R.color.color_white));
                holder.sortView.setBackgroundResource(R.drawable.leader_bg);
            } else {
                holder.sortView.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color2));
                holder.sortView.setBackgroundColor(context.getResources().getColor(R.color.translate));
            }

            holder.nameView.setText(item.getNickname());
            holder.valueView.setText(item.getScore());
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so entries must be non-null before the adapter is attached.
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row uses the placeholder layout, all others the ranking layout
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    /**
     * Also the base of EmptyViewHolder, so these lookups also run on the placeholder layout and
     * return null for ids it lacks; binding never touches those fields for placeholder rows.
     */
    public static class LeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView sortView;
        public TextView nameView;
        public ImageView avatarView;
        public TextView valueView;

        public LeaderViewHolder(View view) {
            super(view);
            sortView = view.findViewById(R.id.tv_sort);
            nameView = view.findViewById(R.id.tv_name);
            avatarView = view.findViewById(R.id.iv_icon);
            valueView = view.findViewById(R.id.tv_value);
            TextView iconView = view.findViewById(R.id.tv_icon);
            ConstraintLayout itemLayout = view.findViewById(R.id.layout_item);
        }
    }

    /**
     * Serves as a marker type: binding tests for it with instanceof and skips the row.
     */
    public static class EmptyViewHolder extends LeaderViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
            TextView nullView = view.findViewById(R.id.tv_null);
        }
    }
}
