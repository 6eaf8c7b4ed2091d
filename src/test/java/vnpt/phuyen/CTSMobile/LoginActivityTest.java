/*
 * Drives the login form under Robolectric. Each test builds a LoginActivity through the login
 * helper, which fills the username, the password and the remember and demo checkboxes, then clicks
 * the login button. The test then checks which activity was started next, the alert text, the
 * username stored in SessionManager and whether the form finished. The cases cover a good login,
 * with and without the dictionary preference, a rejected password, an unreachable service followed
 * by repeated tries, blank fields, demo mode and a remembered login. AppHarness.setUp runs before
 * every test.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vnpt.phuyen.CTSMobile.Tools.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    /**
     * Fields are filled after setup() has created and resumed the activity, and before the click,
     * so the click handler reads these values. The activity is returned even if it finished, so
     * callers can still check isFinishing and the intent it started.
     */
    private LoginActivity login(String user, String password, boolean remember, boolean demo) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.chkLoginRemember)).setChecked(remember);
        ((CheckBox) activity.findViewById(R.id.chkDemoMode)).setChecked(demo);
        activity.findViewById(R.id.btnLogin).performClick();
        AppHarness.idle();
        return activity;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a second call gives
     * null. It also gives null when nothing was started, which is why callers use assertNull for
     * "no navigation".
     */
    private static String nextActivity(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void goodLoginSavesSessionAndLoadsDictionary() {
        // pref_load_dictionnary is left untouched here, and a good login leads to SplashActivity
        // rather than MainActivity; the next test turns that preference off to get MainActivity.
        LoginActivity activity = login("kythuat01", "Cts@2026", false, false);
        assertEquals(SplashActivity.class.getName(), nextActivity(activity));
        assertEquals("kythuat01", new SessionManager(activity).getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodLoginWithoutDictionaryOpensMain() {
        // commit() writes synchronously, so the preference is stored before login() builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_load_dictionnary", false).commit();
        assertEquals(MainActivity.class.getName(), nextActivity(login("kythuat02", "PhuYen#123", false, false)));
    }

    @Test
    public void wrongPasswordShowsServiceTextAndKeepsForm() {
        // The rejected password must leave the service's own message in the alert, start nothing,
        // keep the form open and store no username.
        LoginActivity activity = login("kythuat01", "sai", false, false);
        assertEquals("Sai tên đăng nhập hoặc mật khẩu", AppHarness.alertText());
        assertNull(nextActivity(activity));
        assertFalse(activity.isFinishing());
        assertNull(new SessionManager(activity).getUsername());
    }

    @Test
    public void unreachableServiceShowsItsErrorAndFourthTrySendsNothing() throws IOException {
        // The first try runs inside AppHarness.disconnectedAfter, and the alert must show the
        // connection error text as it was raised.
        LoginActivity activity = AppHarness.disconnectedAfter(0, () -> login("kythuat01", "Cts@2026", false, false));
        assertEquals("Connection refused", AppHarness.alertText());
        ((EditText) activity.findViewById(R.id.etPassword)).setText("sai");
        // Tries two and three use a wrong password, so that with the first try there have been
        // three failures before the fourth click.
        for (int i = 2; i <= 3; i++) {
            activity.findViewById(R.id.btnLogin).performClick();
            AppHarness.idle();
        }
        assertNull(nextActivity(activity));
        // The dialog count is taken now so that the fourth click can be shown to open no new
        // dialog; instead it finishes the activity and starts nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.btnLogin).performClick();
        AppHarness.idle();
        assertTrue(activity.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(nextActivity(activity));
    }

    @Test
    public void blankFieldsSendNoRequest() {
        // One pair has a password made only of spaces and the other an empty username. Both must
        // count as blank: no dialog, no navigation, and the button stays enabled.
        for (String[] fields : new String[][]{{"kythuat01", "   "}, {"", "Cts@2026"}}) {
            LoginActivity activity = login(fields[0], fields[1], false, false);
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(nextActivity(activity));
            assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
        }
    }

    @Test
    public void demoModeOpensMainWithoutService() {
        // Demo mode succeeds even with the wrong password "sai". It shows no dialog and stores
        // pref_app_demo_mode as true.
        LoginActivity activity = login("kythuat01", "sai", false, true);
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_app_demo_mode", false));
    }

    @Test
    public void rememberedLoginSkipsFormOnNextStart() {
        // A remembered good login is stored. A second, fresh LoginActivity in the same test then
        // goes straight to MainActivity and finishes without showing the form.
        login("kythuat01", "Cts@2026", true, false);
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(next));
        assertTrue(next.isFinishing());
    }
}
