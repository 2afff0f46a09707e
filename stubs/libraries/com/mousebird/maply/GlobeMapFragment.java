// Stand-in for WhirlyGlobe-Maply's GlobeMapFragment (com.mousebird.maply), which no registry serves:
// a fragment that shows a globe controller's plain view, tells its subclass when the controller has
// started, and hands it the markers the user selects.
package com.mousebird.maply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class GlobeMapFragment extends Fragment {

    public enum MapDisplayType { Globe }

    protected GlobeController globeControl;
    protected MaplyBaseController baseControl;

    /** Which kind of map the fragment shows. */
    protected MapDisplayType chooseDisplayType() {
        return MapDisplayType.Globe;
    }

    /** Called once the controller and its view are ready for layers and markers. */
    protected void controlHasStarted() {
    }

    /** Called with the selected objects when the user taps a selectable marker. */
    public void userDidSelect(GlobeController globeControl, SelectedObject[] selObjs, Point2d loc,
                              Point2d screenLoc) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (chooseDisplayType() == MapDisplayType.Globe) {
            globeControl = new GlobeController(requireContext(), this);
        }
        baseControl = globeControl;
        return baseControl.getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controlHasStarted();
    }
}
