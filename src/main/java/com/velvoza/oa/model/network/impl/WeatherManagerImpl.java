/*
 * Posts one weather lookup for the given city name to the weather endpoint after initParams(). The
 * reply goes to the GetDataCallback given to the constructor.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.WeatherManager;

public class WeatherManagerImpl extends BaseNetworkManager implements WeatherManager {
    public WeatherManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getOneDateWeather(String city_name) {
        initParams();
        params.addBodyParameter("CITY_NAME", city_name);
        sendPost("/mobile/weather/data.php", params);
    }
}
