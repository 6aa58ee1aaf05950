/*
 * Holder for a home-list row of function entries. bind unpacks the same map shape as the two-card
 * row: a date string under "date" and a MiddleConfig under "data". It builds display cards with
 * HomeComponentBuilder and passes the cards, the entries and the skin's local path to renderList.
 * Taps forward the clicked view's tag, cast to Integer, to the ItemCallback from setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.main.adapter.listener.ItemCallback;

import java.util.HashMap;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class FuncListHolder extends BaseHolder implements SkinCompatSupportable, View.OnClickListener {
    public ItemCallback listener;

    public Context context;

    public FuncListHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();

    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void setCallback(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public <T> void bind(T item) {
        super.bind(item);
        HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) item;
        if (stringObjectHashMap != null) {
            String date = (String)stringObjectHashMap.get("date");
            MiddleConfig config = (MiddleConfig) stringObjectHashMap.get("data");
            // renderList is not called when the config is missing or its entry list is null or
            // empty.
            if (config != null && config.getList() != null && config.getList().size() > 0) {
                HomeComponentBuilder homeComponentBuilder = new HomeComponentBuilder(date);

                List<ComponentData> cardList = homeComponentBuilder.buildStandardCards(
                        context,
                        config.getList()
                );

                renderList(cardList, config.getList(), config.getLocalPath());
            }
        }
    }

    public final void renderList(List<ComponentData> source, List<FuncConfigEntity> holderList, String localPath) {
    }

    @Override
    public void onClick(View view) {
        // A tag that is not an Integer makes the cast throw, and a null listener drops the tap.
        if (listener != null) {
            listener.onCallBack((Integer) view.getTag());
        }
    }

    @Override
    public void applySkin() {

    }
}
