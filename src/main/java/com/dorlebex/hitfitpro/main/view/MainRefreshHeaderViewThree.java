/*
 * Provides a taller, 129 dp pull-to-refresh header that only inflates its layout and exposes its
 * children through getters. It has no state logic or click handling, so callers set icons, text
 * and visibility directly. The refresh library's callbacks only log, and show, hide and
 * setRefreshTime do nothing.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util.DensityUtils;

public class MainRefreshHeaderViewThree extends ConstraintLayout implements IHeaderCallBack {

    public ImageView syncIcon, gifView, hideErrorView;
    public TextView syncStateText, errorText;
    public Context context;
    public ConstraintLayout errorLayout;
    public View syncContent;

    public MainRefreshHeaderViewThree(Context context) {
        super(context);
        this.context = context;
        // Only this constructor inflates and binds children. The attribute constructors leave
        // every view field, and so every getter's result, null.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header_three, null, true);
        addView(view);
        bindViews(view, context);
    }

    public MainRefreshHeaderViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MainRefreshHeaderViewThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Stores the child lookups; any id missing from the inflated layout leaves its field null.
     */
    public final void bindViews(View view, Context context) {

        syncIcon=view.findViewById(R.id.iv_sync_state);
        gifView=view.findViewById(R.id.gif_view);
        syncStateText=view.findViewById(R.id.tv_sync_state);
        errorLayout=view.findViewById(R.id.error_layout);
        errorText=view.findViewById(R.id.tv_error);
        hideErrorView=view.findViewById(R.id.hide_error);
        syncContent = view.findViewById(R.id.layout_sync_content);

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
        // The tag names the base header class, so log lines from every header variant share one
        // tag.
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
        // The height is forced to 129 dp via getHeaderHeight, and the width takes the incoming
        // spec value.
        setMeasuredDimension(widthMeasureSpec, getHeaderHeight());
        if (syncContent !=null) {
            // Requires the sync content's parent to be a LinearLayout. The content fills the
            // measured width and the same 129 dp height, so it matches the header box.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) syncContent.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = DensityUtils.dpToPx(context,129f);
            syncContent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getHeaderHeight() {
        // Converts with the application context, and must stay equal to the 129 dp used for the
        // content in onMeasure so content and header heights agree.
        return DensityUtils.dpToPx(HitFitApplication.getInstance(), 129f);
    }

    /**
     * The getters return the bound children, or null on an instance built with the attribute
     * constructors.
     */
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
}
