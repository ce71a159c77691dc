package com.velvoza.oa.model.network;

/**
 * city_name is passed as a string in whatever form the server expects.
 */
public interface WeatherManager {
    /**
     * 获取一段时间的天气数据
     *
     * @param city_name
     */
    void getOneDateWeather(String city_name);
}
