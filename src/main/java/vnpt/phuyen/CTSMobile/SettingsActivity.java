package vnpt.phuyen.CTSMobile;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Cài đặt của ứng dụng, lưu trong SharedPreferences mặc định.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
