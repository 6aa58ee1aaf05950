/*
 * Callback for list rows, reporting either a toggle with its new state or a plain selection, by
 * position.
 */
package callback;

public interface ItemCallback {
    void onItemToggled(int position, boolean enabled);
    void onItemSelected(int position);
}
