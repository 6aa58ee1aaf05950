/*
 * Shows every class from DialShopManager in one list and redraws it three ways. It draws from the
 * cache at once in onCreateView, again when refreshShopData reports back through the inherited
 * handler, and on each Spacer event from EventBus. The EventBus registration in onCreateView is
 * paired with unregistering in onDestroyView. showClasses checks that the list exists and the
 * fragment is added before touching views. Face taps open the detail screen as a shop face.
 */
package app.core.main.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.hitfitpro.game.GameStoreActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import app.dial.adapter.DialListAdapter;
import app.dial.shop.DialShopManager;
import app.dial.stats.Spacer;
import app.ui.base.BaseFragment;
import ble.watch.controller.BleController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The push page of the main screen (the bottom bar's game tab): every class of the bound watch's
 * shop in one list, each a row of faces to open and push, and the entries to the game store and to
 * a DIY photo face. It asks for the shop when shown and redraws when the catalogue changes.
 */
public class DialPushFragment extends BaseFragment implements DialListAdapter.OnStyleSelectedListener {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public DialListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dial_push, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_noData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // The game store and DIY entries start activities directly; the DIY entry sends isDiy true
        // and no face, unlike onItemSelected.
        view.findViewById(R.id.tv_game_store).setOnClickListener(v -> startActivity(new Intent(getSafeContext(), GameStoreActivity.class)));
        view.findViewById(R.id.tv_dial_diy).setOnClickListener(v -> {
            Intent intent = new Intent(getSafeContext(), WatchFaceItemActivity.class);
            intent.putExtra("isDiy", true);
            startActivity(intent);
        });
        // EventBus throws if the same subscriber registers twice, so the check covers a view
        // created again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached catalogue appears at once. The refresh callback then posts a second redraw
        // through the handler instead of drawing inside the callback.
        showClasses();
        DialShopManager.getInstance().refreshShopData(() -> handler.post(this::showClasses));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its view, so onCreateView does not run again; the shop is
        // refetched each time the page is shown again.
        if (!hidden) {
            DialShopManager.getInstance().refreshShopData(() -> handler.post(this::showClasses));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops Spacer events from reaching showClasses once the views
        // are torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any Spacer event redraws from the cache; nothing in the event is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Spacer event) {
        showClasses();
    }

    public final void showClasses() {
        // Returns early before onCreateView has run or once the fragment is no longer added, so a
        // late callback touches no views.
        if (recyclerView == null || !isAdded()) return;
        List<WatchFaceClassMessage> classes = new ArrayList<>();
        // Without a bound watch the cached shop is not for it, so nothing is listed.
        if (BleController.getInstance().getBoundWebInfo() != null && DialShopManager.getInstance().getClassifies2() != null) {
            // The adapter gets a new list holding the manager's classes rather than the manager's
            // list itself.
            classes.addAll(DialShopManager.getInstance().getClassifies2());
        }
        adapter = new DialListAdapter(classes, this, getSafeContext());
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(classes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(WatchFaceItemMessage item) {
        Intent intent = new Intent(getSafeContext(), WatchFaceItemActivity.class);
        intent.putExtra("isDiy", false);
        intent.putExtra("WatchFaceMessage", item);
        startActivity(intent);
    }
}
