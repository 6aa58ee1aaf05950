/*
 * Builds a sectioned dial list for a RecyclerView from WatchFaceClassMessage entries, and each
 * entry's classify type picks the row kind. Type 2 is a preview row whose layout follows the bound
 * device's screen shape. Type 0 is a creation banner, 3 is a prize row with a key count, 99 is an
 * empty row, and any other value is a section of dial thumbnails. The constructor inserts one
 * extra type-0 entry at index 1 when the list is not empty. Prize and section rows each host a
 * nested three-column DialThumbnailAdapter. A thumbnail tap goes to the OnStyleSelectedListener
 * and stores the section title in preferences.
 */
package app.dial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.ble.entity.ScreenType;
import com.dorlebex.hitfitpro.dial.WatchFaceMoreActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.RankShowActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util2.DisplayUtils;
import app.util2.BrowserOpener;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.share.ShareFlags;
import app.label.IndexHolder;
import app.pk.rank.RankLoader;
import app.dial.shop.DialShopManager;
import ble.watch.controller.BleController;
import watchface.callback.WatchFaceMessageCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<WatchFaceClassMessage> items;
    public OnStyleSelectedListener listener;

    /**
     * Receives the style chosen in any nested thumbnail grid, whether from a prize row or a
     * section row.
     */
    public interface OnStyleSelectedListener {
        void onItemSelected(WatchFaceItemMessage item);
    }

    public DialListAdapter(List<WatchFaceClassMessage> items, OnStyleSelectedListener listener, Context context) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        // Only the classify type is set on this inserted entry, so it binds as a creation banner
        // and its other fields keep their defaults.
        WatchFaceClassMessage item = new WatchFaceClassMessage();
        item.setClassifyType(0);

        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The insert at index 1 is guarded because add(1, ...) on an empty list throws
        // IndexOutOfBoundsException. With a one-entry list the result is [first, banner]. The
        // caller's own list is changed when it was non-null, since the same reference is kept.
        if (this.items.size() > 0) {
            this.items.add(1, item);
        }
    }

    /**
     * Unlike the constructor, this inserts no banner entry. A null list is accepted because
     * getItemCount returns 0 for null.
     */
    public void updateItems(List<WatchFaceClassMessage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // When no bound device info exists, a default with screen id 1 is used so the screen-shape
        // check below still has a value.
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (deviceWebInfo == null) {
            deviceWebInfo = new DeviceWebInfo();
            deviceWebInfo.setScreenId(1);
        }
        // viewType is the entry's classify type, as returned by getItemViewType.
        if (viewType == 2) {
            View view;
            // Both circular sizes share the round layout, SQUARE_240_240 gets the square one, and
            // every other screen type falls through to the rectangle layout.
            if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_240_240
                    || ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_360_360) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_show_round_module, parent, false);
            } else if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.SQUARE_240_240) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_show_square_module, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_show_rectangle_module, parent, false);
            }
            viewHolder = new ShowViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_creation, parent, false);
            viewHolder = new CreationViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_prize, parent, false);
            viewHolder = new PrizeViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sport_item_null, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dial_list, parent, false);
            viewHolder = new DialSectionViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WatchFaceClassMessage item = items.get(position);
        Log.v("QA_TEST", "position = " + items.size());
        if (viewHolder instanceof ShowViewHolder) {
            ShowViewHolder show = (ShowViewHolder) viewHolder;

            show.itemView.setTag(position);
            int radius = DisplayUtils.dpToPx(15, HitFitApplication.getInstance());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            // The preview picture is the shop base URL joined with the first style brief's pic, so
            // a type-2 entry needs at least one style brief.
            Glide.with(HitFitApplication.getInstance()).load(DialShopManager.getInstance().getBaseUrl2() + items.get(position).getStyleBriefs().get(0).getPic()).apply(options).into(show.pictureView);
            show.titleView.setText(item.getTitle());
            show.contentView.setText(item.getDescription());

            show.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (viewHolder instanceof CreationViewHolder) {
            CreationViewHolder creation = (CreationViewHolder) viewHolder;
            // Closing the banner clears the ShareFlags active flag and posts an IndexHolder event
            // on the default EventBus. The adapter's own list is not changed here.
            creation.closeButton.setOnClickListener(v -> {
                ShareFlags.getInstance().setActive(false);
                EventBus.getDefault().post(new IndexHolder(1048834, 0));
            });

            int radius = DisplayUtils.dpToPx(10, HitFitApplication.getInstance());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            // The banner background is loaded only when content is not blank, so an empty content
            // leaves the layout's own image.
            if (!FormatUtils.isBlank(item.getContent()))
                Glide.with(HitFitApplication.getInstance()).load(item.getContent()).apply(options).into(creation.background);

            // The description stored as the tag is the address that BrowserOpener opens when the
            // banner is tapped.
            creation.itemView.setTag(item.getDescription());
            creation.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserOpener opener = new BrowserOpener();
                    opener.openBrowser(context, (String) v.getTag());
                }
            });
        } else if (viewHolder instanceof PrizeViewHolder) {

            PrizeViewHolder holder = (PrizeViewHolder) viewHolder;
            holder.getKeyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.getKeyView.getPaint().setAntiAlias(true);//抗锯齿
            holder.getKeyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RankShowActivity.class);
                    context.startActivity(intent);
                }
            });
            // The count falls back to 0 if RankLoader throws, so the prize row still binds.
            int rankCount = 0;
            try {
                RankLoader loader = new RankLoader();
                rankCount = loader.getRankCount(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.countView.setText(String.valueOf(rankCount));
            holder.titleView.setText(items.get(position).getTitle());

            // Each bind creates a fresh three-column layout manager and thumbnail adapter for the
            // nested list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            holder.dialList.setLayoutManager(gridLayoutManager);
            holder.dialList.setItemAnimator(new DefaultItemAnimator());
            List<WatchFaceItemMessage> styles = new ArrayList<>();
            // The null check sits in the loop condition, so a null style list gives an empty grid.
            // Each style object gets the section's classify id written into it in place.
            for (int i = 0; item.getStyleBriefs() != null && i < item.getStyleBriefs().size(); i++) {
                WatchFaceItemMessage styleItem = item.getStyleBriefs().get(i);
                styleItem.setClassifyId(item.getClassifyId());
                styles.add(styleItem);
            }
            DialThumbnailAdapter thumbnailAdapter = new DialThumbnailAdapter(styles, context, new WatchFaceMessageCallback() {
                @Override
                public void onMessage(WatchFaceItemMessage itemMessage) {
                    if (listener != null) {
                        listener.onItemSelected(itemMessage);
                        // The title is read at tap time through the position captured at bind
                        // time.
                        PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, items.get(position).getTitle());
                    }
                }
            });
            holder.dialList.setAdapter(thumbnailAdapter);
        } else if (viewHolder instanceof EmptyViewHolder) {


        } else {
            DialSectionViewHolder holder = (DialSectionViewHolder) viewHolder;
            holder.titleView.setText(items.get(position).getTitle());
            // Blank content hides the subtitle view, but its text is still set below.
            if (FormatUtils.isBlank(items.get(position).getContent())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            holder.contentView.setText(items.get(position).getContent());

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            holder.dialList.setLayoutManager(gridLayoutManager);
            holder.dialList.setItemAnimator(new DefaultItemAnimator());
            List<WatchFaceItemMessage> styles = new ArrayList<>();
            // At most six thumbnails are shown (two rows of three). The loop walks every brief but
            // adds only while fewer than six are collected. For example, 8 briefs give 6
            // thumbnails with the more button shown, while exactly 6 hide it.
            if (item.getStyleBriefs() != null) {
                for (int i = 0; i < item.getStyleBriefs().size(); i++) {
                    if (styles.size() < 6) {
                        WatchFaceItemMessage styleItem = item.getStyleBriefs().get(i);
                        styleItem.setClassifyId(item.getClassifyId());
                        styles.add(styleItem);
                    }
                }

                if (item.getStyleBriefs().size() > 6) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            DialThumbnailAdapter thumbnailAdapter = new DialThumbnailAdapter(styles, context, new WatchFaceMessageCallback() {
                @Override
                public void onMessage(WatchFaceItemMessage itemMessage) {
                    if (listener != null) {
                        listener.onItemSelected(itemMessage);
                        PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIAL_ITEM_TITLE, items.get(position).getTitle());
                    }
                }
            });
            holder.dialList.setAdapter(thumbnailAdapter);

            // The whole section entry is serialized with Gson and passed as the "data" extra, so
            // WatchFaceMoreActivity can list every style, not just the first six.
            holder.moreButton.setTag(item);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WatchFaceMoreActivity.class);
                    intent.putExtra("data", new Gson().toJson(v.getTag()));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, unlike getItemViewType and onBindViewHolder, which index items directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The values returned here must match the branches in onCreateViewHolder. Unknown types
        // fall back to the section layout.
        return items.get(position).getClassifyType();
    }

    /**
     * Holds the views of a prize row: title, key count, the underlined get-key link and the nested
     * dial grid.
     */
    public static final class PrizeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public TextView getKeyView;
        public RecyclerView dialList;

        public PrizeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_dialTitle);
            countView = view.findViewById(R.id.tv_key_count);
            getKeyView = view.findViewById(R.id.tv_get_key);
            dialList = view.findViewById(R.id.rlv_dial);
        }
    }

    public static final class CreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView background;
        public ImageView closeButton;

        public CreationViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.iv_bg);
            closeButton = view.findViewById(R.id.iv_close);
            View ad = view.findViewById(R.id.layout_ad_dial);
        }
    }

    /**
     * Backs type-99 rows, which bind no data.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of a section row: title, optional subtitle, nested grid and more button.
     */
    public static final class DialSectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView dialList;
        public TextView contentView;
        public TextView moreButton;

        public DialSectionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_dialTitle);
            dialList = view.findViewById(R.id.rlv_dial);
            contentView = view.findViewById(R.id.tv_dialTitleContent);
            moreButton = view.findViewById(R.id.tv_more);
        }
    }

    /**
     * Holds the views of a type-2 preview row.
     */
    public static final class ShowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView pictureView;

        public ShowViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_dialTitle);
            contentView = view.findViewById(R.id.tv_dialContent);
            pictureView = view.findViewById(R.id.iv_dialPic);
        }
    }
}
