/*
 * Fetches weather for a city and splits the reply for WeatherActivity. Entries in the "data" array
 * that have both "bg" and "mtemperature" become the single WeatherPlus summary, and all other
 * entries become the Weather list. Both are passed to setFourDateWeather together.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.WeatherActivity;
import com.velvoza.oa.model.bean.Weather;
import com.velvoza.oa.model.bean.WeatherPlus;
import com.velvoza.oa.model.network.WeatherManager;
import com.velvoza.oa.model.network.impl.WeatherManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class WeatherPresenter extends BasePresenter {
    private WeatherActivity activity;
    private WeatherManager manager;
    /**
     * Declaring action here hides any inherited field of the same name, so both methods of this
     * class read and write this private copy.
     */
    private String action;

    public WeatherPresenter(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
        manager = new WeatherManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        switch (action) {
            case "getWeatherDataByCity":
                WeatherPlus plus=null;
                List<Weather> weatherList=new ArrayList<>();
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jb=array.getJSONObject(i);
                    // If several entries carry both keys, the last one wins; if none does, plus
                    // stays null when it is passed to the activity.
                    if (jb.containsKey("bg")&&jb.containsKey("mtemperature")){
                        plus = JSON.parseObject(jb.toString(), WeatherPlus.class);
                    }else {
                        Weather weather = JSON.parseObject(jb.toString(), Weather.class);
                        weatherList.add(weather);
                    }
                }
                activity.setFourDateWeather(plus,weatherList);
                break;
        }

    }

    /**
     * 获取未来四天的天气
     */
    public void getWeatherDataByCity(String city) {
        action="getWeatherDataByCity";
        manager.getOneDateWeather(city);
    }
}
