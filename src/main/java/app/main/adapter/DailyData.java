/*
 * getItemViewType turns each skin row into an int code, onCreateViewHolder turns the code back
 * into a holder with its own layout (codes under 100 through createHeader, the rest through
 * HomeMiddleType), and onBindViewHolder gives each holder a fresh map and the item callback.
 * Binding a TopConfig row also keeps that holder and its map, so HeaderHolder can rebind the
 * header with a new date or sync state without a list refresh. date and items are read only at
 * bind time, so after setDate or a change to items the caller must notify the adapter before the
 * rows change.
 */
package app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.dorlebex.hitfitpro.main.adapter.holder.viewholder.HomeHeadType;
import com.dorlebex.hitfitpro.main.adapter.holder.viewholder.HomeMiddleType;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.home.holder.AdHolder;
import app.home.holder.BannerHolder;
import app.home.holder.BannerHolder2;
import app.home.holder.BannerHolder3;
import app.home.holder.BannerHolder4;
import app.home.holder.BaseHolder;
import app.home.holder.CarouselHolder;
import app.home.holder.ComponentViewHolder;
import app.home.holder.ConnectHolder;
import app.home.holder.DateHeaderHolder;
import app.home.holder.DoubleCardHolder;
import app.home.holder.DualFuncHolder;
import app.home.holder.DualFuncViewHolder;
import app.home.holder.FuncCardHolder;
import app.home.holder.FuncCardHolder2;
import app.home.holder.FuncItemHolder;
import app.home.holder.FuncListHolder;
import app.home.holder.GridHolder;
import app.home.holder.HeaderViewHolder;
import app.home.holder.HeaderViewHolder2;
import app.home.holder.HomeHeaderHolder;
import app.home.holder.HomeHeaderHolder2;
import app.home.holder.HomeManTopHolder;
import app.home.holder.HomeMiddleHolder;
import app.home.holder.HomeOneTopHolder;
import app.home.holder.HomeTopHolder;
import app.home.holder.IndicatorBannerHolder;
import app.home.holder.MiddleCardHolder;
import app.home.holder.PairCardHolder;
import app.home.holder.PersonalDataHolder;
import app.home.holder.ProgressHolder;
import app.home.holder.ShowerHolder;
import app.home.holder.SimpleViewHolder;
import app.home.holder.SingleCardHolder;
import app.home.holder.SingleFuncViewHolder;
import app.home.holder.SkinUpdateHolder;
import app.home.holder.TopHeaderHolder;
import app.home.holder.TopHeaderHolder2;
import app.home.holder.ValueHolder;
import app.home.holder.VitalsViewHolder;
import app.home.holder.WeekHeaderViewHolder;
import app.main.adapter.listener.HeaderActionListener;
import app.main.adapter.listener.ItemCallback;
import skin.theme.LocalSkinPath;

import java.util.HashMap;
import java.util.List;

/**
 * The home list (MainAllFragment): the rows the skin lays out, each shown by its own holder. An ad
 * row (ADConfig) is MIDDLE_1223; the header (TopConfig) has the type of its id (HomeHeadType); a
 * middle block (MiddleConfig) has 100 plus its id (HomeMiddleType), the skin download prompt 1226
 * and the empty block that closes the list 1225. Each row is bound with a map of the selected
 * "date", its config as "data" and its skin folder as "path"; taps on cards go to the
 * ItemCallback, taps on the header to the HeaderActionListener.
 */
public class DailyData extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Codes of the ad and foot rows, taken from HomeMiddleType so the switch in onCreateViewHolder
     * finds them among the middle types.
     */
    public static final int TYPE_AD = HomeMiddleType.MIDDLE_1223.value;
    public static final int TYPE_FOOT = HomeMiddleType.MIDDLE_1225.value;

    /**
     * Passed to the banner, carousel and indicator banner holders and to the HEAD_2 header; the
     * other holders never get it.
     */
    public Lifecycle lifecycle;
    public Context context;
    /**
     * Held as given, not copied; count, type and bind all read it, so its size and order must not
     * change without a notify call.
     */
    public List<LocalSkinPath> items;
    public String date;
    public ItemCallback callback;
    public HeaderActionListener listener;
    /**
     * Null until setRefreshView; the banner holders get this adapter and reach the view through
     * getViewRefresh.
     */
    public XRefreshView refreshView;
    /** The header row's holder and the map it was last bound with; null until it is created. */
    public BaseHolder header;
    /**
     * Starts empty and is replaced, not filled, by each header bind.
     */
    public HashMap<String, Object> headerData = new HashMap<>();

    public DailyData(Lifecycle lifecycle, Context context, List<LocalSkinPath> items, String date,
                     ItemCallback callback, HeaderActionListener listener) {
        this.lifecycle = lifecycle;
        this.context = context;
        this.items = items;
        this.date = date;
        this.callback = callback;
        this.listener = listener;
    }

    /** The date the rows show ("yyyy-MM-dd"). */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // Only stores the date; rows show it once rebound, and the header can be rebound alone
        // through getHeaderHolder.
        this.date = date;
    }

    public void setRefreshView(XRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    /** The pull-to-refresh view around the list, which the banners hold back while touched. */
    public XRefreshView getViewRefresh() {
        return refreshView;
    }

    /** The header row, to show the sync state and a newly picked date; null before it exists. */
    public HeaderHolder getHeaderHolder() {
        // A new wrapper on each call that reads header only when its methods run, so it acts on
        // whichever holder was bound as header last.
        return header == null ? null : new HeaderHolder();
    }

    public class HeaderHolder {
        public void updateSyncState(int state) {
            header.updateState(state);
        }

        /** Binds the header again with its config and the values given (the "date"). */
        public void updateDate(HashMap<String, Object> cargo) {
            // Copies the last bind map so cargo overrides without changing it: {date A, data cfg,
            // path p} with cargo {date B} binds {date B, data cfg, path p}, and headerData still
            // holds date A.
            HashMap<String, Object> data = new HashMap<>(headerData);
            data.putAll(cargo);
            header.bind(data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        LocalSkinPath item = items.get(position);
        // Checked first, so an ADConfig is never read for an id.
        if (item instanceof ADConfig) {
            return TYPE_AD;
        }
        if (item instanceof TopConfig) {
            // onCreateViewHolder takes every code under 100 for a header, so header type values
            // must stay below 100.
            return HomeHeadType.valueOf(((TopConfig) item).getId()).value;
        }
        // Rows that are not MiddleConfig, and a MiddleConfig with id 0, both become the closing
        // foot row.
        int id = item instanceof MiddleConfig ? ((MiddleConfig) item).getId() : 0;
        if (id == 0) {
            return TYPE_FOOT;
        }
        // Ids up to 100 get 100 added and larger ids pass as they are: id 5 is looked up as 105,
        // id 100 as 200, id 1223 as 1223.
        return HomeMiddleType.valueOf(id > 100 ? id : id + 100).value;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes below 100 only come from TopConfig rows in getItemViewType.
        if (viewType < 100) {
            return createHeader(parent, HomeHeadType.valueOf(viewType));
        }
        // Each middle code gets its own holder and layout; holders differ in what they are given:
        // context, the header listener, or the lifecycle and this adapter for the banner kinds.
        switch (HomeMiddleType.valueOf(viewType)) {
            case MIDDLE_2:
                return new SingleCardHolder(inflate(R.layout.home_single_card_holder, parent), context);
            case MIDDLE_3:
                return new DoubleCardHolder(inflate(R.layout.home_double_card_holder, parent), context);
            case MIDDLE_4:
                return new MiddleCardHolder(inflate(R.layout.home_middle_card_holder, parent), context);
            case MIDDLE_5:
                return new FuncItemHolder(inflate(R.layout.home_func_item_holder, parent), context);
            case MIDDLE_6:
                return new FuncCardHolder(inflate(R.layout.home_func_card_holder, parent));
            case MIDDLE_7:
                return new FuncCardHolder2(inflate(R.layout.home_func_card_holder2, parent));
            case MIDDLE_8:
                return new DualFuncHolder(inflate(R.layout.home_dual_func_holder, parent));
            case MIDDLE_9:
                return new DualFuncViewHolder(inflate(R.layout.home_dual_func_view_holder, parent));
            case MIDDLE_10:
                return new SingleFuncViewHolder(inflate(R.layout.home_single_func_view_holder, parent));
            case MIDDLE_11:
                return new PairCardHolder(inflate(R.layout.home_pair_card_holder, parent));
            case MIDDLE_12:
                return new VitalsViewHolder(inflate(R.layout.home_vitals_view_holder, parent));
            case MIDDLE_13:
                return new ValueHolder(inflate(R.layout.home_value_holder, parent), context);
            case MIDDLE_14:
                return new HomeMiddleHolder(inflate(R.layout.home_middle_holder, parent));
            case MIDDLE_15:
                // rows of two functions that follow each other come here as one block of four
                return new GridHolder(inflate(R.layout.home_grid_holder, parent));
            case MIDDLE_16:
                return new FuncListHolder(inflate(R.layout.home_func_list_holder, parent));
            case MIDDLE_17:
                return new ProgressHolder(inflate(R.layout.home_progress_holder, parent));
            case MIDDLE_18:
                return new HomeHeaderHolder(inflate(R.layout.home_header_holder, parent), context, listener);
            case MIDDLE_19:
                return new PersonalDataHolder(inflate(R.layout.home_personal_data_holder, parent), context, listener);
            case MIDDLE_20:
                // the skin block: asks to bind a watch; MainAllFragment leaves it out while one is bound
                return new ConnectHolder(inflate(R.layout.home_connect_holder, parent));
            case MIDDLE_21:
                return new BannerHolder(inflate(R.layout.home_banner_holder, parent), lifecycle, this);
            case MIDDLE_22:
                return new BannerHolder2(inflate(R.layout.home_banner_holder2, parent), lifecycle, this);
            case MIDDLE_23:
                return new BannerHolder3(inflate(R.layout.home_banner_holder3, parent), lifecycle, this);
            case MIDDLE_24:
                return new BannerHolder4(inflate(R.layout.home_banner_holder4, parent), lifecycle, this);
            case MIDDLE_25:
                return new CarouselHolder(inflate(R.layout.home_carousel_holder, parent), lifecycle, this);
            case MIDDLE_1223:
                return new AdHolder(inflate(R.layout.home_ad_holder, parent));
            case MIDDLE_1224:
                return new IndicatorBannerHolder(inflate(R.layout.home_indicator_banner_holder, parent), lifecycle, this);
            case MIDDLE_1225:
                return new SimpleViewHolder(inflate(R.layout.home_foot, parent));
            case MIDDLE_SKIN:
                return new SkinUpdateHolder(inflate(R.layout.home_skin_update_holder, parent));
            // Any middle type without its own case falls back to the generic component holder.
            default:
                return new ComponentViewHolder(inflate(R.layout.home_component_view_holder, parent));
        }
    }

    /**
     * Any head type without its own case gets HeaderViewHolder; of the headers only HEAD_2 also
     * receives the lifecycle.
     */
    public final BaseHolder createHeader(ViewGroup parent, HomeHeadType type) {
        switch (type) {
            case HEAD_2:
                return new HeaderViewHolder2(inflate(R.layout.home_header_view_holder2, parent), context, listener, lifecycle);
            case HEAD_3:
                return new TopHeaderHolder(inflate(R.layout.home_top_header_holder, parent), context, listener);
            case HEAD_4:
                return new TopHeaderHolder2(inflate(R.layout.home_top_header_holder2, parent), context, listener);
            case HEAD_5:
                return new HomeTopHolder(inflate(R.layout.home_top_holder, parent), context, listener);
            case HEAD_6:
                return new WeekHeaderViewHolder(inflate(R.layout.home_week_header_view_holder, parent), context, listener);
            case HEAD_7:
                return new HomeHeaderHolder2(inflate(R.layout.home_header_holder2, parent), context, listener);
            case HEAD_8:
                return new HomeOneTopHolder(inflate(R.layout.home_one_top_holder, parent), context, listener);
            case HEAD_9:
                return new HomeManTopHolder(inflate(R.layout.home_man_top_holder, parent), context, listener);
            case HEAD_10:
                return new DateHeaderHolder(inflate(R.layout.home_date_header_holder, parent), context, listener);
            case HEAD_11:
                return new ShowerHolder(inflate(R.layout.home_shower_holder, parent), context, listener);
            default:
                return new HeaderViewHolder(inflate(R.layout.home_header_view_holder, parent), context, listener);
        }
    }

    /**
     * attachToRoot is false so the view takes the parent's layout params but is not added;
     * RecyclerView adds it itself, and adding it here too would fail because the view would
     * already have a parent.
     */
    public final View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        LocalSkinPath item = items.get(position);
        // A new map on each bind, so holders never share one or see another row's entries.
        HashMap<String, Object> data = new HashMap<>();
        data.put("date", date);
        data.put("data", item);
        data.put("path", item.getLocalPath());
        // The row's type as the view's tag: the list's decoration lets the row after a HEAD_4
        // header overlap it.
        holder.itemView.setTag(getItemViewType(position));
        // Set on every bind, since a recycled holder may come from another row.
        holder.setCallback(callback);
        if (item instanceof TopConfig) {
            // The TopConfig row bound last is the one HeaderHolder acts on, and the map kept is
            // the same object the holder receives below.
            header = holder;
            headerData = data;
        }
        holder.bind(data);
    }
}
