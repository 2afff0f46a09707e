// Stand-in for WhirlyGlobe-Maply's MarkerInfo (com.mousebird.maply), which no registry serves:
// the shared look of a batch of markers; the plain globe view needs no settings from it.
package com.mousebird.maply;

public class MarkerInfo {
}
