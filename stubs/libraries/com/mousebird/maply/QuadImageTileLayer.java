// Stand-in for WhirlyGlobe-Maply's QuadImageTileLayer (com.mousebird.maply), which no registry
// serves: an image tile layer with its loading settings, kept by the controller it is added to.
// The plain globe view does not render tiles.
package com.mousebird.maply;

public class QuadImageTileLayer {
    final GlobeController controller;
    final SphericalMercatorCoordSystem coordSys;
    final RemoteTileSource tileSource;
    int imageDepth = 1;
    boolean singleLevelLoading;
    boolean useTargetZoomLevel;
    boolean coverPoles;
    boolean handleEdges;

    public QuadImageTileLayer(GlobeController controller, SphericalMercatorCoordSystem coordSys,
                              RemoteTileSource tileSource) {
        this.controller = controller;
        this.coordSys = coordSys;
        this.tileSource = tileSource;
    }

    public void setImageDepth(int imageDepth) {
        this.imageDepth = imageDepth;
    }

    public void setSingleLevelLoading(boolean singleLevelLoading) {
        this.singleLevelLoading = singleLevelLoading;
    }

    public void setUseTargetZoomLevel(boolean useTargetZoomLevel) {
        this.useTargetZoomLevel = useTargetZoomLevel;
    }

    public void setCoverPoles(boolean coverPoles) {
        this.coverPoles = coverPoles;
    }

    public void setHandleEdges(boolean handleEdges) {
        this.handleEdges = handleEdges;
    }
}
