// Stand-in for the Baidu search SDK written for this app: never produced here.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
