// Stand-in for WhirlyGlobe-Maply's RemoteTileSource (com.mousebird.maply), which no registry serves:
// a tile source with its local cache folder. The plain globe view fetches no tiles.
package com.mousebird.maply;

import java.io.File;

public class RemoteTileSource {
    final RemoteTileInfo tileInfo;
    File cacheDir;

    public RemoteTileSource(RemoteTileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
