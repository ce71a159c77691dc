package com.velvoza.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.velvoza.oa.stubs.ChatServer;
import com.velvoza.oa.stubs.OfficeServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the replacement office server on loopback (port: -Doa.port, default any free one),
 * saves its address as the first server in the network settings, launches the launcher activity
 * from the manifest and follows the screens it opens, saving each to target/screenshots/.
 * Not a *Test class: `mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        OfficeServer server = new OfficeServer(Integer.getInteger("oa.port", 0)).start();
        System.out.println("office server at " + server.address());
        new ChatServer(server, Integer.getInteger("oa.imPort", 0)).start();
        AppDriver.hostServices();
        AppDriver.saveServer("本机服务器", server.address());
        Activity screen = AppDriver.launchApp();
        while (true) {
            screenshot(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = AppDriver.launch(next);
        }
        server.stop();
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
