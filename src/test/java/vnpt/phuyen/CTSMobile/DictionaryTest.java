package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vnpt.phuyen.CTSMobile.database.xTestDB;
import vnpt.phuyen.CTSMobile.type.AccessDevice;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Before
    public void setUp() {
        AppHarness.setUp();
        // Each test signs in first, so the download runs with a saved session.
        AppHarness.signIn();
    }

    private static SplashActivity splash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idle();
        // getNextStartedActivity removes the intent it returns, so each splash() call checks only
        // its own start.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String status(SplashActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvSplashStatus)).getText().toString();
    }

    @Test
    public void importStoresDictionaryAndShowsStoredCounts() {
        SplashActivity activity = splash();
        xTestDB db = new xTestDB(activity);
        // The second assertion ties the status text to the counts xTestDB returns, so the numbers
        // shown are the stored ones and not fixed text.
        assertEquals("3 đơn vị, 3 Dslam, 2 Switch, 2 Gpon", status(activity));
        assertEquals(String.format("%d đơn vị, %d Dslam, %d Switch, %d Gpon", db.getVnptUnitsCount(),
                db.getAllDslams().size(), db.getAllSwitchs().size(), db.getAllGponDevices().size()), status(activity));
        assertEquals(status(activity), ShadowToast.getTextOfLatestToast());
        // Each stored GPON device has type 3, the same value getDevices(3, 2) takes as its first
        // argument.
        for (AccessDevice gpon : db.getAllGponDevices()) assertEquals(3, gpon.getDeviceType());
        assertEquals("cts_ro", db.getDevices(3, 2).get(0).getReadCommunity());
    }

    @Test
    public void unreachableServiceShowsErrorAndOpensMain() throws IOException {
        // With 0 connections allowed, every connection is refused: the status shows the error text
        // and no unit is stored.
        SplashActivity activity = AppHarness.disconnectedAfter(0, DictionaryTest::splash);
        assertEquals("Connection refused", status(activity));
        assertEquals(0, new xTestDB(activity).getVnptUnitsCount());

        // units read, devices not: the devices stored before stay
        AppHarness.loadDictionary();
        // With one connection allowed, the second request is refused. The 7 stored devices are
        // what loadDictionary stored before: 3 Dslam + 2 Switch + 2 Gpon.
        activity = AppHarness.disconnectedAfter(1, DictionaryTest::splash);
        assertEquals("Connection refused", status(activity));
        assertEquals(7, new xTestDB(activity).getAccessDevicesCount());
    }

    @Test
    public void unitListsItsDevicesOfPageTypeAndDeviceFillsIp() {
        AppHarness.loadDictionary();
        MainActivity activity = AppHarness.mainActivity();
        Fragment adsl = AppHarness.page(activity, 3);
        ((Spinner) adsl.getView().findViewById(R.id.spnTestMode)).setSelection(2);
        choose(adsl, R.id.etDeviceIp, 1, "IES-5000 DSLAM-SCU-01", "10.10.2.21");
        choose(AppHarness.page(activity, 1), R.id.etGponIp, 0, "MA5608T OLT-THA-01", "10.30.1.11");
        choose(AppHarness.page(activity, 4), R.id.etSwitchIp, 2, "ES3528M SW-DHO-01", "10.20.3.31");
    }

    /**
     * Selecting a unit refreshes the device spinner once the looper idles. Each unit used here has
     * exactly 1 device of the page's type, which becomes selected and fills the IP field.
     */
    private static void choose(Fragment page, int ipField, int unit, String device, String ip) {
        Spinner units = (Spinner) page.getView().findViewById(R.id.spnUnit);
        Spinner devices = (Spinner) page.getView().findViewById(R.id.spnDevice);
        assertEquals(3, units.getCount());
        units.setSelection(unit);
        AppHarness.idle();
        assertEquals(1, devices.getCount());
        assertEquals(device, devices.getSelectedItem().toString());
        assertEquals(ip, ((EditText) page.getView().findViewById(ipField)).getText().toString());
    }
}
