// Stand-in for WhirlyGlobe-Maply's ShapeSphere (com.mousebird.maply), which no registry serves:
// a sphere at a geographic point (radians) with a radius in units of the globe's radius.
package com.mousebird.maply;

public class ShapeSphere extends Shape {
    Point2d loc;
    float radius;

    public void setLoc(Point2d loc) {
        this.loc = loc;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
