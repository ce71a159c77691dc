package com.velvoza.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.controller.activity.NetWorkAddressActivity;
import com.velvoza.oa.imservice.service.IMService;
import com.velvoza.oa.stubs.OfficeServer;
import com.velvoza.oa.stubs.PhoneCalendarProvider;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app the way a user and its host would: screens started by the app, typed input, taps. */
public final class AppDriver {
    private static Path storage;

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The host's part of binding: Robolectric hands bindService a binder only when told which one,
     * so the app's IMService is created and its binder registered, as the system would.
     */
    public static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        // A phone's storage is mounted and stays the same from one start to the next: the app keeps
        // its files (attachments, org.xml) under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (storage == null) {
            storage = Environment.getExternalStorageDirectory().toPath();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        IMService service = Robolectric.setupService(IMService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class)));
        // The phone's calendar provider is the host's too: a stand-in that stores calendars and events.
        Robolectric.buildContentProvider(PhoneCalendarProvider.class).create(CalendarContract.AUTHORITY);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity from the manifest, as the phone's home screen starts it. */
    public static <T extends Activity> T launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        return launch(launch);
    }

    /** The screen that the given one started last, brought up. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return launch(intent);
    }

    /** The replacement office server on loopback, saved in the network settings, with the host's services. */
    public static OfficeServer startServer() throws IOException {
        BaseApplication.isLogin = false;
        OfficeServer server = new OfficeServer(0).start();
        hostServices();
        saveServer("测试服务器", server.address());
        return server;
    }

    /** The host browser's part (Robolectric's WebView loads nothing): the page at url, with the app's cookies for it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(url.replaceAll("#.*", "")).toASCIIString()).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page a WebView was last given, as the host's browser loads it. */
    public static String page(WebView web) throws Exception {
        return fetch(shadowOf(web).getLastLoadedUrl());
    }

    /** From the app's start, logged out: the welcome screen, then the login screen filled in; the main screen it opens. */
    public static <T extends Activity> T logIn(String user, String password) {
        BaseApplication.isLogin = false;
        Activity login = next(launchApp());
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_btn);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Logs in and waits for the people database; the main screen. */
    public static <T extends Activity> T logInWithOrg(String user, String password) {
        T main = logIn(user, password);
        waitForPeopleDatabase();
        return main;
    }

    /** A first login fetches the organisation (org.xml) into the local people database: waits until it holds the four users. */
    public static void waitForPeopleDatabase() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> DBManager.getUserList() != null && DBManager.getUserList().size() == 4);
    }

    /** Taps the home screen's tile with this name; the screen it opens. */
    public static <T extends Activity> T openTile(Activity main, String name) {
        tapTile(main, name);
        return next(main);
    }

    /** Taps the home screen's tile with this name, paging through the tiles to it. */
    public static void tapTile(Activity main, String name) {
        ViewPager pager = main.findViewById(R.id.home_vp);
        waitUntil(() -> pager.getAdapter() != null && texts(pager).contains("电子邮件"));
        for (int page = 0; withText(pager, name) == null; page++) {
            assertTrue(name + " is on no page", page < pager.getAdapter().getCount());
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
        }
        tapText(pager, name);
    }

    /** Taps the text once the screen shows it, as a finger on it would (see tapView). */
    public static void tapText(Activity activity, String text) {
        waitUntil(() -> withText(activity.getWindow().getDecorView(), text) != null);
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under this view, as a finger on it would (see tapView). */
    public static void tapText(View root, String text) {
        tapView(clickable(root, text));
    }

    /** Taps a view as a finger on it would: the clickable view or the list row that holds it. */
    public static void tapView(View view) {
        View holder = holder(view);
        if (holder.isClickable() || holder.hasOnClickListeners()) {
            holder.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) holder.getParent();
            int position = list.getPositionForView(holder);
            list.performItemClick(holder, position, list.getItemIdAtPosition(position));
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The clickable view or the list row around the text shown under this view. */
    public static View clickable(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text + " not shown", view);
        return holder(view);
    }

    private static View holder(View view) {
        while (!view.isClickable() && !view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown view under this one whose text is the given text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list on the screen that shows this text, once it shows. */
    public static View row(Activity screen, String text) {
        waitUntil(() -> withText(screen.getWindow().getDecorView(), text) != null);
        View row = withText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps a row of a list, as a finger on it would. */
    public static void tapRow(View row) {
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** The host's part when a screen finishes: its result goes back to the screen that started it. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Saves a server as the first entry of the network settings, typed in as a user would. */
    public static void saveServer(String name, String address) {
        Activity settings = launch(new Intent(RuntimeEnvironment.getApplication(), NetWorkAddressActivity.class));
        type(settings, R.id.network_address_name1, name);
        type(settings, R.id.network_address_ip1, address);
        tap(settings, R.id.on_send);
    }

    /** A photo in the phone's pictures folder: a copy of the server's app image of this name. */
    public static File photo(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (InputStream in = OfficeServer.class.getResourceAsStream("/static/images/app/" + name)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /** Every text shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
