// Stand-in for WhirlyGlobe-Maply's SphericalMercatorCoordSystem (com.mousebird.maply), which no
// registry serves: names the projection of a tile layer.
package com.mousebird.maply;

public class SphericalMercatorCoordSystem {
}
