package com.velvoza.oa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.presenter.FootPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class FootLocationService extends Service  {
    private int startHour, startMinute, endHour,endMinute;
    private String startTime,endTime;
    private FootPresenter presenter;
    private static Timer timer;
    private Intent in;

    public FootLocationService() {

    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        presenter = new FootPresenter(this);
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        footLocation=this;
        super.onCreate();
    }


    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            presenter.uploadFoot(location.getLongitude()+"",location.getLatitude()+"",location.getAddrStr(),location.getProvince());
            mLocationClient.stop();
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        //启动定位
        mLocationClient.start();
        super.onStart(intent, startId);
    }

    class myTimerTask extends TimerTask {
        @Override
        public void run() {
            if((startHour>=endHour) && (startMinute>=endMinute)) {
                ((BaseApplication) getApplication()).removeData("foot_record_type");
                ((BaseApplication) getApplication()).removeData("foot_record_start_time");
                ((BaseApplication) getApplication()).removeData("foot_record_end_time");
                timer.cancel();
                stopService(in);
            }else {
                if(startMinute>=59){
                    startMinute = 0;
                    startHour++;
                }else {
                    startMinute++;
                }
                mLocationClient.start();
            }
        }

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        in = intent;
        if (intent!=null){
            startTime = intent.getStringExtra("starttime");
            endTime = intent.getStringExtra("endtime");
            startHour = Integer.valueOf(startTime.substring(0,startTime.indexOf(":")));
            startMinute = Integer.valueOf(startTime.substring(startTime.indexOf(":")+1,startTime.length()));
            endHour = Integer.valueOf(endTime.substring(0,endTime.indexOf(":")));
            endMinute = Integer.valueOf(endTime.substring(endTime.indexOf(":")+1,endTime.length()));
            timer = new Timer();
            timer.schedule(new myTimerTask(), 0, 60*1000);
            return super.onStartCommand(intent, flags, startId);
        }else{
            return 0;
        }
    }
    public static FootLocationService footLocation;
    //用来停止计时器
    public static void close(){
        if(timer!=null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        ((BaseApplication) getApplication()).removeData("foot_record_type");
        ((BaseApplication) getApplication()).removeData("foot_record_start_time");
        ((BaseApplication) getApplication()).removeData("foot_record_end_time");
        if(timer!=null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
