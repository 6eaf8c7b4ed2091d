/*
 * Robolectric tests that drive the GNMS page of a signed-in main activity through its widgets:
 * they type into fields, click buttons and answer confirmation dialogs, then read the toasts,
 * alert dialogs, spinners and panels that result. Every request-sending click is followed by
 * answer, which idles the main looper so the result is on screen before any assertion. Changed
 * service data is read back through a separate xTestWS client. The channel test and the modem
 * password test put their values back before they end. The modem screen and the barcode scanner
 * are built from the intents the page starts, so what the page put into them is what they receive.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vnpt.phuyen.CTSMobile.AppHarness.click;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vnpt.phuyen.CTSMobile.WebService.xTestWS;

/** The GNMS page, the modem screen it opens and the barcode scan, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GnmsTest {
    /**
     * Two device serials the service knows: ONT1 is found both by account and by serial, ONT2 by
     * serial. A serial of all zeros is used throughout as one the service does not know.
     */
    private static final String ONT1 = "VNPT1A2B3C4D", ONT2 = "VNPT2B3C4D5E";
    private MainActivity main;
    /**
     * Root view of page 2 of the main activity, the GNMS page; every helper that takes no root
     * view looks up its widgets here.
     */
    private View page;

    @Before
    public void setUp() {
        // Sign-in comes after harness setup and before the page is fetched, so the page is created
        // for a signed-in user.
        AppHarness.setUp();
        AppHarness.signIn();
        main = AppHarness.mainActivity();
        page = AppHarness.page(main, 2).getView();
    }

    /**
     * Sets the text directly, without key events, so no focus change or keyboard input is
     * simulated.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Trimmed, so leading or trailing spaces in a shown value do not affect the comparisons.
     */
    private String text(int id) {
        return AppHarness.text(page, id).trim();
    }

    /**
     * Null when the spinner has no items, because getSelectedItem then returns null; otherwise the
     * item's toString.
     */
    private String selected(int spinnerId) {
        Object item = ((Spinner) page.findViewById(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * Presses a button of the most recent dialog, then idles the main looper so whatever the
     * answer starts, and anything it shows afterwards, has run before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHarness.idle();
    }

    /** Clicks an action button of the page and agrees in the confirmation dialog. */
    private void confirmed(int id) {
        click(page, id);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Fills both search fields before clicking Show, so an empty string clears whatever the
     * previous look-up left in that field.
     */
    private void lookUp(String account, String serial) {
        type(page, R.id.autvUsername, account);
        type(page, R.id.txtSerialNo, serial);
        click(page, R.id.btShowSN);
    }

    /** Messages of the alert dialogs shown so far (progress and confirmation dialogs left out). */
    private static List<String> alerts() {
        // getShownDialogs holds every dialog since the harness was reset, so the list is
        // cumulative over the whole test and size checks also count earlier failures.
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            // Progress dialogs are skipped by type and the confirmation prompt by its exact
            // message, leaving only result messages; if the prompt text changed, prompts would
            // enter the list.
            if (!(d instanceof ProgressDialog) && !message.equals("Bạn có muốn thực hiện?")) out.add(message);
        }
        return out;
    }

    private static String lastAlert() {
        List<String> all = alerts();
        // Null when no result alert has been shown yet, so a test can compare against an expected
        // message without checking the size first.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Reads the password straight from a new xTestWS client signed in with its own account, so the
     * check covers what the service stored rather than what the page shows.
     */
    private static String storedWifiPassword(String serial, String ssid) throws Exception {
        return new xTestWS("kythuat01", "Cts@2026").GetWirelessInformation(serial, ssid).getPassPharse();
    }

    @Test
    public void accountLookupFillsSerialWifiAndDevicePanel() {
        // Account only: the serial field is left empty, so the look-up has to fill it from the
        // account.
        lookUp("phy_fiber01", "");
        assertEquals(ONT1, text(R.id.txtSerialNo));
        Spinner ssid = page.findViewById(R.id.ssidListSpinner);
        // ONT1 has two SSIDs, the guest network second.
        assertEquals(2, ssid.getCount());
        assertEquals("VNPT-An_Guest", ssid.getItemAtPosition(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnrLayoutSSID).getVisibility());
        assertTrue(page.findViewById(R.id.btChangePassword).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnrLayoutDeviceInfo).getVisibility());
        assertEquals(Arrays.asList("iGate GW040-H", "GW040-H v1.0", "GW040H_V2.4.8", "10.99.12.34", "Phú Yên - TP Tuy Hòa",
                "PYN00012345"), Arrays.asList(text(R.id.lblModelName), text(R.id.lblHardwareVersion),
                text(R.id.lblSoftwareVersion), text(R.id.lblIpAddress), text(R.id.lblAreaName), text(R.id.lblMenID)));
        // The channel and transmit power spinners are set from the device's radio values rather
        // than left on their first items.
        assertEquals("6", selected(R.id.spinnerChannel));
        assertEquals("100%", selected(R.id.spinTransmitTxPower));
        // A successful look-up reports nothing: no toast and no alert.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, alerts().size());
    }

    @Test
    public void serialAloneLooksUpWithoutAccount() {
        // Serial only, with an empty account, so the service has to be queried by serial.
        lookUp("", ONT2);
        assertEquals("Hoa Home 5G", ((Spinner) page.findViewById(R.id.ssidListSpinner)).getItemAtPosition(1));
        assertEquals("iGate GW240-H", text(R.id.lblModelName));
        assertEquals("PYN00023456", text(R.id.lblMenID));
        assertEquals("Auto", selected(R.id.spinnerChannel)); // CHANNEL 0
        assertEquals("60%", selected(R.id.spinTransmitTxPower));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, alerts().size());
    }

    @Test
    public void lookupMistakesShowHintOrServiceErrorAndHidePanels() {
        // With both fields empty the page stops before any request: a hint toast and no dialog at
        // all, not even a progress dialog.
        lookUp("", "");
        assertEquals("Điền tên truy cập hoặc số serial để tra cứu.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        lookUp("khongco01", "");
        assertEquals("Không tìm thấy tài khoản khongco01", lastAlert());
        // An unknown account leaves the serial field empty, since nothing was found to fill it.
        assertEquals("", text(R.id.txtSerialNo));

        // A good look-up first makes the panels visible, so the next step shows that a failed
        // look-up hides them rather than never showing them.
        lookUp("", ONT1);
        lookUp("", "VNPT00000000");
        assertTrue(alerts().contains("Không tìm thấy serial VNPT00000000 trên GNMS"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lnrLayoutDeviceInfo).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lnrLayoutSSID).getVisibility());
        // Only the first step's hint came as a toast; the two service failures came as alerts.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backupIsSentOnlyAfterConsentAndReportsServiceError() {
        // The serial is typed without a look-up, so backup works from the serial field alone.
        type(page, R.id.txtSerialNo, ONT1);
        click(page, R.id.btCreateBackup);
        answer(AlertDialog.BUTTON_NEGATIVE);
        confirmed(R.id.btCreateBackup); // would fail had the cancelled one been sent
        assertEquals("Tạo Backup thành công.", ShadowToast.getTextOfLatestToast());
        // The second create and the second delete are refused with alerts naming the serial. This
        // shows that the service keeps at most one backup per device and that each earlier
        // confirmed call took effect.
        confirmed(R.id.btCreateBackup);
        assertEquals("Thiết bị " + ONT1 + " đã có bản backup", lastAlert());
        confirmed(R.id.btDelBackup);
        assertEquals("Xóa backup thành công.", ShadowToast.getTextOfLatestToast());
        confirmed(R.id.btDelBackup);
        assertEquals("Thiết bị " + ONT1 + " chưa có bản backup", lastAlert());
    }

    @Test
    public void rebootReportsSuccessOrServiceErrorAndNeedsSerial() {
        // ONT2 is rebooted by serial; a serial the service lacks then gives the not-found alert
        // instead of the success toast.
        type(page, R.id.txtSerialNo, ONT2);
        confirmed(R.id.btRebootONT);
        assertEquals("Reboot thành công.", ShadowToast.getTextOfLatestToast());
        type(page, R.id.txtSerialNo, "VNPT00000000");
        confirmed(R.id.btRebootONT);
        assertEquals("Không tìm thấy serial VNPT00000000 trên GNMS", lastAlert());

        // Dialogs are counted before the empty-serial click; an unchanged count shows that neither
        // a confirmation nor a progress dialog opened, only the toast.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(page, R.id.txtSerialNo, "");
        click(page, R.id.btRebootONT);
        assertEquals("Vui lòng nhập số Serial", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wifiPasswordOfChosenSsidIsChanged() throws Exception {
        // The look-up fills the SSID spinner; index 1 picks ONT1's guest network, whose stored
        // password is then read back from the service.
        lookUp("", ONT1);
        ((Spinner) page.findViewById(R.id.ssidListSpinner)).setSelection(1);
        type(page, R.id.txtPasswork, "Khach@2027");
        confirmed(R.id.btChangePassword);
        assertEquals("Thực hiện thành công.", ShadowToast.getTextOfLatestToast());
        assertEquals("Khach@2027", storedWifiPassword(ONT1, "VNPT-An_Guest"));
    }

    @Test
    public void wifiPasswordErrorsChangeNothing() throws Exception {
        lookUp("", ONT1);
        // The password is read before the attempt, to show that the rejected change left it as it
        // was.
        String before = storedWifiPassword(ONT1, "VNPT-An");
        type(page, R.id.txtPasswork, "ngan"); // the service wants 8 to 63 characters
        confirmed(R.id.btChangePassword);
        assertEquals("Xãy ra lỗi khi thực hiện đổi mật khẩu", lastAlert());
        assertEquals(before, storedWifiPassword(ONT1, "VNPT-An"));

        // serial typed over without a new look-up: the chosen SSID is not on that device
        type(page, R.id.txtSerialNo, ONT2);
        type(page, R.id.txtPasswork, "Matkhau@2027");
        confirmed(R.id.btChangePassword);
        // Exactly two alerts over the whole test, both the same error, one per failed attempt.
        assertEquals(Arrays.asList("Xãy ra lỗi khi thực hiện đổi mật khẩu", "Xãy ra lỗi khi thực hiện đổi mật khẩu"), alerts());
        // ONT2's own SSID keeps its password, so the mismatched request changed nothing on either
        // device.
        assertEquals("hoa@home88", storedWifiPassword(ONT2, "Hoa Home"));

        // Empty password: a validation toast and no new dialog, so the request is never confirmed
        // or sent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(page, R.id.txtPasswork, "");
        click(page, R.id.btChangePassword);
        assertEquals("Vui lòng điền đầy đủ thông tin.", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void channelAndPowerShowOnNextLookup() {
        // Look-up first, so the spinners are filled from ONT1 and the confirm below is sent for
        // ONT1.
        lookUp("", ONT1);
        Spinner channel = page.findViewById(R.id.spinnerChannel), power = page.findViewById(R.id.spinTransmitTxPower);
        channel.setSelection(0); // Auto, sent as 0
        power.setSelection(7);
        confirmed(R.id.btnChannel);
        assertEquals("Thực hiện thành công.", ShadowToast.getTextOfLatestToast());
        // The spinners are changed locally before the second look-up, so the values shown after it
        // must come from the service, not from the widgets' last state.
        channel.setSelection(3);
        power.setSelection(1);
        lookUp("", ONT1);
        assertEquals("Auto", selected(R.id.spinnerChannel));
        // Power index 7, sent above, reads back as 160%.
        assertEquals("160%", selected(R.id.spinTransmitTxPower));

        channel.setSelection(6); // back to the data file's values
        power.setSelection(4);
        confirmed(R.id.btnChannel);
        // The restoring request must also succeed without an alert.
        assertEquals(0, alerts().size());
    }

    /** Opens the modem screen as the Advanced button does and returns it. */
    private GponModemActivity modem(String serial) {
        // The serial is typed without a look-up; the Advanced button checks it with the service
        // itself, as the next test's not-found case shows.
        type(page, R.id.txtSerialNo, serial);
        click(page, R.id.btAdvancePon);
        // The started intent is caught rather than followed, so the modem activity is built here
        // from that same intent and receives whatever the page put into it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GponModemActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GponModemActivity.class, next).setup().get();
    }

    @Test
    public void advanceOpensModemScreenOnlyForSerialKnownToGnms() {
        GponModemActivity modem = modem(ONT2);
        // The modem screen shows the serial it was opened for, so the serial travelled in the
        // intent.
        assertEquals("Số serial: " + ONT2, ((TextView) modem.findViewById(R.id.tvBottomDescr)).getText().toString());

        // An unknown serial and an empty one each stop the Advanced button. The null check below
        // shows that neither started an activity, since modem() already took the good one's
        // intent.
        type(page, R.id.txtSerialNo, "VNPT00000000");
        click(page, R.id.btAdvancePon);
        assertEquals("Không tìm thấy serial VNPT00000000 trên GNMS", lastAlert());
        type(page, R.id.txtSerialNo, "");
        click(page, R.id.btAdvancePon);
        assertEquals("Vui lòng nhập số Serial", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void changeModemPassword(GponModemActivity modem, String user, String oldPass, String newPass) {
        // Fields are looked up in the decor view, because the modem screen is its own activity,
        // not part of the page.
        View screen = modem.getWindow().getDecorView();
        type(screen, R.id.tvAccountModem, user);
        type(screen, R.id.tvOldPassModem, oldPass);
        type(screen, R.id.tvNewPassModem, newPass);
        click(screen, R.id.btnChangePassModem);
    }

    @Test
    public void modemPasswordNeedsRightUserAndOldPassword() {
        GponModemActivity modem = modem(ONT2);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Empty old password: a toast and no new dialog, so the fields are checked before the
        // confirmation is shown.
        changeModemPassword(modem, "admin", "", "Moi@2027");
        assertEquals("Chưa nhập thông tin", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A wrong user with the right old password is refused after confirmation, so the user name
        // is checked along with the password.
        changeModemPassword(modem, "user", "Hoa@admin1", "Moi@2027");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tên đăng nhập hoặc mật khẩu cũ không đúng.", ShadowToast.getTextOfLatestToast());

        changeModemPassword(modem, "admin", "Hoa@admin1", "Moi@2027");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Đổi mật khẩu thành công", ShadowToast.getTextOfLatestToast());
        // A successful change clears the old password field.
        assertEquals("", ((EditText) modem.findViewById(R.id.tvOldPassModem)).getText().toString());

        // The replaced password is now refused. The change back at the end leaves the modem with
        // the password it started with.
        changeModemPassword(modem, "admin", "Hoa@admin1", "Khac@2027");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tên đăng nhập hoặc mật khẩu cũ không đúng.", ShadowToast.getTextOfLatestToast());
        changeModemPassword(modem, "admin", "Moi@2027", "Hoa@admin1"); // the new one is the password now
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Đổi mật khẩu thành công", ShadowToast.getTextOfLatestToast());
    }

    private static String row(TableLayout table, int index) {
        TableRow row = (TableRow) table.getChildAt(index);
        // The empty string turns + into string concatenation, because both getText results are
        // CharSequence and cannot be added to each other directly.
        return ((TextView) row.getChildAt(0)).getText() + "" + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void wanButtonListsEachWanConnection() {
        GponModemActivity modem = modem(ONT1);
        click(modem.getWindow().getDecorView(), R.id.btnWanInfor);
        TableLayout table = modem.findViewById(R.id.tvListWanInfo);
        assertEquals(24, table.getChildCount()); // 11 rows and a separator per connection
        assertEquals("Loại: PPPoE", row(table, 0));
        assertEquals("IP WAN: 100.64.17.23", row(table, 5));
        // Index 12 starts the second connection, as each connection takes 11 rows plus a
        // separator, 12 children.
        assertEquals("Loại: IPoE", row(table, 12));
        assertEquals("Tên giao diện: 2_IPTV_B_VID_12", row(table, 13));
        // Rows 21 and 22 are the last two of the second connection, before its separator at 23.
        assertEquals("IP LAN: 192.168.1.1", row(table, 22));
        AppHarness.idle(); // laid out on the default screen, the value cells keep a width
        assertTrue(((TableRow) table.getChildAt(5)).getChildAt(1).getWidth() > 0);

        // a connection that reports no second DNS or LAN address still makes its rows
        modem = modem(ONT2);
        click(modem.getWindow().getDecorView(), R.id.btnWanInfor);
        table = modem.findViewById(R.id.tvListWanInfo);
        assertEquals(24, table.getChildCount());
        // Missing values give empty value cells, so the count stays 24 and the row positions match
        // the first device.
        assertEquals("Second DNS: ", row(table, 21));
        assertEquals("IP LAN: ", row(table, 22));
    }

    @Test
    public void barcodeFramePutsSerialIntoField() throws Exception {
        // The scan button only starts the scanner. The camera permission is granted after the
        // intent is caught and before the activity is built, so the scanner can open the camera
        // during setup.
        click(page, R.id.btnReadBarCode);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        // The scanner's private camera field is read by reflection, so frames can be fed through
        // the shadow camera's preview callback.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // The Y plane takes width times height bytes and the interleaved chroma half as much
        // again, hence 3/2; only the Y plane is drawn on below.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21, Y plane first
        // All bytes 0xff make a plain white frame with nothing to decode, so the scanner must stay
        // open.
        Arrays.fill(frame, (byte) 0xff);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(scan.isFinishing());

        // A Code 128 image of ONT2, 80 pixels narrower than the frame and a third of its height.
        BitMatrix bars = new MultiFormatWriter().encode(ONT2, BarcodeFormat.CODE_128, size.width - 80, size.height / 3);
        // Each dark module sets one luma byte to 0, shifted 40 pixels right and a third of the
        // frame down, since row y starts at y times the width. This puts the bars in the middle
        // third with a 40 pixel margin on each side.
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++)
                if (bars.get(x, y)) frame[(y + size.height / 3) * size.width + x + 40] = 0;
        shadowOf(camera).invokePreviewCallback(frame);
        // A decode writes the serial into the page's field and finishes the scanner.
        assertEquals(ONT2, text(R.id.txtSerialNo));
        assertTrue(scan.isFinishing());
    }
}
