/*
 * Callback for a sport list item being clicked or deleted.
 */
package app.sport.callback;

public interface SportItemListener {
    void onClickItem(long sportId,int type);
    void delete(long sportId);
}
