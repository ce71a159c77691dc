// Part of the replacement office server: the weather app's region lists (provinces, cities,
// districts) and forecasts, from the seed's small table of regions and each city's days of weather.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;

class WeatherModule {
    private final OfficeServer server;

    WeatherModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/weather/data.php", this::weather);
    }

    private Object weather(OfficeServer.Request r) {
        JSONArray provinces = server.data.getJSONObject("weather").getJSONArray("areas");
        if (r.form.containsKey("CITY_NAME")) {
            return forecast(provinces, r.get("CITY_NAME").split("_"));
        }
        // TYPE 0: every province; 1: the cities of province CODE; 2: the districts of city CODE.
        JSONArray level = r.get("TYPE").equals("0") ? provinces : null;
        for (Object p : provinces) {
            JSONObject province = (JSONObject) p;
            if (r.get("TYPE").equals("1") && province.getString("code").equals(r.get("CODE"))) {
                level = province.getJSONArray("cities");
            }
            for (Object c : province.getJSONArray("cities")) {
                if (r.get("TYPE").equals("2") && ((JSONObject) c).getString("code").equals(r.get("CODE"))) {
                    level = ((JSONObject) c).getJSONArray("districts");
                }
            }
        }
        if (level == null) {
            return null;
        }
        // A flat {"code":"name",...} object, as the city picker splits it.
        JSONObject names = new JSONObject(true);
        for (Object o : level) {
            names.put(((JSONObject) o).getString("code"), ((JSONObject) o).getString("name"));
        }
        return names;
    }

    /**
     * The forecast for "province_city_district" (names with or without their 省/市/区/县 ending): the
     * next three days, then today's summary with the temperature of this hour.
     */
    private Object forecast(JSONArray provinces, String[] names) {
        if (names.length != 3) {
            return null;
        }
        for (Object p : provinces) {
            JSONObject province = (JSONObject) p;
            for (Object c : province.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                if (!same(province, names[0]) || !same(city, names[1])) {
                    continue;
                }
                for (Object d : city.getJSONArray("districts")) {
                    if (same((JSONObject) d, names[2])) {
                        return forecast(city.getJSONArray("days"));
                    }
                }
            }
        }
        return null;
    }

    private JSONObject forecast(JSONArray days) {
        JSONArray kinds = server.data.getJSONObject("weather").getJSONArray("kinds");
        JSONArray data = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = 1; i < days.size(); i++) {
            JSONArray day = days.getJSONArray(i);
            LocalDate date = today.plusDays(i);
            data.add(new JSONObject()
                    .fluentPut("date", date.getMonthValue() + "月" + date.getDayOfMonth() + "日")
                    .fluentPut("img", String.valueOf(kinds.indexOf(day.getString(0))))
                    .fluentPut("temperature", day.getIntValue(1) + "~" + day.getIntValue(2) + "℃")
                    .fluentPut("weather", day.getString(0))
                    .fluentPut("wind", day.getString(3)));
        }
        JSONArray now = days.getJSONArray(0);
        int low = now.getIntValue(1), high = now.getIntValue(2);
        // Coldest at 02:00, warmest at 14:00.
        double warmth = (1 - Math.cos(Math.PI * ((LocalTime.now().getHour() + 22) % 24) / 12)) / 2;
        String img = String.valueOf(kinds.indexOf(now.getString(0)));
        data.add(new JSONObject()
                .fluentPut("img", img)
                .fluentPut("bg", img)
                .fluentPut("weather", now.getString(0))
                .fluentPut("wind", now.getString(3))
                .fluentPut("temperature", low + "~" + high + "℃")
                .fluentPut("mtemperature", Math.round(low + (high - low) * warmth) + "℃"));
        return new JSONObject().fluentPut("data", data);
    }

    /** Whether the area has this name, either name without its 省/市/区/县 ending. */
    private static boolean same(JSONObject area, String name) {
        return bare(area.getString("name")).equals(bare(name));
    }

    private static String bare(String name) {
        return name.matches(".+[省市区县]") ? name.substring(0, name.length() - 1) : name;
    }
}
