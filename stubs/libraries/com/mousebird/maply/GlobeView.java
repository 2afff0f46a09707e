// Part of the WhirlyGlobe-Maply stand-in (com.mousebird.maply): the plain view that replaces the
// OpenGL globe. It draws the globe as a disk seen from above the controller's centre, the shapes as
// circles and the markers as their images, and a tap on a marker selects it.
package com.mousebird.maply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain Canvas view that draws the globe as a flat disk, with sphere shapes as circles and
 * marker bitmaps on top, using the controller's centre and height. Unlike the real library, it
 * renders no image tiles from added layers, draws no shape type other than ShapeSphere, and
 * ignores draw priority.
 */
@SuppressLint("ViewConstructor")
class GlobeView extends View {

    private final MaplyBaseController controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GlobeView(Context context, MaplyBaseController controller) {
        super(context);
        this.controller = controller;
        setBackgroundColor(Color.BLACK);
    }

    private float radius() {
        return (float) (0.45 * Math.min(getWidth(), getHeight()) / controller.height);
    }

    /** Screen position of a geographic point (radians), or null when it is on the far side. */
    Point2d screenLocation(Point2d geo) {
        double lon = geo.getX() - controller.centerLon;
        double lat = geo.getY();
        double lat0 = controller.centerLat;
        double facing = Math.sin(lat0) * Math.sin(lat) + Math.cos(lat0) * Math.cos(lat) * Math.cos(lon);
        if (facing < 0) {
            return null;
        }
        float r = radius();
        double x = getWidth() / 2.0 + r * Math.cos(lat) * Math.sin(lon);
        double y = getHeight() / 2.0
                - r * (Math.cos(lat0) * Math.sin(lat) - Math.sin(lat0) * Math.cos(lat) * Math.cos(lon));
        return new Point2d(x, y);
    }

    private RectF markerRect(ScreenMarker marker) {
        Point2d at = marker.loc == null ? null : screenLocation(marker.loc);
        if (at == null) {
            return null;
        }
        float w = marker.size == null ? 0 : (float) marker.size.getX();
        float h = marker.size == null ? 0 : (float) marker.size.getY();
        return new RectF((float) at.getX() - w / 2, (float) at.getY() - h / 2,
                (float) at.getX() + w / 2, (float) at.getY() + h / 2);
    }

    /** Markers from the lowest layoutImportance to the highest, which is drawn on top. */
    private List<ScreenMarker> markersInDrawOrder() {
        List<ScreenMarker> markers = controller.getScreenMarkers();
        Collections.sort(markers, (a, b) -> Float.compare(a.layoutImportance, b.layoutImportance));
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(30, 90, 160));
        canvas.drawCircle(cx, cy, r, paint);

        List<Shape> shapes;
        List<ShapeInfo> infos;
        synchronized (controller.shapes) {
            shapes = new ArrayList<>(controller.shapes);
            infos = new ArrayList<>(controller.shapeInfos);
        }
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) instanceof ShapeSphere) {
                ShapeSphere sphere = (ShapeSphere) shapes.get(i);
                Point2d at = sphere.loc == null ? null : screenLocation(sphere.loc);
                if (at != null) {
                    paint.setColor(infos.get(i).color);
                    canvas.drawCircle((float) at.getX(), (float) at.getY(), sphere.radius * r, paint);
                }
            }
        }

        for (ScreenMarker marker : markersInDrawOrder()) {
            RectF rect = markerRect(marker);
            if (rect != null && marker.image != null) {
                canvas.drawBitmap(marker.image, null, rect, null);
            }
        }
    }

    /**
     * Only a tap on a marker is handled here: the view does not pan, rotate or zoom under drag or
     * pinch as the real globe does, so the position changes only through the controller.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<ScreenMarker> markers = markersInDrawOrder();
            for (int i = markers.size() - 1; i >= 0; i--) {
                ScreenMarker marker = markers.get(i);
                RectF rect = markerRect(marker);
                if (marker.selectable && rect != null && rect.contains(event.getX(), event.getY())) {
                    controller.select(marker, new Point2d(event.getX(), event.getY()));
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
