/*
 * Lets the user pick a current location on a Baidu map and hands it back to the calling screen.
 * Each location fix that has an address moves the marker, centres the map and starts a reverse
 * geocode, whose result fills the nearby-place list and enables the confirm button. Tapping a row
 * changes the chosen address. Confirming takes a map snapshot, stores coordinates, address and
 * image name in the application data, saves the image and finishes with RESULT_OK. A timer
 * animates a locating text until a fix arrives.
 */
package com.velvoza.oa.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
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
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddressActivity extends Activity implements
		OnGetGeoCoderResultListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Result code sent back when the user leaves with the back key instead of confirming a place.
	 */
	public static final int LOCATION_CODE = 1003;

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	// 百度地图 geocode 搜索
	private GeoCoder mSearch = null;
	private ListView lvNearAddress;
	private AddressAdapter mAdapter;
	private List<PoiInfo> poiList;
	// 底部定位文本框
	private TextView tvAddress;
	// 百度地图界面
	private BaiduMap mBaiduMap;
	// 百度地图view
	private MapView mMapView;

	/**
	 * The latest fix as strings: the listener fills all three, and a tapped list row replaces only
	 * nowaddress. onClick refuses to take a snapshot while nowaddress is null or empty.
	 */
	private String nowlatitude = null;
	private String nowlontitude = null;
	private String nowaddress = null;
	private IconTextView requestLocButton;
	/**
	 * Drives the locating dot animation; load replaces it, and a usable fix, a geocode result or
	 * onDestroy cancels it.
	 */
	private Timer timer;
	/**
	 * Runs when the map snapshot is ready; location updates stop first, so the values stored here
	 * stay the ones shown when the user confirmed.
	 */
	private BaiduMap.SnapshotReadyCallback callBack = new BaiduMap.SnapshotReadyCallback() {

		@Override
		public void onSnapshotReady(Bitmap bitmap) {
			mLocClient.stop();

			((BaseApplication) getApplication()).setData("nowlatitude",
					nowlatitude);
			((BaseApplication) getApplication()).setData("nowlontitude",
					nowlontitude);
			((BaseApplication) getApplication()).setData("nowaddress",
					nowaddress);
			// The image is named after the current time in milliseconds plus .jpg; the name is
			// stored before the write, and a failed write is only printed, so the activity still
			// finishes with RESULT_OK.
			String filename = System.currentTimeMillis() + ".jpg";
			((BaseApplication) getApplication()).setData("bitmap", filename);
			try {
				FileUtils.saveFile(bitmap, filename);
			} catch (IOException e) {
				e.printStackTrace();
			}

			AddressActivity.this.setResult(RESULT_OK, new Intent());
			AddressActivity.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised before setContentView, since the layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_address_info);

		requestLocButton = (IconTextView) findViewById(R.id.btndefinelocation);
		// The confirm button starts grey and unclickable; onGetReverseGeoCodeResult enables it
		// once nearby places are known.
		requestBtnEnable(false);

		tvAddress = (TextView) findViewById(R.id.textView1);

		lvNearAddress = (ListView) findViewById(R.id.main_lv);
		lvNearAddress.setOnItemClickListener(this);
		requestLocButton.setOnClickListener(this);

		// 百度地图start-----------
		mMapView = (MapView) findViewById(R.id.main_mapview);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(100);
		// Addresses are requested because the listener only accepts fixes whose address string is
		// non-empty.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		load();

		// 地图搜索
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				L.i("jiazai wanghcneg ");

			}
		});

		// 百度地图end------------
	}

	/*
	 * 生命周期管理
	 */
	@Override
	protected void onPause()
	{
		// Map view lifecycle calls are forwarded so the map pauses and resumes with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy()
	{
		// Teardown cancels the dot timer, stops locating and destroys the map, printing any
		// exception from that step; mMapView is then nulled, which makes the listener drop fixes
		// that arrive afterwards.
		super.onDestroy();
		if (timer != null)
		{
			timer.cancel();
		}
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		try
		{
			mMapView.onDestroy();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		mBaiduMap = null;
		mMapView = null;
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Location type 63 and fixes without an address both restart the dot animation and the
			// client and return, so the map keeps waiting for a usable fix.
			if (location.getLocType() == 63)
			{

				load();
				mLocClient.start();
				return;
			}
			else
			{
				if (location.getAddrStr() != null
						&& location.getAddrStr().length() > 0)
				{
					// 停止定位提示动画
					if (timer != null)
					{
						timer.cancel();
					}
					// The address line shows the shortened form from substring, while nowaddress
					// keeps the full text.
					tvAddress.setText(substring(location.getAddrStr()));

					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.direction(100)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					// The same coordinates centre the map with an animation and start a reverse
					// geocode, which answers in onGetReverseGeoCodeResult.
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());

					nowaddress = location.getAddrStr();
					nowlontitude = location.getLongitude() + "";
					nowlatitude = location.getLatitude() + "";
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					mSearch.reverseGeoCode((new ReverseGeoCodeOption())
							.location(ll));

				}
				else
				{

					load();
					mLocClient.start();
					return;
				}
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A geocode result ends the dot animation, shows the full address and rebuilds the nearby
		// list with a new adapter, so the tick returns to the first row.
		if (null != timer)
		{
			timer.cancel();
		}

		tvAddress.setText(result.getAddress());
		poiList = result.getPoiList();
		mAdapter = new AddressAdapter();
		lvNearAddress.setAdapter(mAdapter);
		requestBtnEnable(true);
	}

	@Override
	public void onClick(View v) {
		// Nothing is confirmed until a fix has set nowaddress; the snapshot callback then finishes
		// the activity.
		if (nowaddress == null || nowaddress.length() <= 0) {
			T.show(this, "请等待定位成功！", Toast.LENGTH_SHORT);
			return;
		}

		mBaiduMap.snapshot(callBack);
	}

	// 点击了回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get default handling. Back finishes with LOCATION_CODE instead
		// of RESULT_OK.
		boolean key = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		// Only the first back event finishes; repeat events from a held key still return true but
		// do nothing more.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Intent intent = new Intent();
			setResult(LOCATION_CODE, intent);
			finish();
		}
		return key;
	}

	/**
	 * position is the ticked row. A null poiList shows no rows.
	 */
	class AddressAdapter extends BaseAdapter {
		private int position = 0;

		/**
		 * Moving the tick redraws the list so only the newly chosen row shows it.
		 */
		public void setPosition(int position)
		{
			this.position = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return poiList == null ? 0 : poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused one
			// reads it back instead of looking up its child views again.
			if (v == null) {
				v = LayoutInflater.from(AddressActivity.this).inflate(
						R.layout.item_address_list, null);
				holder = new ViewHolder(v);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			holder.tvAddressItem.setText(poiList.get(position).name);
			holder.tvAddress.setText(poiList.get(position).address);
			if (position == this.position) {
				holder.image.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.image.setVisibility(View.GONE);
			}
			return v;
		}
	}

	class ViewHolder {
		// Item 的名字
		private final TextView tvAddressItem;
		// Item 的地址
		private final TextView tvAddress;

		private final IconTextView image;

		public ViewHolder(View v) {
			tvAddressItem = (TextView) v
					.findViewById(R.id.address_info_item_tv);
			tvAddress = (TextView) v
					.findViewById(R.id.address_info_item_address);
			image = (IconTextView) v.findViewById(R.id.address_item_duigou);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
		// A tap ticks the row and makes that place's full address the one a snapshot will save;
		// list positions index poiList directly here.
		mAdapter.setPosition(position);
		nowaddress = poiList.get(position).address;
		tvAddress.setText(substring(poiList.get(position).address));
	}

	/**
	 * Dot suffix for the locating text, grown on the timer thread and reset on the UI thread.
	 */
	private String s = "";

	/**
	 * Cancels any earlier timer so only one animation runs, then ticks every second after a
	 * one-second delay: one, two, three dots, then the bare text as the suffix resets, a
	 * four-second cycle.
	 */
	public void load() {
		if (timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (s.equals("...")) {
					AddressActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tvAddress.setText("正在定位");
							s = "";
						}
					});
				}
				else {
					s += ".";
					AddressActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tvAddress.setText("正在定位" + s);
						}
					});
				}
			}
		}, 1000, 1000);

	}

	/**
	 * Addresses longer than 16 characters keep their first 7 and last 7 around an ellipsis, e.g.
	 * 20 characters become 7+3+7 = 17; null and strings of at most 16 are returned unchanged.
	 */
	public  String substring(String s) {

		if (s!=null&&s.length()>16){
			// 前面7个字符
			String start = s.substring(0, 7);

			// 最后7个字符

			String end = s.substring(s.length()-7, s.length());

			s=start+"..."+end;
		}
		return s;
	}



	/**
	 * Finishes without setting a result, so the caller gets the default cancelled code.
	 */
	public void back(View view)
	{
		finish();
	}

	/**
	 * Enabling waits 500 ms before making the button clickable and white; disabling is immediate
	 * and grey.
	 */
	public void requestBtnEnable(boolean isTrue) {
		if (isTrue) {
			requestLocButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestLocButton.setClickable(true);
					requestLocButton.setTextColor(Color.WHITE);
				}
			}, 500);

		} else {
			requestLocButton.setClickable(false);
			requestLocButton.setTextColor(Color.GRAY);
		}
	}

}
