package com.velvoza.oa.model.network;

/**
 * date is passed as a string in whatever form the server expects.
 */
public interface WeatherManager {
    /**
     * 获取一段时间的天气数据
     *
     * @param date
     */
    void getOneDateWeather(String date);
}
