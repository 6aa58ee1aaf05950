/*
 * Single-method callback that hands one int value to its implementer.
 */
package watchface.callback;

public interface IntCallback {
    void onValue(int value);
}
