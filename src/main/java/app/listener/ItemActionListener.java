/*
 * Row callback that receives the tapped position, either to open that row or to delete it.
 */
package app.listener;

public interface ItemActionListener {
    void onItemClick(int position);
    void delete(int position);
}
