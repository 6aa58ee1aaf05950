/*
 * Stand-in for the finder of a vector drawable's paths (the library's class is shrunk here to
 * lib.vector.path.ConnectorThreadProvider2; no registry serves it), written from its one caller,
 * HomeIconHelper: it reads a vector drawable of the app, shows it in the ImageView and hands out
 * its paths by their android:name, so that the caller can paint one of them.
 */
package lib.vector.path;

import android.content.Context;
import android.widget.ImageView;

public class ConnectorThreadProvider2 {

    private final ContactNameResolver drawable;

    public ConnectorThreadProvider2(Context context, int vectorRes, ImageView imageView) {
        drawable = ContactNameResolver.inflate(context.getResources(), vectorRes);
        imageView.setImageDrawable(drawable);
    }

    /** The path of that name, or null if the drawable has none. */
    public ContactNameResolver.PathNode findPath(String name) {
        return drawable.findPath(name);
    }
}
