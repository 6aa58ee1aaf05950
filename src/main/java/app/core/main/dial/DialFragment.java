package app.core.main.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.dial.NewMyWatchFaceActivity;
import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.hitfitpro.dial.WatchFaceRankActivity;
import com.dorlebex.http.utils.ble.entity.WatchTagMessage;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;
import app.dial.stats.Spacer;
import app.label.IndexHolder;
import app.ui.base.BaseFragment;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import ble.watch.controller.BleController;
import skin.support.content.res.SkinCompatResources;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The dial shop page of the main screen: one tab for each shop tag, each an ExtraFragment with
 * the tag's classes, and the entries to the user's own faces, the ranking and the DIY photo face.
 * The shop of the bound watch's project is fetched again whenever the page is shown; a changed
 * catalogue (a Spacer event) rebuilds the tabs.
 */
public class DialFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout tabLayout;
    public TextView emptyView;
    public List<WatchTagMessage> tags;
    public ExtraFragment tabPage;
    public int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is not used; this layout replaces it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dial, container, false);
        tabLayout = view.findViewById(R.id.layout_dial_tabs);
        emptyView = view.findViewById(R.id.tv_noData);
        view.findViewById(R.id.tv_dial_mine).setOnClickListener(this);
        view.findViewById(R.id.tv_dial_rank).setOnClickListener(this);
        view.findViewById(R.id.tv_dial_diy).setOnClickListener(this);
        // EventBus throws on a second register, hence the check. Unregistered in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tabs are built first from the cached catalogue, then rebuilt when the shop reply
        // arrives.
        showTabs();
        refreshShop();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on show or hide, not when the view is first made, so
        // onCreateView refreshes as well.
        if (!hidden) {
            refreshShop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks the server for the shop; the reply lands in the catalogue cache and the tabs are rebuilt
     * on the main thread once it is in.
     */
    public final void refreshShop() {
        DialShopManager.getInstance().refreshShopData(() -> handler.post(this::showTabs));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Spacer event) {
        showTabs();
    }

    /**
     * Closing the creation banner of a list asks for the lists again without it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(IndexHolder event) {
        // Any other value does nothing, and so does a missing page.
        if (event.getValue() == 1048834 && tabPage != null) {
            tabPage.refresh();
        }
    }

    public final void showTabs() {
        // The shop reply can arrive after the view is gone or the fragment has left. Then nothing
        // is built.
        if (tabLayout == null || !isAdded()) return;
        tags = DialShopManager.getInstance().getTagBriefs2();
        // Old tabs are cleared before the empty check, so the empty state never shows stale tabs.
        tabLayout.removeAllViews();
        // Without a bound watch there is no shop to show.
        boolean empty = tags.size() == 0 || BleController.getInstance().getBoundWebInfo() == null;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) return;
        // The chosen tab survives rebuilds. If the catalogue shrank past it, the first tab is
        // chosen instead.
        if (selectedTab >= tags.size()) {
            selectedTab = 0;
        }
        for (int i = 0; i < tags.size(); i++) {
            TextView tab = new TextView(getSafeContext());
            tab.setText(tags.get(i).getTagName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            // 12 dp at the sides and half of that, 6 dp, above and below.
            int padding = DensityUtils.dpToPx(getSafeContext(), 12);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabLayout.addView(tab);
        }
        // Every rebuild also replaces the page with a new ExtraFragment.
        selectTab(selectedTab);
    }

    public final void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            if (i == index) {
                // Colours come through SkinCompatResources, so they follow the active skin.
                tab.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.common_text_color_white));
                tab.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getSafeContext(), 16), 0, 0,
                        SkinCompatResources.getColor(getSafeContext(), R.color.theme_color)));
            } else {
                tab.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color));
                tab.setBackground(null);
            }
        }
        // A new page is made even when the same tab is chosen again. tabPage always points at the
        // newest one, for the IndexHolder refresh.
        tabPage = ExtraFragment.newInstance(index);
        // Allows state loss because selectTab can run from the shop reply after state is saved. A
        // lost page is made again on the next rebuild.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_dial_content, tabPage).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dial_mine) {
            startActivity(new Intent(getSafeContext(), NewMyWatchFaceActivity.class));
        } else if (id == R.id.tv_dial_rank) {
            startActivity(new Intent(getSafeContext(), WatchFaceRankActivity.class));
        } else if (id == R.id.tv_dial_diy) {
            Intent intent = new Intent(getSafeContext(), WatchFaceItemActivity.class);
            // Opens the same item screen used for shop faces, with isDiy set to true.
            intent.putExtra("isDiy", true);
            startActivity(intent);
        }
    }
}
