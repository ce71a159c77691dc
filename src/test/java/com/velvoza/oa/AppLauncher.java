package com.velvoza.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.velvoza.oa.stubs.ChatServer;
import com.velvoza.oa.stubs.OfficeServer;
import com.velvoza.oa.stubs.UdpPushServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the replacement office server on loopback (port: -Doa.port, default any free one),
 * and the push and chat servers beside it (UDP port -Doa.pushPort, TCP port -Doa.imPort, handed out at login),
 * saves its address as the first server in the network settings, launches the launcher activity
 * from the manifest and follows the screens it opens, saving each to target/screenshots/.
 * With -Doa.user and -Doa.password it logs in on the login screen, and with -Doa.tile (a home tile's
 * name, e.g. 电子邮件) it taps that tile, saving each screen after a few seconds of loading.
 * Not a *Test class: `mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        OfficeServer server = new OfficeServer(Integer.getInteger("oa.port", 0)).start();
        System.out.println("office server at " + server.address());
        UdpPushServer push = new UdpPushServer(server, Integer.getInteger("oa.pushPort", 0)).start();
        System.out.println("push server at udp 127.0.0.1:" + server.pushPort);
        ChatServer chat = new ChatServer(server, Integer.getInteger("oa.imPort", 0)).start();
        System.out.println("chat server at tcp 127.0.0.1:" + server.imPort);
        AppDriver.hostServices();
        AppDriver.saveServer("本机服务器", server.address());
        Activity screen = follow(AppDriver.launchApp());
        if (System.getProperty("oa.user") != null) {
            AppDriver.type(screen, R.id.login_username, System.getProperty("oa.user"));
            AppDriver.type(screen, R.id.login_password, System.getProperty("oa.password", ""));
            AppDriver.tap(screen, R.id.login_btn);
            Activity login = screen;
            AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            screen = follow(AppDriver.next(login));
            if (System.getProperty("oa.tile") != null) {
                follow(AppDriver.openTile(screen, System.getProperty("oa.tile")));
            }
        }
        chat.stop();
        push.stop();
        server.stop();
    }

    /** Saves the screen once it has loaded, then each screen it opens in turn; the last one. */
    private static Activity follow(Activity screen) throws Exception {
        while (true) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            screenshot(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                return screen;
            }
            screen = AppDriver.launch(next);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing " + activity.getClass().getName() + ", screenshot " + png);
    }
}
