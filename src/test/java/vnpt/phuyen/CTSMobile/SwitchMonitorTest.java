/*
 * Tests the Switch page, pager page 4. open stores pref_mode_ipaddress and builds the page; in
 * list mode it also loads the dictionary, which provides the switch whose IP appears in the field.
 * read optionally types an IP and clicks the read button. interfaces then turns each row of the
 * interface list into "status|name|description|MTU", with the status taken from the drawable the
 * row's icon was built from. The tests cover reading from the list and from a typed IP, the
 * counters dialog opened by tapping a row, and a bad IP or an unknown device.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vnpt.phuyen.CTSMobile.AppHarness.text;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The interfaces of a switch and the I/O counters of one, from the Switch page. */
@RunWith(RobolectricTestRunner.class)
public class SwitchMonitorTest {
    /**
     * Root view of the switch page, assigned only in open, so open must run before read,
     * interfaces or resultShown.
     */
    private View page;

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
    }

    private void open(boolean ipMode) {
        // The preference is committed before MainActivity is built, so the page starts in the
        // chosen mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_mode_ipaddress", ipMode).commit();
        if (!ipMode) AppHarness.loadDictionary();
        page = AppHarness.page(AppHarness.mainActivity(), 4).getView();
    }

    private void read(String typedIp) {
        // A null IP leaves the field as it is, which list mode relies on because the field is
        // already filled from the list.
        if (typedIp != null) ((TextView) page.findViewById(R.id.etSwitchIp)).setText(typedIp);
        page.findViewById(R.id.btnReadSwitch).performClick();
        AppHarness.idle();
    }

    /** The interface rows as "status|name|description|MTU". */
    private List<String> interfaces() {
        ListView list = page.findViewById(R.id.lvEthernetIf);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // getCreatedFromResId reports which drawable resource made the icon; any icon that is
            // neither the online nor the offline drawable is reported as "lock".
            int icon = shadowOf(((ImageView) row.findViewById(R.id.imgPortStatus)).getDrawable()).getCreatedFromResId();
            rows.add((icon == R.drawable.status_online ? "online" : icon == R.drawable.status_offline ? "offline" : "lock")
                    + "|" + text(row, R.id.ifName) + "|" + text(row, R.id.ifDescr) + "|" + text(row, R.id.ifMtu));
        }
        return rows;
    }

    private boolean resultShown() {
        return page.findViewById(R.id.switch_layoutResult).getVisibility() == View.VISIBLE;
    }

    @Test
    public void switchFromListsShowsItsInterfaces() {
        open(false);
        // In list mode the IP field is already filled before any read is made.
        assertEquals("10.20.1.11", text(page, R.id.etSwitchIp)); // Tuy Hòa: SW-THA-01
        read(null);
        assertTrue(resultShown());
        assertEquals(List.of("online|Ethernet0/0/1|Công ty Hải Âu - 18 Nguyễn Huệ|1500",
                "online|Ethernet0/0/2|Trường THPT Nguyễn Huệ|1500", "offline|Ethernet0/0/3|Dự phòng|1500",
                "online|GigabitEthernet0/0/1|Uplink OLT-THA-01|9216"), interfaces());
    }

    @Test
    public void typedIpShowsThatSwitchsInterfaces() {
        open(true);
        read("10.20.3.31");
        assertEquals(List.of("online|1/1|Trạm BTS Hòa Hiệp|1500", "offline|1/2|UBND xã Hòa Xuân Tây|1500",
                "online|1/25|Uplink SW-THA-01|1500"), interfaces());
    }

    @Test
    public void tappingAnInterfaceShowsItsCounters() {
        open(true);
        read("10.20.1.11");
        ListView list = page.findViewById(R.id.lvEthernetIf);
        // Position 2 is the third row. The view argument is null and the id is 0, and the dialog
        // must still open from the position alone.
        list.performItemClick(null, 2, 0); // Ethernet0/0/3
        AppHarness.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Interface I/O", shadowOf(dialog).getTitle());
        ListView counters = dialog.findViewById(R.id.lvPara);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < counters.getAdapter().getCount(); i++) {
            View row = counters.getAdapter().getView(i, null, counters);
            rows.add(text(row, R.id.paraName) + "|" + text(row, R.id.paraValue1) + "|" + text(row, R.id.paraValue2));
        }
        // Each counter row has a name and two values, with values shown using thousands
        // separators.
        assertEquals(List.of("Số byte đã truyền|1,283,311|5,530,127", "Số gói lỗi|0|0", "Số gói Unicast|10,233|12,877",
                "Số gói NonUnicast|311|2,210", "Số gói Discard|0|0", "Không biết giao thức|0|0"), rows);
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badIpSendsNothingAndUnknownSwitchShowsServiceText() {
        open(true);
        read("10.20.1.11");
        // "10.20.1" has only three parts. The shown-dialog count is unchanged after it, so no
        // progress dialog or alert appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        read("10.20.1");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        read("10.10.1.11"); // a DSLAM, not a switch
        // The device is unknown to the service, so its own text is shown, the result area stays
        // hidden and the read button is enabled again.
        assertEquals("Không tìm thấy thiết bị 10.10.1.11", AppHarness.alertText());
        assertFalse(resultShown());
        assertTrue(page.findViewById(R.id.btnReadSwitch).isEnabled());
    }
}
