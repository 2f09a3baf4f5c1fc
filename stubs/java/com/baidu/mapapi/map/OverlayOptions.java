// Stand-in for the Baidu map SDK written for this app: what can be added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
