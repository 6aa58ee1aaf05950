/*
 * Holds the root View given to its constructor; reset() is an empty hook for subclasses.
 */
package app.ui.bottomnav;

import android.view.View;

public class ViewWrapper {
    public View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void reset() {
    }
}
