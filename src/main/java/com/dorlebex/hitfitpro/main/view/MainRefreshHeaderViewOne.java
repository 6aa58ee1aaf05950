/*
 * Shows a pull-to-refresh header for a sync flow: a status icon, an animated gif, a status text,
 * and an error bar with dismiss and action controls. Callers drive it through setSyncState, which
 * maps numeric states to icon, gif and text changes, and through setErrorLayout, which shows the
 * error bar and records errorType. errorType later decides whether a tap on the error text opens
 * ScanActivity or asks the ErrorListener to reconnect. The refresh library's callbacks only log,
 * and the header height is fixed at 85 dp.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ImageLoader;

import skin.support.content.res.SkinCompatResources;

public class MainRefreshHeaderViewOne extends ConstraintLayout implements IHeaderCallBack {

    public ImageView syncIcon, gifView, hideErrorView;
    public TextView syncStateText, errorText;
    public Context context;
    public ConstraintLayout errorLayout;
    public View syncContent;
    /**
     * A value of 0 or 1 makes an error-text tap reconnect, and 2 makes it open ScanActivity. Only
     * setErrorLayout sets it.
     */
    public int errorType = 0;
    /**
     * Optional; both click handlers check it for null.
     */
    public ErrorListener listener;

    public MainRefreshHeaderViewOne(Context context) {
        super(context);
        this.context = context;
        // Only this constructor inflates and binds the child views. With the attribute
        // constructors the view fields stay null, so setSyncState and setErrorLayout need an
        // instance built here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null, true);
        addView(view);
        bindViews(view, context);
    }

    public MainRefreshHeaderViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MainRefreshHeaderViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void bindViews(View view, Context context) {

        syncIcon=view.findViewById(R.id.iv_sync_state);
        gifView=view.findViewById(R.id.gif_view);
        syncStateText=view.findViewById(R.id.tv_sync_state);
        errorLayout=view.findViewById(R.id.error_layout);
        errorText=view.findViewById(R.id.tv_error);
        hideErrorView=view.findViewById(R.id.hide_error);
        syncContent = view.findViewById(R.id.layout_sync_content);
        ImageLoader loader = new ImageLoader();
        // Picks the gif for the current style by the name "syncing" and loads it once here.
        // setSyncState switches its visibility later.
        int defaultImgId = loader.getDrawableIdForStyle("syncing", this.context);
        loader.loadGifWithCache(this.context, defaultImgId, gifView);
        hideErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHideErrorClick(v);
            }
        });
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorClick(context, v);
            }
        });

    }

    private void onHideErrorClick(View v) {
        // Dismiss only hides the error bar. The status text and icon stay as setErrorLayout left
        // them until the next setSyncState.
        errorLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void onErrorClick(Context context, View v) {
        // Example: after setErrorLayout(5), errorType is 2, so a tap opens the scan screen and
        // leaves the bar visible. After setErrorLayout(0), a tap hides the bar and calls
        // onReconnect.
        if (errorType == 2) {
            Intent intent = new Intent(this.context, ScanActivity.class);
            context.startActivity(intent);
        } else {
            errorLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onReconnect();
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setRefreshTime(long time) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        LogHelper.logLevel3("MainRefreshHeaderView", "onHeaderMove: "+headerMovePercent + " "+offsetY+ " "+ deltaY);
    }

    @Override
    public void onStateNormal() {
        LogHelper.logLevel3("MainRefreshHeaderView", "onStateNormal: ");
    }

    @Override
    public void onStateReady() {
        LogHelper.logLevel3("MainRefreshHeaderView", "onStateReady: ");
    }

    @Override
    public void onStateRefreshing() {
        LogHelper.logLevel3("MainRefreshHeaderView", "onStateRefreshing: ");
    }

    @Override
    public void onStateFinish(boolean success) {
        LogHelper.logLevel3("MainRefreshHeaderView", "onStateFinish: "+success);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to the 85 dp from getHeaderHeight, and the width takes the incoming
        // spec value.
        setMeasuredDimension(widthMeasureSpec, getHeaderHeight());
        if (syncContent !=null) {
            // The cast requires the sync content's parent in the layout to be a LinearLayout. The
            // content is sized to the measured width and the same 85 dp as the header.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) syncContent.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = DensityUtils.dpToPx(context,85f);
            syncContent.setLayoutParams(layoutParams);
        }
    }

    // 状态设置
    public void setSyncState(int state) {
        // The text color is reset from the current skin on every call, so a skin switch shows at
        // the next state change.
        syncStateText.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
        // Values 7, below 0 or above 9 match no branch and leave the header unchanged apart from
        // the text color.
        if (state == 0) {
            errorLayout.setVisibility(View.GONE);
            syncStateText.setVisibility(View.VISIBLE);
            syncStateText.setText(context.getResources().getString(R.string.home_stateRelease));
            syncIcon.setVisibility(View.VISIBLE);
            syncIcon.setImageResource(R.drawable.pull_realse);
            syncIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color));
            gifView.setVisibility(View.INVISIBLE);
        } else if (state == 1) {
            errorLayout.setVisibility(View.GONE);
            syncStateText.setVisibility(View.VISIBLE);
            syncIcon.setVisibility(View.VISIBLE);
            syncIcon.setImageResource(R.drawable.pull_down);
            syncIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color));
            gifView.setVisibility(View.INVISIBLE);
            syncStateText.setText(context.getResources().getString(R.string.home_statePullDown));
        } else if (state == 2) { // 连接失败
            syncStateText.setText(R.string.home_stateConnectedFailed);
            syncIcon.setVisibility(View.VISIBLE);
            syncIcon.setImageResource(R.drawable.sync_fail);
            syncIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color));
            gifView.setVisibility(View.INVISIBLE);
        } else if (state == 3) { // 同步失败
            syncStateText.setText(R.string.home_stateSyncFailed);
            syncIcon.setVisibility(View.VISIBLE);
            syncIcon.setImageResource(R.drawable.sync_fail);
            syncIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color));
            gifView.setVisibility(View.INVISIBLE);
        } else if (state == 4) { // 同步中
            gifView.setVisibility(View.VISIBLE);
            syncStateText.setVisibility(View.VISIBLE);
            syncStateText.setText(context.getResources().getString(R.string.home_stateSyncing));
            syncIcon.setVisibility(View.INVISIBLE);
        } else if (state == 5) { // 链接中
            syncStateText.setText(R.string.home_stateConnecting);
        } else if (state == 6) {
            syncIcon.setVisibility(View.INVISIBLE);
            gifView.setVisibility(View.INVISIBLE);
            syncStateText.setVisibility(View.GONE);
        } else if (state == 8) {
            // Finish clears any error bar and shows the done icon only when the text is visible.
            // After state 6 or 9 or setErrorLayout hid the text, the icon stays hidden.
            if (errorLayout.getVisibility() == View.VISIBLE) {
                errorLayout.setVisibility(View.GONE);
            }
            syncStateText.setText(R.string.home_stateFinish);
            if (syncStateText.getVisibility() == View.VISIBLE) {
                syncIcon.setVisibility(View.VISIBLE);
            }
            syncIcon.setImageResource(R.drawable.sync_over);
            syncIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.theme_text_color));
            gifView.setVisibility(View.INVISIBLE);
        } else if (state == 9) {
            syncIcon.setVisibility(View.INVISIBLE);
            gifView.setVisibility(View.INVISIBLE);
            syncStateText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getHeaderHeight() {
        // Converts with the application context, and must match the 85 dp given to the sync
        // content in onMeasure.
        return DensityUtils.dpToPx(HitFitApplication.getInstance(), 85f);
    }

    public ImageView getIv_sync_state() {
        return syncIcon;
    }

    public ImageView getGif_view() {
        return gifView;
    }

    public TextView getTv_sync_state() {
        return syncStateText;
    }

    public ConstraintLayout getError_layout() {
        return errorLayout;
    }

    public TextView getTv_error() {
        return errorText;
    }

    public ImageView getHide_error() {
        return hideErrorView;
    }

    public View getLayout_sync_content() {
        return syncContent;
    }

    // 设置错误布局显示和信息显示
    public void setErrorLayout(int type) {

        // Hides the status icon and text but not the gif, so a gif left visible by state 4 keeps
        // showing beside the error bar.
        syncIcon.setVisibility(View.INVISIBLE);
        syncStateText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        try {

            if (type == 1) {
                errorText.setText(context.getResources().getString(R.string.home_statePullDown));
                errorType = 1;
            } else if (type == 0) {
                errorText.setText(context.getResources().getString(R.string.home_stateReconnect));
                errorType = 0;
            } else {
                errorText.setText(context.getResources().getString(R.string.home_stateUnbound));
                errorType = 2;
            }

            errorText.setTextColor(SkinCompatResources.getColor(context, R.color.home_top_text_color));

            // The background is rebuilt from the current skin colors on each call.
            Drawable drawable = DrawableUtils.createShapeDrawable(DensityUtils.dpToPx(context,2f), DensityUtils.dpToPx(context,22f), 0,
                    SkinCompatResources.getColor(context, R.color.theme_text_color),
                    SkinCompatResources.getColor(context, R.color.theme_top_bg_color_main3));

            errorText.setBackground(drawable);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

   /**
    * Callbacks from the error bar: onDismiss after the close icon hides it, and onReconnect after
    * a tap on the error text when errorType is not 2.
    */
   public interface ErrorListener {
        void onDismiss();
        void onReconnect();
   }


   public void setListener(ErrorListener listener) {
        this.listener = listener;
   }
}
