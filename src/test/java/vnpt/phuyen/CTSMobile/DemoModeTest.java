/*
 * Checks that ticking demo mode on the login screen opens a main screen whose pages show sample
 * results without any web request. Each test logs in through demoLogin, opens a page by index with
 * AppHarness.page, taps its buttons and checks the values shown. Then assertNoRequest confirms
 * that no session username was saved and counts the dialogs shown, because any request would add a
 * progress dialog.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vnpt.phuyen.CTSMobile.AppHarness.click;
import static vnpt.phuyen.CTSMobile.AppHarness.text;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vnpt.phuyen.CTSMobile.Tools.SessionManager;

/**
 * Demo mode: pages show DemoData or their demo layout. No session is saved, so a request would be
 * refused and alerted, and every request shows a progress dialog: neither may appear.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
    }

    /**
     * The checkbox is ticked before Login is tapped, so the login takes the demo path; the main
     * screen is then built afresh by AppHarness.mainActivity rather than from the intent the login
     * started.
     */
    private static MainActivity demoLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chkDemoMode)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        return AppHarness.mainActivity();
    }

    /**
     * dialogs is the count the test itself expects, for example the single I/O dialog opened from
     * the switch list; any extra dialog would be a request's progress dialog.
     */
    private static void assertNoRequest(int dialogs) {
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getUsername());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adslDemoShowsSampleTestAndHistory() {
        View root = AppHarness.page(demoLogin(), 3).getView();
        click(root, R.id.btnTest);
        assertEquals(View.VISIBLE, root.findViewById(R.id.adsl_layoutResult).getVisibility());
        assertTrue(text(root, R.id.tvProfile), text(root, R.id.tvProfile).contains("Profile: DSL7M"));
        ListView runtime = (ListView) root.findViewById(R.id.lvPortRuntime);
        // Each row is built straight from the adapter, so no ListView layout pass is needed before
        // reading its values.
        View rate = runtime.getAdapter().getView(0, null, runtime);
        assertEquals("6,124 bps", text(rate, R.id.paraValue1));
        assertEquals("1,023 bps", text(rate, R.id.paraValue2));
        assertEquals("Đường dây đạt chất lượng.", text(root, R.id.tvResult));

        click(root, R.id.btnChart);
        assertEquals(View.VISIBLE, root.findViewById(R.id.adsl_layoutChart).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.adsl_layoutResult).getVisibility());
        // The dates are read from what the chart paints, through GsmSignalTest.drawnText, not from
        // its stored data.
        String chart = GsmSignalTest.drawnText(root.findViewById(R.id.chartRate));
        assertTrue(chart, chart.contains("17/08/2014") && chart.contains("31/08/2014"));
        assertNoRequest(0);
    }

    @Test
    public void switchDemoListsSampleInterfacesAndTheirIo() {
        View root = AppHarness.page(demoLogin(), 4).getView();
        click(root, R.id.btnReadSwitch);
        assertEquals(View.VISIBLE, root.findViewById(R.id.switch_layoutResult).getVisibility());
        ListView ifs = (ListView) root.findViewById(R.id.lvEthernetIf);
        // The demo switch has 24 interfaces, so position 23 is the last one, the uplink.
        assertEquals(24, ifs.getAdapter().getCount());
        View uplink = ifs.getAdapter().getView(23, null, ifs);
        assertEquals("1/24 Uplink1", text(uplink, R.id.ifName) + " " + text(uplink, R.id.ifDescr));
        assertNoRequest(0);

        // This opens the interface I/O dialog; idle lets it show before it is read. It is the one
        // dialog that assertNoRequest(1) then allows.
        ifs.performItemClick(null, 5, 6);
        AppHarness.idle();
        Dialog io = ShadowDialog.getLatestDialog();
        ListView paras = (ListView) io.findViewById(R.id.lvPara);
        assertEquals(7, paras.getAdapter().getCount());
        assertEquals("Số byte đã truyền", text(paras.getAdapter().getView(0, null, paras), R.id.paraName));
        assertNoRequest(1);
    }

    @Test
    public void fiberAndGponDemoShowTheirDemoLayouts() {
        // a phone that loaded the unit and device list at an earlier real login
        AppHarness.signIn();
        // signIn followed by loadDictionary fills the unit and device tables as a real login
        // would. logout then removes the session so demo mode starts with no username, and
        // ShadowDialog.reset clears any dialogs that loading showed, so assertNoRequest(0) counts
        // only the demo's own.
        AppHarness.loadDictionary();
        new SessionManager(RuntimeEnvironment.getApplication()).logout();
        ShadowDialog.reset();
        MainActivity activity = demoLogin();

        View fiber = AppHarness.page(activity, 0).getView();
        click(fiber, R.id.btnTestONU);
        assertEquals(View.VISIBLE, fiber.findViewById(R.id.fiber_layoutResult).getVisibility());

        View gpon = AppHarness.page(activity, 1).getView();
        click(gpon, R.id.imgGetPorts);
        Spinner ports = (Spinner) gpon.findViewById(R.id.spnSlotPort);
        // In demo mode the port spinner lists 8 slot/port entries, the last being "1/1/8".
        assertEquals(8, ports.getCount());
        assertEquals("1/1/8", ports.getItemAtPosition(7));
        assertTrue(gpon.findViewById(R.id.btnReadGpon).isEnabled());
        click(gpon, R.id.btnReadGpon);
        assertEquals(View.VISIBLE, gpon.findViewById(R.id.read_layoutResult).getVisibility());
        // The Test button is checked as enabled only after the read. Testing then swaps the read
        // layout out for the test layout.
        assertTrue(gpon.findViewById(R.id.btnTestGpon).isEnabled());
        click(gpon, R.id.btnTestGpon);
        assertEquals(View.GONE, gpon.findViewById(R.id.read_layoutResult).getVisibility());
        assertEquals(View.VISIBLE, gpon.findViewById(R.id.test_layoutResult).getVisibility());
        assertNoRequest(0);
    }
}
