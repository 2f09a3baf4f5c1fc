// Stand-in for the Baidu search SDK written for this app: searches with the framework's Geocoder.
package com.baidu.mapapi.search.poi;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static Geocoder geocoder;
    private static Object geocoderApp;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    /** Needs no Context: the application's is taken when a search runs. */
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** The geocoder every search asks, one per application (a test can feed it the places through its shadow). */
    public static synchronized Geocoder geocoder() {
        if (geocoder == null || geocoderApp != ActivityThread.currentApplication()) {
            geocoderApp = ActivityThread.currentApplication();
            geocoder = new Geocoder(ActivityThread.currentApplication(), Locale.getDefault());
        }
        return geocoder;
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so a search still on its way reaches no one. */
    public void destroy() {
        listener = null;
    }

    /** Looks the keyword up within the city off the main thread; the listener gets the result on the main thread. */
    public void searchInCity(PoiCitySearchOption option) {
        final String name = (option.city + " " + option.keyword).trim();
        final String keyword = option.keyword;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Geocoder geocoder = geocoder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                deliver(addresses, keyword);
                            }

                            @Override
                            public void onError(String message) {
                                deliver(null, keyword);
                            }
                        });
                    } else {
                        deliver(geocoder.getFromLocationName(name, 10), keyword);
                    }
                } catch (Exception e) {
                    // no geocoder or no network: nothing found
                    deliver(null, keyword);
                }
            }
        }).start();
    }

    private void deliver(List<Address> addresses, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (Address a : addresses == null ? new ArrayList<Address>() : addresses) {
            if (!a.hasLatitude() || !a.hasLongitude()) continue;
            PoiInfo info = new PoiInfo();
            info.name = a.getFeatureName() != null ? a.getFeatureName() : keyword;
            info.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : info.name;
            info.location = new LatLng(a.getLatitude(), a.getLongitude());
            found.add(info);
        }
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
    }
}
