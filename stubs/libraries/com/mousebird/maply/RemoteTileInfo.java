// Stand-in for WhirlyGlobe-Maply's RemoteTileInfo (com.mousebird.maply), which no registry serves:
// where map tiles live (base URL, file extension) and the zoom levels they come in.
package com.mousebird.maply;

public class RemoteTileInfo {
    final String baseURL;
    final String ext;
    final int minZoom;
    final int maxZoom;

    public RemoteTileInfo(String baseURL, String ext, int minZoom, int maxZoom) {
        this.baseURL = baseURL;
        this.ext = ext;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }
}
