// Stand-in for the Baidu search SDK written for this app: the places found by a search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
