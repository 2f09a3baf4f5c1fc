// Stand-in for the Baidu map SDK written for this app: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) options).extraInfo;
    }
}
