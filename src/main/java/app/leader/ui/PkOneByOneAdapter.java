/*
 * Renders PK matchups as rows, each showing two players from one PkTexts. The first player's name
 * and avatar come from summary and label, and the second player's from subtitle and title;
 * buildPkInfo fills these with the current user and the opponent. Avatars load through Glide with
 * a circle crop. When a load fails, the image is hidden and a text view shows the player's initial
 * on a themed round background instead. Taps are passed to the listener given at construction,
 * with the row's current adapter position.
 */
package app.leader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.mobosmart.R;

import app.pk.state.PkTexts;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

public class PkOneByOneAdapter extends RecyclerView.Adapter<PkOneByOneAdapter.PkOneByOneViewHolder> {
    /**
     * Held by reference; getItemCount follows its size.
     */
    public List<PkTexts> items;
    public Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private PkOneByOneListener listener;

    /**
     * The listener is stored and notified when a row is tapped.
     */
    public PkOneByOneAdapter(Context context, List<PkTexts> list, PkOneByOneListener mPkOneByOneListener) {
        this.context = context;
        this.items = list;
        this.listener = mPkOneByOneListener;
    }

    @Override
    public void onBindViewHolder(@NotNull PkOneByOneAdapter.PkOneByOneViewHolder holder, int position) {
        // The position is read when the tap happens rather than captured at bind time, so a row
        // that has moved since binding reports where it is now. NO_POSITION, which a row can
        // report while it is being removed, is skipped.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos);
            }
        });
        // Guards against a position beyond the list. In that case the row's views are left as they
        // were.
        if (items.size() > position) {
            PkOneByOneAdapter.PkOneByOneViewHolder.getNameView(holder).setText(items.get(position).getSummary());
            PkOneByOneAdapter.PkOneByOneViewHolder.getName2View(holder).setText(items.get(position).getSubtitle());

            // One options object serves both loads; CircleCrop makes each avatar round.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(context).load(items.get(position).getLabel())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // INVISIBLE, unlike GONE, keeps the image's space in the layout.
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconView(holder).setVisibility(View.INVISIBLE);
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconTextView(holder).setVisibility(View.VISIBLE);
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconTextView(holder).setTextColor(SkinCompatResources.getColor(context,R.color.common_text_color_white));
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconTextView(holder).setBackground(DrawableUtils.createRoundDrawable(
                            0, DensityUtils.dpToPx(context, 25.0F),
                            0, 1,
                            SkinCompatResources.getColor(context,R.color.theme_color)));
                        // A null or empty name leaves the initial's text unset. Otherwise the
                        // first character is uppercased, so a name starting with "a" shows "A".
                        if (items.get(position).getSummary() != null && items.get(position).getSummary().length() > 0) {
                            PkOneByOneAdapter.PkOneByOneViewHolder.getIconTextView(holder).setText(items.get(position).getSummary().substring(0,1).toUpperCase());
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded image on the view as usual.
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(PkOneByOneAdapter.PkOneByOneViewHolder.getIconView(holder));

            // Repeats the same load for the second player, using title as the avatar URL and
            // subtitle as the source of the initial.
            Glide.with(context).load(items.get(position).getTitle())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIcon2View(holder).setVisibility(View.INVISIBLE);
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconText2View(holder).setVisibility(View.VISIBLE);
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconText2View(holder).setTextColor(SkinCompatResources.getColor(context,R.color.common_text_color_white));
                        PkOneByOneAdapter.PkOneByOneViewHolder.getIconText2View(holder).setBackground(DrawableUtils.createRoundDrawable(
                            0, DensityUtils.dpToPx(context, 25.0F),
                            0, 1,
                            SkinCompatResources.getColor(context,R.color.theme_color)));
                        if (items.get(position).getSubtitle() != null && items.get(position).getSubtitle().length() > 0) {
                            PkOneByOneAdapter.PkOneByOneViewHolder.getIconText2View(holder).setText(items.get(position).getSubtitle().substring(0,1).toUpperCase());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(PkOneByOneAdapter.PkOneByOneViewHolder.getIcon2View(holder));
        }
    }

    @NotNull
    @Override
    public PkOneByOneAdapter.PkOneByOneViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pk1by1_list, parent, false);
        return new PkOneByOneViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface PkOneByOneListener {
        void onItemClick(int pos);
    }

    /**
     * Holds each player's name view, avatar image and fallback initial view, found once per
     * inflated row.
     */
    public static class PkOneByOneViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView name2;
        public final ImageView icon;
        public final TextView iconText;
        public final ImageView icon2;
        public final TextView iconText2;

        public PkOneByOneViewHolder(@NotNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            iconText = itemView.findViewById(R.id.tv_icon_text);

            icon2 = itemView.findViewById(R.id.iv_icon2);
            name2 = itemView.findViewById(R.id.tv_name2);
            iconText2 = itemView.findViewById(R.id.tv_icon_text2);
        }


        /**
         * These static accessors are what the bind code uses; each one returns the matching field
         * unchanged.
         */
        public static TextView getNameView(PkOneByOneViewHolder  holder) {
            return holder.name;
        }
        public static TextView getName2View(PkOneByOneViewHolder  holder) {
            return holder.name2;
        }
        public static ImageView getIconView(PkOneByOneViewHolder holder) {
            return holder.icon;
        }
        public static TextView getIconTextView(PkOneByOneViewHolder holder) {
            return holder.iconText;
        }

        public static ImageView getIcon2View(PkOneByOneViewHolder holder) {
            return holder.icon2;
        }
        public static TextView getIconText2View(PkOneByOneViewHolder holder) {
            return holder.iconText2;
        }
    }
}
