/*
 * Runs the sign-in screen. On start it goes straight to MainActivity if SessionManager reports
 * auto-login; otherwise the login button drives doLogin. doLogin stores the demo flag in the
 * default SharedPreferences, then opens MainActivity in demo mode, shows Wi-Fi settings when there
 * is no network, or sends the username and password through TaskCheckAuthen. That task's callback
 * saves the session and the auto-login choice on an "OK" reply, then moves on to SplashActivity or
 * MainActivity depending on the dictionary setting. Any other reply, or an error, is shown in an
 * alert.
 */
package vnpt.phuyen.CTSMobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.WebService.TaskCheckAuthen;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;

public class LoginActivity extends Activity {

    private Button btnLogin;
    private CheckBox chkAutoLogin, chkShowHidePassword, chkDemoMode;
    private EditText etUsername, etPassword;
    /**
     * Counts the login attempts that passed the network check during this activity instance;
     * onCreate resets it to 0.
     */
    private int loginCount;
    Boolean isAutoLogin;
    /**
     * Filled in doLogin and read later in the TaskCheckAuthen callback, so they hold the values
     * from the attempt that started the request.
     */
    String username, password;
    private SessionManager loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginCount = 0;
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        chkAutoLogin = (CheckBox) findViewById(R.id.chkLoginRemember);
        chkDemoMode = (CheckBox) findViewById(R.id.chkDemoMode);
        chkDemoMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Demo mode needs no credentials, so the fields and the auto-login box are
                // disabled while it is checked.
                etUsername.setEnabled(!isChecked);
                etPassword.setEnabled(!isChecked);
                chkAutoLogin.setEnabled(!isChecked);
            }
        });

        chkShowHidePassword = (CheckBox) findViewById(R.id.chkShowHidePassword);
        chkShowHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        loginSession = new SessionManager(LoginActivity.this);
        if (loginSession.isAutoLogin()) { //auto login: skip the login screen
            startMainActivity();
        }
    }

    private void doLogin() {
        // The flag is written before branching, so the stored setting matches the checkbox on
        // every path, including those that return early below.
        setDemoMode(chkDemoMode.isChecked());
        if (chkDemoMode.isChecked()) {
            startMainActivity();
            return;
        }
        AndroidDevice device = new AndroidDevice(this);
        int networkStatus = device.getNetworkStatus();
        if (networkStatus == 0) { //no network connection
            AppDialog.showWifiSetting(this);
            return;
        }

        // Only attempts that got past the network check are counted. On the fourth one this
        // activity is asked to finish and no request is sent.
        loginCount++;
        if (loginCount > 3) {
            finish();
            return;
        }

        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
        isAutoLogin = chkAutoLogin.isChecked();
        // The emptiness test uses trimmed copies, but the untrimmed strings are the ones sent and
        // saved.
        if (username.trim().length() > 0 && password.trim().length() > 0) {
            // The button stays disabled until the task callback runs, which blocks a second
            // request while one is in flight.
            btnLogin.setEnabled(false);
            doTaskLogin();
        } else {
            // An empty field sends nothing, but it has already used up one of the three attempts.
            etUsername.forceLayout();
        }

    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back does not return to login.
        finish();
    }

    private void startSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Kiểm tra đăng nhập, sau đó tải từ điển hoặc chuyển sang màn hình chính
     */
    private void doTaskLogin() {
        TaskCheckAuthen getCheckAuthenTask = new TaskCheckAuthen(this, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> taskResult) {
                // There are three outcomes: a transport error, the exact reply "OK" for success,
                // or any other reply text, which is shown to the user as the reason.
                if (taskResult.isError()) {
                    AppDialog.showAlert(LoginActivity.this, taskResult.getErrorMess());
                } else if (taskResult.getResult().equals("OK")) {
                    // The credentials and the auto-login choice are saved before the next screen
                    // starts.
                    loginSession.saveLoginSession(username, password);
                    loginSession.setAutoLogin(isAutoLogin);

                    //lấy dictionary hoặc chuyển về màn hình chính
                    if (isLoadDictionary()) {
                        startSplashActivity();
                    } else {
                        startMainActivity();
                    }
                } else {
                    AppDialog.showAlert(LoginActivity.this, taskResult.getResult());
                }
                // This runs for every outcome, so a failed attempt can be retried.
                btnLogin.setEnabled(true);
            }
        });
        getCheckAuthenTask.execute(username, password);
    }

    /**
     * Lấy cấu hình từ Setting
     * @return true/false
     */
    private Boolean isLoadDictionary() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the dictionary is loaded through SplashActivity unless the setting
        // has been turned off.
        return pref.getBoolean("pref_load_dictionnary", true);
    }

    /**
     * Lưu trạng thái demo vào Setting
     * @param isDemo
     *
     */
    private void setDemoMode(Boolean isDemo) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("pref_app_demo_mode", isDemo); // key/value
        // commit writes synchronously before returning, so the value is stored before MainActivity
        // starts.
        editor.commit(); // commit changes
    }

}
