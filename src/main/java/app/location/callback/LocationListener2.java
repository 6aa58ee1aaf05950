/*
 * Receives each location fix; SportTracker uses it to build the route.
 */
package app.location.callback;

import android.location.Location;

public interface LocationListener2 {
    void onLocation(Location location);
}
