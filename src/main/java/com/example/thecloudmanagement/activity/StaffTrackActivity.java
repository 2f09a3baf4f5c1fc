/*
 * Shows a day's sign-in track on a Baidu map and in a list, and lets a user whose stored "yhjb"
 * value is "老板" load another staff member's track for a picked date. The first location fix
 * centres the map and requests today's track for the stored phone. A "qiandao" EventBus event and
 * the query panel's confirm button request a track the same way, through getGuiji. Each track
 * response replaces guijiModel, which setMarker, setLine, the sign-in list and the marker popup
 * all read by row index. getyuangong fills the query panel with staff names, and tapping a name
 * stores that person's phone in chaxun_phone for the next query.
 */
package com.example.thecloudmanagement.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.apiservice.Api;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.model.GuijiModel;
import com.example.thecloudmanagement.model.PhoneModel;
import com.example.thecloudmanagement.utils.CircleImageView;
import com.example.thecloudmanagement.utils.PreUtils;
import com.example.thecloudmanagement.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StaffTrackActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Guards the one-time camera move and the initial track request, so later location fixes only
     * update lat and lon.
     */
    private boolean isFirstLocation = true;
    /**
     * Updated on every location fix, but not read anywhere in this class.
     */
    private double lon;
    private double lat;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    private ImageView back;
    private TextView tob_title;
    private ImageView img_icon, img_qiandao, img_zuji, img_qd;
    private RecyclerView rc_qiandao, rc_chaxun;
    private TextView tv_name;
    private TextView tv_agent, tv_week, tv_time;
    private LinearLayout ll_qiandao, ll_zuji, ll_show_qiandao;
    private RecyclerAdpter adpter;
    private newsRecyclerAdpter newsadpter;
    private imgRecyclerAdpter imgadpter;
    private List<String> imglist;
    private PopupWindow popWindow;
    private Gson gson;
    private GuijiModel guijiModel;
    private PhoneModel phoneModel;
    private GridLayoutManager gridLayoutManager, newsGridLayoutManager, imggridLayoutManager;
    private PreUtils preUtils;
    private Random random = new Random();
    /**
     * Inclusive bounds for the random icon index. They are used as nextInt(max - min + 1) + min,
     * which gives 0..3 and must stay within the four entries of icon.
     */
    private int min = 0;
    private int max = 3;
    /**
     * Sign-in icons picked at random for each row of the sign-in list.
     */
    private int[] icon = {R.drawable.img_qiandao1, R.drawable.img_qiandao2, R.drawable.img_qiandao3, R.drawable.img_qiandao4};
    /**
     * Scratch value shared by every ViewHolder bind; each bind overwrites it.
     */
    private int num;
    /**
     * Counts setMarker runs so that image callbacks from an older run can see they are stale and
     * add nothing.
     */
    private int markerRound;
    private TextView menu_txt, tv_date;
    private RelativeLayout rl_chaxun;
    private TextView tv_ok, tv_no;
    /**
     * Phone of the staff member last tapped in the query panel. It stays null until a name is
     * tapped, and getGuiji is then called with null.
     */
    private String chaxun_phone;
    /**
     * Built in initData and shown from the tv_date click. The picked date is written back into
     * tv_date, and tv_ok later sends that text as the query date.
     */
    TimePickerView pvTime;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_staff_track);
        // Registration makes onEvent receive posted String events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.mapView);
        back = this.<ImageView>findView(R.id.go_back);
        tob_title = this.<TextView>findView(R.id.tob_title);
        rc_qiandao = this.<RecyclerView>findView(R.id.rc_qiandao);
        tv_name = this.<TextView>findView(R.id.tv_name);
        img_icon = this.<ImageView>findView(R.id.img_icon);
        tv_agent = this.<TextView>findView(R.id.tv_agent);
        tv_week = this.<TextView>findView(R.id.tv_week);
        tv_time = this.<TextView>findView(R.id.tv_time);
        ll_qiandao = this.<LinearLayout>findView(R.id.ll_qiandao);
        ll_zuji = this.<LinearLayout>findView(R.id.ll_zuji);
        ll_show_qiandao = this.<LinearLayout>findView(R.id.ll_show_qiandao);
        img_qiandao = this.<ImageView>findView(R.id.img_qiandao);
        img_zuji = this.<ImageView>findView(R.id.img_zuji);
        img_qd = this.<ImageView>findView(R.id.img_qd);
        menu_txt = this.<TextView>findView(R.id.menu_txt);
        rl_chaxun = this.<RelativeLayout>findView(R.id.rl_chaxun);
        rc_chaxun = this.<RecyclerView>findView(R.id.rc_chaxun);
        tv_ok = this.<TextView>findView(R.id.tv_ok);
        tv_no = this.<TextView>findView(R.id.tv_no);
        tv_date = this.<TextView>findView(R.id.tv_date);

        tob_title.setText("足迹");
        menu_txt.setText("查看员工轨迹");
        // only the boss may look up other staff members' tracks
        if (!PreUtils.getParam(StaffTrackActivity.this, "yhjb", "").equals("老板")) {
            menu_txt.setVisibility(View.GONE);
        }
        back.setVisibility(View.VISIBLE);
        // Starts the query date at today, in the same format that getGuiji receives from
        // TimeUtils.getNowTime for the default track.
        tv_date.setText(TimeUtils.getNowTime());

    }

    @Override
    public void initData() {
        initMap();
        // The header shows the stored profile of the signed-in user, not of whichever staff
        // member's track is loaded later.
        Glide.with(this).load(PreUtils.getParam(StaffTrackActivity.this, "wx_head_portrait", "").toString()).into(img_icon);
        tv_name.setText(PreUtils.getParam(StaffTrackActivity.this, "name", "").toString());
        tv_agent.setText(PreUtils.getParam(StaffTrackActivity.this, "agent", "").toString());
        tv_time.setText(TimeUtils.get_Time());
        tv_week.setText(TimeUtils.StringData());
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The "id" extra is the row index that setMarker put into the marker's bundle, so
                // it points into the current guijiModel rows.
                int id = marker.getExtraInfo().getInt("id");
                showPopwindow(id);
                return false;
            }
        });
        // Loads the staff list ahead of time, so the query panel is already filled when menu_txt
        // opens it.
        getyuangong();
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(TimeUtils.gettime(date));

            }
        }).build();

    }

    @Subscribe
    public void onEvent(String event) {
        // Only the "qiandao" string triggers a reload. It refreshes the signed-in user's own track
        // for today, even if another person's track is on screen.
        if (event.equals("qiandao")) {
            getGuiji(PreUtils.getParam(StaffTrackActivity.this, "phone", "").toString(), TimeUtils.getNowTime());
        }
    }

    @Override
    public void initListener() {
        setOnclick(back);
        setOnclick(ll_qiandao);
        setOnclick(ll_zuji);
        setOnclick(img_qd);
        setOnclick(menu_txt);
        setOnclick(tv_ok);
        setOnclick(tv_no);
        setOnclick(tv_date);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            // The sign-in and footprint tabs only swap icons, the title and the list panel's
            // visibility. The map keeps whatever track was loaded last.
            case R.id.ll_qiandao:
                tob_title.setText("签到");
                img_qiandao.setImageResource(R.mipmap.img_qiandao_select);
                img_zuji.setImageResource(R.mipmap.img_zuji);
                ll_show_qiandao.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_zuji:
                img_qiandao.setImageResource(R.mipmap.img_qiandao);
                img_zuji.setImageResource(R.mipmap.img_zuji_select);
                tob_title.setText("足迹");
                ll_show_qiandao.setVisibility(View.GONE);
                break;
            case R.id.img_qd:
                openActivity(SignInActivity.class);
                break;
            // Reachable only when menu_txt is visible, which initViews allows only for the "老板"
            // level.
            case R.id.menu_txt:
                rl_chaxun.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ok:
                // Queries the selected staff phone for the date text shown in tv_date, then hides
                // the panel. The map and list update later, when the response arrives.
                getGuiji(chaxun_phone, tv_date.getText().toString());
                rl_chaxun.setVisibility(View.GONE);
                break;
            case R.id.tv_no:
                rl_chaxun.setVisibility(View.GONE);
                break;
            case R.id.tv_date:
                pvTime.show();
                break;
        }
    }

    /**
     * The stored "qxck" value is sent as qx_mob_dp, and the response rows fill the three-column
     * staff grid of the query panel.
     */
    private void getyuangong() {

        OkGo.<String>post(Api.PHONE_WORK_API).params("qx_mob_dp", PreUtils.getParam(StaffTrackActivity.this, "qxck", "").toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                phoneModel = gson.fromJson(response.body(), PhoneModel.class);
                // The adapter keeps the row list; each name's click handler reads the contact
                // value from it into chaxun_phone.
                newsadpter = new newsRecyclerAdpter(phoneModel.getRows());
                rc_chaxun.setAdapter(newsadpter);
                newsGridLayoutManager = new GridLayoutManager(StaffTrackActivity.this, 3);
                rc_chaxun.setLayoutManager(newsGridLayoutManager);
            }
        });


    }

    /**
     * Posts a phone and a date string, then rebuilds every view that depends on the track.
     * guijiModel is replaced first because setMarker, setLine and the list adapter all read from
     * it.
     */
    private void getGuiji(String track_tel, String track_date) {
        OkGo.<String>post(Api.GUIJI_API).params("track_tel", track_tel).params("track_date", track_date).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                guijiModel = gson.fromJson(response.body(), GuijiModel.class);
                // setMarker clears the map before adding anything, so this call also removes the
                // previous polyline. It must run before setLine, or the new line would be cleared
                // too.
                setMarker();
                setLine();
                adpter = new RecyclerAdpter(guijiModel.getRows());
                rc_qiandao.setAdapter(adpter);
                // A one-column grid gives a vertical list, with one row per sign-in record in
                // response order.
                gridLayoutManager = new GridLayoutManager(StaffTrackActivity.this, 1);
                rc_qiandao.setLayoutManager(gridLayoutManager);
            }
        });

    }

    /**
     * The index is a row position in the current guijiModel, taken from the marker that was
     * clicked.
     */
    private void showPopwindow(int index) {
        // Any view attached to the window works as the anchor, because showAtLocation only needs
        // its window. Here it is the toolbar's first child.
        View parent = ((ViewGroup) findViewById(R.id.toobar)).getChildAt(0);
        View popView = View.inflate(this, R.layout.popwindow_guiji, null);
        View view = popView.findViewById(R.id.view);
        ImageView img_icon = popView.findViewById(R.id.img_icon);
        TextView tv_name = popView.findViewById(R.id.tv_name);
        TextView tv_dizhi = popView.findViewById(R.id.tv_dizhi);
        TextView tv_content = popView.findViewById(R.id.tv_content);
        RecyclerView rc_img = popView.findViewById(R.id.rc_img);
        // image urls are joined with '|'
        String[] aa = guijiModel.getRows().get(index).getMax_image().split("\\|");
        imglist = new ArrayList<String>();
        for (int i = 0; i < aa.length; i++) {
            imglist.add(aa[i]);
        }
        imgadpter = new imgRecyclerAdpter(imglist);
        rc_img.setAdapter(imgadpter);
        imggridLayoutManager = new GridLayoutManager(this, 4);
        rc_img.setLayoutManager(imggridLayoutManager);
        tv_name.setText(guijiModel.getRows().get(index).getTrack_man());
        tv_dizhi.setText(guijiModel.getRows().get(index).getTrack_address());
        // Empty or whitespace-only content hides the text view, so the popup shows no blank line
        // for it.
        if (guijiModel.getRows().get(index).getTrack_content().trim().equals("")) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(guijiModel.getRows().get(index).getTrack_content());
        }
        tv_content.setText(guijiModel.getRows().get(index).getTrack_content());
        Glide.with(this).load(guijiModel.getRows().get(index).getWx_headimage()).into(img_icon);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The popup is sized to the whole screen. The tap target named view acts as the dismiss
        // area, because the popup is not focusable.
        popWindow = new PopupWindow(popView, width, height);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        };
        view.setOnClickListener(listener);
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Row holder for the sign-in list. setItem must run before refreshView, which reads mModel.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_time;
        private TextView tv_dizhi;
        private GuijiModel.Rows mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_dizhi = (TextView) itemView.findViewById(R.id.tv_dizhi);
        }

        void setItem(GuijiModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_time.setText("签到:" + mModel.getTrack_date());
            tv_dizhi.setText(mModel.getTrack_address());
            // pick a random sign-in icon
            num = random.nextInt(max - min + 1) + min;
            img_icon.setImageResource(icon[num]);
        }
    }

    /**
     * Binds track rows to the sign-in list in the same order as the map markers, so list position
     * i and marker id i refer to the same row.
     */
    public class RecyclerAdpter extends RecyclerView.Adapter<ViewHolder> {

        private List<GuijiModel.Rows> mlist;

        public RecyclerAdpter(List<GuijiModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_qiandao, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * The location listener is registered before start, so the first fix reaches
     * MyLocationListener and triggers the initial track load.
     */
    public void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(true);
        mapView.showZoomControls(true);
        baiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);

        initLocation();
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // Coordinates are requested as bd09ll, the type the Baidu map expects for LatLng values,
        // with GPS left off.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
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
        public void onReceiveLocation(BDLocation bdLocation) {
            // Every fix updates lat and lon, but only the first one moves the camera and loads the
            // track.
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();
            if (isFirstLocation) {
                isFirstLocation = false;
                setPosition2Center(baiduMap, bdLocation, true);
            }
        }
    }

    /**
     * Sets the my-location dot from the fix, animates to it at zoom 18 when isShowLoc is true, and
     * always requests today's track for the stored phone.
     */
    public void setPosition2Center(BaiduMap map, BDLocation bdLocation, Boolean isShowLoc) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        map.setMyLocationData(locData);
        if (isShowLoc) {
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        getGuiji(PreUtils.getParam(StaffTrackActivity.this, "phone", "").toString(), TimeUtils.getNowTime());
    }

    /**
     * Each row gets a marker built from an inflated item_guiji view that shows the row's date and
     * avatar. Markers are added from Glide callbacks, so they can appear after setLine has drawn
     * the line and in any order.
     */
    private void setMarker() {
        baiduMap.clear();
        // Captured per run. If getGuiji replaces the track before the images finish loading, the
        // older callbacks see a different markerRound, return early, and leave no markers from the
        // cleared track.
        final int round = ++markerRound;
        for (int i = 0; i < guijiModel.getRows().size(); i++) {
            final LatLng latLng = new LatLng(guijiModel.getRows().get(i).getLat(), guijiModel.getRows().get(i).getLon());
            final View view = View.inflate(getApplicationContext(), R.layout.item_guiji, null);
            final CircleImageView img_guiji_icon = view.findViewById(R.id.img_guiji_icon);
            final TextView tv_guiji_date = view.findViewById(R.id.tv_guiji_date);
            tv_guiji_date.setText(guijiModel.getRows().get(i).getTrack_date());

            // A copy of the loop index for the callbacks. It becomes the marker's "id" extra,
            // which onMarkerClick passes to showPopwindow.
            final int finalI1 = i;
            // the marker is added once the avatar has loaded or failed, so its icon view shows the
            // picture when there is one
            Glide.with(this).load(guijiModel.getRows().get(i).getWx_headimage()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (round != markerRound) {
                        return;
                    }
                    img_guiji_icon.setBackgroundDrawable(resource);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", finalI1);
                    // fromView snapshots the view as it is at this moment, so the avatar has to be
                    // set on it before this call.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                    OverlayOptions options = new MarkerOptions()
                            .extraInfo(mBundle)
                            .position(latLng)
                            .icon(bitmapDescriptor)
                            .zIndex(9)

                            .draggable(true);
                    baiduMap.addOverlay(options);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (round != markerRound) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", finalI1);
                    baiduMap.addOverlay(new MarkerOptions().extraInfo(mBundle).position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(view)).zIndex(9).draggable(true));
                }
            });
        }
    }

    private void setLine() {
        // A polyline needs at least two points, so a track with zero or one rows draws markers
        // only.
        if (guijiModel.getRows().size() >= 2) {
            List<LatLng> points = new ArrayList<>();
            // Points are joined in response order; the code does not sort them by time.
            for (int i = 0; i < guijiModel.getRows().size(); i++) {
                LatLng p1 = new LatLng(guijiModel.getRows().get(i).getLat(), guijiModel.getRows().get(i).getLon());
                points.add(p1);
            }
            OverlayOptions ooPolyline = new PolylineOptions().width(12)
                    .color(0x8044C8EE).points(points);
            baiduMap.addOverlay(ooPolyline);
        }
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

    /**
     * Unregisters from EventBus and the location client before stopping it, so no late event or
     * fix reaches a map that is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mLocationClient.unRegisterLocationListener(myListener);

        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }
    /**
     * Row holder for a staff name in the query panel grid.
     */
    class newsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private PhoneModel.Rows mModel;

        public newsViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void setItem(PhoneModel.Rows item) {
            mModel = item;
        }

        void refreshView() {
            tv_name.setText(mModel.getYhxm());
        }
    }

    /**
     * Single-choice staff grid. selPosition is -1 until a name is tapped, so at first no name is
     * highlighted.
     */
    public class newsRecyclerAdpter extends RecyclerView.Adapter<newsViewHolder> {
        private int selPosition = -1;
        private List<PhoneModel.Rows> mlist;

        public newsRecyclerAdpter(List<PhoneModel.Rows> mlist) {
            this.mlist = mlist;
        }

        @Override
        public newsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new newsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_window_guiji, null));
        }

        @Override
        public void onBindViewHolder(final newsViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls through the activity's newsadpter field, which holds this same adapter
                    // instance once getyuangong has set it.
                    newsadpter.setItemSel(position);
                    chaxun_phone = mlist.get(position).getLxfs();
                }
            });
            // Every row is restyled on each bind, so recycled views drop an old highlight and only
            // the selected position stays highlighted.
            if (selPosition == position) {
                holder.tv_name.setBackgroundResource(R.color.toobar);
                holder.tv_name.setTextColor(-1);
            } else {
                holder.tv_name.setTextColor(-16777216);
                holder.tv_name.setBackgroundResource(R.drawable.btn_gui_bk);

            }

        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void setItemSel(int selPosition) {
            this.selPosition = selPosition;
            // Rebinds the whole grid so the previous highlight is cleared and the new one drawn.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Closes the activity on any key press, not only back, and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();

        return false;
    }

    /**
     * Thumbnail holder for a popup image. The delete icon of the shared item layout is hidden
     * here, so images can be viewed but not removed.
     */
    class imgViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private ImageView img_delete;
        private String mModel;

        public imgViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        }

        void setItem(String item) {
            mModel = item;
        }

        void refreshView() {
            Glide.with(StaffTrackActivity.this).load(mModel).into(img_icon);
            img_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the split image URLs from one track row, shown four per row in the popup.
     */
    public class imgRecyclerAdpter extends RecyclerView.Adapter<imgViewHolder> {

        private List<String> mlist;

        public imgRecyclerAdpter(List<String> mlist) {
            this.mlist = mlist;
        }

        @Override
        public imgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new imgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_selectimg, null));
        }

        @Override
        public void onBindViewHolder(imgViewHolder holder, final int position) {
            holder.setItem(mlist.get(position));
            holder.refreshView();
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }
}
