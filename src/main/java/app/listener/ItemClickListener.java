/*
 * Callback that receives the adapter position of a tapped list row.
 */
package app.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
