// Stand-in for the Baidu map SDK written for this app: keeps the map's state and overlays for MapView to draw.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    LatLng target;
    float zoom = 12f;
    MyLocationData myLocation;
    boolean myLocationEnabled;
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    // There are no tiles to choose from: type and traffic are kept as set.
    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) target = update.status.target;
        if (update.status.zoom != null) zoom = update.status.zoom;
        view.requestLayout();
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Only one info window shows at a time. */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.setInfoView(window.view);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.setInfoView(null);
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay(options);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
