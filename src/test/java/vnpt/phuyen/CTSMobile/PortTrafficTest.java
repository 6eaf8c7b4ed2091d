/*
 * Tests the traffic page, pager page 5. start fills the account field, or the device IP, slot/port
 * and ONU fields, then clicks start. nextRead advances the main looper by 5 s to trigger the next
 * timed read. Every read adds a sample that samples() counts from xTestDB. The rate text stays
 * blank after the first sample and shows download and upload kbps once two samples exist. The
 * tests cover reading by account and by ONU position, the ring of samples, stopping, and input or
 * service errors.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vnpt.phuyen.CTSMobile.database.xTestDB;

/** Port traffic read every 5 s by account or by ONU position, from the traffic page. */
@RunWith(RobolectricTestRunner.class)
public class PortTrafficTest {
    /**
     * Both groups capture digits and dots only, and matches() needs the whole text to fit, so any
     * extra word in the rate line fails the assertion.
     */
    private static final Pattern RATES = Pattern.compile("Tải xuống: ([\\d.]+) kbps - Tải lên: ([\\d.]+) kbps");
    private View page;

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
        page = AppHarness.page(AppHarness.mainActivity(), 5).getView();
    }

    /**
     * All four fields are written on every call, so an empty argument clears what an earlier start
     * typed.
     */
    private void start(String account, String ip, String slotPort, String onu) {
        ((TextView) page.findViewById(R.id.etTrafficAccount)).setText(account);
        ((TextView) page.findViewById(R.id.etTrafficIp)).setText(ip);
        ((TextView) page.findViewById(R.id.etTrafficSlotPort)).setText(slotPort);
        ((TextView) page.findViewById(R.id.etTrafficOnu)).setText(onu);
        page.findViewById(R.id.btnTrafficStart).performClick();
        AppHarness.idle();
    }

    /** Lets the stand-in's counters move, then runs the next timed read. */
    private static void nextRead() throws InterruptedException {
        Thread.sleep(20);
        // idleFor moves Robolectric's clock forward 5 s and runs the tasks that fall due, which
        // gives one timed read per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Counts rows read back from storage through a new xTestDB, so it reflects what was saved, not
     * what the screen shows.
     */
    private int samples() {
        return new xTestDB(page.getContext()).getPortTraffic().size();
    }

    private String text(int id) {
        return AppHarness.text(page, id);
    }

    private void assertRates(double down, double up) {
        Matcher m = RATES.matcher(text(R.id.tvTrafficRate));
        assertTrue(text(R.id.tvTrafficRate), m.matches());
        // A 1.0 kbps tolerance allows for timing differences between reads.
        assertEquals(down, Double.parseDouble(m.group(1)), 1.0);
        assertEquals(up, Double.parseDouble(m.group(2)), 1.0);
    }

    private boolean enabled(int button) {
        return page.findViewById(button).isEnabled();
    }

    @Test
    public void readsByAccountEveryIntervalUntilStopped() throws Exception {
        start("phy_fiber01", "", "", "");
        assertEquals("OLT-THA-01 (10.30.1.11) - Cổng: 0/1/0:1", text(R.id.tvTrafficDevice));
        assertEquals(1, samples());
        // One sample gives no difference to compute a rate from, so the rate text must still be
        // empty.
        assertEquals("", text(R.id.tvTrafficRate));
        nextRead();
        assertEquals(2, samples());
        // Expected values are 512.5 × 8 = 4100 kbps down and 64.25 × 8 = 514 kbps up.
        assertRates(512.5 * 8, 64.25 * 8); // bytes per ms * 8 = kbps
        assertFalse(enabled(R.id.btnTrafficStart));

        page.findViewById(R.id.btnTrafficStop).performClick();
        // A further 5 s after stop must leave the count at 2, so stop cancels the timer.
        nextRead();
        assertEquals(2, samples());
        assertTrue(enabled(R.id.btnTrafficStart));
        assertFalse(enabled(R.id.btnTrafficStop));
    }

    @Test
    public void readsByOnuPositionAsANewSeries() throws Exception {
        start("phy_fiber04", "", "", "");
        nextRead();
        page.findViewById(R.id.btnTrafficStop).performClick();

        // Starting on a new target by IP, slot/port and ONU must drop the earlier account's
        // samples: the count is back to 1 and the rate is blank again.
        start("", "10.30.2.21", "1/1/1", "2");
        assertEquals("OLT-SCU-01 (10.30.2.21) - Cổng: 1/1/1:2", text(R.id.tvTrafficDevice));
        assertEquals(1, samples());
        assertEquals("", text(R.id.tvTrafficRate));
        nextRead();
        assertRates(90 * 8, 15 * 8);
    }

    @Test
    public void ringKeepsTheLastTwentySamples() throws Exception {
        start("phy_fiber02", "", "", "");
        // The first read plus 22 timed reads makes 23 samples, of which only the newest 20 are
        // kept. The last rate is 830 × 8 = 6640 down and 120.5 × 8 = 964 up.
        for (int i = 0; i < 22; i++) nextRead();
        assertEquals(20, samples());
        assertRates(830 * 8, 120.5 * 8);
    }

    @Test
    public void mistakesAndServiceErrorsStopReading() throws Exception {
        // "10.30.2" has only three parts, so it is rejected with a toast and start stays enabled.
        start("", "10.30.2", "1/1/1", "2");
        assertEquals("Điền tên truy cập, hoặc IP thiết bị, frame/slot/port và số ONU.", ShadowToast.getTextOfLatestToast());
        assertTrue(enabled(R.id.btnTrafficStart));

        // An account with no ONU shows the service's text. The following tick must store nothing,
        // and start is enabled again while stop is disabled.
        start("phy_adsl01", "", "", "");
        assertEquals("Không tìm thấy ONU của tài khoản phy_adsl01", AppHarness.alertText());
        nextRead();
        assertEquals(0, samples());
        assertTrue(enabled(R.id.btnTrafficStart));
        assertFalse(enabled(R.id.btnTrafficStop));
    }
}
