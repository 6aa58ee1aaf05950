/*
 * Callback that receives the component type of a tapped home card.
 */
package app.main.adapter.listener;

public interface ItemCallback {
    void onCallBack(int type);
}
