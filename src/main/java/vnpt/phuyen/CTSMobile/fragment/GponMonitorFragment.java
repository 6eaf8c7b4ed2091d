/*
 * Lets the user pick an access device, list its GPON slot/ports, then either read the ONUs on one
 * chosen port or run a device-wide ONU test, and tap an ONU to open a dialog with its GEM ports
 * and optical details. The device IP comes from the text box or, when the IP-address preference is
 * off, from unit and device spinners filled from the local database. Listeners and task callbacks
 * share state through fields: deviceIp, the selected port string, the port snapshot taken for a
 * read, and the label for the dialog. Read stays disabled until a port list arrives, and Test
 * until a unit with at least one device has been selected. With the demo-mode preference on, the
 * buttons use DemoData or only toggle the result panels instead of starting network tasks.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import vnpt.phuyen.CTSMobile.Adapter.EntryAdapter;
import vnpt.phuyen.CTSMobile.Adapter.GemPortAdapter;
import vnpt.phuyen.CTSMobile.Adapter.GponTestAdapter;
import vnpt.phuyen.CTSMobile.Adapter.OnuPortAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGNMS;
import vnpt.phuyen.CTSMobile.WebService.TaskGetGemPorts;
import vnpt.phuyen.CTSMobile.WebService.TaskGetOnuPorts;
import vnpt.phuyen.CTSMobile.WebService.TaskShowGponPorts;
import vnpt.phuyen.CTSMobile.database.xTestDB;
import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.CustomInputFilter;
import vnpt.phuyen.CTSMobile.type.DemoData;
import vnpt.phuyen.CTSMobile.type.Entry;
import vnpt.phuyen.CTSMobile.type.GemPort;
import vnpt.phuyen.CTSMobile.type.GponPara;
import vnpt.phuyen.CTSMobile.type.GponPort;
import vnpt.phuyen.CTSMobile.type.OnuPort;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class GponMonitorFragment extends Fragment {

    private Spinner spnUnit;
    private Spinner spnDevice;
    /**
     * In list mode this box only mirrors the selected device's IP, because onResume disables it.
     */
    private EditText edDeviceIp;
    private ImageView imgGetPorts;
    private Spinner spnSlotPort;

    private Button btnReadGpon;
    private Button btnTestGpon;

    private TextView tvEvaluateResult;
    private ListView lvOnuPort;
    /**
     * Lives inside the GEM-port dialog; it is reassigned each time a dialog opens, and the
     * ONT-detail callback fills it.
     */
    private ListView lvDataPortInfo;

    private LinearLayout layoutReadGponResult;
    private LinearLayout layoutTestGponResult;
    private LinearLayout layoutDeviceList;

    private ListView lvTestResult;

    Context frContext;
    /**
     * Set either by the device spinner or by doShowGponPorts from the text box; the Test button
     * sends whatever value it holds at click time.
     */
    private String deviceIp = null;
    /**
     * Recomputed on every onResume from the IP-address preference, so a change made in settings
     * applies when the fragment returns.
     */
    private Boolean isListMode = true;

    /**
     * Built as frame/slot/port:onuIndex just before the GEM-port task starts, and read later as
     * the dialog title.
     */
    private String portName = null;

    /**
     * Follows the slot/port spinner; it stays "0/0/0" until the spinner reports a selection, and
     * an empty port list leaves the previous value in place.
     */
    private String testPort ="0/0/0";
    // The port whose ONUs the list shows; a tapped ONU belongs to it.
    private String readPort ="0/0/0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_gpon_monitor, container, false);
        frContext = super.getActivity();

        layoutDeviceList = (LinearLayout) rootView.findViewById(R.id.gpon_layoutDeviceList);

        spnUnit = (Spinner) rootView.findViewById(R.id.spnUnit);
        spnDevice = (Spinner) rootView.findViewById(R.id.spnDevice);

        edDeviceIp = (EditText) rootView.findViewById(R.id.etGponIp);
        // The phone keypad offers digits and dots, and CustomInputFilter.IpAddressInput()
        // restricts what the box accepts further.
        edDeviceIp.setInputType(InputType.TYPE_CLASS_PHONE);
        edDeviceIp.setFilters(CustomInputFilter.IpAddressInput());

        imgGetPorts = (ImageView) rootView.findViewById(R.id.imgGetPorts);

        imgGetPorts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
                // Demo mode fills the port spinner from canned data and enables Read directly,
                // with no network call.
                if (isDemoMode()){
                    bindSpinnerGponPort(DemoData.getGponPortList());
                    btnReadGpon.setEnabled(true);
                } else {

                    doShowGponPorts();
                }
            }
        });

        spnSlotPort = (Spinner) rootView.findViewById(R.id.spnSlotPort);
        spnSlotPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter holds plain strings from GponPort.getSlotPort(), so the cast matches
                // the data bindSpinnerGponPort sets.
                testPort = (String)spnSlotPort.getItemAtPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnReadGpon = (Button) rootView.findViewById(R.id.btnReadGpon);

        btnReadGpon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
                if (isDemoMode()){
                    doDemoShowReadGponPort();
                } else {

                    // Expects exactly three slash-separated parts; for example "0/1/3" gives frame
                    // 0, slot 1 and port 3, and a value with fewer parts throws when indexed.
                    String[] frameslotport = testPort.split("/");
                    String frameNo = frameslotport[0];
                    String slotNo = frameslotport[1];
                    String portNo = frameslotport[2];
                    // Copies the port at request time, so a tapped ONU keeps the port it was read
                    // from even if the spinner moves afterwards.
                    readPort = testPort;

                    // Disabled until the result arrives; the task callback enables it again.
                    btnReadGpon.setEnabled(false);
                    doTaskGetOnuPorts(deviceIp,frameNo,slotNo,portNo);
                }
            }
        });

        // Both buttons start disabled; the port-list callback enables Read, and doGetGponDevices
        // enables Test.
        btnReadGpon.setEnabled(false);

        btnTestGpon = (Button) rootView.findViewById(R.id.btnTestGpon);

        btnTestGpon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
                if (isDemoMode()){
                    doDemoShowTestGponPort();
                } else {
                    // Re-enabled in the single-argument doTaskGetOnuPorts callback whether the
                    // task succeeds or fails; the task receives only the IP, with no port.
                    btnTestGpon.setEnabled(false);
                    doTaskGetOnuPorts(deviceIp);
                }
            }
        });

        btnTestGpon.setEnabled(false);

        layoutReadGponResult = (LinearLayout) rootView.findViewById(R.id.read_layoutResult);
        layoutTestGponResult = (LinearLayout) rootView.findViewById(R.id.test_layoutResult);

        lvOnuPort = (ListView) rootView.findViewById(R.id.lvOnuPort);
        lvOnuPort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

                // In demo mode the tap calls a handler that does nothing.
                if (isDemoMode()){
                    doDemoGetOnuPorts();
                } else {
                    // Items come from OnuPortAdapter, bound in bindListViewOnuPort; the ONU index
                    // and serial number are taken from this object.
                    OnuPort portInfo = (OnuPort) adapter.getItemAtPosition(position);
                    doShowGemPorts(portInfo);
                }
            }
        });

        lvTestResult = (ListView) rootView.findViewById(R.id.lvTestGponResult);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        isListMode = !isIpAddressMode();
        layoutDeviceList.setVisibility(isListMode ? View.VISIBLE : View.GONE);
        edDeviceIp.setEnabled(!isListMode);
        // The listeners chain unit to devices to IP: a unit selection loads its devices, and a
        // device selection sets deviceIp and the text box.
        if (isListMode){
            doGetUnits();
            spnUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    VnptUnit unitInfo = (VnptUnit) spnUnit.getItemAtPosition(pos);
                    int unitID = unitInfo.getUnitID();
                    // Reloads the device spinner for each unit selection, which in turn can enable
                    // the Test button.
                    doGetGponDevices(unitID);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    AccessDevice deviceInfo = (AccessDevice) spnDevice.getItemAtPosition(pos);
                    deviceIp = deviceInfo.getDeviceIp();
                    edDeviceIp.setText(deviceIp);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void doShowGponPorts() {

        // Reads the text box, not the field, so a typed IP takes precedence over the last spinner
        // choice.
        deviceIp = edDeviceIp.getText().toString();
        if (!validIpAddress(deviceIp)) {
            edDeviceIp.requestFocus();
            return;
        }

        AndroidDevice device = new AndroidDevice(frContext);
        int networkStatus = device.getNetworkStatus();
        // A status of 0 opens the Wi-Fi settings prompt and aborts before any task starts.
        if (networkStatus == 0) {
            AppDialog.showWifiSetting(super.getActivity());
            return;
        }

        // Turned off while ports load; the callback turns it back on only if the load succeeds.
        btnReadGpon.setEnabled(false);
        doTaskShowGponPorts(deviceIp);
    }

    private void doShowGemPorts(OnuPort portInfo){

        // Repeats the IP and network checks from doShowGponPorts because a tap can happen after
        // the text box has been edited.
        deviceIp = edDeviceIp.getText().toString();
        if (!validIpAddress(deviceIp)) {
            edDeviceIp.requestFocus();
            return;
        }

        AndroidDevice device = new AndroidDevice(frContext);
        int networkStatus = device.getNetworkStatus();
        if (networkStatus == 0) {
            AppDialog.showWifiSetting(super.getActivity());
            return;
        }

        // Uses the read snapshot rather than testPort, since the ONU list belongs to the port that
        // was read.
        String[] frameslotport = readPort.split("/");
        String frameNo = frameslotport[0];
        String slotNo = frameslotport[1];
        String portNo = frameslotport[2];
        String onuIndex = String.valueOf(portInfo.getOnuIndex());
        // For port "0/1/3" and ONU index 5 this gives "0/1/3:5", which becomes the dialog title.
        portName = String.format("%s/%s/%s:%s",frameNo,slotNo,portNo,onuIndex);
        // The serial number is not sent to the GEM-port task; it is passed on to the ONT-detail
        // lookup once the dialog opens.
        String serialNo = portInfo.getSerialNo();
        doTaskGetGemPorts(deviceIp,frameNo,slotNo,portNo,onuIndex,serialNo);
    }

    private void doDemoShowReadGponPort() {

        // The two result panels are mutually exclusive; each demo handler shows one and hides the
        // other.
        layoutReadGponResult.setVisibility(View.VISIBLE);
        layoutTestGponResult.setVisibility(View.GONE);

        btnReadGpon.setEnabled(true);
    }

    private void doDemoShowTestGponPort() {

        layoutReadGponResult.setVisibility(View.GONE);
        layoutTestGponResult.setVisibility(View.VISIBLE);

        btnTestGpon.setEnabled(true);
    }

    private void doDemoGetOnuPorts() {


    }

    private void doGetUnits() {
        xTestDB localDB = new xTestDB(frContext);
        ArrayList<VnptUnit> unitList = localDB.getAllVnptUnits();
        bindComboUnits(unitList);
    }

    private void doGetGponDevices(int unitID) {

        xTestDB localDB = new xTestDB(frContext);
        // The first argument, 3, is passed to the database as shown; the unit ID narrows the
        // devices further.
        ArrayList<AccessDevice> deviceList = localDB.getDevices(3,unitID);
        bindComboDevices(deviceList);

        // An empty device list leaves Test as it was, so after an empty unit it can stay enabled
        // from an earlier selection.
        if (deviceList.size()>0){
            btnTestGpon.setEnabled(true);
        }
    }

    private void doTaskShowGponPorts(String deviceIp) {

        TaskShowGponPorts task = new TaskShowGponPorts(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GponPort>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<GponPort>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {
                    bindSpinnerGponPort(result.getResult());
                }
                // Read is enabled only after a successful port list; an error leaves it disabled
                // until the next attempt succeeds.
                btnReadGpon.setEnabled(!result.isError());
            }
        });
        task.execute(deviceIp);
    }

    private void doTaskGetOnuPorts(String deviceIp,String frameNo,String slotNo,String portNo) {

        TaskGetOnuPorts task = new TaskGetOnuPorts(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<OnuPort>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<OnuPort>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {
                    bindListViewOnuPort(result.getResult());

                }
                // The read panel is shown only on success, and the test panel is hidden in both
                // cases, so the two panels are never visible together.
                layoutReadGponResult.setVisibility(result.isError() ? View.GONE : View.VISIBLE);
                layoutTestGponResult.setVisibility(View.GONE);
                // Always re-enabled here, which undoes the disable in the Read click handler.
                btnReadGpon.setEnabled(true);
            }
        });
        task.execute(deviceIp,frameNo,slotNo,portNo);
    }

    private void doTaskGetOnuPorts(String deviceIp) {

        TaskGetOnuPorts task = new TaskGetOnuPorts(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<OnuPort>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<OnuPort>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {
                    bindListViewTestResult(result.getResult());

                }

                // This mirrors the read callback, with the roles of the two panels swapped.
                layoutTestGponResult.setVisibility(result.isError() ? View.GONE : View.VISIBLE);
                layoutReadGponResult.setVisibility(View.GONE);
                btnTestGpon.setEnabled(true);
            }
        });

        task.execute(deviceIp);
    }

    private void bindComboUnits(ArrayList<VnptUnit> unitList) {

        ArrayAdapter<VnptUnit> dataAdapter = new ArrayAdapter<VnptUnit>(frContext,
                android.R.layout.simple_spinner_item, unitList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUnit.setAdapter(dataAdapter);
    }

    private void bindComboDevices(ArrayList<AccessDevice> deviceList) {

        ArrayAdapter<AccessDevice> dataAdapter = new ArrayAdapter<AccessDevice>(frContext,
                android.R.layout.simple_spinner_item, deviceList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDevice.setAdapter(dataAdapter);
    }

    /**
     * Builds a list of port label strings rather than binding GponPort objects, so the spinner's
     * items are the strings that testPort receives.
     */
    private void bindSpinnerGponPort(ArrayList<GponPort> portList){
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 0;i < portList.size(); i++){
            data.add(portList.get(i).getSlotPort());
        }

        // With an empty result the old adapter stays in place, so the spinner keeps its earlier
        // ports.
        if (portList.size() > 0){
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(frContext,
                    android.R.layout.simple_spinner_item, data);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSlotPort.setAdapter(dataAdapter);
        }
    }

    private void doTaskGetGemPorts(String deviceIp, String frameNo, String slotNo, String portNo,String onuIndex,String serialNo) {

        TaskGetGemPorts task = new TaskGetGemPorts(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GemPort>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<GemPort>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {

                    // The dialog opens only on success; on error the user sees an alert and no
                    // ONT-detail lookup starts.
                    showGemPortDialog(result.getResult(),serialNo);
                }
            }
        });
        task.execute(deviceIp, frameNo, slotNo, portNo,onuIndex);
    }

    private void showGemPortDialog(ArrayList<GemPort> portList,String serialNo){

        final Dialog dialog = new Dialog(frContext);
        dialog.setContentView(R.layout.dialog_gem_port);
        dialog.setTitle("GEM Ports - " + portName);

        ListView lv = (ListView) dialog.findViewById(R.id.lvData);
        GemPortAdapter adapter = new GemPortAdapter(super.getActivity(),portList);
        lv.setAdapter(adapter);

        // Must be assigned before the ONT-detail task starts, because that task's callback writes
        // its adapter into this list.
        lvDataPortInfo =  (ListView) dialog.findViewById(R.id.lvDataPortInfo );
        // The parameters are the method name and the serial number; the callback uses the serial
        // (paras[1]) as a fallback when the lookup fails.
        doTaskGetOntDetail("GetOntDetailInformationByOptical",serialNo);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void doTaskGetOntDetail(String... paras){

        TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                if (result.isError()) {
                    // A one-element array sends parseWANInfoToList into its fallback branch, which
                    // shows the serial with the other fields blank.
                    String[] emptyInfo = { paras[1]};
                    ArrayList<Entry> infoList = parseWANInfoToList(emptyInfo);

                    EntryAdapter infoAdapter = new EntryAdapter(getActivity(), infoList);
                    lvDataPortInfo.setAdapter(infoAdapter);
                } else {
                   try {

                       // Drops the first character and splits on ';'; parseWANInfoToList then
                       // reads fields 9, 12, 13 and 14, so a reply with too few fields throws and
                       // ends in the toast below.
                       String [] detailInfo =  result.getResult().substring(1,result.getResult().length()).split(";");
                       ArrayList<Entry> infoList = parseWANInfoToList(detailInfo);
                       EntryAdapter infoAdapter = new EntryAdapter(getActivity(), infoList);
                       lvDataPortInfo.setAdapter(infoAdapter);

                   } catch (Exception ex){
                       Toast.makeText(frContext,ex.getMessage(),Toast.LENGTH_SHORT).show();
                   }
                }
            }
        });
        task.execute(paras);

    }

    /**
     * Returns four fixed rows in the same order in both branches: optical serial, MenID, IP
     * address and last inform time.
     */
    public ArrayList<Entry> parseWANInfoToList(String[] stringList) {

        ArrayList<Entry> paraList = new ArrayList<Entry>();

        // Exactly one element means the fallback case from a failed lookup; any other length is
        // treated as a full record with at least 15 fields.
        if (stringList.length == 1) {

            paraList.add(new Entry("OpticalSerial", stringList[0]));
            paraList.add(new Entry("MenID", ""));
            paraList.add(new Entry("IpAddress", ""));
            paraList.add(new Entry("LastInformTime", ""));
        } else {
            // String.split drops trailing empty strings, so a reply whose last fields are blank
            // can be shorter than 15 and fail here.
            paraList.add(new Entry("OpticalSerial", stringList[13] == null ? "" : stringList[13]));
            paraList.add(new Entry("MenID",  stringList[12] == null ? "" : stringList[12]));
            paraList.add(new Entry("IpAddress",  stringList[9] == null ? "" : stringList[9]));
            paraList.add(new Entry("LastInformTime",  parseDate(stringList[14])));
        }

        return  paraList;
    }

    /**
     * Turns a trimmed numeric timestamp into "dd/MM/yyyy HH:mm:ss" in the device's default time
     * zone; null, blank or non-numeric input returns an empty string.
     */
    private String parseDate(String timeString){

        try {
            long dv = Long.valueOf(timeString.trim());// its need to be in milisecond
            Date lastDate = new Date(dv);
            String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.CHINA).format(lastDate);
            return dateString;
        }catch(Exception e){
            return "";
        }
    }


    private Boolean isIpAddressMode() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getBoolean("pref_mode_ipaddress", false);
    }

    public boolean validIpAddress(String ipAddress) {
        return !(ipAddress.isEmpty() || ipAddress.split("\\.").length != 4);
    }

    /**
     * Read on every click, so switching demo mode takes effect without recreating the fragment.
     */
    private Boolean isDemoMode() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPref.getBoolean("pref_app_demo_mode", false);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) frContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view a null token is passed, and the keyboard stays as it is.
        inputManager.hideSoftInputFromWindow(
                (null == getActivity().getCurrentFocus()) ? null :
                        getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void bindListViewOnuPort(ArrayList<OnuPort> portList) {

        OnuPortAdapter adapter = new OnuPortAdapter(getActivity(), portList);
        lvOnuPort.setAdapter(adapter);
    }

    private void bindListViewTestResult(ArrayList<OnuPort> portList) {

        // Any exception from building the test adapter is shown as an alert instead of propagating
        // into the task callback.
        try {
            GponTestAdapter adapter = new GponTestAdapter(getActivity(), portList);
            lvTestResult.setAdapter(adapter);
        } catch(Exception ex){
            AppDialog.showAlert(getActivity(),ex.getMessage());
        }
    }

    /**
     * Produces three label rows with two values each: the first column pairs OLT Tx, ONU Rx and
     * downstream attenuation, and the second pairs ONU Tx, OLT Rx and upstream attenuation.
     */
    private ArrayList<GponPara> toFiberParaList(OnuPort onuPortInfo) {

        ArrayList<GponPara> paraList = new ArrayList<GponPara>();

        try {

            // Values are formatted to one decimal, for example -21.47 becomes "-21.5 dBm", using
            // the default locale's decimal separator.
            paraList.add(new GponPara(getString(R.string.fiber_label_PowerTx),
                    String.format("%.1f dBm", onuPortInfo.getOltTx()),
                    String.format("%.1f dBm", onuPortInfo.getOnuTx())));

            paraList.add(new GponPara(getString(R.string.fiber_label_PowerRx),
                    String.format("%.1f dBm", onuPortInfo.getOnuRx()),
                    String.format("%.1f dBm", onuPortInfo.getOltRx())));

            paraList.add(new GponPara(getString(R.string.fiber_label_Attent),
                    String.format("%.1f dB", onuPortInfo.getAttenDS()),
                    String.format("%.1f dB", onuPortInfo.getAttenUS())));

        } catch(Exception ex){
            AppDialog.showAlert(getActivity(),ex.getMessage());
        }
        return paraList;
    }
    /**
     * Rates downstream attenuation against two thresholds stored as strings in preferences, with
     * defaults of 27 and 30; a non-numeric stored value makes parseFloat throw.
     */
    private void doEvaluation(OnuPort onuPortInfo) {

        String result = "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String attenuateOk = sharedPref.getString("pref_threshold_attenuate_gpon_ok", "27");
        String attenuateBad = sharedPref.getString("pref_threshold_attenuate_gpon_max", "30");

        String eval;
        // Below the "ok" threshold gives the first label, below the "max" threshold the second,
        // and anything else the third; with the defaults, 28.5 falls in the middle band.
        if (onuPortInfo.getAttenDS() < Float.parseFloat(attenuateOk)) {
            eval = "Tốt";
        } else if (onuPortInfo.getAttenDS() < Float.parseFloat(attenuateBad)) {
            eval = "Đạt";
        } else {
            eval = "Kém";
        }

        // Builds a one-line summary of the ONU's frame/slot/port, its distance in metres and the
        // rating.
        result += "Cổng: "+onuPortInfo.getFrameNo()+"/"+onuPortInfo.getSlotNo()+"/"+onuPortInfo.getPortNo()+" - "
                +"Cự li: "+onuPortInfo.getDistance()+"(m)"+" - "
                +"Đánh giá: "+eval;

    }
}
