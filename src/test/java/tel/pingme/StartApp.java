/*
 * Drives a full app start under Robolectric with native graphics, against a local ApiServer. Class
 * setup starts the server and exports its address as a system property before any activity is
 * built, and class teardown stops it. The single test builds LaunchActivity and follows each
 * started activity, up to five hops. It then prints the texts of the last screen and renders that
 * screen to a PNG, so the console and the image show where the start ended.
 */
package tel.pingme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import tel.pingme.server.ApiServer;
import tel.pingme.ui.activity.LaunchActivity;

/**
 * The README's start: the API server replacement on this machine, the app's API setting pointed at it, then
 * PingMeApplication and the launcher as Android would start them, following each screen the app opens. Prints
 * the last screen's visible texts and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read back from the server through port() rather than fixed, so the address
        // below always matches the running instance.
        server = ApiServer.start(0);
        // This must be set before the test builds any activity, since it is the address the app is
        // pointed at; the trailing slash ends the base URL.
        System.setProperty("pingme.api.base", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // At most five screen changes are followed. Each hop polls up to 100 times with 100 ms
        // sleeps, about ten seconds, and idles the main looper each time so that posted work and
        // network callbacks get to start the next activity.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            for (int wait = 0; wait < 100 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) Thread.sleep(100);
            }
            // The walk stops when nothing started in time or when the intent names no explicit
            // component; in either case screen stays the last activity reached.
            if (next == null || next.getComponent() == null) break;
            // asSubclass fails fast with ClassCastException if the started component is not an
            // Activity, instead of building something that cannot be set up.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // A final drain lets pending updates on the last screen land before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view is measured and laid out at an exact 1080x1920 so that it has a real size
        // before draw; the bitmap below uses the same dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, printing each non-empty TextView indented by two spaces; an
     * invisible or gone view is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
