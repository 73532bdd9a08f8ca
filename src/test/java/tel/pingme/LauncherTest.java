/*
 * Checks that LauncherInfo reports the launch activity class for the app, running under
 * Robolectric with a plain Application in place of the manifest's application class, so the app's
 * own startup code is not run.
 */
package tel.pingme;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import badge.LauncherInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherTest {
    @Test
    public void launcherIsTheManifestsLaunchActivity() {
        assertEquals("tel.pingme.ui.activity.LaunchActivity",
                LauncherInfo.getInstance().getLauncherClassName(RuntimeEnvironment.getApplication()));
    }
}
