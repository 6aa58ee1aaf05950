/*
 * Shows the home list's middle section as a two-column staggered grid of function cards built from
 * a middle-section config. bind takes the date and config from a map and has HomeComponentBuilder
 * make cards for that date. It stamps each config entry with the config's local folder and passes
 * cards and entries to bindItems. bindItems pairs them by index into one-card section items,
 * refills the list objects that were handed to the adapter at construction, and refreshes the
 * adapter with the current date.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.decoration.ItemSpacingDecoration;
import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.home.model.ComponentItem;
import app.main.adapter.MainComponentAdapter;
import app.main.adapter.listener.ItemCallback;
import app.util.DensityUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class HomeMiddleHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {

    public RecyclerView recyclerView;
    public Context context;
    public MainComponentAdapter adapter;
    /**
     * These list objects go to the adapter's constructor. Afterwards they are only cleared and
     * refilled in place, never reassigned.
     */
    public List<ComponentItem> sectionItems = new ArrayList<>();
    public List<FuncConfigEntity> configEntities = new ArrayList<>();
    public String date;
    public ItemCallback listener;

    public HomeMiddleHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.recycler_view);
        date = TimeUtils.todayDateString();
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 4 dp, converted to pixels for this screen, of spacing between grid cells.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dpToPx(context, 4)));
        adapter = new MainComponentAdapter(context, sectionItems, configEntities, date, listener);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback listener) {
        // Keeps the callback for onClick and also forwards it to the adapter.
        this.listener = listener;
        if (adapter != null) {
            adapter.setCallback(listener);
        }
    }

    @Override
    public <T> void bind(T item) {
        super.bind(item);
        HashMap<String, Object> itemData = (HashMap<String, Object>) item;
        if (itemData != null) {
            // The selected date goes to the card builder and, through the field, to the adapter.
            date = (String) itemData.get("date");
            MiddleConfig config = (MiddleConfig) itemData.get("data");
            // A missing or empty list skips bindItems, so the previous cards stay on screen.
            if (config != null && config.getList() != null && config.getList().size() > 0) {

                HomeComponentBuilder componentBuilder = new HomeComponentBuilder(date);
                List<ComponentData> itemList = componentBuilder.buildClassicCards(context, config.getList());
                List<FuncConfigEntity> list = new ArrayList<>();
                for (FuncConfigEntity entity : config.getList()) {
                    // This writes onto the config's own entity objects, not onto copies.
                    entity.setLocalPath(config.getLocalPath());
                    list.add(entity);
                }

                bindItems(itemList, list);
            }
        }
    }

    public final void bindItems(List<ComponentData> itemList, List<FuncConfigEntity> configEntities) {
        if (configEntities != null) {
            this.configEntities.clear();
            this.configEntities.addAll(configEntities);

            List<ComponentItem> items = new ArrayList<>();
            // Card i is paired with entry i, so itemList must have at least as many cards as there
            // are entries. For example, entry 2's funcId is set on card 2.
            for (int i = 0; i < configEntities.size(); i++) {
                FuncConfigEntity entity = configEntities.get(i);
                ComponentItem item = new ComponentItem();
                item.setType(0);
                List<ComponentData> data = new ArrayList<>();
                ComponentData componentData = itemList.get(i);
                if (componentData.getDate().contains("-")) {
                    componentData.setDate("");
                }
                componentData.setFuncId(entity.getFuncId());
                data.add(componentData);
                item.setItems(data);
                items.add(item);
            }
            sectionItems.clear();
            sectionItems.addAll(items);
        }

        // This runs even when configEntities is null, so the adapter still receives the date and a
        // full refresh.
        adapter.setDate(date);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applySkin() {
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The clicked view's tag must be an Integer. A tag of another type throws
            // ClassCastException, and a null tag fails when unboxed.
            listener.onCallBack((Integer) view.getTag());
        }
    }
}
