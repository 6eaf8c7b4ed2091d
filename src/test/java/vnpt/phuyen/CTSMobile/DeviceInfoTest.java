/*
 * Checks the device information page, index 7 of the main screen, which lists device rows and,
 * when telephony is present, SIM and radio rows. Tests set Build values, the Android ID, system
 * features and permissions, plus the shadow TelephonyManager and ConnectivityManager, then open
 * the page and compare each row as "name: value". The shadows are set after
 * AppHarness.mainActivity returns but before the page is opened, so the page must read them when
 * it is shown.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() {
        AppHarness.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Each row of a list as the user reads it: "name: value". */
    private static List<String> rows(View root, int listId) {
        // Each row is taken straight from the adapter as a LinearLayout whose first two children
        // are the name and value TextViews; a row of any other shape fails the cast.
        ListView list = (ListView) root.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /**
     * This is the shadow of the activity's own TelephonyManager, so the values set on it are the
     * ones the page reads.
     */
    private static ShadowTelephonyManager radio(MainActivity activity) {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * A null info means no active network, which the Internet row shows as "-".
     */
    private static void network(MainActivity activity, NetworkInfo info) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void phoneWithReadySimListsDeviceAndSimRows() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-A505F");
        ShadowBuild.setProduct("a50dd");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The telephony feature and READ_PHONE_STATE are both granted, so the phone section is
        // shown with IMEI and IMSI filled in.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = AppHarness.mainActivity();
        // A connected Wi-Fi network makes the last device row read "Wifi".
        network(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTelephonyManager radio = radio(activity);
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        radio.setDeviceId("356938035643809");
        radio.setSubscriberId("452020123456789");
        radio.setSimSerialNumber("8984020012345678901");
        radio.setSimOperatorName("VINAPHONE");
        radio.setNetworkOperatorName("VN VINAPHONE");
        // NETWORK_TYPE_HSPAP is shown as "HSPA+", and roaming set to true is shown as "Có".
        radio.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPAP);
        radio.setIsNetworkRoaming(true);

        View root = AppHarness.page(activity, 7).getView();
        // The Android version row reflects the SDK level the test runner emulates.
        assertEquals(Arrays.asList("Số ID thiết bị: 9774d56d682e549c", "Hãng sản xuất: samsung", "Model thiết bị: SM-A505F",
                "Mã sản phẩm: a50dd", "Phiên bản Android: 15 (API 35)", "Tình trạng Internet: Wifi"), rows(root, R.id.lvDevice));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvPhoneTitle).getVisibility());
        assertEquals(Arrays.asList("IMEI: 356938035643809", "IMSI: 452020123456789", "Trạng thái SIM: Sẵn sàng",
                "Số serial SIM: 8984020012345678901", "Nhà cung cấp SIM: VINAPHONE", "Nhà mạng: VN VINAPHONE",
                "Loại mạng: HSPA+", "Chuyển vùng: Có"), rows(root, R.id.lvPhone));
    }

    @Test
    public void phoneRowsFollowTelephonyPermissionAndSim() {
        // No telephony feature is set yet, so only device rows appear: the phone title is GONE and
        // the phone list has 0 rows.
        MainActivity tablet = AppHarness.mainActivity();
        network(tablet, null);
        View root = AppHarness.page(tablet, 7).getView();
        assertEquals("Tình trạng Internet: -", rows(root, R.id.lvDevice).get(5));
        assertEquals(View.GONE, root.findViewById(R.id.tvPhoneTitle).getVisibility());
        assertEquals(0, rows(root, R.id.lvPhone).size());

        // A second activity is built after the feature is enabled, so its page reads the new
        // feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity phone = AppHarness.mainActivity();
        // With SIM_STATE_ABSENT, IMEI and IMSI show empty even though a device ID is set, and the
        // list stops after the SIM state, giving 3 rows instead of 8.
        radio(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        radio(phone).setDeviceId("356938035643809");
        // A mobile connection with subtype 0 is shown as "3G" on the Internet row.
        network(phone, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        root = AppHarness.page(phone, 7).getView();
        assertEquals("Tình trạng Internet: 3G", rows(root, R.id.lvDevice).get(5));
        assertEquals(Arrays.asList("IMEI: ", "IMSI: ", "Trạng thái SIM: Không có SIM"), rows(root, R.id.lvPhone));
    }
}
