// Stand-in for the map library (Google Play services maps): the renderer needs Google Play
// services, which this host lacks. This map keeps its type, markers, camera and listeners, draws
// a blank view with the markers as dots, turns a tap on the view into a position around the
// camera target, drags a draggable marker, and answers snapshot() with a bitmap of the view.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final int[] TYPE_COLORS = {Color.WHITE, Color.rgb(232, 232, 224), Color.rgb(40, 70, 40), Color.rgb(214, 200, 160), Color.rgb(70, 90, 60)};
    private static final float TOUCH_SLOP_PX = 48f;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 15f;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;

    GoogleMap(View parent) {
        view = new MapView(parent);
    }

    View getView() {
        return view;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /**
     * Calls back before returning, unlike the library, which delivers the snapshot later.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    /**
     * Uses one linear scale for both axes, unlike the library's Mercator projection: at zoom 15
     * that is 360 / (256 × 32768), about 0.000043° per pixel, so a point 100 px right of centre is
     * about 0.0043° east of the target.
     */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2.0, zoom));
    }

    private LatLng positionAt(float x, float y) {
        double step = degreesPerPixel();
        return new LatLng(target.latitude - (y - view.getHeight() / 2f) * step,
                target.longitude + (x - view.getWidth() / 2f) * step);
    }

    private float[] pointOf(LatLng position) {
        double step = degreesPerPixel();
        return new float[]{(float) (view.getWidth() / 2f + (position.longitude - target.longitude) / step),
                (float) (view.getHeight() / 2f - (position.latitude - target.latitude) / step)};
    }

    private Marker markerAt(float x, float y) {
        for (Marker marker : markers) {
            float[] point = pointOf(marker.getPosition());
            if (Math.hypot(point[0] - x, point[1] - y) <= TOUCH_SLOP_PX) return marker;
        }
        return null;
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Marker dragged;
        private Marker pressed;

        MapView(View parent) {
            super(parent.getContext());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(TYPE_COLORS[Math.max(0, Math.min(TYPE_COLORS.length - 1, mapType))]);
            paint.setColor(Color.RED);
            for (Marker marker : markers) {
                float[] point = pointOf(marker.getPosition());
                canvas.drawCircle(point[0], point[1], 16f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = markerAt(x, y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts on the first move after pressing a draggable marker, and only
                    // while a drag listener is set, unlike the library, which starts a drag with a
                    // long press.
                    if (dragged == null && pressed != null && pressed.isDraggable() && markerDragListener != null) {
                        dragged = pressed;
                        markerDragListener.onMarkerDragStart(dragged);
                    }
                    if (dragged != null) {
                        dragged.setPosition(positionAt(x, y));
                        markerDragListener.onMarkerDrag(dragged);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged != null) {
                        dragged.setPosition(positionAt(x, y));
                        markerDragListener.onMarkerDragEnd(dragged);
                    } else if (pressed != null && markerClickListener != null && markerClickListener.onMarkerClick(pressed)) {
                        // the listener took the tap
                    } else if (mapClickListener != null) {
                        // A marker tap reaches this listener when no marker listener is set or
                        // when that listener returns false, whereas the library never reports
                        // marker taps as map clicks.
                        mapClickListener.onMapClick(positionAt(x, y));
                    }
                    dragged = null;
                    pressed = null;
                    return true;
                default:
                    dragged = null;
                    pressed = null;
                    return true;
            }
        }
    }
}
