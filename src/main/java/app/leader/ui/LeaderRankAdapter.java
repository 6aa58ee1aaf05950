/*
 * Rows are drawn in three kinds chosen by getItemViewType: position 0 is a placeholder that
 * binding leaves alone, the row at selectedPosition uses the like layout, and all other rows use
 * the plain layout. Bound rows show an avatar or the nickname's initial, a rank badge, the name
 * and the score. Tapping a plain row can select it and tapping the selected row clears the
 * selection; each change calls notifyDataSetChanged so view types are recomputed and the row
 * switches layout. The like button updates the matching items locally, then reports the user id to
 * LikeListener.
 */
package app.leader.ui;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.rank.model.LeaderRankItem;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.DisplayUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class LeaderRankAdapter extends RecyclerView.Adapter<LeaderRankAdapter.RankViewHolder> {
    public List<LeaderRankItem> items;
    public Context context;
    /**
     * Starts at 0, the placeholder position, which getItemViewType never maps to the like layout,
     * so at first no row is expanded; -1 also means none.
     */
    public int selectedPosition;
    /**
     * Only the like button's handler calls it, and only when it is non-null.
     */
    public LikeListener likeListener;

    public  interface LikeListener {
        /**
         * Called with the user id of the row whose like button was tapped, after the local items
         * have been updated.
         */
        void likeCallback(String id);
    }

    public LeaderRankAdapter(Context context, List<LeaderRankItem> items, LikeListener likeListener) {
        this.likeListener = likeListener;
        this.context = context;
        this.items = items;
    }

    /**
     * Looks up the views shared by the plain and like layouts; the placeholder layout is inflated
     * into a subclass of it as well.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sortText;
        public TextView valueText;
        public ImageView avatar;
        public TextView iconText;
        public ConstraintLayout itemLayout;

        public RankViewHolder(View itemView) {
            super(itemView);

            sortText = (TextView) itemView.findViewById(R.id.tv_sort);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            avatar = (ImageView) itemView.findViewById(R.id.iv_icon);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
            iconText = (TextView) itemView.findViewById(R.id.tv_icon);
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * Adds the like area, icon and count to the shared views the base constructor already found.
     */
    public static class LikeViewHolder extends RankViewHolder {
        public View likeLayout;
        public ImageView likeIcon;
        public TextView likeCount;

        public LikeViewHolder(View itemView) {
            super(itemView);
            TextView sortText = (TextView) itemView.findViewById(R.id.tv_sort);
            TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ImageView avatar = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView valueText = (TextView) itemView.findViewById(R.id.tv_value);
            TextView iconText = (TextView) itemView.findViewById(R.id.tv_icon);
            ConstraintLayout itemLayout = (ConstraintLayout) itemView.findViewById(R.id.layout_item);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            likeLayout = itemView.findViewById(R.id.layout_like);
        }
    }


    /**
     * Holder for the position 0 row; onBindViewHolder sets nothing on it.
     */
    public static class NullViewHolder extends RankViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);

            TextView textView = (TextView) itemView.findViewById(R.id.tv_null);

        }
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int i) {

        // The subclass checks must come before the plain case, since both holder subclasses are
        // RankViewHolder instances too.
        if (holder instanceof NullViewHolder) {


        } else if (holder instanceof LikeViewHolder) {

            // Rows past the end of the list are left unbound.
            if (items.size() > i) {

                LeaderRankItem pkRankInfo = (LeaderRankItem) items.get(i);
                // Clearing cancels any Glide load still pending on this reused ImageView, so an
                // earlier row's avatar cannot appear here later.
                if (FormatUtils.isBlank(pkRankInfo.getAvatarUrl())) {
                    Glide.with(context).clear(holder.avatar);
                    holder.iconText.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.INVISIBLE);
                    // The initial is the uppercased nickname's first character, so zed shows Z; a
                    // blank nickname leaves the text from the holder's last bind.
                    if (!FormatUtils.isBlank(pkRankInfo.getNickname()))
                        holder.iconText.setText(pkRankInfo.getNickname().toUpperCase().substring(0, 1));
                    holder.iconText.setBackground(DrawableUtils.createBackground(0,
                            DensityUtils.dpToPx(context, 35), 1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                } else {

                    // The initial is shown first and swapped for the avatar only in
                    // onResourceReady, so a failed load keeps the initial visible.
                    holder.iconText.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.INVISIBLE);
                    if (!FormatUtils.isBlank(pkRankInfo.getNickname()))
                        holder.iconText.setText(pkRankInfo.getNickname().toUpperCase().substring(0, 1));
                    holder.iconText.setBackground(DrawableUtils.createBackground(0,
                            DensityUtils.dpToPx(context, 35), 1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));

                    // Rounds the image corners with a 35 dp radius converted to pixels.
                    RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(35, context)));

                    // Show the avatar and hide the initial only once the image has loaded
                    Glide.with(context).load(pkRankInfo.getAvatarUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal handling of the
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (holder.iconText != null && holder.avatar != null) {
                                holder.iconText.setVisibility(View.INVISIBLE);
                                holder.avatar.setVisibility(View.VISIBLE);
                            }
                            // Returning false lets Glide still place the drawable into the avatar
                            // view.
                            return false;
                        }
                    }).apply(myOptions).into(holder.avatar);

                }
                holder.sortText.setText(String.valueOf(pkRankInfo.getRank2()));


                // Ranks 1 to 3 get their own badge backgrounds; any other rank keeps the number
                // set above and gets the generic badge and a themed text color.
                if (pkRankInfo.getRank2() == 1) {
                    holder.sortText.setText("1");
                    holder.sortText.setBackgroundResource(R.drawable.leader_one1);
                } else if (pkRankInfo.getRank2() == 2) {
                    holder.sortText.setText("2");
                    holder.sortText.setBackgroundResource(R.drawable.leader_two2);
                } else if (pkRankInfo.getRank2() == 3) {
                    holder.sortText.setText("3");
                    holder.sortText.setBackgroundResource(R.drawable.leader_three3);
                } else {
                    holder.sortText.setTextColor(SkinCompatResources.getColor(context, R.color.pk_main_top_text_color));
                    holder.sortText.setBackgroundResource(R.drawable.leader_other);
                }

                holder.nameText.setText(pkRankInfo.getNickname());
                // getScore is already a String, so it is shown as stored, unformatted.
                holder.valueText.setText(pkRankInfo.getScore());

                LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
                likeViewHolder.likeCount.setText(FormatUtils.addThousandSeparators(pkRankInfo.getLikeCount()));

                // Like rows use theme_text_color5 as their background while plain rows use
                // bg_adapter_color.
                holder.itemLayout.setBackground(DrawableUtils.createBackground(0, 0, 0,
                        0, SkinCompatResources.getColor(context, R.color.theme_text_color5)));
                if (pkRankInfo.isLiked())
                    likeViewHolder.likeIcon.setImageResource(R.drawable.pk_like);
                else
                    likeViewHolder.likeIcon.setImageResource(R.drawable.pk_unlike);


                // The user id travels on the like area's tag so the click handler can read which
                // user was tapped.
                likeViewHolder.likeLayout.setTag(pkRankInfo.getUserId());
                likeViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = (String) v.getTag();
                        // A user id for which PkManager reports a mark today is ignored: no count
                        // change and no callback.
                        if (PkManager.getInstance().isMarkedToday(id))
                            return;

                        // Without a listener the tap changes nothing locally either.
                        if (likeListener != null) {

                            // Every item with the tapped user id is marked liked and its count
                            // goes up by one, e.g. 41 to 42; removing and re-adding at the same
                            // index keeps the list size and order unchanged.
                            for(int i = 0; i < items.size(); i++) {
                                LeaderRankItem pkRankItem = items.get(i);
                                if (pkRankItem.getUserId() != null)
                                    if (pkRankItem.getUserId().equals((String) v.getTag())) {
                                        pkRankItem.setLiked(true);
                                        pkRankItem.setLikeCount(pkRankItem.getLikeCount() + 1);
                                        items.remove(i);
                                        items.add(i, pkRankItem);
                                    }
                            }
                            likeListener.likeCallback((String) v.getTag());
                            // A full refresh redraws the like icon and count from the updated
                            // items.
                            notifyDataSetChanged();
                        }

                    }
                });

                // Holds the bind-time position for the click handler below.
                holder.itemView.setTag(i);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the expanded row again collapses it
                        int position = (int) view.getTag();
                        // Since like rows only appear at selectedPosition, a tap here normally
                        // clears it to -1: selected 4, tap row 4, selection becomes -1 and the row
                        // returns to the plain layout after the refresh.
                        if (position != selectedPosition) {
                            selectedPosition = position;
                        } else
                            selectedPosition = -1;

                        notifyDataSetChanged();
                    }
                });


            }
        } else if (items.size() > i) {

            // Plain rows repeat the avatar and badge steps of the like branch, without the like
            // area.
            LeaderRankItem pkRankInfo = (LeaderRankItem) items.get(i);
            if (FormatUtils.isBlank(pkRankInfo.getAvatarUrl())) {
                Glide.with(context).clear(holder.avatar);
                holder.iconText.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.INVISIBLE);
                if (!FormatUtils.isBlank(pkRankInfo.getNickname()))
                    holder.iconText.setText(pkRankInfo.getNickname().toUpperCase().substring(0, 1));
                holder.iconText.setBackground(DrawableUtils.createBackground(0,
                        DensityUtils.dpToPx(context, 35), 1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
            } else {

                holder.iconText.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.INVISIBLE);
                if (!FormatUtils.isBlank(pkRankInfo.getNickname()))
                    holder.iconText.setText(pkRankInfo.getNickname().toUpperCase().substring(0, 1));
                holder.iconText.setBackground(DrawableUtils.createBackground(0,
                        DensityUtils.dpToPx(context, 35), 1, 0, SkinCompatResources.getColor(context, R.color.theme_color)));

                RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(35, context)));

                Glide.with(context).load(pkRankInfo.getAvatarUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        if (holder.iconText != null && holder.avatar != null) {
                            holder.iconText.setVisibility(View.INVISIBLE);
                            holder.avatar.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                }).apply(myOptions).into(holder.avatar);

            }
            holder.sortText.setText(String.valueOf(pkRankInfo.getRank2()));

            if (pkRankInfo.getRank2() == 1) {
                holder.sortText.setText("1");
                holder.sortText.setBackgroundResource(R.drawable.leader_one1);
            } else if (pkRankInfo.getRank2() == 2) {
                holder.sortText.setText("2");
                holder.sortText.setBackgroundResource(R.drawable.leader_two2);
            } else if (pkRankInfo.getRank2() == 3) {
                holder.sortText.setText("3");
                holder.sortText.setBackgroundResource(R.drawable.leader_three3);
            } else {
                holder.sortText.setTextColor(SkinCompatResources.getColor(context, R.color.pk_main_top_text_color));
                holder.sortText.setBackgroundResource(R.drawable.leader_other);
            }

            holder.nameText.setText(pkRankInfo.getNickname());
            holder.valueText.setText(pkRankInfo.getScore());

            holder.itemLayout.setBackground(DrawableUtils.createBackground(0, 0, 0,
                    0, SkinCompatResources.getColor(context, R.color.bg_adapter_color)));
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current user's own row cannot be expanded
                    int position = (int) view.getTag();
                    // getRank returns the item's account string, which is what isCurrentAccount
                    // compares. Any other row replaces the previous selection, e.g. selected 2,
                    // tap 5: row 2 goes back to the plain layout and row 5 takes the like layout
                    // after the refresh.
                    if (!isCurrentAccount(items.get(position).getRank()))
                        selectedPosition = position;

                    notifyDataSetChanged();
                }
            });


        }
    }



    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RankViewHolder viewHolder = null;
        // Type 1 is plain, 2 is like, and any other value, in practice 0, gets the placeholder
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leader_game_list, parent, false);
            viewHolder = new RankViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leader_game_like, parent, false);
            viewHolder = new LikeViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_null, parent, false);
            viewHolder = new NullViewHolder(view);


        }


        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * False when there is no current user; otherwise a plain string equality with the user's
     * account.
     */
    public final boolean isCurrentAccount(String account) {
        User user = DataManager.getInstance().getCurrentUser();
        return user != null && user.getAccount().equals(account);
    }

    // 0: placeholder header, 2: expanded (selected) row, 1: regular row
    @Override
    public int getItemViewType(int position) {
        // Checked first, so position 0 stays the placeholder even when selectedPosition is 0.
        if (position == 0) {
            return 0;
        } else if (position == selectedPosition) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Does not refresh; the caller must notify the adapter for layouts to change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
