// Stand-in for the Baidu map SDK written for this app: no tiles, it draws the kept overlays on a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDE8DC);
    }

    public BaiduMap getMap() {
        return map;
    }

    // No zoom buttons and nothing to pause: these are kept for the activity's calls.
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void setInfoView(View view) {
        if (infoView != null) removeView(infoView);
        infoView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Web Mercator around the map's target; 2^zoom tiles of 256dp span the world. */
    private PointF toScreen(LatLng ll) {
        LatLng c = map.target != null ? map.target
                : map.myLocation != null ? new LatLng(map.myLocation.latitude, map.myLocation.longitude) : new LatLng(0, 0);
        double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
        return new PointF((float) ((mx(ll.longitude) - mx(c.longitude)) * scale) + getWidth() / 2f,
                (float) ((my(ll.latitude) - my(c.latitude)) * scale) + getHeight() / 2f);
    }

    private static double mx(double lon) {
        return (lon + 180) / 360;
    }

    private static double my(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (infoView != null && map.infoWindow != null) {
            PointF p = toScreen(map.infoWindow.position);
            int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
            int left = (int) p.x - w / 2, top = (int) p.y + map.infoWindow.yOffset - h;
            infoView.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : map.overlays) {
            if (o.options instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) o.options;
                if (line.points == null || line.points.isEmpty()) continue;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    PointF p = toScreen(line.points.get(i));
                    if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            }
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                MarkerOptions m = (MarkerOptions) o.options;
                if (m.position == null || m.icon == null) continue;
                PointF p = toScreen(m.position);
                canvas.drawBitmap(m.icon.bitmap, p.x - m.icon.bitmap.getWidth() / 2f, p.y - m.icon.bitmap.getHeight(), null);
            }
        }
        if (map.myLocationEnabled && map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            float r = 7 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, r * 1.4f, paint);
            paint.setColor(0xFF2F7DF6);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }

    /** A tap on a marker's icon calls the marker click listener; the topmost marker wins. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifted finger is checked, and every touch is consumed. No drag or pinch moves
        // or zooms the map here, unlike the Baidu SDK's map, where gestures pan and zoom by
        // default.
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (int i = map.overlays.size() - 1; i >= 0; i--) {
                Overlay o = map.overlays.get(i);
                if (!(o instanceof Marker)) continue;
                MarkerOptions m = (MarkerOptions) o.options;
                if (m.position == null || m.icon == null) continue;
                PointF p = toScreen(m.position);
                float hw = m.icon.bitmap.getWidth() / 2f;
                if (event.getX() >= p.x - hw && event.getX() <= p.x + hw
                        && event.getY() >= p.y - m.icon.bitmap.getHeight() && event.getY() <= p.y) {
                    map.markerClickListener.onMarkerClick((Marker) o);
                    break;
                }
            }
        }
        return true;
    }
}
