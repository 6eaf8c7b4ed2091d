/*
 * Checks MainActivity after AppHarness.signIn. It verifies the eight action-bar tabs, with their
 * titles and fragment classes, and that tabs and the ViewPager stay in step in both directions. It
 * also checks that logout clears the session and brings back a login form that stays open.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.fragment.AdslTestFragment;
import vnpt.phuyen.CTSMobile.fragment.DeviceInfoFragment;
import vnpt.phuyen.CTSMobile.fragment.FiberTestFragment;
import vnpt.phuyen.CTSMobile.fragment.GNMSFragment;
import vnpt.phuyen.CTSMobile.fragment.GponMonitorFragment;
import vnpt.phuyen.CTSMobile.fragment.GsmSignalFragment;
import vnpt.phuyen.CTSMobile.fragment.PortTrafficFragment;
import vnpt.phuyen.CTSMobile.fragment.SwitchMonitorFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
    }

    @Test
    public void tabsShowTheirPagesAndTurningPageSelectsTab() {
        MainActivity activity = AppHarness.mainActivity();
        ActionBar bar = activity.getActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // titles and pages are parallel arrays in tab order: index i holds the expected text of
        // tab i and the fragment class of pager page i.
        String[] titles = {"Cáp quang", "GPON", "GNMS", "ADSL", "Switch", "Lưu lượng", "GSM", "Thiết bị"};
        Class<?>[] pages = {FiberTestFragment.class, GponMonitorFragment.class, GNMSFragment.class, AdslTestFragment.class,
                SwitchMonitorFragment.class, PortTrafficFragment.class, GsmSignalFragment.class, DeviceInfoFragment.class};
        assertEquals(8, bar.getTabCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], bar.getTabAt(i).getText());
            assertSame(pages[i], AppHarness.page(activity, i).getClass());
            // The pager's current item must equal i right after AppHarness.page(activity, i), so
            // fetching page i in turn leaves the pager showing it.
            assertEquals(i, pager.getCurrentItem());
        }
        // Moves the pager to pages 6, 3 and 0, going backwards and skipping pages. Each move must
        // select the matching tab, which is the page-to-tab direction of the link.
        for (int i = 6; i >= 0; i -= 3) {
            pager.setCurrentItem(i);
            AppHarness.idle();
            assertEquals(i, bar.getSelectedNavigationIndex());
        }
    }

    @Test
    public void logoutClearsSessionAndShowsLoginForm() {
        // Auto-login is switched on before the screen opens, so the later isAutoLogin check shows
        // that logout turned it off.
        new SessionManager(RuntimeEnvironment.getApplication()).setAutoLogin(true);
        MainActivity activity = AppHarness.mainActivity();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SessionManager session = new SessionManager(activity);
        assertNull(session.getUsername());
        assertFalse(session.isAutoLogin());
        // LoginActivity is built with the logout intent itself. It must neither finish nor start
        // another activity, so with auto-login cleared the form stays on screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
