// Stand-in for the Baidu search SDK written for this app: a keyword search within a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city = "";
    String keyword = "";

    public PoiCitySearchOption city(String city) { this.city = city == null ? "" : city; return this; }
    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword == null ? "" : keyword; return this; }
    // One page holds every match and addresses always come back: these are kept as set.
    public PoiCitySearchOption isReturnAddr(boolean b) { return this; }
    public PoiCitySearchOption pageNum(int page) { return this; }
}
