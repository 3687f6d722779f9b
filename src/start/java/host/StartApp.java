package host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: opens the manifest's launcher activity, lets the splash run
 * out, follows the activity it starts, and shows each screen (texts on stdout, PNG under target/).
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepare();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = Host.open(launch);
        Host.show("1-splash", splash);
        Intent next = Host.nextStarted(10000);
        if (next == null) throw new AssertionError("the splash started no activity");
        Host.show("2-hub", Host.open(next));
    }
}
