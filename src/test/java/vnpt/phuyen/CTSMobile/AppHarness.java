package vnpt.phuyen.CTSMobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.CtsServiceStandIn;

/**
 * What the tests share: the web service stand-in (once per JVM), tasks run in place, the main
 * looper run until idle.
 */
final class AppHarness {
    private AppHarness() {
    }

    /** Starts the stand-in on diag.example:443 and makes AsyncTasks run on the calling thread. */
    static void setUp() {
        if (System.getProperty("cts.standin.started") == null) {
            CtsServiceStandIn.start("target/tls/server.p12", "stubs/server/standin/cts-service.xml");
            System.setProperty("cts.standin.started", "true");
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
