/*
 * Robolectric tests that drive the ADSL page (page 3 of the main screen) through AppHarness by
 * typing into fields, choosing spinner items and clicking buttons. They then read back the port
 * and profile header, the parameter rows, the verdict, the SNR ratings and the chart data. Each
 * test signs in first. open writes the two input-mode preferences before the page is built and
 * loads the dictionary only when the device is picked from lists. The tests cover lookups by
 * account, by listed port and by typed IP and port, threshold verdicts, rejected input, service
 * errors and the 16-day history charts.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** ADSL line test and history chart, from the ADSL page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdslTestTest {
    /**
     * The verdict expected when the downstream SNR is below the MyTV threshold.
     */
    private static final String MYTV_FAIL = "SNR chiều xuống thấp, không đạt cho dịch vụ MyTV.";
    private View page;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a fresh signed-in state.
        AppHarness.setUp();
        AppHarness.signIn();
    }

    /** Opens the ADSL page with the given settings (typed IP, manual slot/port). */
    private void open(boolean ipMode, boolean manualPort) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_mode_ipaddress", ipMode).putBoolean("pref_mode_slotport", manualPort).commit();
        // The unit and device spinners need the dictionary; in typed-IP mode it is not loaded.
        if (!ipMode) AppHarness.loadDictionary();
        page = AppHarness.page(AppHarness.mainActivity(), 3).getView();
    }

    private void select(int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        AppHarness.idle();
    }

    private void type(int field, String text) {
        ((TextView) page.findViewById(field)).setText(text);
    }

    private void click(int button) {
        AppHarness.click(page, button);
    }

    private String text(int id) {
        return AppHarness.text(page, id);
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The parameter rows as "name|down|up". */
    private List<String> rows() {
        // Rows are built through the adapter's getView with no recycled view, then read as
        // "name|down|up".
        ListView list = page.findViewById(R.id.lvPortRuntime);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.paraName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.paraValue1)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.paraValue2)).getText());
        }
        return rows;
    }

    private LineData chart(int id) throws Exception {
        // Reads the chart's field named "data" by reflection; getDeclaredField finds only fields
        // declared on LineChart itself.
        Field data = LineChart.class.getDeclaredField("data");
        data.setAccessible(true);
        return (LineData) data.get(page.findViewById(id));
    }

    private float rating(int id) {
        return ((RatingBar) page.findViewById(id)).getRating();
    }

    @Test
    public void testByAccountShowsPortRowsVerdictAndRatings() {
        open(true, false);
        type(R.id.tvAccountName, "phy_adsl01");
        click(R.id.btnTest);
        assertTrue(shown(R.id.adsl_layoutResult));
        assertEquals("Cổng: DSLAM-THA-01/0/1/5\nProfile: DSL7M (Chiều dài cáp ~ 1,560 met)", text(R.id.tvProfile));
        assertEquals(List.of("Tốc độ|6,144 bps|640 bps", "Tốc độ tối đa|14,208 bps|1,096 bps",
                "Tỉ lệ sử dụng|43.20 %|58.40 %", "SNR Margin|12.4 dB|9.8 dB", "Suy hao|28.5 dB|15.6 dB",
                "Công suất phát|18.6 dB|12.3 dB"), rows());
        assertEquals("Đường dây đạt chất lượng.", text(R.id.tvResult));
        // The expected star rating is the SNR margin divided by 6; for example, 12.4 dB gives
        // about 2.07 stars, within 0.05.
        assertEquals(12.4f / 6, rating(R.id.ratingSNR_DS), 0.05f);
        assertEquals(9.8f / 6, rating(R.id.ratingSNR_US), 0.05f);

        // the MyTV mode asks for service 2: the MyTV account of the same line is found
        select(R.id.spnTestMode, 1);
        type(R.id.tvAccountName, "mytv_adsl01");
        click(R.id.btnTest);
        assertTrue(text(R.id.tvProfile).startsWith("Cổng: DSLAM-THA-01/0/1/5\n"));
    }

    @Test
    public void testByPortFromDeviceListAndFetchedPorts() {
        open(false, false);
        select(R.id.spnTestMode, 2);
        // Picking a unit fills the device IP from the dictionary, and the ports are then fetched
        // for that device.
        select(R.id.spnUnit, 1); // Sông Cầu: DSLAM-SCU-01
        assertEquals("10.10.2.21", text(R.id.etDeviceIp));
        click(R.id.imgGetPorts);
        Spinner ports = page.findViewById(R.id.spnSlotPort);
        // Two ports are fetched; choosing position 1 is expected to test port 0/3/8.
        assertEquals(2, ports.getAdapter().getCount());
        select(R.id.spnSlotPort, 1);
        click(R.id.btnTest);
        assertTrue(text(R.id.tvProfile).startsWith("Cổng: DSLAM-SCU-01/0/3/8\nProfile: DSL7M"));
        assertEquals("Tốc độ|7,168 bps|640 bps", rows().get(0));
        assertEquals(MYTV_FAIL, text(R.id.tvResult));
    }

    @Test
    public void testByTypedIpAndTypedPort() {
        open(true, true);
        select(R.id.spnTestMode, 2);
        type(R.id.etDeviceIp, "10.10.1.11");
        type(R.id.etSlotPort, "0/2/3");
        click(R.id.btnTest);
        assertTrue(text(R.id.tvProfile).startsWith("Cổng: DSLAM-THA-01/0/2/3\nProfile: DSL2M"));
        assertEquals("SNR Margin|20.5 dB|14.2 dB", rows().get(3));
        assertEquals("Đường dây đạt chất lượng.", text(R.id.tvResult));
    }

    @Test
    public void verdictFollowsSnrAndAttenuationThresholds() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_threshold_internet_snr", "8").putString("pref_threshold_attenuate", "20").commit();
        open(true, false);
        type(R.id.tvAccountName, "phy_adsl02"); // SNR 7.1 dB, attenuation 45.3 / 24.8 dB
        click(R.id.btnTest);
        assertEquals("SNR chiều xuống thấp, không đạt cho dịch vụ MegaVNN.\nSuy hao chiều xuống vượt ngưỡng."
                + "\nSuy hao chiều lên vượt ngưỡng.", text(R.id.tvResult));
    }

    @Test
    public void inputMistakesSendNothing() {
        open(true, true);
        // The dialog count is taken first, so any alert caused by the bad input below would make
        // the final assertion fail.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each step is invalid in its own way: an empty account, a slot/port with two parts, and
        // an IP with three parts.
        type(R.id.tvAccountName, "");
        click(R.id.btnTest);
        click(R.id.btnChart);
        select(R.id.spnTestMode, 2);
        type(R.id.etDeviceIp, "10.10.1.11");
        type(R.id.etSlotPort, "0/1");
        click(R.id.btnTest);
        type(R.id.etDeviceIp, "10.10.1");
        type(R.id.etSlotPort, "0/1/5");
        click(R.id.btnChart);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(shown(R.id.adsl_layoutResult) || shown(R.id.adsl_layoutChart));
        assertTrue(page.findViewById(R.id.btnTest).isEnabled() && page.findViewById(R.id.btnChart).isEnabled());
    }

    @Test
    public void serviceErrorsShowItsTextAndHideOldResult() {
        open(true, true);
        type(R.id.tvAccountName, "phy_adsl01");
        // A successful test runs first so the test can check that the earlier result is hidden
        // after the error.
        click(R.id.btnTest);
        type(R.id.tvAccountName, "phy_fiber01");
        click(R.id.btnTest);
        assertEquals("Tài khoản phy_fiber01 không dùng cổng ADSL", AppHarness.alertText());
        assertFalse(shown(R.id.adsl_layoutResult));
        assertTrue(page.findViewById(R.id.btnTest).isEnabled());

        select(R.id.spnTestMode, 2);
        type(R.id.etDeviceIp, "10.10.3.31");
        type(R.id.etSlotPort, "0/1/5");
        click(R.id.btnChart);
        assertEquals("Không tìm thấy cổng 0/1/5 trên thiết bị 10.10.3.31", AppHarness.alertText());
        assertFalse(shown(R.id.adsl_layoutChart));
        assertTrue(page.findViewById(R.id.btnChart).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyByAccountDrawsRateAndQualityCharts() throws Exception {
        open(true, false);
        type(R.id.tvAccountName, "phy_adsl02");
        click(R.id.btnChart);
        assertTrue(shown(R.id.adsl_layoutChart));
        assertFalse(shown(R.id.adsl_layoutResult));

        LineData rate = chart(R.id.chartRate), quality = chart(R.id.chartSnrAtten);
        LocalDate today = LocalDate.now();
        // There are 16 x labels, one per day from 15 days ago through today, as ISO date strings.
        assertEquals(16, rate.getXVals().size());
        assertEquals(today.minusDays(15).toString(), rate.getXVals().get(0));
        assertEquals(today.toString(), rate.getXVals().get(15));
        assertEquals(List.of("Tốc độ chiều xuống"), labels(rate));
        assertEquals(List.of("SNR Margin chiều xuống", "Suy hao chiều xuống"), labels(quality));
        // Each history point must lie within 1.5 dB of the account's SNR and within 0.6 dB of its
        // attenuation.
        assertBetween(quality.getDataSets().get(0), 7.1 - 1.5, 7.1 + 1.5);
        assertBetween(quality.getDataSets().get(1), 45.3 - 0.6, 45.3 + 0.6);
        // with unset thresholds the lines are those of the verdict: MyTV SNR 12 dB, attenuation 70 dB
        assertEquals(12f, quality.getLimitLines().get(0).getLimit(), 0f);
        assertEquals(70f, quality.getLimitLines().get(1).getLimit(), 0f);

        // drawn: the data-set colours are on the charts
        assertTrue(pixels(R.id.chartRate, Color.rgb(0, 0, 255)) > 500);
        assertTrue(pixels(R.id.chartSnrAtten, Color.rgb(0, 128, 0)) > 500);
        assertTrue(pixels(R.id.chartSnrAtten, Color.rgb(255, 0, 0)) > 500);
    }

    @Test
    public void historyByPortReadsThatPort() throws Exception {
        open(true, true);
        select(R.id.spnTestMode, 2);
        type(R.id.etDeviceIp, "10.10.2.21");
        type(R.id.etSlotPort, "0/3/7");
        click(R.id.btnChart);
        assertTrue(shown(R.id.adsl_layoutChart));
        LineData rate = chart(R.id.chartRate);
        assertEquals(16, rate.getXVals().size());
        // Every rate point must be within 8% of 10240.
        assertBetween(rate.getDataSets().get(0), 10240 * 0.92, 10240 * 1.08);
        assertBetween(chart(R.id.chartSnrAtten).getDataSets().get(1), 21.7 - 0.6, 21.7 + 0.6);
    }

    private static List<String> labels(LineData data) {
        List<String> labels = new ArrayList<>();
        for (LineDataSet set : data.getDataSets()) labels.add(set.getLabel());
        return labels;
    }

    private static void assertBetween(LineDataSet set, double low, double high) {
        // Every data set must have one entry per day label.
        assertEquals(16, set.getEntries().size());
        for (Entry e : set.getEntries())
            assertTrue(e.getVal() + " in " + low + ".." + high, e.getVal() > low - 0.05 && e.getVal() < high + 0.05);
    }

    private int pixels(int chartId, int color) {
        View chart = page.findViewById(chartId);
        // The bitmap takes the chart's laid-out size; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) if (bitmap.getPixel(x, y) == color) count++;
        return count;
    }
}
