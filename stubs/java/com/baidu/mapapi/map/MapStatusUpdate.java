// Stand-in for the Baidu map SDK written for this app: a change of centre and/or zoom (null keeps the current one).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
