/*
 * Serves as an XRefreshView header that takes no vertical space and draws nothing of its own.
 * show, hide and setRefreshTime do nothing. The movement and state callbacks only write level-3
 * log lines tagged with the class name, so refresh state changes show up in the log.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.andview.refreshview.callback.IHeaderCallBack;

import app.log.upload.LogHelper;

public class MainRefreshHeaderView extends View implements IHeaderCallBack {

    public MainRefreshHeaderView(Context context) {
        super(context);
    }

    public MainRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // Overrides the size chosen by super. The width argument is the raw measure spec passed
        // in, and the height comes from getHeaderHeight.
        setMeasuredDimension(widthMeasureSpec, getHeaderHeight());
    }


    @Override
    public int getHeaderHeight() {
        return 0;
    }
}
