// Stand-in for the Baidu location SDK written for this app: asks the framework's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Options are ignored in this stub, unlike the Baidu SDK, which applies them. So start always
     * delivers a single fix, where the SDK can repeat fixes at a set scan interval.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /** Delivers one fix on the main thread; without a last known position it has zero coordinates and no address. */
    public void start() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation fix = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) return;
                        for (BDLocationListener l : listeners) {
                            l.onReceiveLocation(fix);
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        started = false;
    }

    /**
     * The fix is built from the Android framework's last known position and Geocoder, not from
     * Baidu's own location service as in the SDK.
     */
    private BDLocation locate() {
        BDLocation fix = new BDLocation();
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : lm.getAllProviders()) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        if (best == null) return fix;
        fix.latitude = best.getLatitude();
        fix.longitude = best.getLongitude();
        fix.radius = best.getAccuracy();
        fix.direction = best.getBearing();
        fix.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.latitude, fix.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                fix.city = orEmpty(a.getLocality());
                fix.district = orEmpty(a.getSubLocality());
                fix.street = orEmpty(a.getThoroughfare());
                fix.streetNumber = orEmpty(a.getSubThoroughfare());
            }
        } catch (Exception ignored) {
            // no geocoder on this device: the fix keeps an empty address
        }
        return fix;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
