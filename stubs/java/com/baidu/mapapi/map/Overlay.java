// Stand-in for the Baidu map SDK written for this app: an overlay the map keeps.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
