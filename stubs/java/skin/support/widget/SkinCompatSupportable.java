/*
 * Stand-in for skin.support.widget.SkinCompatSupportable of the Android-skin-support library: anything
 * that re-reads its colours and drawables through SkinCompatResources when the skin changes.
 */
package skin.support.widget;

public interface SkinCompatSupportable {

    void applySkin();
}
