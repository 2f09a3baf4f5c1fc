/*
 * Lets the user pick a residential compound on the Baidu map. The location client supplies the
 * current city and centres the map on the first usable fix. A keyword is searched as a POI search
 * in that city, and tapping a result posts a xiaoquEvent and closes the page. Location starts only
 * once both the app permission and the device location switch allow it. Below API 23 only the
 * switch is checked; otherwise PermissionsDispatcher checks the permission and calls ApplySuccess.
 * An off switch sends the user to system settings, and onResume starts location on return once the
 * switch is on.
 */
package com.example.thecloudmanagement.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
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
import com.example.thecloudmanagement.event.xiaoquEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择小区: the map starts at the current location, a keyword is searched in the located city and a
 * tapped result is handed back as a xiaoquEvent (name, lon, lat).
 */
@RuntimePermissions
public class LocationXiaoquActivity extends BaseActivity {

    private ImageView back;
    private TextView tob_title;
    private EditText et_search;
    private TextView tv_search;
    private MapView mapView;
    private BaiduMap baiduMap;
    private RecyclerView rc_xiaoqu;
    private RecyclerAdpter adpter;
    private GridLayoutManager gridLayoutManager;

    /**
     * True until the first usable fix. Later fixes update only city, so the map is not pulled back
     * after the user moves it.
     */
    private boolean isFirstLocation = true;
    /**
     * Set only when the user goes to location settings; onResume reads it to start location once
     * on return.
     */
    private boolean waitForLocationSwitch = false;
    /**
     * Empty until a fix reports a city; a later fix without a city keeps the last one.
     */
    private String city = "";//定位城市

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_location_xiaoqu);
        back = findView(R.id.go_back);
        tob_title = findView(R.id.tob_title);
        et_search = findView(R.id.et_search);
        tv_search = findView(R.id.tv_search);
        mapView = findViewById(R.id.mapView);
        rc_xiaoqu = findView(R.id.rc_xiaoqu);
        tob_title.setText("选择小区");
        back.setVisibility(View.VISIBLE);
        // The map and the POI listener are set up here, ahead of the permission check. That check
        // can start location at once, and the location listener draws on baiduMap.
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(true);
        baiduMap.setMyLocationEnabled(true);
        // mPoiSearch is created as a field with the activity, so it already exists here.
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        // Below API 23 location permission is granted at install, so only the device location
        // switch is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!isLocationEnabled()) {
                askForLocationSwitch();
            } else {
                initdw();
            }
        } else {
            // Calls ApplySuccess when the permission is held and otherwise requests it, going
            // through the annotated rationale, denied and never-ask methods below.
            LocationXiaoquActivityPermissionsDispatcher.ApplySuccessWithCheck(this);
        }
    }

    @Override
    public void initData() {
        // Starts on the empty list; later searches replace this adapter rather than updating it.
        adpter = new RecyclerAdpter(poiInfos);
        rc_xiaoqu.setAdapter(adpter);
        // One column, so the grid lays the results out as a plain list.
        gridLayoutManager = new GridLayoutManager(this, 1);
        rc_xiaoqu.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(tv_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's send action and a hardware Enter key. event is null for
                // plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_search:
                search(et_search.getText().toString());
                break;
        }
    }

    /**
     * Creates, configures and starts the client. mLocationClient stays null until this runs, which
     * onResume and onDestroy both test.
     */
    private void initdw() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
    }

    PoiSearch mPoiSearch = PoiSearch.newInstance();
    private List<PoiInfo> poiInfos = new ArrayList<>();

    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result becomes an empty list with a toast, so the adapter never gets null.
            // Either way, a new adapter replaces the old one.
            poiInfos = poiResult.getAllPoi();
            if (poiInfos == null) {
                poiInfos = new ArrayList<>();
                Toast.makeText(LocationXiaoquActivity.this, "没有搜索结果", Toast.LENGTH_SHORT).show();
            }
            adpter = new RecyclerAdpter(poiInfos);
            rc_xiaoqu.setAdapter(adpter);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Searches the keyword in the located city; results arrive in the listener above.
     */
    private void search(String keyword) {
        // Blank input is rejected, and the keyword is trimmed, e.g. "  abc " searches "abc".
        if (keyword.trim().equals("")) {
            Toast.makeText(this, "请输入小区名称", Toast.LENGTH_SHORT).show();
            return;
        }
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        // Uses the last located city, so the results depend on a fix having arrived first.
        citySearchOption.city(city);
        citySearchOption.keyword(keyword.trim());
        citySearchOption.isReturnAddr(true);
        // Only the first page of results is requested.
        citySearchOption.pageNum(0);
        mPoiSearch.searchInCity(citySearchOption);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_dizhi;
        /**
         * Set on every bind, so the click listener made once in the constructor reports whichever
         * place the holder shows at click time.
         */
        private PoiInfo mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_dizhi = itemView.findViewById(R.id.tv_dizhi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event arguments go name, longitude, latitude; the activity then closes.
                    EventBus.getDefault().post(new xiaoquEvent(mModel.name, mModel.location.longitude, mModel.location.latitude));
                    finish();
                }
            });
        }

        void setItem(PoiInfo item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.name);
            tv_dizhi.setText(mModel.address);
        }
    }

    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {
        private List<PoiInfo> mlist;

        public RecyclerAdpter(List<PoiInfo> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xiaoqu, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // setItem must run before refreshView, which reads mModel.
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * Same settings as LocationActivity: high accuracy, bd09ll coordinates to match the Baidu map,
     * GPS on, and address info, which supplies the city.
     */
    private void initLocation() {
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
            // The city is taken from any result that names one, even a result that fails the
            // fix-type check below.
            if (!TextUtils.isEmpty(location.getCity())) {
                city = location.getCity();
            }
            // Only the first fix moves the map; a result that is not a GPS, network or offline fix
            // is no position.
            if (isFirstLocation && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                isFirstLocation = false;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Starts location only after a settings visit, when no client exists yet and the switch is
        // now on. The flag is cleared so this happens once.
        if (waitForLocationSwitch && mLocationClient == null && isLocationEnabled()) {
            waitForLocationSwitch = false;
            initdw();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client only exists once location was started.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Releases the POI search created with the activity.
        mPoiSearch.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsDispatcher. It calls ApplySuccess on a grant,
        // onMapNeverAskAgain on a permanent refusal and onMapDenied otherwise.
        LocationXiaoquActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void ApplySuccess() {
        //申请权限成功
        if (!isLocationEnabled()) {
            askForLocationSwitch();
        } else {
            initdw();
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForMap(final PermissionRequest request) {
        new AlertDialog.Builder(LocationXiaoquActivity.this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("使用此功能需要打开定位的权限")
                .show();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onMapDenied() {
        // A refusal only shows a toast; the page stays open with no location started.
        Toast.makeText(LocationXiaoquActivity.this, "你拒绝了权限，该功能不可用", Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void onMapNeverAskAgain() {
        // After a permanent refusal, only the app's settings page can grant the permission.
        AskForPermission();
    }

    private void askForLocationSwitch() {
        new AlertDialog.Builder(LocationXiaoquActivity.this)
                .setTitle("当前设备未打开定位服务,请去设置界面打开")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving so onResume knows to retry; choosing 取消 leaves
                        // location off for this visit.
                        waitForLocationSwitch = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LocationXiaoquActivity.this);
        builder.setTitle("当前应用缺少定位权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        // Cancel only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the details page of this app's own package.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * True when device location is on. It does not check the app permission.
     */
    public boolean isLocationEnabled() {
        // From API 19 the LOCATION_MODE setting decides, and a missing setting counts as off. On
        // older versions any allowed provider counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }
}
