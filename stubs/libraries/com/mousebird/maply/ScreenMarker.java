// Stand-in for WhirlyGlobe-Maply's ScreenMarker (com.mousebird.maply), which no registry serves:
// an image of a fixed screen size pinned to a geographic point (loc, in radians).
package com.mousebird.maply;

import android.graphics.Bitmap;

public class ScreenMarker {
    public Point2d loc;
    public Bitmap image;
    /** Width and height on screen, in pixels. */
    public Point2d size;
    public boolean selectable;
    public Object userObject;
    /** Markers of higher importance are drawn above the others. */
    public float layoutImportance;
}
