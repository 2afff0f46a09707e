/*
 * Shows a globe with a remote tile layer and places screen markers on it for the locations passed
 * in the fragment's arguments. When the globe controller starts, controlHasStarted adds the tile
 * layer, moves the camera, reads the list and schedules addMarkers half a second later on the UI
 * thread. Each entry with a latitude becomes a marker through insertMarkers, carrying either a
 * downloaded flag or the default drawable. Tapping a marker reaches userDidSelect, which hands
 * control to the activity. The shared timer is replaced in controlHasStarted and cancelled in
 * onDestroyView.
 */
package com.garrenor.ui.globe.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.QuadImageTileLayer;
import com.mousebird.maply.RemoteTileInfo;
import com.mousebird.maply.RemoteTileSource;
import com.mousebird.maply.ScreenMarker;
import com.mousebird.maply.SelectedObject;
import com.mousebird.maply.Shape;
import com.mousebird.maply.ShapeInfo;
import com.mousebird.maply.ShapeSphere;
import com.mousebird.maply.SphericalMercatorCoordSystem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garrenor.R;
import com.garrenor.ui.globe.activity.GlobeViewActivity;
import com.garrenor.util.others.InfoWindowData;
import com.garrenor.util.others.InfoWindowDataTemp;
import com.garrenor.util.others.Injector;
import com.garrenor.util.others.OnFragmentInteraction;
import com.garrenor.util.others.UrlToBitmapAyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The UrlToBitmapAyncTask listener side is getBitmap, which renders a received bitmap into the
 * custom marker view and adds it as an event marker.
 */
public class GlobeViewFragment extends GlobeMapFragment implements UrlToBitmapAyncTask.getBitmapListner {
    public static String TAG = GlobeViewFragment.class.getSimpleName();

    /**
     * Replaced in controlHasStarted by the list under "key_value". The scheduled task reads this
     * field when it runs, not at scheduling time.
     */
    ArrayList<InfoWindowData> infoWindowDataArrayList = new ArrayList<>();
    InfoWindowData infoWindowData;
    private int fieldx;
    private int fieldy;
    PopupWindow popupWindow;
    View popupView;
    LayoutInflater inflater;
    private View rootView;

    /**
     * Inflated once in controlHasStarted and reused by every getBitmap call, so getBitmap needs
     * controlHasStarted to have run and each call overwrites the previous image.
     */
    private View mCustomMarkerView;
    private OnFragmentInteraction mListener;

    /**
     * A cancelled java.util.Timer cannot schedule again, which is why controlHasStarted cancels
     * this one and creates a fresh Timer before scheduling.
     */
    private Timer timer = new Timer();

    @Override
    protected MapDisplayType chooseDisplayType() {
        return MapDisplayType.Globe;
    }

    @Override
    protected void controlHasStarted() {

        // Cache directory for Stamen tiles (where they'll sit on the local file system)
        File cacheDir = new File(getActivity().getCacheDir(), "stamen_watercolor");
        // mkdir's result is ignored, so a directory left from an earlier start is reused as the
        // tile cache.
        cacheDir.mkdir();

        // Tiles are requested as png images for zoom levels 1 through 18.
        RemoteTileInfo spec = new RemoteTileInfo("http://tile.stamen.com/terrain/", "png", 1, 18);
        RemoteTileSource tileSource = new RemoteTileSource(spec);
        tileSource.setCacheDir(cacheDir);

        SphericalMercatorCoordSystem coordSys = new SphericalMercatorCoordSystem();
        // The view is inflated without a parent, so getMarkerBitmapFromView has to measure and lay
        // it out by hand before drawing it.
        mCustomMarkerView = (((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_custom_marker, null));

        QuadImageTileLayer layer = new QuadImageTileLayer(globeControl, coordSys, tileSource);
        layer.setImageDepth(1);
        layer.setSingleLevelLoading(false);
        layer.setUseTargetZoomLevel(true);
        layer.setCoverPoles(true);
        layer.setHandleEdges(true);
        globeControl.addLayer(layer);


        MarkerOptions markerOptions = new MarkerOptions().position(
                new LatLng(30.6983052, 76.6273402));

        globeControl.animatePositionGeo(1.3373993835358102, 0.5357865005220964, 1.0, 1.0);

        // The arguments must hold an ArrayList of InfoWindowData under "key_value", because
        // addMarkers calls size() on it.
        infoWindowDataArrayList = (ArrayList<InfoWindowData>) getArguments().getSerializable("key_value");

        // Add the markers shortly after the globe has started
        timer.cancel();
        timer = new Timer();
        // The task runs on the timer's own thread, so the marker work is posted to the UI thread.
        // requireActivity throws if the fragment has been detached by then.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requireActivity().runOnUiThread(() -> {
                    addMarkers(infoWindowDataArrayList);
                });
            }
        }, 500);
    }

    private void addMarkers(ArrayList<InfoWindowData> infoWindowDataArrayList) {
        Bitmap canvasBitmap
                = Bitmap.createBitmap(80,
                80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        paint.setTextSize(35);
        paint.setColor(Color.BLACK);
        canvas.drawText("User Name!", 30, 40, paint);

        Log.e("ListSize>>", "" + infoWindowDataArrayList.size());
        for (int k = 0; k < infoWindowDataArrayList.size(); k++) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_cust), 0, 0, paint);
            // Entries with a null or empty latitude are skipped. Longitude is not checked, so it
            // must parse as a double whenever a latitude is present.
            if (infoWindowDataArrayList.get(k).getLatitude() != null && !infoWindowDataArrayList.get(k).getLatitude().isEmpty()) {
                // Only name, address and coordinates are copied. This object becomes the marker's
                // userObject that userDidSelect receives.
                InfoWindowDataTemp infoWindowDataTemp = new InfoWindowDataTemp();
                infoWindowDataTemp.setAddress(infoWindowDataArrayList.get(k).getAddress());
                infoWindowDataTemp.setLatitude(infoWindowDataArrayList.get(k).getLatitude());
                infoWindowDataTemp.setLongitude(infoWindowDataArrayList.get(k).getLongitude());
                infoWindowDataTemp.setName(infoWindowDataArrayList.get(k).getName());


                // The country code must be non-null. An empty code skips the download and places
                // the marker at once with the default icon.
                if (!infoWindowDataArrayList.get(k).getCountryCode().equals("")) {
                    // The callback runs later and needs an effectively final index; finalK pins
                    // the entry for this iteration.
                    int finalK = k;
                    // The flag URL is the Injector.flagServer() prefix plus the path below; for
                    // example, code "IN" ends in ".../countries/flag/IN.png".
                    Picasso.with(getActivity()).load(Injector.flagServer() + "api/en/countries/flag/" + infoWindowDataArrayList.get(k).getCountryCode() + ".png").into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // A flag that arrives after the user left the screen adds no marker.
                            if (!isAdded()) {
                                return;
                            }
                            requireActivity().runOnUiThread(() -> {
                                // The entry is looked up again by finalK when the bitmap arrives,
                                // so the list must not shrink or reorder in between.
                                insertMarkers(bitmap,
                                        R.drawable.marker_cust, Double.parseDouble(infoWindowDataArrayList.get(finalK).getLatitude()), Double.parseDouble(infoWindowDataArrayList.get(finalK).getLongitude()), infoWindowDataTemp);
                            });
                        }

                        // When a flag download fails, no marker is added for that entry at all.
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } else {
                    insertMarkers(null,
                            R.drawable.marker_cust, Double.parseDouble(infoWindowDataArrayList.get(k).getLatitude()), Double.parseDouble(infoWindowDataArrayList.get(k).getLongitude()), infoWindowDataTemp);
                }
            }
        }
    }

    /**
     * Returns the age in whole years as a string. It subtracts the birth year from the current
     * year, then takes one off if today's day of year comes before the birthday's. Month follows
     * Calendar.set and is zero-based. For example, a birthday on day 200 checked on day 100 gives
     * the year difference minus one.
     */
    private String getAge(int year, int month, int day) {
        Calendar birthDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        int age;
        birthDate.set(year, month, day);
        age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        return Integer.toString(age);
    }

    /**
     * Sample user selection code
     */

    @Override
    public void userDidSelect(GlobeController baseControl, SelectedObject selObjs[], Point2d loc, Point2d screenLoc) {
        super.userDidSelect(baseControl, selObjs, loc, screenLoc);

        Log.e("OBJECT", "" + selObjs.length);
        // Only the first selected object is used, and it must be a ScreenMarker, as every marker
        // this class adds is. The activity must be a GlobeViewActivity; its openJournalStops runs
        // no matter which marker was tapped.
        ScreenMarker data = (ScreenMarker) selObjs[0].selObj;
        Log.e("OBJECT>>", data.userObject + "--" + screenLoc + "--" + data.layoutImportance + "--" + selObjs + "--");
        ((GlobeViewActivity) getActivity()).openJournalStops();
    }

    /**
     * Builds an untitled two-item list dialog and places it at x and y, truncated to ints.
     * Choosing an item runs an empty handler.
     */
    private void showDialog(double x, double y) {
        final CharSequence[] items = {"Set as Ringtone", "Set as Alarm"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        // Window features must be requested before the dialog is shown, hence this call precedes
        // show().
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        wmlp.x = (int) x;   //x position

        wmlp.y = (int) y;   //y position

        alert.show();
    }

    /**
     * Shows the custom_marker_window layout centred over anchorView, filled with the name from
     * object, which must be an InfoWindowDataTemp. Nothing happens when the fragment has no
     * activity.
     */
    private void showPopup(View anchorView, final Object object) {
        if (getActivity() != null) {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.custom_marker_window, null);
            final PopupWindow popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            InfoWindowDataTemp infoWindowData = (InfoWindowDataTemp) object;
            // Passing true as the last constructor argument makes the popup focusable.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

            TextView txtName = popupView.findViewById(R.id.txtNameCustomInfo);
            ImageView imgView = popupView.findViewById(R.id.imgCustomInfo);
            TextView txtLocation = popupView.findViewById(R.id.txtLocationCustomInfo);
            RelativeLayout ltParentInfoWindow = popupView.findViewById(R.id.ltParentInfoWindow);
            TextView txtDescription = popupView.findViewById(R.id.txtDescriptionCustomInfo);


            txtName.setText(infoWindowData.getName());

            // Returning true consumes the touch, so any tap on the popup closes it without
            // reaching the views below.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    popupWindow.dismiss();

                    return true;
                }
            });

        }
    }

    /**
     * A null icon falls back to decoding the drawable resource defaultIconRes.
     */
    private void insertMarkers(Bitmap icon, int defaultIconRes, Double lat, Double lng, InfoWindowDataTemp markerData) {
        MarkerInfo markerInfo = new MarkerInfo();
        if (icon == null)
            icon = BitmapFactory.decodeResource(getActivity().getResources(), defaultIconRes);

        // The marker is drawn 70 by 50 on screen whatever the icon bitmap's own size.
        Point2d markerSize = new Point2d(70, 50);

        // Create the marker
        ScreenMarker marker = new ScreenMarker();
        // FromDegrees takes longitude first, so the arguments are in the reverse order of this
        // method's parameters.
        marker.loc = Point2d.FromDegrees(lng, lat);
        marker.image = icon;
        marker.size = markerSize;
        marker.selectable = true;
        marker.userObject = markerData;// put the meta data obj here.

        // The mode here says where to do the work.
        // You can take it off the main thread if there's a lot.
        if (globeControl != null) {
            // With no controller, the marker is dropped without any error.
            globeControl.addScreenMarker(marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
        }
    }

    /**
     * Works like insertMarkers but draws at 120 by 120, uses the icon exactly as given with no
     * fallback, and stores the full InfoWindowData as the user object.
     */
    private void insertMarkersEventMarkers(Bitmap icon, Double lat, Double lng, InfoWindowData markerData) {
        MarkerInfo markerInfo = new MarkerInfo();
        Point2d markerSize = new Point2d(120, 120);

        // Create the marker
        ScreenMarker marker = new ScreenMarker();
        marker.loc = Point2d.FromDegrees(lng, lat);
        marker.image = icon;
        marker.size = markerSize;
        marker.selectable = true;
        marker.userObject = markerData;// put the meta data obj here.

        // The mode here says where to do the work.
        // You can take it off the main thread if there's a lot.
        if (globeControl != null) {
            globeControl.addScreenMarker(marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
        }
    }

    private void insertSpheres() {
        // Four fixed spheres with radii from 0.04 to 0.2 share one ShapeInfo, so they all get the
        // same colour and draw priority.
        ArrayList<Shape> shapes = new ArrayList<>();
        {
            // Drop a sphere on Kansas City
            ShapeSphere shape = new ShapeSphere();
            shape.setLoc(Point2d.FromDegrees(-94.5800, 39.1000));
            shape.setRadius(0.04f);
            shapes.add(shape);
        }

        {
            ShapeSphere shape = new ShapeSphere();
            shape.setLoc(Point2d.FromDegrees(-77.036667, 38.895111));
            shape.setRadius(0.1f);
            shapes.add(shape);
        }

        {
            ShapeSphere shape = new ShapeSphere();
            shape.setLoc(Point2d.FromDegrees(166.666667, -77.850000));
            shape.setRadius(0.2f);
            shapes.add(shape);
        }

        {
            ShapeSphere shape = new ShapeSphere();
            shape.setLoc(Point2d.FromDegrees(17.083611, -22.570000));
            shape.setRadius(0.08f);
            shapes.add(shape);
        }

        // Create uniform colors for them
        ShapeInfo shapeInfo = new ShapeInfo();
        shapeInfo.setColor(0.7f, 0.2f, 0.7f, 0.8f);
        // A high draw priority places the spheres above features drawn with lower values.
        shapeInfo.setDrawPriority(1000000);

        // And we'll create them right now
        globeControl.addShapes(shapes, shapeInfo, MaplyBaseController.ThreadMode.ThreadAny);
    }

    public static GlobeViewFragment newInstance(Bundle args) {
        GlobeViewFragment fragment = new GlobeViewFragment();
        // A null args becomes an empty Bundle, but controlHasStarted still expects the "key_value"
        // list inside it.
        Bundle bundle = args != null ? args : new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        super.onCreateView(inflater, container, icicle);

        // The fragment displays the map controller's content view; the view returned by
        // super.onCreateView is discarded.
        return baseControl.getContentView();
    }

    /**
     * Cancels the pending marker task with the view it was started for; controlHasStarted starts a
     * new one with the next view.
     */
    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void getBitmap(Bitmap bitmap, InfoWindowData infoWindowData, Double latitude, Double longitude) {
        // The single shared view gets its profile image replaced, and then the whole view is
        // rendered into a new bitmap for this marker.
        ImageView image = mCustomMarkerView.findViewById(R.id.profile_image);
        image.setImageBitmap(bitmap);
        insertMarkersEventMarkers(getMarkerBitmapFromView(mCustomMarkerView), latitude, longitude, infoWindowData);
    }

    private Bitmap getMarkerBitmapFromView(View view) {
        // UNSPECIFIED lets the view take its content size, and laying it out at the origin gives
        // it bounds, so it can draw without a parent.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap matches the measured size. A view measuring zero in either direction makes
        // createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        if (getActivity() != null) {
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        }
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
