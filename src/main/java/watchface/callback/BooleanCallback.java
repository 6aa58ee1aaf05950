/*
 * Single-method callback that hands one boolean result to its implementer.
 */
package watchface.callback;

public interface BooleanCallback {
    void onResult(boolean b);
}
