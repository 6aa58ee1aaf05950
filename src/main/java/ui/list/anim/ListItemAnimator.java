package ui.list.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for lists whose rows only change state (a selected icon, a switch): adds and
 * removals still animate, but a changed row is redrawn in place instead of cross-fading.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        // With change animations off, notifyItemChanged rebinds the same row instead of
        // cross-fading two copies.
        setSupportsChangeAnimations(false);
    }
}
