/*
 * Stand-in for com.andview.refreshview.callback.IHeaderCallBack of the XRefreshView pull-to-refresh
 * library (not served by any registry): what XRefreshView tells its header view while it is pulled,
 * released, refreshing and closed, and the header's height (the pull needed to start a refresh).
 */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {

    void show();

    void hide();

    /** Time of the last finished refresh, in ms since the epoch. */
    void setRefreshTime(long time);

    /**
     * @param headerMovePercent offsetY / header height
     * @param offsetY how far the content is pulled down, in px
     * @param deltaY change since the last call, in px
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    /** Pulled less than the header height (a release now closes the header). */
    void onStateNormal();

    /** Pulled at least the header height (a release now refreshes). */
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    int getHeaderHeight();
}
