/*
 * Locates the device with the Baidu location client and shows the address and a marker on the
 * Baidu map. On confirm it either hands the place back for a punch or just closes. initData sets
 * up the map and applies the client options. It starts the client if coarse location permission is
 * held; otherwise it asks for the permission, and onRequestPermissionsResult starts the client on
 * a grant. Each usable fix stores the latitude, longitude and address text and recentres the map,
 * and the confirm button acts only after the first such fix. The map view follows the activity's
 * resume, pause and destroy, and onDestroy also stops the client.
 */
package com.example.thecloudmanagement.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.DakaEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 打卡/日志定位: shows the current place on the map. Extras: type (0 打卡, 1 日志), daka_type and, for
 * type 0, the scheduled time. Confirm with type 0 posts a DakaEvent that SalaryActivity punches with.
 */
public class LocationActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tv_time;
    private TextView tv_dizhi;//位置
    private EditText et_beizhu;//备注
    private TextView dizhi_ok;//确定

    private Bundle bundle;
    /**
     * Read from the extras with 0 as the default, so a missing type acts as a punch.
     */
    private int type;//0打卡 1日志
    private String daka_type;
    /**
     * Address text rebuilt by each usable fix; the DakaEvent carries it.
     */
    private String dizhi = "";
    private double lat;//纬度
    private double lon;//经度
    /**
     * Set by the first fix with coordinates; confirm does nothing before it.
     */
    private boolean isLocation = false;

    private LocationClient mLocationClient = null;
    /**
     * Created with the activity, registered in initData and unregistered in onDestroy.
     */
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_location);
        bundle = getIntent().getExtras();
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        mapView = findViewById(R.id.mapView);
        tv_time = findView(R.id.tv_time);
        tv_dizhi = findView(R.id.tv_dizhi);
        et_beizhu = findView(R.id.et_beizhu);
        dizhi_ok = findView(R.id.dizhi_ok);

        type = bundle.getInt("type", 0);
        daka_type = bundle.getString("daka_type", "");
        tob_title.setText(daka_type);
        back.setVisibility(View.VISIBLE);
        // For a punch the label joins daka_type, "时间：" and the time extra; e.g. daka_type X and
        // time "09:00" give X时间：09:00.
        if (type == 0) {
            tv_time.setText(daka_type + "时间：" + bundle.getString("time", ""));
        } else {
            tv_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(true);
        baiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        // The options are set before start, which runs either here or after the permission grant.
        initLocation();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        } else {
            // onRequestPermissionsResult starts the client if this request is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(dizhi_ok);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.dizhi_ok:
                if (!isLocation) {
                    Toast.makeText(this, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The log page fills its own address, so only a punch hands the place back.
                if (type == 0) {
                    // The arguments go address, note, longitude, latitude, in this order.
                    EventBus.getDefault().post(new DakaEvent(dizhi, et_beizhu.getText().toString(), lon, lat));
                }
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, counts as a refusal. The client then
        // never starts, and confirm keeps showing the wait toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        } else {
            Toast.makeText(this, "你拒绝了权限，该功能不可用", Toast.LENGTH_LONG).show();
        }
    }

    //定位设置
    private void initLocation() {
        // bd09ll coordinates match the Baidu map's own. Address info is required because dizhi is
        // built from the city, district, street and street number.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A result that is not a GPS, network or offline fix means no position is known yet.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeOffLineLocation) {
                tv_dizhi.setText("定位失败，请检查定位是否开启");
                return;
            }
            // Marks a usable fix so that confirm may proceed; later fixes overwrite lat, lon and
            // dizhi.
            isLocation = true;
            lat = location.getLatitude();
            lon = location.getLongitude();
            // The address is a plain concatenation of the four parts, with no separators.
            dizhi = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
            tv_dizhi.setText(dizhi);
            setPosition2Center(location);
        }
    }

    /**
     * Centres the map on the fix and marks it, with the address in an info window above the mark.
     */
    private void setPosition2Center(BDLocation bdLocation) {
        // The accuracy radius and direction drive the my-location layer enabled in initData.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Animates to the fix at zoom level 18 before the overlays are redrawn.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build()));
        // Removes the overlays from earlier fixes, so only the latest marker remains.
        baiduMap.clear();
        ImageView mark = new ImageView(getApplicationContext());
        mark.setImageResource(R.drawable.img_dingwei);
        baiduMap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromView(mark)));
        TextView textView = new TextView(getApplicationContext());
        textView.setBackgroundResource(R.mipmap.ditu_info_bg);
        textView.setPadding(30, 30, 30, 50);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(dizhi);
        textView.setTextSize(12);
        // A y offset of -47 pixels lifts the window above the marker icon.
        baiduMap.showInfoWindow(new InfoWindow(textView, ll, -47));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the client stops, and the my-location layer is switched
        // off before the map view is destroyed.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }
}
