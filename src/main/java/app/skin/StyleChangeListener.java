/*
 * Callback that receives the integer id of a chosen style.
 */
package app.skin;

public interface StyleChangeListener {
    void onStyleSelected(int styleId);
}
