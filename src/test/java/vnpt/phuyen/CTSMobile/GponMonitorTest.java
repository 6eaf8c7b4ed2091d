/*
 * Robolectric tests of the GPON page, page 1 of a signed-in main activity with the dictionary
 * loaded. Tests pick a unit or type an address, fetch the ports of the chosen device, read the
 * ONUs of one port, tap an ONU for its GEM port dialog or run a test over the whole device. Each
 * list is checked as joined row text, built by asking the list adapter for fresh views and
 * flattening them with texts, so images compare by drawable resource id. The default time zone is
 * fixed in setUp and restored in tearDown, so formatted times compare the same on any machine.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vnpt.phuyen.CTSMobile.fragment.GponMonitorFragment;

/** The GPON page (ports, ONUs of a port, GEM ports of an ONU, whole-device test). */
@RunWith(RobolectricTestRunner.class)
public class GponMonitorTest {

    /**
     * The default zone is saved at construction so tearDown can restore it; TimeZone.setDefault
     * changes it for the whole JVM and would otherwise carry into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private View page;

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
        AppHarness.loadDictionary();
        // A fixed zone makes the inform times in the GEM port dialog the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * The page is fetched only when a test calls this, so ipModeChecksTheTypedAddress can write
     * its preference first.
     */
    private void open() {
        page = AppHarness.<GponMonitorFragment>page(AppHarness.mainActivity(), 1).getView();
    }

    /**
     * Idles after setSelection, so any selection listener the page registered has run before the
     * next step.
     */
    private void select(int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        AppHarness.idle();
    }

    private void click(int id) {
        AppHarness.click(page, id);
    }

    /** Picks a unit (0 Tuy Hòa, 1 Sông Cầu), then gets the ports of its GPON device. */
    private void ports(int unit) {
        select(R.id.spnUnit, unit);
        click(R.id.imgGetPorts);
    }

    /**
     * All entries of the slot/port spinner in order, for example 0/1/0, 0/1/1 and 0/2/0 for unit
     * 0.
     */
    private List<String> slotPorts() {
        Spinner spinner = page.findViewById(R.id.spnSlotPort);
        List<String> ports = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) ports.add((String) spinner.getItemAtPosition(i));
        return ports;
    }

    /** The texts of a row view, joined by "|", an ImageView given by its drawable's resource id. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ImageView)
            return String.valueOf(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        // Anything else is taken as a ViewGroup, and its children's texts are joined depth first;
        // a row holding an image and two texts gives id|a|b.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            sb.append(i > 0 ? "|" : "").append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convert view builds each row afresh, so rows can be read even when
        // the list has not been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    private List<String> rows(int list) {
        return rows((ListView) page.findViewById(list));
    }

    /** Taps the ONU row and returns the GEM port dialog. */
    private Dialog tapOnu(int position) {
        ListView list = page.findViewById(R.id.lvOnuPort);
        // The click carries the position and a freshly built row view, because the list may not
        // have laid out its children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        AppHarness.idle();
        // Returns the latest dialog, which is the GEM port dialog only if the tap opened one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void getPortsFillsSlotPortsOfTheChosenDeviceAndEnablesRead() {
        open();
        // Read stays disabled until ports have been fetched for a device.
        assertFalse(page.findViewById(R.id.btnReadGpon).isEnabled());
        ports(0);
        // The IP field takes the chosen device's address.
        assertEquals("10.30.1.11", ((TextView) page.findViewById(R.id.etGponIp)).getText().toString());
        assertEquals(List.of("0/1/0", "0/1/1", "0/2/0"), slotPorts());
        assertTrue(page.findViewById(R.id.btnReadGpon).isEnabled());
        // Changing the unit and fetching again replaces the spinner's ports with the new device's.
        ports(1);
        assertEquals(List.of("1/1/1", "1/1/2"), slotPorts());
    }

    @Test
    public void ipModeChecksTheTypedAddress() {
        // Written before open, so the page starts in address mode with the device list hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_mode_ipaddress", true).commit();
        open();
        assertEquals(View.GONE, page.findViewById(R.id.gpon_layoutDeviceList).getVisibility());
        TextView ip = page.findViewById(R.id.etGponIp);
        // An address of only three octets is rejected on the page: no request, no new dialog, and
        // focus goes back to the field.
        ip.setText("10.30.2");
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.imgGetPorts);
        assertSame(before, ShadowDialog.getLatestDialog()); // no request
        assertTrue(ip.hasFocus());
        assertFalse(page.findViewById(R.id.btnReadGpon).isEnabled());

        // A well-formed address the service does not know gets an alert, and Read stays disabled.
        ip.setText("10.30.9.9");
        click(R.id.imgGetPorts);
        assertEquals("Không tìm thấy thiết bị 10.30.9.9", AppHarness.alertText());
        assertFalse(page.findViewById(R.id.btnReadGpon).isEnabled());

        // A known address typed in works like picking its unit: the ports match unit 1's device.
        ip.setText("10.30.2.21");
        click(R.id.imgGetPorts);
        assertEquals(List.of("1/1/1", "1/1/2"), slotPorts());
        assertTrue(page.findViewById(R.id.btnReadGpon).isEnabled());
    }

    @Test
    public void readShowsOnusOfTheChosenPort() {
        open();
        ports(0);
        click(R.id.btnReadGpon);
        assertEquals(View.VISIBLE, page.findViewById(R.id.read_layoutResult).getVisibility());
        // Each row holds the status image id, ONU index, name, received power, attenuation and
        // length; the device test shows the same numbers with their units.
        String online = String.valueOf(R.drawable.status_online);
        assertEquals(List.of(
                online + "|1|phy_fiber01 - Nguyễn Văn An|-21.4|24.5|1250",
                online + "|2|phy_fiber02 - Võ Thị Hoa|-23.9|27.0|2380",
                R.drawable.status_offline + "|3|phy_fiber03 - Đặng Văn Khoa|-40.0|43.1|860"), rows(R.id.lvOnuPort));

        // The second port of unit 0 has one ONU, shown with the locked status and no subscriber.
        select(R.id.spnSlotPort, 1);
        click(R.id.btnReadGpon);
        assertEquals(List.of(R.drawable.status_lock + "|1|Chưa cấp cho thuê bao|-19.8|22.8|430"), rows(R.id.lvOnuPort));

        // another device: its own first port is read
        ports(1);
        click(R.id.btnReadGpon);
        assertEquals(List.of(online + "|1|phy_fiber04 - Huỳnh Thị Lan|-25.2|29.2|3120",
                online + "|2|Trạm y tế xã Xuân Lâm|-20.6|24.7|1890"), rows(R.id.lvOnuPort));
    }

    @Test
    public void tappingAnOnuShowsItsGemPortsAndOntSummary() {
        open();
        ports(0);
        click(R.id.btnReadGpon);
        // Tapping row 0 opens a dialog titled with the slot/port and the ONU index.
        Dialog dialog = tapOnu(0);
        assertEquals("GEM Ports - 0/1/0:1", shadowOf(dialog).getTitle().toString());
        // Each GEM row gives the index, with service and VLAN where known, then the up and down
        // profiles, a slash-separated pair filled only for the first GEM port, the IP and the MAC.
        // Missing parts stay as empty fields rather than dropping out.
        assertEquals(List.of(
                "1 - HSI (Vlan = 11)|UP_FTTH_30M / DOWN_FTTH_30M|phy_fiber01 / An@30M2026|100.64.17.23|A4:7E:39:1A:2B:3C",
                "2 - IPTV (Vlan = 12)|UP_IPTV / DOWN_IPTV| / ||A4:7E:39:1A:2B:3D",
                "3|UP_VOIP / DOWN_VOIP| / ||"), rows((ListView) dialog.findViewById(R.id.lvData)));
        // The ONT summary from the service, with the inform time formatted in the zone fixed by
        // setUp.
        assertEquals(List.of("OpticalSerial|VNPT1A2B3C4D", "MenID|PYN00012345", "IpAddress|10.99.12.34",
                "LastInformTime|10/12/2026 08:15:30"), rows((ListView) dialog.findViewById(R.id.lvDataPortInfo)));

        dialog = tapOnu(1);
        assertEquals("GEM Ports - 0/1/0:2", shadowOf(dialog).getTitle().toString());
        assertEquals("LastInformTime|11/12/2026 21:40:05", rows((ListView) dialog.findViewById(R.id.lvDataPortInfo)).get(3));

        // an ONU GNMS does not know: its serial alone
        dialog = tapOnu(2);
        assertEquals(0, ((ListView) dialog.findViewById(R.id.lvData)).getAdapter().getCount());
        assertEquals(List.of("OpticalSerial|HWTC1F2E3D4C", "MenID|", "IpAddress|", "LastInformTime|"),
                rows((ListView) dialog.findViewById(R.id.lvDataPortInfo)));

        // another port chosen but not read: a tapped ONU keeps the port it was listed for
        select(R.id.spnSlotPort, 1);
        dialog = tapOnu(0);
        // The title still names 0/1/0 and the three GEM ports are the first ONU's, so the dialog
        // uses the port stored with the listed row, not the spinner.
        assertEquals("GEM Ports - 0/1/0:1", shadowOf(dialog).getTitle().toString());
        assertEquals(3, ((ListView) dialog.findViewById(R.id.lvData)).getAdapter().getCount());
    }

    @Test
    public void deviceTestGradesEveryOnuOfTheDevice() {
        open();
        // Only the unit is chosen; no ports are fetched before the test button.
        select(R.id.spnUnit, 0);
        click(R.id.btnTestGpon);
        assertEquals(View.VISIBLE, page.findViewById(R.id.test_layoutResult).getVisibility());
        // The test result takes the place of the read result panel.
        assertEquals(View.GONE, page.findViewById(R.id.read_layoutResult).getVisibility());
        List<String> rows = rows(R.id.lvTestGponResult);
        // Four rows for unit 0: three ONUs on 0/1/0 and one on 0/1/1, matching what Read showed
        // for those ports.
        assertEquals(4, rows.size());
        // Each attenuation is the sent power minus the received power: 3.1 - (-21.4) = 24.5 dB one
        // way and 2.1 - (-24.5) = 26.6 dB the other, graded Tốt.
        assertEquals("Cổng: 0/1/0 - SerialNo: VNPT1A2B3C4D|3.1 dBm|-21.4 dBm|24.5 dB|2.1 dBm|-24.5 dBm|26.6 dB"
                + "| Chiều dài: 1250(m) - Đánh giá: Tốt|", rows.get(0));
        // The offline ONU still gets a row: 3.1 - (-40.0) = 43.1 dB, graded Kém.
        assertTrue(rows.get(2), rows.get(2).startsWith("Cổng: 0/1/0 - SerialNo: HWTC1F2E3D4C|3.1 dBm|-40.0 dBm|43.1 dB"));
        assertTrue(rows.get(2), rows.get(2).endsWith("Chiều dài: 860(m) - Đánh giá: Kém|"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Cổng: 0/1/1 - SerialNo: VNPT3C4D5E6F"));

        select(R.id.spnUnit, 1);
        click(R.id.btnTestGpon);
        rows = rows(R.id.lvTestGponResult);
        // 4.0 - (-25.2) = 29.2 dB and 2.3 - (-27.4) = 29.7 dB, graded Đạt under the default
        // limits.
        assertEquals("Cổng: 1/1/1 - SerialNo: ZTEGC1A2B3C4|4.0 dBm|-25.2 dBm|29.2 dB|2.3 dBm|-27.4 dBm|29.7 dB"
                + "| Chiều dài: 3120(m) - Đánh giá: Đạt|", rows.get(0));
        // The limits drop to 24 and 29 dB. The first ONU's 29.2 and 29.7 dB now exceed 29 and fall
        // to Kém, and the second ONU, read at 24.7 dB, lies between the limits and gets Đạt. The
        // new limits take effect on the next click, without reopening the page.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_threshold_attenuate_gpon_ok", "24").putString("pref_threshold_attenuate_gpon_max", "29").commit();
        click(R.id.btnTestGpon);
        rows = rows(R.id.lvTestGponResult);
        assertTrue(rows.get(0), rows.get(0).endsWith("Đánh giá: Kém|"));
        assertTrue(rows.get(1), rows.get(1).endsWith("Đánh giá: Đạt|"));
    }
}
