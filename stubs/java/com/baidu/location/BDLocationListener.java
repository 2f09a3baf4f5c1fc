// Stand-in for the Baidu location SDK written for this app: receives a fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
