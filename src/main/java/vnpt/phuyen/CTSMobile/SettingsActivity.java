package vnpt.phuyen.CTSMobile;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

/**
 * Cài đặt của ứng dụng, lưu trong SharedPreferences mặc định.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // The thresholds are parsed as numbers wherever a result is graded, so a blank or
        // non-numeric value is not saved.
        Preference.OnPreferenceChangeListener numberOnly = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // The value is only checked here. The preference still stores the text as
                    // typed.
                    Float.parseFloat(newValue.toString());
                    return true;
                } catch (NumberFormatException e) {
                    Toast.makeText(SettingsActivity.this, "Ngưỡng phải là một số.", Toast.LENGTH_SHORT).show();
                    // Returning false rejects the change, so the previous threshold stays.
                    return false;
                }
            }
        };
        // Each key must exist in R.xml.preferences, because findPreference returns null for an
        // unknown key.
        for (String key : new String[]{"pref_threshold_internet_snr", "pref_threshold_mytv_snr", "pref_threshold_attenuate",
                "pref_threshold_attenuate_gpon_ok", "pref_threshold_attenuate_gpon_max"}) {
            findPreference(key).setOnPreferenceChangeListener(numberOnly);
        }
    }
}
