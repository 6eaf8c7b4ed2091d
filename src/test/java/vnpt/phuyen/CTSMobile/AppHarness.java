package vnpt.phuyen.CTSMobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.CtsServiceStandIn;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;

/**
 * What the tests share: the web service stand-in (once per JVM), tasks run in place, the main
 * looper run until idle, a signed-in session, the main screen and its pages.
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
        // Task work then runs on the calling thread. Whatever it posts to the main looper still
        // waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // This runs everything posted to the main looper, including task results. Assertions made
        // before it see the screen as it was before the reply arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as the user would and runs what that starts. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The session a good login leaves, as the tasks read it. */
    static void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).saveLoginSession("kythuat01", "Cts@2026");
    }

    /** Loads the unit and device dictionary as the app does after a login (SplashActivity). */
    static void loadDictionary() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
    }

    static MainActivity mainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Shows page index of the main screen and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int index) {
        activity.getActionBar().setSelectedNavigationItem(index);
        idle();
        // This is the tag FragmentPagerAdapter gives page fragments. It is null if the page was
        // never created.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    /** Runs action with its first allowed connections let through and each later one refused. */
    static <T> T disconnectedAfter(int allowed, Supplier<T> action) throws IOException {
        final int closedPort;
        // Port 0 binds a free port, and the try block closes it at once. Nothing then listens
        // there, so proxied connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final AtomicInteger left = new AtomicInteger(allowed);
        ProxySelector saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Each select call uses up one allowance, not each request. With allowed 1, the
                // first URI goes direct and every later one goes to the closed port.
                return Collections.singletonList(left.getAndDecrement() > 0 ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
            }

            // This is left empty, so a refused connection is never retried another way.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            return action.get();
        } finally {
            // The previous selector is restored even when the action throws, so later tests
            // connect normally.
            ProxySelector.setDefault(saved);
        }
    }

    /** The message of the latest alert dialog. */
    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This returns null when no dialog has been shown in the test.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
