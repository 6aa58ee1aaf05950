/*
 * Event for one new route point, plus the list of points so far. setPoints keeps the caller's list
 * reference rather than a copy.
 */
package app.sport.event;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteEvent {

    public LatLng location;
    public List<LatLng> points;

    public RouteEvent(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setSportMode(int mode){

    }
}
