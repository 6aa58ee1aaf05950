/*
 * Lighter base fragment that tracks whether its view exists with the attached flag, which is set
 * in onCreateView and cleared in onDestroyView. onCreateView also stores the host activity as
 * context and runs the initView hook before delegating to the superclass. isViewReady needs both a
 * non-null getContext() and that flag.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.log.upload.LogHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseSimpleFragment extends Fragment {

    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean attached;

    public Context context;

    /**
     * Return a usable context. Prefer attached context, fall back to application context.
     */
    public Context getContextOrApp() {
        // context is never cleared in onDestroyView, so after the view is destroyed this can still
        // return the previous activity.
        if (context != null) {
            return context;
        }
        return HitFitApplication.getInstance();
    }

    /**
     * Check if fragment view is attached and ready to use UI.
     */
    public boolean isViewReady() {
        // Both conditions are needed: getContext() alone stays non-null between onDestroyView and
        // detach, while attached is already false by then.
        return getContext() != null && attached;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        attached = true;
        context = getActivity();
        // initView runs before super.onCreateView, so overrides see context and attached already
        // set.
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initView() {
        LogHelper.logLevel3("devlog_test", "initView: **");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        attached = false;
    }

    public void onReady() {
    }
}
