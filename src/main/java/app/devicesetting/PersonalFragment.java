/*
 * Hosts the personal screen by choosing a side-panel implementation from the skin preference and
 * placing its view inside the fragment layout. Analytics setup initializes the panel and registers
 * for EventBus events, which are handed to the panel on the main thread. Integer values from the
 * BLE data manager, and each resume, are forwarded to the panel as well. The observer and the
 * EventBus registration are undone in onDestroyView.
 */
package app.devicesetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.mobosmart.R;

import androidx.lifecycle.Observer;

import app.log.upload.LogHelper;
import app.model2.ItemIndex;
import app.ui.base.BaseFragment;
import ble.watch.controller.BleController;
import skin.theme.SkinManager;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends BaseFragment {
    public SidePanel sidePanel;
    private Observer<Integer> intValuesObserver;

    /**
     * Only the message type is logged; data is not used.
     */
    private void onSidePanelMessage(String type, Object data) {
        logUserEvent(type);
    }

    @Override
    public void initAnalytics() {
        super.initAnalytics();
        // Requires sidePanel to be assigned first, so onCreateView calls this only after building
        // the panel.
        sidePanel.init();
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public int getMode() {
        return SkinManager.getInstance().getUserPreferenceId();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal, container, false);

        // Preference ids 2 and 3 pick alternative panel layouts; any other id uses the default
        // layout.
        if (getMode() == 2) {
            sidePanel = new PersonalHolder(
                    inflater.inflate(R.layout.fragment_side_personal2, container, false), getActivity(),
                    getActivity());
        } else if (getMode() == 3) {
            sidePanel = new SidePanel2(
                    inflater.inflate(R.layout.fragment_side_personal3, container, false), getActivity(),
                    getActivity());
        } else {
            sidePanel = new PersonalSideView(
                    inflater.inflate(R.layout.fragment_side_personal, container, false), getActivity(),
                    getActivity());
        }
        ConstraintLayout layoutContent = rootView.findViewById(R.id.layout_content);
        // The panel's view is inflated with attachToRoot false, so it has to be added to
        // layout_content here.
        layoutContent.addView(sidePanel.getView());

        sidePanel.setListener((type, data) -> onSidePanelMessage(type, data));

        initAnalytics();

        // 注册监听器
        intValuesObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer key) {
                // Only the changed key is forwarded; the value argument is an empty string.
                onValueChanged(key, "");
            }
        };
        // The activity is the lifecycle owner, so the observer would outlive this view;
        // onDestroyView removes it by hand.
        BleController.getInstance().getDataManager().getIntValues().observe(getActivity(), intValuesObserver);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check and reset keep a second call from removing the observer twice.
        if (intValuesObserver != null) {
            BleController.getInstance().getDataManager().getIntValues().removeObserver(intValuesObserver);
            intValuesObserver = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ItemIndex event) {
        LogHelper.logLevel3("acme_test", "onEventMessage1:  ** " + event.getIndex());
        // The event index is only logged; the panel receives no arguments.
        sidePanel.handleEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // sidePanel is created in onCreateView, which runs before onResume.
        sidePanel.refresh();
    }

    public void onValueChanged(int key, Object value) {
        sidePanel.updateValue(key, value);
    }

}
