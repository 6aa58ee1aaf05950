/*
 * Shows one shop tag's classes as a list and opens a face's detail screen when it is tapped.
 * newInstance stores the tag index in the arguments, and onCreateView reads it back and fills the
 * list through refresh. refresh asks the DialShopManager singleton for that tag's classes on every
 * call and swaps in a fresh adapter, with the fragment itself as the adapter's selection listener.
 */
package app.core.main.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceClassMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.mobosmart.R;

import app.dial.adapter.DialListAdapter;
import app.dial.shop.DialShopManager;
import app.ui.base.BaseFragment;

import java.util.List;

/**
 * One tab of the dial shop: the classes of the shop tag at "position", each a row of faces. A
 * face opens its detail screen. Without cached classes it shows the empty tip.
 */
public class ExtraFragment extends BaseFragment implements DialListAdapter.OnStyleSelectedListener {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public DialListAdapter adapter;
    public int position;

    /**
     * The index goes into the arguments bundle rather than only a field, so the framework can
     * rebuild the fragment with the same tag; onCreateView reads it back.
     */
    public static ExtraFragment newInstance(int position) {
        ExtraFragment fragment = new ExtraFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dial_extra, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_noData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // With no arguments, or no "position" key, the page shows tag 0.
        position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
        refresh();
        return view;
    }

    /**
     * Rebuilds the rows from the cached catalogue, so a new catalogue shows on the next call.
     */
    public void refresh() {
        // Returns early when refresh is called before onCreateView has found the list, since the
        // adapter cannot be attached yet.
        if (recyclerView == null) return;
        List<WatchFaceClassMessage> classes = DialShopManager.getInstance().getClassifiesByTag(position);
        // A new adapter replaces the old one on each call; passing this makes a tapped face reach
        // onItemSelected.
        adapter = new DialListAdapter(classes, this, getSafeContext());
        recyclerView.setAdapter(adapter);
        // The tip shows only for an empty list, and the list stays attached either way.
        emptyView.setVisibility(classes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(WatchFaceItemMessage item) {
        // isDiy false marks a shop face whose data rides in the WatchFaceMessage extra; this
        // putExtra overload compiles only if WatchFaceItemMessage is Parcelable or Serializable.
        Intent intent = new Intent(getSafeContext(), WatchFaceItemActivity.class);
        intent.putExtra("isDiy", false);
        intent.putExtra("WatchFaceMessage", item);
        startActivity(intent);
    }
}
