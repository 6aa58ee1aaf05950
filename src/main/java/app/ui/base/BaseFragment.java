/*
 * Base fragment giving subclasses a main-thread handler for dismissing a loading dialog, a
 * fallback chain for a Context, Firebase event logging and a gate on starting activities. onAttach
 * stores the host activity and onCreateView stores the context, and getSafeContext reads them in
 * that order before using the application. initAnalytics must run before the log methods, which
 * build their bundle but send nothing while analytics is null. Events are only logged when a
 * current user with a web id exists.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.loading.LoadingDialog;
import app.data.DataManager;
import app.log.upload.LogHelper;
import app.util.TimeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseFragment extends Fragment {
    public FirebaseAnalytics analytics;
    public Context context;
    public FragmentActivity activity;
    /**
     * Nothing shown sets these; logStayEvent reports whatever values are in them when it is
     * called.
     */
    public long startTime;
    public long endTime;

    public LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so runnables posted from any thread dismiss the dialog on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Dismisses the dialog, then runs the onDismissed hook; an exception from either is swallowed,
     * and one thrown by dismiss skips the hook.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                onDismissed();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Dismiss the loading popup safely after a one second delay.
     */
    public void dismissLoadingDelayed() {
        try {
            // Cancels a pending dismissRunnable first. The delayed task posted next only dismisses
            // the dialog, so onDismissed is not called on this path.
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDismissed() {
        // Hook for subclasses, run by dismissRunnable after the loading dialog is dismissed.
    }

    /**
     * Safe context getter. Tries fragment context, then activity, and finally application context.
     */
    public Context getSafeContext() {
        // Falls back step by step: context is set in onCreateView and activity in onAttach. Before
        // either has run, the application instance is returned.
        Context c = context;
        if (c == null) {
            c = activity;
        }
        if (c == null) {
            c = HitFitApplication.getInstance();
        }
        return c;
    }

    public void initAnalytics() {
        // Creates the instance at most once, and does nothing while getActivity() is null, so it
        // must be called after the fragment is attached.
        if (analytics == null && getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }
    }

    public void logUserEvent(String event) {
        try {
            //已经登录
            User user = DataManager.getInstance().getCurrentUser();
            Bundle bundle = new Bundle();
            if (user != null && user.getWebId() != null) {
                bundle.putString("user_id", user.getWebId());
                // Gender is encoded as a string: true becomes "1" and false becomes "2".
                bundle.putString("gender", user.getGender() ? "1" : "2");
                // A null birthday throws here. The catch below then drops the whole event.
                bundle.putString("birth", user.getBirthday().toString());
                if (analytics != null) {
                    analytics.setUserId(user.getWebId());
                    analytics.logEvent(event, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStayEvent(String event) {
        try {
            //已经登录
            User user = DataManager.getInstance().getCurrentUser();
            Bundle bundle = new Bundle();
            if (user != null && user.getWebId() != null) {
                bundle.putString("user_id", user.getWebId());
                bundle.putString("gender", user.getGender() ? "1" : "2");
                bundle.putString("birth", user.getBirthday().toString());
                bundle.putLong("start_time", startTime);
                bundle.putLong("end_time", endTime);
                // Stay is the plain difference of the two fields, in their own unit; for example,
                // start 1000 and end 61000 give 60000.
                bundle.putLong("stay", endTime - startTime);
                if (analytics != null) {
                    analytics.setUserId(user.getWebId());
                    analytics.logEvent(event, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the host activity as the fragment's context.
        context = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void startActivity(Intent intent) {
        LogHelper.logLevel3("devlog", "startActivity: ****");
        // Every startActivity(Intent) from this fragment passes through this gate, and the intent
        // is dropped whenever TimeUtils.isPollDue(800) returns false.
        if (TimeUtils.isPollDue(800)) {
            super.startActivity(intent);
        }
    }
}
