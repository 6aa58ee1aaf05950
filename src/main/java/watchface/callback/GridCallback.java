/*
 * Callback that reports a position, a row and an isLeft flag together.
 */
package watchface.callback;

public interface GridCallback {
    void onGridCallBack(int position, int row, boolean isLeft);

}
