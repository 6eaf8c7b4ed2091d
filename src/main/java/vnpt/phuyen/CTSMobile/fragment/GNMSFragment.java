/*
 * Builds a screen that looks up a device by account name or serial number through TaskGNMS
 * requests and sends it backup, reboot, Wi-Fi password and channel/transmit-power commands.
 * onCreateView wires every button; the button handlers check network status and, apart from the
 * scan button, demo mode, then either start a lookup chain or go through doExecuteTask, which asks
 * for confirmation before starting the matching TaskGNMS call. Lookups chain through callbacks: an
 * account resolves to a serial, and the serial drives the SSID list, device info and advanced
 * wireless settings, each reply being a semicolon-separated string parsed into spinners and
 * labels. The serial field, the Context taken from the host activity and the visibility of the
 * Wi-Fi and device-info sections are state shared by the handlers and callbacks.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import vnpt.phuyen.CTSMobile.Adapter.CustomAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.GponModemActivity;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.ScanActivity;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGNMS;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;

public class GNMSFragment extends Fragment {
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * Static, so it can be reached without a fragment instance; each onCreateView replaces it with
     * the newly inflated field, and the account lookup callback writes the resolved serial into
     * it.
     */
    public static EditText txtSerialNo;
    private AutoCompleteTextView autvUserName;
    private EditText txtPassword;
    private Button btnShowSerialNo;
    private Button btnReadBarCode;
    private Button btnCreateBackup;
    private Button btnDelBackup;
    private Button btnReboot;
    private Spinner ssidListSpn;
    private Button btnChangePasswordWifi;
    private LinearLayout lnrLayoutChannel;
    private Button btnChannel;
    private Spinner spinnerChannel;
    private Spinner spinnerTransmitTxPower;
    private LinearLayout lnrTransmitPower;
    private Button btnAdvance;

    private TextView lblModelName;
    private TextView lblHardwareVersion;
    private TextView lblSoftwareVersion;
    private TextView lblIpAddress;
    private TextView lblAreaName;
    private TextView lblMenID;
    private LinearLayout lnrLayoutONTInfo;
    private LinearLayout lnrLayoutSSID;
    private LinearLayout lnrLayoutPassword;
    
    /**
     * Host activity captured in onCreateView; every TaskGNMS, toast, dialog and intent in this
     * class uses it, so none of the handlers or helpers may run before onCreateView has set it.
     */
    Context frContext;

    /**
     * Inflates the layout, binds every view field and attaches all listeners; the field bindings
     * must come before hideChangePasswordWifi and hideONTInfo, which dereference the layout fields
     * and would throw on null otherwise.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gnms, container, false);
        frContext = super.getActivity();
        autvUserName = (AutoCompleteTextView) rootView.findViewById(R.id.autvUsername);
        txtSerialNo = (EditText) rootView.findViewById(R.id.txtSerialNo);
        txtPassword = (EditText) rootView.findViewById(R.id.txtPasswork);

        btnShowSerialNo = (Button) rootView.findViewById(R.id.btShowSN);
        btnReadBarCode = (Button) rootView.findViewById(R.id.btnReadBarCode);

        btnCreateBackup = (Button)rootView.findViewById(R.id.btCreateBackup);
        btnDelBackup = (Button)rootView.findViewById(R.id.btDelBackup);
        btnReboot = (Button)rootView.findViewById(R.id.btRebootONT);

        ssidListSpn = (Spinner) rootView.findViewById(R.id.ssidListSpinner);
        btnChangePasswordWifi = (Button)rootView.findViewById(R.id.btChangePassword);
        // Stays disabled until doGetSSIDList fills the SSID spinner, so no password change can be
        // sent before an SSID list exists.
        btnChangePasswordWifi.setEnabled(false);

        lnrLayoutChannel = (LinearLayout) rootView.findViewById(R.id.lnrLayoutChannel);
        btnChannel = (Button)rootView.findViewById(R.id.btnChannel);
        spinnerChannel = (Spinner)rootView.findViewById(R.id.spinnerChannel);

        spinnerTransmitTxPower = (Spinner)rootView.findViewById(R.id.spinTransmitTxPower);
        lnrTransmitPower = (LinearLayout) rootView.findViewById(R.id.lnrTransmitPower);

        btnAdvance = (Button)rootView.findViewById(R.id.btAdvancePon);
        btnAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideKeyboard();
                    AndroidDevice device = new AndroidDevice(frContext);
                    int netStatus = device.getNetworkStatus();
                    // A status of 0 opens the Wi-Fi settings dialog and stops the handler; any
                    // other status value lets the request go ahead. The same check opens every
                    // button handler below.
                    if (netStatus == 0) {
                        AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                        return;
                    }
                    // In demo mode the handler returns before any request is built, so nothing
                    // reaches the server.
                    if (isDemoMode()) return;
                    String serialNumber = txtSerialNo.getText().toString();
                    if (serialNumber.length() > 0) {
                        // Asks the server first whether the serial is known; the advanced screen
                        // is only opened from the isExistSerialOnGNMS callback, never directly
                        // from here.
                        isExistSerialOnGNMS("GetWirelessAdvance", serialNumber);
                    } else {
                        Toast.makeText(frContext, "Vui lòng nhập số Serial", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    // Any runtime error in this handler, including one from the network check,
                    // ends as a long toast showing the exception message instead of a crash.
                    Toast.makeText(frContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        lblModelName = (TextView)rootView.findViewById(R.id.lblModelName);
        lblHardwareVersion = (TextView)rootView.findViewById(R.id.lblHardwareVersion);
        lblSoftwareVersion = (TextView)rootView.findViewById(R.id.lblSoftwareVersion);
        lblIpAddress = (TextView)rootView.findViewById(R.id.lblIpAddress);
        lblAreaName = (TextView)rootView.findViewById(R.id.lblAreaName);
        lblMenID = (TextView)rootView.findViewById(R.id.lblMenID);
        lnrLayoutONTInfo = (LinearLayout) rootView.findViewById(R.id.lnrLayoutDeviceInfo);
        lnrLayoutSSID = (LinearLayout) rootView.findViewById(R.id.lnrLayoutSSID);
        lnrLayoutPassword = (LinearLayout) rootView.findViewById(R.id.lnrLayoutPassword);

        // Both sections start hidden and only become visible when the lookup callbacks succeed;
        // INVISIBLE keeps their layout space, so the screen does not shift when they appear.
        hideChangePasswordWifi();
        hideONTInfo();

        btnShowSerialNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }
                btnShowSerialNo.setEnabled(false);

                hideChangePasswordWifi();
                hideONTInfo();

                // The button is re-enabled before returning so demo mode never leaves it stuck
                // disabled.
                if (isDemoMode()) { btnShowSerialNo.setEnabled(true); return; }

                String userName = autvUserName.getText().toString();
                String serialNumber = txtSerialNo.getText().toString();

                // A filled account name takes precedence: if both fields are filled, the lookup
                // goes by account and the serial typed by the user is later overwritten with the
                // one the server returns.
                if (userName.length() > 0) {
                    doGetSerialNo("GetUserInfoByAccount", userName, "1");
                } else if (serialNumber.length() > 0) {
                    // A serial alone skips the account lookup and goes straight to the SSID,
                    // device-info and advanced-settings requests.
                    buildSSID(serialNumber);
                } else {
                    Toast.makeText(frContext, "Điền tên truy cập hoặc số serial để tra cứu.", Toast.LENGTH_SHORT).show();
                }

                // The requests are asynchronous, so the button comes back as soon as they are
                // queued; the doGetSerialNo, getWirelessAdvance and isExistSerialOnGNMS callbacks
                // enable it again when their replies arrive.
                btnShowSerialNo.setEnabled(true);
            }
        });

        btnReadBarCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                // Opens ScanActivity without waiting for a result; any exception while starting it
                // is swallowed, so a failure shows nothing.
                try {
                    Intent intent = new Intent(frContext, ScanActivity.class);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        btnCreateBackup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                // doExecuteTask only shows a confirmation dialog and returns, so the enable call
                // at the end of this handler runs immediately; the doCreateBackup callback enables
                // the button again after the task finishes.
                btnCreateBackup.setEnabled(false);

                if (isDemoMode()) { btnCreateBackup.setEnabled(true); return; }

                String serialNumber = txtSerialNo.getText().toString();

                if (serialNumber.length() > 0) {
                    doExecuteTask("CreateBackupiGateBySerial", serialNumber);
                } else {
                    Toast.makeText(frContext, "Vui lòng nhập số Serial", Toast.LENGTH_SHORT).show();
                }

                btnCreateBackup.setEnabled(true);
            }
        });

        btnDelBackup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                btnDelBackup.setEnabled(false);

                if (isDemoMode()) { btnDelBackup.setEnabled(true); return; }

                String serialNumber = txtSerialNo.getText().toString();

                if (serialNumber.length() > 0) {
                    // Same confirmation flow as the backup button, routed to doDelBackup by the
                    // task name.
                    doExecuteTask("DeleteBackupiGateBySerial", serialNumber);
                } else {
                    Toast.makeText(frContext, "Vui lòng nhập số Serial", Toast.LENGTH_SHORT).show();
                }

                btnDelBackup.setEnabled(true);
            }
        });

        btnReboot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                btnReboot.setEnabled(false);

                if (isDemoMode()) { btnReboot.setEnabled(true); return; }

                String serialNumber = txtSerialNo.getText().toString();

                if (serialNumber.length() > 0) {
                    // Routed to doRebootONT by the task name once the user confirms.
                    doExecuteTask("RebootiGateBySerial", serialNumber);
                } else {
                    Toast.makeText(frContext, "Vui lòng nhập số Serial", Toast.LENGTH_SHORT).show();
                }
                btnReboot.setEnabled(true);
            }
        });

        // Leaving the SSID spinner with a serial present reloads the SSID list, device info and
        // advanced settings for that serial.
        ssidListSpn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String serialNumber = txtSerialNo.getText().toString();

                if (!hasFocus && serialNumber.length() > 0) {
                    buildSSID(serialNumber);
                }
            }
        });

        btnChangePasswordWifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                btnChangePasswordWifi.setEnabled(false);
                if (isDemoMode()) { btnChangePasswordWifi.setEnabled(true); return; }

                String serialNumber = "";
                String ssidWifi = "";
                String newPassword = "";

                // Fields are read in order, so if the spinner has no selection, getSelectedItem
                // returns null and toString throws after the serial is read but before the
                // password is; the password then stays empty, the check below fails and the same
                // toast is shown a second time.
                try {

                    serialNumber = txtSerialNo.getText().toString();
                    ssidWifi = ssidListSpn.getSelectedItem().toString();
                    newPassword = txtPassword.getText().toString();
                }
                catch (Exception ex) {
                    Toast.makeText(frContext, "Vui lòng điền đầy đủ thông tin.", Toast.LENGTH_SHORT).show();
                }

                // All three values must be non-empty before the confirmation dialog is shown; the
                // new password is passed through without any other validation.
                if (newPassword.length() > 0 && ssidWifi.length() > 0 && serialNumber.length() > 0) {
                    doExecuteTask("ConfigWirelessSecurity", serialNumber, ssidWifi, newPassword);
                } else {
                    Toast.makeText(frContext, "Vui lòng điền đầy đủ thông tin.", Toast.LENGTH_SHORT).show();
                }

                btnChangePasswordWifi.setEnabled(true);
            }
        });

        btnChannel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                hideKeyboard();
                AndroidDevice device = new AndroidDevice(frContext);
                int netStatus = device.getNetworkStatus();
                if (netStatus == 0) {
                    AppDialog.showWifiSetting(GNMSFragment.super.getActivity());
                    return;
                }

                btnChannel.setEnabled(false);
                if (isDemoMode()) { btnChannel.setEnabled(true); return; }

                String serialNumber = "";
                String channel = "";
                String transmitTxPower = "";

                try {

                    serialNumber = txtSerialNo.getText().toString();
                    channel = spinnerChannel.getSelectedItem().toString();
                    transmitTxPower = spinnerTransmitTxPower.getSelectedItem().toString();

                    // The spinner's Auto entry is sent as channel 0; every other entry is sent as
                    // its display text.
                    if (channel.equals("Auto")){
                        channel = "0";
                    }
                }
                catch (Exception ex) {
                    Toast.makeText(frContext, "Vui lòng điền đầy đủ thông tin.", Toast.LENGTH_SHORT).show();
                }


                // Unlike the password handler, there is no emptiness check here, so if reading a
                // spinner threw, the empty strings still reach doExecuteTask.
                doExecuteTask("ConfigWirelessAdvance", serialNumber, channel, transmitTxPower);

                btnChannel.setEnabled(true);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * params[0] is the task name and params[1] the serial, so at least two values are required;
     * the two wireless tasks also read params[2] and params[3]. The call only shows a yes/no
     * dialog and returns at once, without waiting for the answer.
     */
    private void doExecuteTask(final String... params) {
        final String taskName = params[0];
        final String serialNo = params[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(frContext);
        // Add the buttons
        builder.setMessage("Bạn có muốn thực hiện?")
                .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                    // Routes the confirmed request by exact task name and forwards the full
                    // argument list, task name first; a name matching none of the branches does
                    // nothing, and a negative answer just cancels the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        // check task name.
                        if (taskName.equals("CreateBackupiGateBySerial")) {
                            doCreateBackup(taskName, serialNo);
                        } else if (taskName.equals("DeleteBackupiGateBySerial")) {
                            doDelBackup(taskName, serialNo);
                        } else if (taskName.equals("RebootiGateBySerial")) {
                            doRebootONT(taskName, serialNo);
                        } else  if (taskName.equals("ConfigWirelessSecurity"))
                        {
                            String ssid = params[2];
                            String newPassword = params[3];
                            doChangePasswordWifi(taskName, serialNo, ssid, newPassword);
                        }
                        else if (taskName.equals("ConfigWirelessAdvance"))
                        {
                            String channel = params[2];
                            String txPower = params[3];
                            doConfigWirelessAdvance(taskName, serialNo, channel, txPower);
                        }
                    }
                })
                .setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Sends channel and transmit power; the arguments are task name, serial, channel and power,
     * passed unchanged to TaskGNMS.execute. Unlike the other command methods, its callback
     * re-enables no button.
     */
    private void doConfigWirelessAdvance(final String... paras)
    {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                } else {
                    Toast.makeText(frContext, "Thực hiện thành công.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        task.execute(paras);
    }

    /**
     * Resolves an account name to a serial. The callback does not write the serial into the field
     * before starting the next requests; each request receives the serial as an argument, so this
     * order does not matter.
     */
    private void doGetSerialNo(final String... paras) {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                } else {
                    String serialNo = result.getResult();
                    buildSSID(serialNo);
                    txtSerialNo.setText(serialNo);

                    // buildSSID has already queued a GetWirelessAdvance request for this serial,
                    // so on this path the advanced settings are fetched twice and whichever reply
                    // arrives last sets the spinners.
                    getWirelessAdvance("GetWirelessAdvance", serialNo);
                }

                btnShowSerialNo.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Creates a backup for the serial; errors show the server's message in an alert, and the
     * backup button is re-enabled on either outcome.
     */
    private void doCreateBackup(final String... paras) {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                } else {
                    Toast.makeText(frContext, "Tạo Backup thành công.", Toast.LENGTH_SHORT).show();
                }

                btnCreateBackup.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Deletes the backup for the serial; same error and re-enable handling as doCreateBackup, but
     * for the delete button.
     */
    private void doDelBackup(final String... paras) {

        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                } else {
                    Toast.makeText(frContext, "Xóa backup thành công.", Toast.LENGTH_SHORT).show();
                }

                btnDelBackup.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Reboots the device with the given serial; same error and re-enable handling as the backup
     * methods, but for the reboot button.
     */
    private void doRebootONT(final String... paras) {

        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                } else {
                    Toast.makeText(frContext, "Reboot thành công.", Toast.LENGTH_SHORT).show();
                }

                btnReboot.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Starts the SSID-list and advanced-settings requests side by side; the catch only covers
     * errors raised while starting the tasks, not errors inside their callbacks, which run later.
     */
    private void buildSSID(String serialNumber) {
        try {
            doGetSSIDList("GetWirelessInformation", serialNumber);
            getWirelessAdvance("GetWirelessAdvance", serialNumber);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void doGetSSIDList(final String... paras) {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                // get device information
                showDeviceInfo("GetDeviceInformationByOptical", paras[1]);

                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), "Không đọc được thông tin Wifi");
                } else {
                    showChangePasswordWifi();
                    // Drops the first character of the reply and splits the rest on semicolons,
                    // each part becoming one spinner entry; for example "xHome;Guest" yields the
                    // two entries "Home" and "Guest".
                    String ssidInfo = result.getResult().substring(1, result.getResult().length());
                    String[] arrInfo = ssidInfo.split(";");
                    CustomAdapter<CharSequence> adapter = new CustomAdapter<CharSequence>(frContext, android.R.layout.simple_spinner_item, arrInfo);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ssidListSpn.setAdapter(adapter);

                    // Enabling the password button only here means a password change needs a
                    // successful SSID reply first.
                    btnChangePasswordWifi.setEnabled(true);
                }
            }
        }, "GetWirelessInformation");

        task.execute(paras);
    }

    /**
     * Fills the device-info labels for a serial; on error it shows a fixed alert rather than the
     * server's message.
     */
    private void showDeviceInfo(final String... paras) {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()) {
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), "Không đọc được thông tin ONT");
                } else {
                    showONTInfo();
                    String deviceInfo = result.getResult().substring(1, result.getResult().length());
                    String[] arrInfo = deviceInfo.split(";");
                    lblModelName.setText(arrInfo[0]);
                    lblHardwareVersion.setText(arrInfo[1]);
                    lblSoftwareVersion.setText(arrInfo[2]);
                    lblIpAddress.setText(arrInfo[3]);
                    lblAreaName.setText(arrInfo[4]);
                    lblMenID.setText(arrInfo[5]);
                }
            }
        }, "GetDeviceInformationByOptical");

        task.execute(paras);
    }

    /**
     * Sends the new Wi-Fi password for the chosen SSID; the arguments are task name, serial, SSID
     * and password, and the button is re-enabled on either outcome.
     */
    private void doChangePasswordWifi(final String... paras) {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()){
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), "Xãy ra lỗi khi thực hiện đổi mật khẩu");
                }
                else
                {
                    Toast.makeText(frContext, "Thực hiện thành công.", Toast.LENGTH_SHORT).show();
                }

                btnChangePasswordWifi.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Reads the pref_app_demo_mode flag from the default shared preferences, treating a missing
     * key as false.
     */
    private Boolean isDemoMode() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getBoolean("pref_app_demo_mode", false);
    }

    private void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager) frContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view, or null when nothing has focus;
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
        inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the SSID, password, channel and transmit-power rows together, so the Wi-Fi controls
     * always appear and disappear as a group.
     */
    private void showChangePasswordWifi()
    {
        lnrLayoutSSID.setVisibility(View.VISIBLE);
        lnrLayoutPassword.setVisibility(View.VISIBLE);

        lnrLayoutChannel.setVisibility(View.VISIBLE);
        lnrTransmitPower.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of showChangePasswordWifi; uses INVISIBLE rather than GONE, so the rows keep
     * their space while hidden.
     */
    private void hideChangePasswordWifi()
    {
        lnrLayoutSSID.setVisibility(View.INVISIBLE);
        lnrLayoutPassword.setVisibility(View.INVISIBLE);

        lnrLayoutChannel.setVisibility(View.INVISIBLE);
        lnrTransmitPower.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from the showDeviceInfo callback once device info has been parsed.
     */
    private void showONTInfo()
    {
        lnrLayoutONTInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the fragment is created and before each new lookup from the show button, so info
     * from an earlier serial is hidden.
     */
    private void hideONTInfo()
    {
        lnrLayoutONTInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the current channel and transmit power for a serial and selects the matching spinner
     * entries; field 0 is used directly as the channel position and field 4 is bucketed into the
     * power position.
     */
    private void getWirelessAdvance(final String... paras)
    {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if(result.isError()){
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                }
                else
                {
                    String value = result.getResult();
                    String[] arrInfo = value.split(";");
                    try {
                        // The channel number is used as the spinner position as is, which relies
                        // on position 0 being Auto and position n being channel n.
                        spinnerChannel.setSelection(Integer.parseInt(arrInfo[0]));

                        // Power is mapped in steps of 20 above 30: up to 30 gives position 0, 31
                        // to 50 gives 1, and so on up to 151 to 170, which gives 7. For example 60
                        // falls in 51 to 70 and selects position 2. Zero, negative values and
                        // values over 170 all select position 8.
                        int txPower = Integer.parseInt(arrInfo[4]);
                        if (txPower > 0 && txPower <= 30){spinnerTransmitTxPower.setSelection(0);}
                        else if (txPower > 30 && txPower <= 50) {spinnerTransmitTxPower.setSelection(1);}
                        else if (txPower > 50 && txPower <= 70) {spinnerTransmitTxPower.setSelection(2);}
                        else if (txPower > 70 && txPower <= 90){spinnerTransmitTxPower.setSelection(3);}
                        else if (txPower > 90 && txPower <= 110) {spinnerTransmitTxPower.setSelection(4);}
                        else if (txPower > 110 && txPower <= 130){spinnerTransmitTxPower.setSelection(5);}
                        else if (txPower > 130 && txPower <= 150) {spinnerTransmitTxPower.setSelection(6);}
                        else if (txPower > 150 && txPower <= 170) {spinnerTransmitTxPower.setSelection(7);}
                        else {spinnerTransmitTxPower.setSelection(8);}
                    }
                    catch (Exception ex)
                    {

                    }
                }

                btnShowSerialNo.setEnabled(true);
            }
        });

        task.execute(paras);
    }

    /**
     * Checks that the serial is known to the server before opening GponModemActivity; paras[1] is
     * the serial that gets handed on to that activity.
     */
    private void isExistSerialOnGNMS(final String... paras)
    {
        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result){
                if(result.isError()){
                    AppDialog.showAlert(GNMSFragment.this.getActivity(), result.getErrorMess());
                }
                else
                {
                    try {
                        String value = result.getResult();
                        String[] arrInfo = value.split(";");

                        // Only a first field of exactly one space counts as unknown. An empty
                        // reply splits to a single empty string, which is not a space, so it still
                        // opens the activity; a null reply throws and falls into the catch below.
                        if (!arrInfo[0].equals(" ")) {
                            Intent intent = new Intent(frContext, GponModemActivity.class);
                            // The activity receives the serial that was sent, not anything taken
                            // from the reply.
                            intent.putExtra("ADVANCE_SERIAL_ID", paras[1]);
                            startActivity(intent);
                        }
                        else
                        {
                            Toast.makeText(frContext, "Serial này không tồn tại trên GNMS", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception exc)
                    {
                        Toast.makeText(frContext, "Serial này không tồn tại trên GNMS", Toast.LENGTH_SHORT).show();
                    }
                }

                btnShowSerialNo.setEnabled(true);
            }
        });

        task.execute(paras);
    }
}
