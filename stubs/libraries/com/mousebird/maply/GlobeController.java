// Stand-in for WhirlyGlobe-Maply's GlobeController (com.mousebird.maply), which no registry serves:
// the controller of a globe, which moves the view and hands a tapped marker to its fragment.
package com.mousebird.maply;

import android.content.Context;

public class GlobeController extends MaplyBaseController {

    private final GlobeMapFragment fragment;

    GlobeController(Context context, GlobeMapFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /** Centres the view on lon/lat (radians) at the given height; the plain view does not animate. */
    public void animatePositionGeo(double lon, double lat, double height, double howLong) {
        centerLon = lon;
        centerLat = lat;
        this.height = height;
        getContentView().postInvalidate();
    }

    /** Selects a selectable marker as a tap on it does. */
    public void selectMarker(ScreenMarker marker) {
        select(marker, ((GlobeView) getContentView()).screenLocation(marker.loc));
    }

    @Override
    void select(ScreenMarker marker, Point2d screenLoc) {
        if (marker.selectable) {
            fragment.userDidSelect(this, new SelectedObject[]{new SelectedObject(marker)}, marker.loc,
                    screenLoc);
        }
    }
}
