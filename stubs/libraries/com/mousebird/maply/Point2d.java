// Stand-in for WhirlyGlobe-Maply's Point2d (com.mousebird.maply), which no registry serves:
// a pair of doubles; geographic points hold longitude (x) and latitude (y) in radians.
package com.mousebird.maply;

public class Point2d {
    private final double x;
    private final double y;

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Longitude and latitude in degrees, stored in radians. */
    public static Point2d FromDegrees(double lon, double lat) {
        return new Point2d(Math.toRadians(lon), Math.toRadians(lat));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
