/*
 * Stand-in for the finder of a vector drawable's paths (the library's class is named here
 * lib.vector.path.VectorPathFinder; no registry serves it), written from its one caller,
 * HomeIconHelper: it reads a vector drawable of the app, shows it in the ImageView and hands out
 * its paths by their android:name, so that the caller can paint one of them.
 */
package lib.vector.path;

import android.content.Context;
import android.widget.ImageView;

public class VectorPathFinder {

    private final PathVectorDrawable drawable;

    public VectorPathFinder(Context context, int vectorRes, ImageView imageView) {
        drawable = PathVectorDrawable.inflate(context.getResources(), vectorRes);
        imageView.setImageDrawable(drawable);
    }

    /** The path of that name, or null if the drawable has none. */
    public PathVectorDrawable.PathNode findPath(String name) {
        return drawable.findPath(name);
    }
}
