package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.service.PushServer;
import com.velvoza.oa.service.UseronlienTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: settings, login, the main screen's tiles, profile and logout, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestServers servers = new TestServers();

    private LoginActivity loginScreen() {
        return next(AppDriver.launchApp());
    }

    @Test
    public void savedServerIsOfferedAtLogin() {
        Spinner servers = loginScreen().findViewById(R.id.login_server);
        assertEquals(2, servers.getCount());
        assertEquals("测试服务器", servers.getItemAtPosition(0));
    }

    @Test
    public void goodPasswordOpensMainWithTilesAndCounts() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        assertTrue(BaseApplication.isLogin);
        // The seeded notice is unread for this user, so its tile carries a badge of 1.
        waitUntil(() -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("电子邮件", "公告通知", "1")));
        // A first login fetches the organisation (org.xml) into the local people database.
        AppDriver.waitForPeopleDatabase();
        assertEquals("测试组", DBManager.getDeptListById(3).get(0).getDeptName());
        assertEquals("李四", DBManager.getUserListById(4).get(0).getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersTextAndStays() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.login_password, "wrong");
        tap(login, R.id.login_btn);
        TextView error = login.findViewById(R.id.login_error);
        waitUntil(() -> error.getText().length() > 0);
        assertEquals("用户名或密码错误", error.getText().toString());
        assertFalse(BaseApplication.isLogin);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void moreOpensOwnDetails() {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        tap(main, R.id.main_rb_more);
        tap(main, R.id.my_profile_rl);
        Activity details = next(main);
        waitUntil(() -> texts(details.getWindow().getDecorView()).contains("测试组"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("李四"));
    }

    @Test
    public void logoutGoesBackToLogin() {
        MainActivity main = AppDriver.logIn("admin", "admin123");
        tap(main, R.id.main_rb_more);
        tap(main, R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("relogin", started.getStringExtra("action"));
        assertFalse(BaseApplication.isLogin);
        assertTrue(main.isFinishing());
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.containsAll(Arrays.asList(PushServer.class.getName(), UseronlienTask.class.getName())));
    }
}
