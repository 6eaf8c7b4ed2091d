package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vnpt.phuyen.CTSMobile.fragment.FiberTestFragment;

/** The fiber test page and the ONT detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class FiberTestTest {

    /**
     * The JVM's zone is captured before setUp changes it, so tearDown can restore it for later
     * tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
        // The zone is set before the main activity is built, so everything the tests display is
        // formatted in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        main = AppHarness.mainActivity();
        page = AppHarness.<FiberTestFragment>page(main, 0).getView();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Types the account, picks the service type (0 Internet, 1 MyTV) and taps Test. */
    private void test(String account, int serviceType) {
        ((Spinner) page.findViewById(R.id.spnServiceType)).setSelection(serviceType);
        // Idling after the selection lets the spinner's listener run before the account is set and
        // Test is tapped.
        AppHarness.idle();
        ((TextView) page.findViewById(R.id.tvAccountName)).setText(account);
        page.findViewById(R.id.btnTestONU).performClick();
        AppHarness.idle();
    }

    private String text(int id) {
        return AppHarness.text(page, id);
    }

    /** The six values as shown: down OLT Tx, ONU Rx, attenuation; up ONU Tx, OLT Rx, attenuation; grade. */
    private String values() {
        // Joining with "|" lets one string compare all seven fields and shows the whole set when
        // they differ.
        return text(R.id.oltTxDown) + "|" + text(R.id.onuRxDown) + "|" + text(R.id.attenDS) + "|" + text(R.id.onuTxUp)
                + "|" + text(R.id.oltRxUp) + "|" + text(R.id.attenUS) + "|" + text(R.id.tvEvaluateResult);
    }

    /** Each row of a list as "label=value". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's first two children are read as label and value; the method is not
            // private, so other tests in the package can reuse it.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /**
     * Thresholds are stored as strings, and commit writes them synchronously, so the next test()
     * already reads the new values.
     */
    private void prefs(String ok, String max) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_threshold_attenuate_gpon_ok", ok).putString("pref_threshold_attenuate_gpon_max", max).commit();
    }

    @Test
    public void fiberTestShowsSubscriberOnuPowersAndGrade() {
        test("phy_fiber01", 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fiber_layoutResult).getVisibility());
        assertEquals(List.of("Tên thuê bao=Nguyễn Văn An", "Địa chỉ=12 Trần Hưng Đạo, Phường 1, TP Tuy Hòa, Phú Yên",
                "Gói cước=FiberVNN Home 30M (Đang hoạt động)"), rows(page.findViewById(R.id.lvAccountInfo)));
        assertEquals(List.of("Loại CPE=iGate GW040-H", "Cổng kết nối=0/1/0:1", "MEN-ID=PYN00012345",
                "Chiều dài cáp=~ 1250 m", "Mô tả=phy_fiber01 - Nguyễn Văn An"), rows(page.findViewById(R.id.lvONUInfo)));
        // With the default thresholds these attenuations grade "Tốt"; phy_fiber04 below, at 29.2
        // and 29.7 dB, grades "Đạt".
        assertEquals("3.1 dBm|-21.4 dBm|24.5 dB|2.0 dBm|-24.5 dBm|26.6 dB|Tốt", values());

        test("mytv_fiber01", 1);
        assertEquals("Gói cước=MyTV Gold (Đang hoạt động)", rows(page.findViewById(R.id.lvAccountInfo)).get(2));

        test("phy_fiber04", 0);
        assertEquals("Tên thuê bao=Huỳnh Thị Lan", rows(page.findViewById(R.id.lvAccountInfo)).get(0));
        assertEquals("Cổng kết nối=1/1/1:1", rows(page.findViewById(R.id.lvONUInfo)).get(1));
        assertEquals("4.0 dBm|-25.2 dBm|29.2 dB|2.3 dBm|-27.4 dBm|29.7 dB|Đạt", values());
    }

    @Test
    public void gradeFollowsThresholdsAndBlankAttenuationIsBad() {
        test("phy_fiber03", 0);
        assertEquals("Kém", text(R.id.tvEvaluateResult));
        // no downstream attenuation from this ONU: only the unit is shown, and it grades bad
        test("phy_fiber02", 0);
        assertEquals(" dB", text(R.id.attenDS));
        assertEquals("Kém", text(R.id.tvEvaluateResult));

        // The grades fit the downstream attenuation alone. With ok 24 and max 29, phy_fiber01's
        // 24.5 dB lies between the two, giving "Đạt", and phy_fiber04's 29.2 dB is above 29,
        // giving "Kém". Raising ok to 29.3 puts 29.2 under it, giving "Tốt", even though upstream
        // is 29.7.
        prefs("24", "29");
        test("phy_fiber01", 0);
        assertEquals("Đạt", text(R.id.tvEvaluateResult));
        test("phy_fiber04", 0);
        assertEquals("Kém", text(R.id.tvEvaluateResult));
        prefs("29.3", "35");
        test("phy_fiber04", 0);
        assertEquals("Tốt", text(R.id.tvEvaluateResult));
    }

    @Test
    public void unknownAccountShowsServiceMessageHidesResultAndHasNoSerial() {
        // An unknown account shows the service's message in an alert, keeps the result hidden and
        // leaves Test enabled.
        test("khong_co", 0);
        assertEquals("Không tìm thấy tài khoản khong_co", AppHarness.alertText());
        assertEquals(View.GONE, page.findViewById(R.id.fiber_layoutResult).getVisibility());
        assertTrue(page.findViewById(R.id.btnTestONU).isEnabled());
        // no test has given a serial yet
        page.findViewById(R.id.btnOntDetail).performClick();
        // With no serial, the detail button only shows a toast and starts no activity.
        assertEquals("Serial này không tồn tại trên GNMS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The good phy_fiber01 test runs first and leaves a serial behind, so the failed test
        // after it shows that a failure does not carry that serial over.
        test("phy_fiber01", 0);
        test("mytv_fiber01", 0); // a MyTV account tested as Internet
        assertEquals("Không tìm thấy tài khoản mytv_fiber01", AppHarness.alertText());
        assertEquals(View.GONE, page.findViewById(R.id.fiber_layoutResult).getVisibility());
        // the earlier test's device is not opened for this account
        page.findViewById(R.id.btnOntDetail).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheTestRunsShowsNoResult() {
        // The test builds its own controller instead of using main, so this activity can be
        // destroyed while its request is still pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.idle();
        View fiber = AppHarness.<FiberTestFragment>page(controller.get(), 0).getView();
        ((TextView) fiber.findViewById(R.id.tvAccountName)).setText("phy_fiber01");
        fiber.findViewById(R.id.btnTestONU).performClick(); // the reply waits on the main thread
        // The activity is paused, stopped and destroyed before idle lets the reply run, so the
        // result has to stay hidden on a destroyed screen.
        controller.pause().stop().destroy();
        AppHarness.idle();
        assertEquals(View.GONE, fiber.findViewById(R.id.fiber_layoutResult).getVisibility());
    }

    /** Tests the account, taps the detail button and opens the screen it starts. */
    private FiberDetailInfoActivity detailOf(String account) {
        test(account, 0);
        page.findViewById(R.id.btnOntDetail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FiberDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the exact intent the page started, so it receives
        // whatever extras the page put in.
        FiberDetailInfoActivity detail = Robolectric.buildActivity(FiberDetailInfoActivity.class, next).setup().get();
        AppHarness.idle();
        return detail;
    }

    @Test
    public void ontDetailShowsSixteenFieldsWithDates() {
        // The sixteen fields come in a fixed order, and the two times are shown as day/month/year
        // with seconds, in the zone set in setUp.
        List<String> rows = rows(detailOf("phy_fiber02").findViewById(R.id.lvONUDetailInfo));
        assertEquals(List.of("AdslName=phy_fiber02", "AdslSerialNumber=A47E394D5E6F", "ProductClass=GW240-H",
                "Oui=A47E39", "Manufacturer=VNPT Technology", "HardwareVersion=GW240-H v2.0",
                "SoftwareVersion=GW240H_V3.1.2", "ProvisioningCode=FTTH_PYN",
                "ConnectionRequest=http://10.99.12.58:7547/cwmp", "IpAddress=10.99.12.58", "ModelName=iGate GW240-H",
                "AreaName=Phú Yên - TP Tuy Hòa", "MenID=PYN00023456", "OpticalSerial=VNPT2B3C4D5E",
                "LastInformTime=11/12/2026 21:40:05", "JoinTime=02/07/2024 14:05:00"), rows);

        rows = rows(detailOf("phy_fiber01").findViewById(R.id.lvONUDetailInfo));
        assertEquals("OpticalSerial=VNPT1A2B3C4D", rows.get(13));
        assertEquals("LastInformTime=10/12/2026 08:15:30", rows.get(14));

        // a serial GNMS does not know: the service's message, every label with no value
        rows = rows(detailOf("phy_fiber04").findViewById(R.id.lvONUDetailInfo));
        // Even for an unknown serial the list keeps all 16 labels with empty values, and the GNMS
        // alert is shown.
        assertEquals(16, rows.size());
        assertEquals("AdslName=", rows.get(0));
        assertEquals("JoinTime=", rows.get(15));
        assertTrue(AppHarness.alertText().startsWith("Không đọc được thông tin từ GNMS"));
    }
}
