/*
 * Callback invoked when a GifPlayer animation finishes its single loop.
 */
package app.gif.loader;

public interface AnimationEndListener {
    void onAnimationEnd();
}
