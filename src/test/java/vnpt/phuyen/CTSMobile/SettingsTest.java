/*
 * Tests the Settings screen reached from the main menu. The settings helper pauses and stops
 * MainActivity and opens SettingsActivity with the intent the menu started. It applies each edit
 * as a user would, then finishes Settings and restarts and resumes the same MainActivity. The
 * tests then check what SharedPreferences holds, how the IP-address and manual slot/port modes
 * change page layouts, how thresholds change test grades, and that a non-numeric threshold is
 * refused.
 */
package vnpt.phuyen.CTSMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The controller is kept so the same MainActivity instance can be paused, stopped and later
     * restarted around the Settings screen, as when the user comes back from it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        AppHarness.setUp();
        AppHarness.signIn();
        AppHarness.loadDictionary();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.idle();
    }

    /** Opens Settings from the menu, edits preferences (key, value pairs) as the user would, and goes back. */
    private void settings(String... edits) {
        assertTrue(shadowOf(main.get()).clickMenuItem(R.id.action_settings));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Main is stopped before Settings is built and restarted only after Settings finishes, so
        // its restart and resume see the preferences as edited.
        main.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        for (int i = 0; i < edits.length; i += 2) {
            Preference preference = settings.findPreference(edits[i]);
            if (preference instanceof CheckBoxPreference) {
                ((CheckBoxPreference) preference).setChecked(Boolean.parseBoolean(edits[i + 1]));
            } else {
                EditTextPreference text = (EditTextPreference) preference;
                // Opening the preference shows its dialog, which is then the latest dialog whose
                // positive button commits the typed text.
                text.performClick(settings.getPreferenceScreen());
                text.getEditText().setText(edits[i + 1]);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppHarness.idle();
            }
        }
        settings.finish();
        main.restart().resume();
        AppHarness.idle();
    }

    private View view(int page, int id) {
        Fragment fragment = AppHarness.page(main.get(), page);
        return fragment.getView().findViewById(id);
    }

    @Test
    public void everyPreferenceIsKept() {
        String[] edits = {"pref_app_demo_mode", "true", "pref_load_dictionnary", "false", "pref_mode_ipaddress", "true",
                "pref_mode_slotport", "true", "pref_threshold_internet_snr", "7", "pref_threshold_mytv_snr", "13",
                "pref_threshold_attenuate", "60", "pref_threshold_attenuate_gpon_ok", "25", "pref_threshold_attenuate_gpon_max", "28"};
        settings(edits);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(main.get());
        for (int i = 0; i < edits.length; i += 2) {
            // String.valueOf turns stored booleans into "true" or "false". For the thresholds to
            // match, they must be stored as the typed strings, such as "7".
            assertEquals(edits[i + 1], String.valueOf(pref.getAll().get(edits[i])));
        }
    }

    @Test
    public void ipAddressAndManualPortModesChangePages() {
        // Each row holds a pager page index, that page's device-list layout id and its IP field
        // id, for pages 3, 1 and 4.
        int[][] pages = {{3, R.id.adsl_layoutDeviceList, R.id.etDeviceIp}, {1, R.id.gpon_layoutDeviceList, R.id.etGponIp},
                {4, R.id.switch_layoutDeviceList, R.id.etSwitchIp}};
        for (int[] page : pages) {
            // Before the change, the list layout is visible and the IP field disabled; after both
            // modes are on, the list is gone and the IP field is editable.
            assertEquals(View.VISIBLE, view(page[0], page[1]).getVisibility());
            assertEquals(false, view(page[0], page[2]).isEnabled());
        }
        // On page 3 the manual slot/port mode also swaps the port spinner for a typed slot/port
        // field.
        assertEquals(View.VISIBLE, view(3, R.id.spnSlotPort).getVisibility());
        assertEquals(View.GONE, view(3, R.id.etSlotPort).getVisibility());
        settings("pref_mode_ipaddress", "true", "pref_mode_slotport", "true");
        for (int[] page : pages) {
            assertEquals(View.GONE, view(page[0], page[1]).getVisibility());
            assertEquals(true, view(page[0], page[2]).isEnabled());
        }
        assertEquals(View.GONE, view(3, R.id.spnSlotPort).getVisibility());
        assertEquals(View.VISIBLE, view(3, R.id.etSlotPort).getVisibility());
    }

    /**
     * Types the account into the page's account field, clicks its test button, and returns the
     * result text once AppHarness.idle has returned.
     */
    private String grade(int page, String account, int button, int result) {
        ((TextView) view(page, R.id.tvAccountName)).setText(account);
        view(page, button).performClick();
        AppHarness.idle();
        return ((TextView) view(page, result)).getText().toString();
    }

    @Test
    public void thresholdsChangeGrades() {
        assertEquals("Tốt", grade(0, "phy_fiber01", R.id.btnTestONU, R.id.tvEvaluateResult));
        assertEquals("Đường dây đạt chất lượng.", grade(3, "phy_adsl01", R.id.btnTest, R.id.tvResult));
        // Lowering pref_threshold_attenuate_gpon_ok to 20 changes the fibre grade for phy_fiber01,
        // and raising pref_threshold_internet_snr to 13 makes the ADSL line fail on downstream
        // SNR. The resumed activity uses the new values without being rebuilt.
        settings("pref_threshold_attenuate_gpon_ok", "20", "pref_threshold_internet_snr", "13");
        assertEquals("Đạt", grade(0, "phy_fiber01", R.id.btnTestONU, R.id.tvEvaluateResult));
        assertEquals("SNR chiều xuống thấp, không đạt cho dịch vụ MegaVNN.", grade(3, "phy_adsl01", R.id.btnTest, R.id.tvResult));
        // Lowering only pref_threshold_attenuate_gpon_max to 24 then moves the same fibre reading
        // to the lowest grade.
        settings("pref_threshold_attenuate_gpon_max", "24");
        assertEquals("Kém", grade(0, "phy_fiber01", R.id.btnTestONU, R.id.tvEvaluateResult));
    }

    @Test
    public void thresholdThatIsNotANumberIsNotSaved() {
        // Neither an empty string nor "." is accepted as a number. After the toast, both grades
        // are the same as with the stored thresholds, so neither value replaced them.
        settings("pref_threshold_attenuate_gpon_ok", "", "pref_threshold_internet_snr", ".");
        assertEquals("Ngưỡng phải là một số.", ShadowToast.getTextOfLatestToast());
        assertEquals("Tốt", grade(0, "phy_fiber01", R.id.btnTestONU, R.id.tvEvaluateResult));
        assertEquals("Đường dây đạt chất lượng.", grade(3, "phy_adsl01", R.id.btnTest, R.id.tvResult));
    }
}
