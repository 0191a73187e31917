package com.Priverel.CardPlay;

import static com.Priverel.CardPlay.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Priverel.CardPlay.activity.othermodule.MainActivity;
import com.Priverel.CardPlay.activity.othermodule.WelcomeActivity;

import cardplay.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README: mvn -B test -Dtest=Start): starts the stand-in server, launches WelcomeActivity as the
 * launcher does, lets the splash hand over to MainActivity after its 4 s and saves a screenshot of each screen and tab
 * it reaches under target/screens/. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The server must start before any app class reads cardplay.server.
        StandInServer server = TestServer.start();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // 100 ms here plus 3900 ms below makes the splash's 4000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screenshot(welcome, "1-welcome");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
            // Robolectric records the started activity but does not run it, so MainActivity is
            // built below from the same intent.
            Intent home = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            screenshot(main, "2-home-ar");
            // Tabs switch inside the same activity, so each screenshot comes from main.
            main.findViewById(R.id.uv_buttom_find).performClick();
            screenshot(main, "3-home-find");
            main.findViewById(R.id.uv_buttom_me).performClick();
            screenshot(main, "4-home-me");
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    /** Once every image view on show has its picture (the server's arrive over the network), draws the screen. */
    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        await(() -> pictured(screen));
        // Sized from the decor view: w360dp-h640dp at xhdpi (2x) is about 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static boolean pictured(View view) {
        // An image view still on show with neither a drawable nor a background is still waiting.
        // Hidden views and views with a background count as done.
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null
                && view.getBackground() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            // Any descendant still waiting keeps the whole screen waiting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!pictured(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
