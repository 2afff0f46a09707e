// Stand-in for WhirlyGlobe-Maply's MaplyBaseController (com.mousebird.maply), which no registry
// serves. The real one drives an OpenGL renderer; this one keeps the layers, markers and shapes
// that are added to it and shows them on a plain view (GlobeView).
package com.mousebird.maply;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaplyBaseController {

    /** Where the work of an add call is done; the plain view does all of it at once. */
    public enum ThreadMode { ThreadAny }

    final List<QuadImageTileLayer> layers = Collections.synchronizedList(new ArrayList<>());
    final List<ScreenMarker> screenMarkers = Collections.synchronizedList(new ArrayList<>());
    final List<Shape> shapes = Collections.synchronizedList(new ArrayList<>());
    final List<ShapeInfo> shapeInfos = Collections.synchronizedList(new ArrayList<>());

    /** Centre of the view (longitude, latitude in radians) and the height above the globe. */
    double centerLon;
    double centerLat;
    double height = 1.0;

    private final GlobeView contentView;

    MaplyBaseController(Context context) {
        contentView = new GlobeView(context, this);
    }

    public View getContentView() {
        return contentView;
    }

    public void addLayer(QuadImageTileLayer layer) {
        layers.add(layer);
    }

    public void addScreenMarker(ScreenMarker marker, MarkerInfo markerInfo, ThreadMode mode) {
        screenMarkers.add(marker);
        contentView.postInvalidate();
    }

    public void addShapes(List<Shape> newShapes, ShapeInfo shapeInfo, ThreadMode mode) {
        synchronized (shapes) {
            for (Shape shape : newShapes) {
                shapes.add(shape);
                shapeInfos.add(shapeInfo);
            }
        }
        contentView.postInvalidate();
    }

    /** The markers added so far, in the order they were added. */
    public List<ScreenMarker> getScreenMarkers() {
        synchronized (screenMarkers) {
            return new ArrayList<>(screenMarkers);
        }
    }

    /** Called when a marker is tapped; the globe controller hands it on. */
    void select(ScreenMarker marker, Point2d screenLoc) {
    }
}
