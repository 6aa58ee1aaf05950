/*
 * Shows a grid of function icons built from the skin layout config and forwards taps as positions
 * to an ItemCallback. The constructor creates an IconGridAdapter over the shared items list and
 * hands it onItemClick. bind takes the MiddleConfig from the map's "data" entry, and bindFunctions
 * turns every FuncConfigEntity into a GridItem. Taps are dropped until setCallback supplies a
 * callback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.main.adapter.IconGridAdapter;
import app.main.adapter.listener.ItemCallback;
import app.home.item.GridItem;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 功能图标网格
 */
public class GridHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {
    public Context context;
    public IconGridAdapter adapter;
    public GridView gridView;
    /**
     * The adapter receives this same list at construction, and bindFunctions refills it in place.
     */
    public List<GridItem> items = new ArrayList<>();
    public ItemCallback callback;

    public GridHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        gridView = itemView.findViewById(R.id.grid_view);
        adapter = new IconGridAdapter(context, items, this::onItemClick);
        gridView.setAdapter(adapter);
    }

    /**
     * The adapter reports the grid position, and it is passed on unchanged.
     */
    private void onItemClick(int position) {
        if (null != callback) {
            callback.onCallBack(position);
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        Map<String, Object> map = (HashMap<String, Object>) data;
        if (null != map) {
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                List<FuncConfigEntity> funcConfigEntityList = config.getList();
                if (null != funcConfigEntityList && funcConfigEntityList.size() > 0) {
                    bindFunctions(funcConfigEntityList, config.getLocalPath());
                }
            }
        }
    }

    public final void bindFunctions(List<FuncConfigEntity> entities, String localPath) {
        if (null != entities) {
            // Items are built into a temporary list first, so items is cleared only after every
            // entity converts. If parseColor throws part way through, the old items stay in place.
            List<GridItem> tempList = new ArrayList<>();
            for (FuncConfigEntity entity : entities) {
                GridItem gridItem = new GridItem();
                gridItem.setFuncId(entity.getFuncId());
                if (null != entity.getBackground() && null != entity.getBackground().getColor() && !FormatUtils.isBlank(entity.getBackground().getColor())) {
                    // Null, empty and blank colour strings are skipped, as Color.parseColor
                    // would throw on them.
                    gridItem.setBgColor(Color.parseColor(entity.getBackground().getColor()));
                }
                if (null != entity.getIcon() && entity.getIcon().size() > 0 && !FormatUtils.isBlank(entity.getIcon().get(0).getImage())) {
                    // Any image string containing "http" is used as a URL as-is. Any other string
                    // is joined to localPath, so "a.png" under "/skin" becomes "/skin/a.png".
                    if (entity.getIcon().get(0).getImage().contains("http")) {
                        gridItem.setIconUrl(entity.getIcon().get(0).getImage());
                    } else {
                        gridItem.setIconUrl(localPath + "/" + entity.getIcon().get(0).getImage());
                    }
                }
                // Every entity yields an item even without a colour or icon, so grid positions
                // follow the config list order one to one.
                tempList.add(gridItem);
            }
            items.clear();
            items.addAll(tempList);
            // The adapter is handed the same list object that was just refilled.
            adapter.setItems(items);
        }
    }

    @Override
    public void applySkin() {

    }

    @Override
    public void onClick(View v) {
        if (null != callback) {
            // This expects the clicked view to carry an Integer tag.
            callback.onCallBack((Integer) v.getTag());
        }
    }
}
