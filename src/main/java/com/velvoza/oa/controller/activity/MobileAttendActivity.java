/*
 * Location-based attendance sign-in screen: it initializes the map SDK, injects views, starts a
 * single high-accuracy location request and asks AttendPresenter for work settings, while
 * setAttendDisable receives the attendance mode. A usable fix recenters the map and starts a
 * reverse geocode. The nearby places it returns fill the list and preselect the first one, and a
 * list tap changes the choice. The sign button sends the current coordinates and address to the
 * presenter, as a plain sign or as clock-in/out when the checkbox is checked. The photo button
 * opens the attachment screen with the selected place. longitude, latitude, address and
 * selectPosition are shared state written by the location, geocode and list callbacks.
 */
package com.velvoza.oa.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.controller.adapter.AddressAdapter;
import com.velvoza.oa.model.presenter.AttendPresenter;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;

@ContentView(R.layout.activity_mobile_attend)
public class MobileAttendActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetGeoCoderResultListener {

  @ViewInject(R.id.mobile_attend_checkbox)
  private CheckBox cbAttend;
  @ViewInject(R.id.mobile_attend_mapview)
  private MapView mMapView;
  @ViewInject(R.id.mobile_attend_listview)
  private ListView addressList;
  private BaiduMap mBaiduMap;
  private LocationClient mLocClient;
  public MyLocationListenner myListener = new MyLocationListenner();

  /**
   * Text built by concatenating doubles. These are null until the first fix or selection and are
   * passed to the presenter as they are.
   */
  private String longitude;
  private String latitude;
  private String address;
  private AddressAdapter mAdapter;
  /**
   * Replaced on each reverse geocode result; null before the first one.
   */
  private ArrayList<PoiInfo> poiList;
  private AttendPresenter presenter;

  private int attendBefore;
  private int attendAfter;
  private int attendDisable;
  private String attendBeforeValue;
  private String attendAfterValue;

  /**
   * Index of the chosen place in poiList, 0 until a list tap.
   */
  private int selectPosition = 0;

  private GeoCoder mSearch = null; // 搜索模块

  /**
   * A disable flag of 1 hides the checkbox. Otherwise the label reads clock-in if attendBefore is
   * 1, else clock-out if attendAfter is 1, else it is left unchanged, and the box is shown. When
   * both flags are 1, clock-in wins.
   */
  public void setAttendDisable(int attendDisable , int attendBefore , int attendAfter ,
      String attendBeforeValue , String attendAfterValue){
    this.attendBefore = attendBefore;
    this.attendAfter = attendAfter;
    this.attendAfterValue = attendAfterValue;
    this.attendBeforeValue = attendBeforeValue;
    this.attendDisable = attendDisable;

    if(attendDisable == 1){
      cbAttend.setVisibility(View.GONE);
    }else{
      if(attendBefore == 1){
        cbAttend.setText("作为上班签到");
      }else if(attendAfter == 1){
        cbAttend.setText("作为下班签退");
      }

      cbAttend.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before ViewUtils.inject, which inflates the @ContentView layout holding the MapView.
    SDKInitializer.initialize(getApplicationContext());

    ViewUtils.inject(this);

    initMap();

    // Starts with no data; onGetReverseGeoCodeResult fills it.
    mAdapter = new AddressAdapter(this, null, R.layout.item_address_list);
    addressList.setAdapter(mAdapter);

    presenter = new AttendPresenter(this);
    presenter.getWork();
  }

  /**
   * 初始化地图
   */
  private void initMap() {

    mBaiduMap = mMapView.getMap();
    // 设置缩放级别
    MapStatus mMapStatus = new MapStatus.Builder().zoom(15.0f)
        .build();
    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    // 开启定位图层
    mBaiduMap.setMyLocationEnabled(true);

    mLocClient = new LocationClient(this);
    // 注册监听函数
    mLocClient.registerLocationListener(myListener);
    // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
    option.setOpenGps(true);
    option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
    // A span of 0 asks for a single fix, so each failure path in the listener calls start again to
    // retry.
    option.setScanSpan(0);// 设置发起定位请求的间隔时间
    option.setOpenGps(true); // 打开gps
    // Asks for an address string, which the listener requires before it accepts a fix.
    option.setIsNeedAddress(true);
    option.setLocationNotify(true); //设置是否当gps有效时按照1S/1次频率输出GPS结果，默认false
    mLocClient.setLocOption(option);
    mLocClient.start();

    // 初始化搜索模块，注册事件监听
    mSearch = GeoCoder.newInstance();
    mSearch.setOnGetGeoCodeResultListener(this);
  }

  @Override
  @OnClick({ R.id.mobile_attend_mysign, R.id.mobile_attend_attach, R.id.mobile_attend_photo_attach })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mobile_attend_mysign:
        AppUtils.goToPage(this, MyAttendActivity.class);
        break;

      case R.id.mobile_attend_attach:
        // Example: disable 0, box checked and attendBefore 1 gives attend(lon, lat, addr, 0,
        // attendBeforeValue). If the box is checked but neither flag is 1, nothing is sent. An
        // unchecked or disabled box sends type 1 with an empty value.
        if(attendDisable != 1 && cbAttend.isChecked()){
          if(attendBefore == 1){
            presenter.attend(longitude , latitude , address , 0 , attendBeforeValue);
          }else if(attendAfter == 1){
            presenter.attend(longitude , latitude , address , 0 , attendAfterValue);
          }
        }else{
          presenter.attend(longitude , latitude , address , 1 , "");
        }
        break;

      case R.id.mobile_attend_photo_attach:
        // Needs at least one geocoded place. The selected place's coordinates also overwrite the
        // latitude and longitude fields before they are sent with the whole list and the index.
        if(poiList != null && poiList.size() > 0){
          Intent in = new Intent(this , AttendWithAttachmentActivity.class);

          in.putExtra("name" , poiList.get(selectPosition).name);

          latitude = ""+poiList.get(selectPosition).location.latitude;
          longitude = ""+poiList.get(selectPosition).location.longitude;

          in.putExtra("latitude" , latitude);
          in.putExtra("longitude" , longitude);
          in.putExtra("poilist" , poiList);
          in.putExtra("select" , selectPosition);
          in.putExtra("address" , poiList.get(selectPosition).address);
          in.putExtra("ischeck" , cbAttend.isChecked());

          // The "regtype" extra is left out when neither flag is 1.
          if(attendBefore == 1){
            in.putExtra("regtype" , attendBeforeValue);
          }else if(attendAfter == 1){
            in.putExtra("regtype" , attendAfterValue);
          }

          startActivityForResult(in, 100);
        }else{
          T.show(this , "请等待定位成功" , Toast.LENGTH_SHORT);
        }
        break;
    }
  }

  @Override
  @OnItemClick(R.id.mobile_attend_listview)
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A tap highlights the place by uid and replaces the coordinates and address with those of the
    // chosen place.
    mAdapter.setUid(poiList.get(position).uid);

    longitude = ""+poiList.get(position).location.longitude;
    latitude = ""+poiList.get(position).location.latitude;
    address = poiList.get(position).address;

    selectPosition = position;
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    poiList = new ArrayList<PoiInfo>();
    // 没有检索到周边地点时不更新选中位置
    if (result != null && result.getPoiList() != null) {
      poiList.addAll(result.getPoiList());
    }
    // The adapter gets the new list even when it is empty, so the old places disappear. The
    // coordinates from the fix then remain in use.
    mAdapter.setmDatas(poiList);
    if (poiList.isEmpty()) {
      return;
    }
    // The first place is preselected, and its coordinates replace those of the raw fix.
    mAdapter.setUid(poiList.get(0).uid);

    longitude = ""+poiList.get(0).location.longitude;
    latitude = ""+poiList.get(0).location.latitude;
    address = poiList.get(0).address;
  }

  @Override
  protected void onPause() {
    mMapView.onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    mMapView.onResume();
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // 退出时销毁定位
    mLocClient.stop();
    // mMapView is set to null after destruction because the listener tests it to ignore fixes that
    // arrive later.
    mMapView.onDestroy();
    // 关闭定位图层
    mBaiduMap.setMyLocationEnabled(false);
    mMapView = null;
    super.onDestroy();
  }

  public void showMessage(String msg) {
    T.show(this , msg , Toast.LENGTH_SHORT);
  }

  public void back(View view){
    finish();
  }

  /**
   * 定位SDK监听函数
   */
  public class MyLocationListenner implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // map view 销毁后不在处理新接收的位置
      if (mMapView == null) {
        return;
      }
      if (location == null) {
        T.show(MobileAttendActivity.this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
        mLocClient.start();
        return;
      }

      if(location.getLocType() == 63){
        T.show(MobileAttendActivity.this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
        mLocClient.start();
        return;
      }

      if (location.getAddrStr() != null && location.getAddrStr().length() > 0) {

        MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        // 设置中心点
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        longitude = ""+ll.longitude;
        latitude = ""+ll.latitude;

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);

        //发起反地理编码检索
        ReverseGeoCodeOption reverse = new ReverseGeoCodeOption().location(ll);
        mSearch.reverseGeoCode(reverse);
      }else{
        T.show(MobileAttendActivity.this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
        mLocClient.start();
      }
    }

  }

}
