/*
 * Lets the user pick an attendance location on a Baidu map and posts it as a KaoqinEvent. A
 * location client starts in initData, and the first fix that carries a city sets the address and
 * coordinates, centres the map and shows an info window. A search button opens a full-screen popup
 * that runs a keyword POI search in a city. Tapping a result moves the map and overwrites the same
 * lon, lat and kaoqin_dizhi fields. Confirm sends whatever those fields hold, then finishes. The
 * lifecycle callbacks are forwarded to the MapView, and onDestroy releases the location client and
 * the POI search.
 */
package com.example.thecloudmanagement.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.event.KaoqinEvent;
import com.vondear.rxtools.RxKeyboardTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SalarySettingActivity extends BaseActivity{

    private ImageView back;
    private TextView tob_title;
    private Intent intent;
    private Bundle bundle;

    /**
     * Ensures the map is centred and the address is set only once, on the first usable fix.
     */
    private boolean isFirstLocation = true;

    private MapView mapView;
    private BaiduMap baiduMap;

    private LinearLayout ll_search;
    private TextView tv_dizhi;
    private TextView dizhi_ok;

    private PopupWindow popWindow;
    private RecyclerView rc_search;
    private GridLayoutManager brandgridLayoutManager;
    private brandRecyclerAdpter brandadpter;

    /**
     * Together with kaoqin_dizhi, these hold the point that confirm sends. A location fix sets
     * them first, and a tapped search result replaces them.
     */
    private double lon,lat;
    /**
     * City plus district from the latest fix. It is used as the search city when the city extra is
     * blank.
     */
    private String locity;

    private String city;
    private String kaoqin_dizhi;
    private String type;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_salary_setting);
        intent = getIntent();
        bundle = intent.getExtras();
        mapView = (MapView) findViewById(R.id.mapView);
        ll_search = (LinearLayout) findView(R.id.ll_search);
        tv_dizhi = (TextView) findView(R.id.tv_dizhi);
        dizhi_ok = (TextView) findView(R.id.dizhi_ok);
        tob_title = (TextView) findView(R.id.tob_title);
        back= (ImageView) findView(R.id.go_back);
        tob_title.setText("设置考勤地点");
        // The "city" extra is both shown as the label and kept as the default city for searches.
        tv_dizhi.setText((bundle.getString("city")));
        city = bundle.getString("city");
        type = bundle.getString("type");
        back.setVisibility(View.VISIBLE);
        // mPoiSearch and listener are field initialisers, so they already exist when initViews
        // runs and the listener can be attached here.
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    @Override
    public void initData() {
        initMap();
    }

    @Override
    public void initListener() {
        setOnclick(ll_search);
        setOnclick(dizhi_ok);
        setOnclick(back);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.dizhi_ok:
                // If no fix with a city has arrived and nothing was picked, this sends a null
                // address and coordinates of 0.0.
                EventBus.getDefault().post(new KaoqinEvent(kaoqin_dizhi,lon,lat));
                finish();
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_search:
                brandPopwindow();
                break;
        }


    }

    private void brandPopwindow() {
        // The anchor is needed only to give showAtLocation a window to attach to.
        final View parent = ((ViewGroup) findViewById(R.id.ll_pp)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.popwindow_brand,null);
        final EditText et_search = (EditText) popView.findViewById(R.id.et_search);
        final ImageView img_search = (ImageView) popView.findViewById(R.id.img_search);
        final TextView tv_search_back = (TextView) popView.findViewById(R.id.tv_search_back);
        rc_search = (RecyclerView) popView.findViewById(R.id.rc_search);
        // The popup starts with the last results held in poiInfos, so reopening it shows the
        // previous list until a new search returns.
        brandadpter = new brandRecyclerAdpter(poiInfos);
        rc_search.setAdapter(brandadpter);

        brandgridLayoutManager = new GridLayoutManager(this,1);
        rc_search.setLayoutManager(brandgridLayoutManager);

        // Sizes the popup to the whole screen in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        popWindow = new PopupWindow(popView,width,height);
        // This is overridden to true before the popup is shown. The value at show time is what
        // lets the EditText take keyboard input.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);
        RxKeyboardTool.showSoftInput(this,et_search);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.img_search:
                        search(city,et_search.getText().toString());
                        break;
                    case R.id.tv_search_back:
                        popWindow.dismiss();
                        break;
                }
            }
        };
        tv_search_back.setOnClickListener(listener);
        img_search.setOnClickListener(listener);
        popWindow.setFocusable(true);
        // An ARGB colour: black with alpha 0x30, which is mostly transparent, used as a dim
        // backdrop.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the send action or an Enter key event starts a search. Returning true
                // consumes the event so the editor does nothing more with it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    search(city,et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        popWindow.setBackgroundDrawable(dw);
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    PoiSearch mPoiSearch = PoiSearch.newInstance();
    PoiCitySearchOption citySearchOption;
    private List<PoiInfo> poiInfos = new ArrayList<>();

    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Results arrive asynchronously; the list is shown when they arrive.
            poiInfos = poiResult.getAllPoi();
            // showPoi deals with a null list by showing a toast instead of replacing the adapter.
            showPoi();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    private void search(String city, String toString) {
        citySearchOption =new PoiCitySearchOption();
        // A blank city extra falls back to the located city. For example, "  " trims to "", so the
        // search uses locity, which is null until a fix has arrived.
        if (city.trim().equals("")){
            citySearchOption.city(locity);
        }else {
            citySearchOption.city(city);
        }
        citySearchOption.keyword(toString);
        citySearchOption.isReturnAddr(true);
        // Only the first page of results is requested, so later pages are never shown.
        citySearchOption.pageNum(0);
        mPoiSearch.searchInCity(citySearchOption);
    }

    private void showPoi() {
        if (poiInfos != null){
            // Each result set gets a new adapter and layout manager rather than updating the old
            // ones.
            brandadpter = new brandRecyclerAdpter(poiInfos);
            rc_search.setAdapter(brandadpter);

            brandgridLayoutManager = new GridLayoutManager(this,1);
            rc_search.setLayoutManager(brandgridLayoutManager);
        }else {
            Toast.makeText(this, "没有搜索结果", Toast.LENGTH_SHORT).show();
        }

    }

    public class brandRecyclerAdpter extends RecyclerView.Adapter<brandViewHolder>{
        private List<PoiInfo> mlist;

        public brandRecyclerAdpter(List<PoiInfo> mlist) {
            this.mlist = mlist;
        }

        @Override
        public brandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new brandViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_kind,null));
        }

        @Override
        public void onBindViewHolder(brandViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();

        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return mlist == null ? 0 : mlist.size();
        }
    }

    class brandViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private PoiInfo mModel;
        public brandViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // The listener is set once per holder and reads mModel at click time, so it acts on
            // the item the holder was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map moves to the chosen place first, then the confirm values are
                    // replaced, then the popup closes.
                    initOverlay(mModel.location,mModel.name);
                    lon = mModel.location.longitude;
                    lat = mModel.location.latitude;
                    kaoqin_dizhi = mModel.address;
                    popWindow.dismiss();
                }
            });
        }
        void setItem(PoiInfo item){
            mModel = item;
        }

        void refreshView(){
            tv_name.setText(mModel.name);

        }
    }

    public void initMap(){
        baiduMap=mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//地图类型：普通地图
        baiduMap.setTrafficEnabled(true);//实时路况开启
        mapView.showZoomControls(true);//显示缩放控件
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //声明LocationClient类
        mLocationClient = new LocationClient(this);

        //注册监听函数
        mLocationClient.registerLocationListener(myListener);

        //配置定位SDK参数
        initLocation();

        //开启定位
        mLocationClient.start();
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(false);//不使用gps
        option.setLocationNotify(false);//GPS有效时不按固定频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop时不忽略杀死定位进程
        option.SetIgnoreCacheException(false);//不忽略缓存异常
        option.setEnableSimulateGps(false);//不接受GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes without a city are dropped completely, leaving lat, lon and locity unchanged.
            if (TextUtils.isEmpty(location.getCity())) {
                return;
            }
            lat = location.getLatitude();
            lon = location.getLongitude();
            locity = location.getCity() + location.getDistrict();
            if (isFirstLocation){
                isFirstLocation = false;
                // The address is built by concatenating city, district, street and street number.
                kaoqin_dizhi = location.getCity()+location.getDistrict()+location.getStreet()+
                        location.getStreetNumber();
                setPosition2Center(baiduMap,location,true,kaoqin_dizhi);
            }
        }
    }

    /**
     * Feeds the fix into the my-location layer. When isShowLoc is true it also animates the map to
     * the fix at zoom 18. It then shows txt in an info window at the fix.
     */
    public void setPosition2Center(BaiduMap map, BDLocation bdLocation,
                                   Boolean isShowLoc, String txt) {
        // 设置定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();

        map.setMyLocationData(locData);
        if (isShowLoc) {
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                    .build()));
        }
        //InfoWindow属于唯一显示，描点不能重复
        TextView textView=new TextView(getApplicationContext());
        textView.setBackgroundResource(R.mipmap.ditu_info_bg);
        textView.setPadding(30,30,30,50);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(txt);
        textView.setTextSize(12);
        LatLng pt=new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
        // The window is anchored at the fix with a vertical offset of -47.
        InfoWindow mInfoWindow=new InfoWindow(textView,pt,-47);
        map.showInfoWindow(mInfoWindow);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    private void initOverlay(LatLng latLng, String dizhi) {
        // Clearing first removes earlier overlays and info windows, so only the new one is shown.
        baiduMap.clear();
        MapStatusUpdate mapstatusupdate=MapStatusUpdateFactory.newLatLng(latLng);
        // Jumps straight to the point without animation and keeps the current zoom.
        baiduMap.setMapStatus(mapstatusupdate);

        TextView textView=new TextView(getApplicationContext());
        textView.setBackgroundResource(R.mipmap.ditu_info_bg);
        textView.setPadding(30,30,30,50);
        textView.setTextColor(Color.DKGRAY);
        textView.setText(dizhi);
        textView.setTextSize(12);
        InfoWindow mInfoWindow=new InfoWindow(textView,latLng,-47);
        baiduMap.showInfoWindow(mInfoWindow);
        baiduMap.showInfoWindow(mInfoWindow);
    }
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        mPoiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }
}
