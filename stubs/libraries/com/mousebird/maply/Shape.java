// Stand-in for WhirlyGlobe-Maply's Shape (com.mousebird.maply), which no registry serves:
// the base of the shapes a controller draws.
package com.mousebird.maply;

public abstract class Shape {
}
