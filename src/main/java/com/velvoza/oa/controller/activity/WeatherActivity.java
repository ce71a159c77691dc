/*
 * Locates the device once through the Baidu location client and turns the resolved province, city
 * and district into an underscore-joined query. It asks WeatherPresenter for weather with that
 * query and shows a progress dialog while it waits. setFourDateWeather then fills three forecast
 * slots and the current-conditions panel, picking drawables by using the image codes in the data
 * as array indexes. The user can instead open CityChooseActivity, whose returned string goes
 * through onActivityResult to the same presenter call. A failed or address-less fix shows a toast
 * and restarts the client, so attempts repeat until one succeeds.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.Weather;
import com.velvoza.oa.model.bean.WeatherPlus;
import com.velvoza.oa.model.presenter.WeatherPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

@ContentView(R.layout.activity_weather)
public class WeatherActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

    /**
     * Passed to startActivityForResult when opening the city chooser; onActivityResult acts only
     * when this request code comes back together with WEATHER_RESULT_CODE.
     */
    private final int WEATHER_REQUEST_CODE = 1001;

    /**
     * The result code the chooser must return for its selection to be used; a pick returned under
     * any other result code is ignored.
     */
    private final int WEATHER_RESULT_CODE = 2001;

    @ViewInject(R.id.weather_layout)
    private LinearLayout weather_layout;

    @ViewInject(R.id.currWeather)
    private TextView currWeather;

    @ViewInject(R.id.currTemperature)
    private TextView currTemperature;

    @ViewInject(R.id.MomentTemprature)
    private TextView momentTemprature;

    @ViewInject(R.id.currWind)
    private TextView currWind;

    @ViewInject(R.id.secondimg)
    private ImageView t1_secondimg;

    @ViewInject(R.id.seconddate)
    private TextView t1_seconddate;

    @ViewInject(R.id.secondtemperature)
    private TextView t1_secondtemperature;

    @ViewInject(R.id.secondweather)
    private TextView t1_secondweather;

    @ViewInject(R.id.thirdimg)
    private ImageView t2_thirdimg;

    @ViewInject(R.id.thirddate)
    private TextView t2_thirddate;

    @ViewInject(R.id.thirdtemperature)
    private TextView t2_thirdtemperature;

    @ViewInject(R.id.thirdweather)
    private TextView t2_thirdweather;

    @ViewInject(R.id.fourthimg)
    private ImageView t3_fourthimg;

    @ViewInject(R.id.fourthdate)
    private TextView t3_fourthdate;

    @ViewInject(R.id.fourthtemperature)
    private TextView t3_fourthtemperature;

    @ViewInject(R.id.fourthweather)
    private TextView t3_fourthweather;

    @ViewInject(R.id.currImage1)
    private ImageView currImage;

    @ViewInject(R.id.funtion)
    private TextView location;

    @ViewInject(R.id.backlayout)
    private LinearLayout layout;

    /**
     * Created in initView before the location client starts, because onReceiveLocation and
     * onActivityResult call it to fetch weather.
     */
    private WeatherPresenter presenter;

    /**
     * Set up for a single fix and started again from onReceiveLocation whenever a fix fails.
     */
    private LocationClient mLocClient;

    @ViewInject(R.id.on_send)
    private IconTextView on_change;

    //大图的背景
    private Integer[] weatherB = new Integer[]{R.mipmap.h0, R.mipmap.h1, R.mipmap.h2, 0, R.mipmap.h4, R.mipmap.h5, R.mipmap.h6, R.mipmap.h7, R.mipmap.h8, 9, 10, 11, 12, 13, 14, 15, 16, 17, R.mipmap.h18, 19, R.mipmap.h20};
    //大图的天气
    private Integer[] weatherL = new Integer[]{R.mipmap.w0, R.mipmap.w1, R.mipmap.w2, R.mipmap.w3, R.mipmap.w4, R.mipmap.w5, R.mipmap.w6, R.mipmap.w7, R.mipmap.w8, R.mipmap.w9, R.mipmap.w10, 11, 12, R.mipmap.w13, R.mipmap.w14, R.mipmap.w15, R.mipmap.w16, R.mipmap.w17, R.mipmap.w18, R.mipmap.w19, R.mipmap.w20, 21, 22, 23, 24, 25, 26, 27, 28, R.mipmap.w29, R.mipmap.w30, R.mipmap.w31, R.mipmap.w32, R.mipmap.w33, R.mipmap.w34, R.mipmap.w35, R.mipmap.w36};
    //小图
    private Integer[] weatherS = new Integer[]{R.mipmap.ww0, R.mipmap.ww1, R.mipmap.ww2, R.mipmap.ww3, R.mipmap.ww4, R.mipmap.ww5, R.mipmap.ww6, R.mipmap.ww7, R.mipmap.ww8, R.mipmap.ww9, R.mipmap.ww10, 11, 12, R.mipmap.ww13, R.mipmap.ww14, R.mipmap.ww15, R.mipmap.ww16, R.mipmap.ww17, R.mipmap.ww18, R.mipmap.ww19, R.mipmap.ww20, 21, 22, 23, 24, 25, 26, 27, 28, R.mipmap.ww29, R.mipmap.ww30, R.mipmap.ww31, R.mipmap.ww32, R.mipmap.ww33, R.mipmap.ww34, R.mipmap.ww35, R.mipmap.ww36};


    /**
     * Builds the presenter and location client, then starts one high-accuracy fix with address
     * lookup; the listener is registered before start so the first result reaches
     * onReceiveLocation.
     */
    @Override
    public void initView() {
        // Shows the header action that opens the city chooser, handled in onClick as on_send.
        on_change.setVisibility(View.VISIBLE);
        on_change.setText(R.string.if_city_change);
        presenter = new WeatherPresenter(this);
        //定位
        SDKInitializer.initialize(getApplicationContext());
        //定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setIsNeedAddress(true);//可选，默认false，设置是否需要地址信息，默认不需要
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        // Options are applied before start so the first request already uses them.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    //获取四天的天气
    public void setFourDateWeather(WeatherPlus weatherPlus, List<Weather> datas) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // Closes the progress dialog opened when a weather request was issued in onReceiveLocation
        // or onActivityResult, and reveals the results panel.
        DialogUtils.getInstance().dismissDialog();
        weather_layout.setVisibility(View.VISIBLE);

        // datas must hold at least three entries, and entries 0, 1 and 2 fill the second, third
        // and fourth slots. Each img string is parsed to an int and used as an index into
        // weatherS, so an img of "5" shows weatherS[5].
        t1_seconddate.setText(datas.get(0).getDate());
        t1_secondimg.setImageResource(weatherS[Integer.valueOf(datas.get(0).getImg())]);
        t1_secondtemperature.setText(datas.get(0).getTemperature());
        t1_secondweather.setText(datas.get(0).getWeather());

        t2_thirddate.setText(datas.get(1).getDate());
        t2_thirdimg.setImageResource(weatherS[Integer.valueOf(datas.get(1).getImg())]);
        t2_thirdtemperature.setText(datas.get(1).getTemperature());
        t2_thirdweather.setText(datas.get(1).getWeather());

        t3_fourthdate.setText(datas.get(2).getDate());
        t3_fourthimg.setImageResource(weatherS[Integer.valueOf(datas.get(2).getImg())]);
        t3_fourthtemperature.setText(datas.get(2).getTemperature());
        t3_fourthweather.setText(datas.get(2).getWeather());

        //实时的天气
        currImage.setImageResource(weatherL[Integer.valueOf(weatherPlus.getImg())]);
        momentTemprature.setText(weatherPlus.getMtemperature());
        currWeather.setText(weatherPlus.getWeather());
        currWind.setText(weatherPlus.getWind());
        currTemperature.setText(weatherPlus.getTemperature());
        // The bg code indexes weatherB just as the img code indexes weatherL, so both must be
        // numeric strings within their array's bounds.
        layout.setBackgroundResource(weatherB[Integer.valueOf(weatherPlus.getBg())]);
    }


    //城市选择页面的回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result is processed, and the chooser's pick arrives as the param_name
        // extra.
        if (data != null) {
            if (WEATHER_REQUEST_CODE == requestCode && WEATHER_RESULT_CODE == resultCode) {
                String param = data.getStringExtra("param_name");
                if (!TextUtils.isEmpty(param)) {
                    // For "A_B_C", start is 1 and end is 3, so city is "B"; start then moves to
                    // the last underscore and county is "C". For "A_B" both indexes are 1, so city
                    // is empty and county is "B". Only the county is displayed, and the whole
                    // string goes to the presenter unchanged.
                    int start = param.indexOf("_");
                    int end = param.lastIndexOf("_");
                    String city = param.substring(start + 1, end);
                    start = param.lastIndexOf("_");
                    String county = param.substring(start + 1);
                    location.setText(county);
                    presenter.getWeatherDataByCity(param);
                    DialogUtils.getInstance().showProgressDialog(WeatherActivity.this, "加载中...", false);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    @OnClick({R.id.on_send, R.id.go_back})
    public void onClick(View v) {
        // go_back closes the screen; on_send opens the city chooser, whose answer comes back
        // through onActivityResult under WEATHER_REQUEST_CODE.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.on_send:
                //CityChooseActivity
                Intent in = new Intent(this, CityChooseActivity.class);
                startActivityForResult(in, WEATHER_REQUEST_CODE);
                break;

        }
    }


    //定位
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each failure path (no result, a network exception, or no address string) shows the same
        // toast and calls start again. With a scan span of 0 each start makes one attempt, so
        // retries go on until an address is found.
        if (bdLocation == null) {
            T.show(this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
            mLocClient.start();
        } else {
            if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                T.show(this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
                mLocClient.start();

            } else {
                // The address fields are read only once the address string is known to be
                // non-empty. The district's last character is cut for display, so "西湖区" shows as
                // "西湖".
                if (bdLocation.getAddrStr() != null && bdLocation.getAddrStr().length() > 0) {
                    String city = bdLocation.getAddress().city;
                    String province = bdLocation.getAddress().province;
                    String county = bdLocation.getAddress().district;
                    location.setText(county.substring(0, county.length() - 1));
                    String param = machineParameter(city, province, county);
                    presenter.getWeatherDataByCity(param);
                    DialogUtils.getInstance().showProgressDialog(WeatherActivity.this, "加载中...", false);
                } else {
                    T.show(this, "定位失败，正在重新定位...", Toast.LENGTH_SHORT);
                    mLocClient.start();
                }
            }
        }
    }


    /**
     * Builds the province_city_county query after dropping the last character of each part. For
     * the four listed cities the trimmed city also takes the province slot and province is never
     * read, so "北京市", "海淀区" gives "北京_北京_海淀". Otherwise "浙江省", "杭州市", "西湖区" gives "浙江_杭州_西湖".
     */
    public String machineParameter(String city, String province, String county) {
        String param;
        if ("上海市".equals(city) || "北京市".equals(city) || "天津市".equals(city) || "重庆市".equals(city)) {
            city = city.substring(0, city.length() - 1);
            county = county.substring(0, county.length() - 1);
            param = city + "_" + city + "_" + county;
        } else {
            province = province.substring(0, province.length() - 1);
            city = city.substring(0, city.length() - 1);
            county = county.substring(0, county.length() - 1);
            param = province + "_" + city + "_" + county;
        }
        return param;
    }

}
