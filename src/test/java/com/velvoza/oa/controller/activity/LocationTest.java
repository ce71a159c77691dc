package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.config.FileConstant;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The place screens the chat opens: picking a place to send, and showing a received one. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void pickedPlaceIsHandedOnWithAMapSnapshot() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity picker = AppDriver.launch(new Intent(app, AddressActivity.class));
        ListView near = picker.findViewById(R.id.main_lv);
        waitUntil(() -> near.getAdapter() != null && near.getCount() == 3);
        near.performItemClick(null, 1, 1);
        assertEquals("北京市海淀区海淀西大街36号", ((TextView) picker.findViewById(R.id.textView1)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        picker.findViewById(R.id.btndefinelocation).performClick();
        waitUntil(picker::isFinishing);
        assertEquals("北京市海淀区海淀西大街36号", app.getData("nowaddress"));
        assertEquals("39.983424", app.getData("nowlatitude"));
        assertTrue(new File(FileConstant.map, (String) app.getData("bitmap")).length() > 0);
    }

    @Test
    public void receivedPlaceShowsWithItsName() {
        Activity shown = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("v", "31.239703").putExtra("v1", "121.499763").putExtra("l_name", "东方明珠"));
        assertEquals("东方明珠", ((TextView) shown.findViewById(R.id.location_name)).getText().toString());
    }
}
