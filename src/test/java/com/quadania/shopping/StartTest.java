/*
 * Checks start-up under Robolectric: the package's launch intent must name SplashScreenActivity,
 * the splash should then lead to HomeActivity, and pressing back during the splash must leave no
 * activity started.
 */
package com.quadania.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.quadania.update.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher activity starts HomeActivity once the splash time has run out. */
    @Test
    public void launcherOpensTheHubAfterTheSplash() throws Exception {
        Host.prepare();
        // The launch intent is resolved through the package manager, so the manifest's launcher
        // entry is what gets checked; if none existed, launch would be null and the next line
        // would throw a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // 12000 is handed to Host.nextStarted as the wait; a null result fails assertNotNull
        // before the class name is compared.
        Intent next = Host.nextStarted(12000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back during the splash closes it for good: no screen opens once the wait would have run out. */
    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        Host.prepare();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        // The splash goes through its whole teardown after back, so the null check below also
        // covers a start that was queued before destroy.
        splash.pause().stop().destroy();
        // 10000 is passed to Host.nextStarted; the test passes only when it gives null, meaning
        // nothing was started.
        assertNull(Host.nextStarted(10000));
    }
}
