// Stand-in for WhirlyGlobe-Maply's SelectedObject (com.mousebird.maply), which no registry serves:
// one object picked by a tap on the globe.
package com.mousebird.maply;

public class SelectedObject {
    public Object selObj;

    SelectedObject(Object selObj) {
        this.selObj = selObj;
    }
}
