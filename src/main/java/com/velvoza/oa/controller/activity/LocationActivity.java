/*
 * Shows a single location on a Baidu map. The screen reads latitude "v", longitude "v1" and a
 * place name "l_name" from the launching intent, centres the map on that point at zoom 16 and
 * drops a centred marker there. The MapView's lifecycle is forwarded from the activity's own
 * callbacks.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.velvoza.oa.R;
import com.velvoza.oa.widgets.IconTextView;

public class LocationActivity extends AppCompatActivity {
    private MapView map;
    private BaiduMap mBaiduMap;
    private TextView location_name;
    private TextView go_back;
    private IconTextView btn_finish;
    BitmapDescriptor bitmap = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialized before a layout containing a MapView is inflated, so
        // this precedes setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_location);
        map = (MapView)findViewById(R.id.location_map);
        location_name = (TextView)findViewById(R.id.location_name);
        // The title bar's right button is hidden in initData, and the title text acts as the back
        // control.
        btn_finish = (IconTextView)findViewById(R.id.txt_right);
        go_back = (TextView)findViewById(R.id.txt_title);
        initData();
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initData(){
        btn_finish.setVisibility(View.GONE);
        Intent in = getIntent();
        String v = in.getStringExtra("v");
        String v1 = in.getStringExtra("v1");
        String l_address = in.getStringExtra("l_name");
        mBaiduMap = map.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Both extras are parsed as floats, so a missing coordinate extra fails here before
        // anything is drawn.
        LatLng point = new LatLng(Float.valueOf(v),Float.valueOf(v1));
        MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(16).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lsk);
        // Anchors 0.5, 0.5 put the icon's centre on the point instead of the default anchor.
        addOverlay(point, bitmap,0.5f,0.5f);
        location_name.setText(l_address);
    }
    private void addOverlay(LatLng la, BitmapDescriptor descriptor , float xOffset, float yOffset) {
        MarkerOptions ooA = new MarkerOptions().position(la).icon(descriptor);
        // 锚点坐标以图标左上角为原点
        if (xOffset > 0 && yOffset > 0){
            ooA.anchor(xOffset,yOffset);
        }
        // 向地图添加Marker
        mBaiduMap.addOverlay(ooA);
    }
    @Override
    protected void onDestroy(){
        // Releases the map view and the marker icon bitmap created in initData.
        map.onDestroy();
        bitmap.recycle();
        super.onDestroy();
    }
    @Override
    protected void onResume(){
        map.onResume();
        super.onResume();
    }
    @Override
    protected void onPause(){
        map.onPause();
        super.onPause();
    }
}
