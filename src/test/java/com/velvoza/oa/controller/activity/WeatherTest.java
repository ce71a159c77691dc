package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.returnResult;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.model.bean.City;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather app: the forecast for the located city and for a chosen province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public final TestServers servers = new TestServers();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row with this name once the picker lists it. */
    private static void choose(ListView list, String name) {
        waitUntil(() -> row(list, name) >= 0);
        list.performItemClick(null, row(list, name), 0);
    }

    private static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (((City) list.getItemAtPosition(i)).getC_name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void forecastForTheLocatedAndTheChosenCity() {
        WeatherActivity weather = openTile(AppDriver.logIn("zhangsan", "zs123456"), "天气预报");
        // The device stands in Beijing's Haidian district.
        waitUntil(() -> text(weather, R.id.currWeather).equals("晴"));
        assertEquals("海淀", text(weather, R.id.funtion));
        assertEquals("-5~4℃", text(weather, R.id.secondtemperature));
        tap(weather, R.id.on_send);
        CityChooseActivity picker = next(weather);
        ListView list = picker.findViewById(R.id.city_listview);
        choose(list, "广东省");
        choose(list, "广州市");
        choose(list, "天河区");
        returnResult(picker, weather);
        waitUntil(() -> text(weather, R.id.currWeather).equals("多云"));
        assertEquals("天河区", text(weather, R.id.funtion));
        assertEquals("晴", text(weather, R.id.secondweather));
        assertEquals("13~23℃", text(weather, R.id.secondtemperature));
    }
}
