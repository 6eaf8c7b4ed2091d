/*
 * Runs an ADSL line test and its history chart from one screen, either by account name or by
 * device IP plus a frame/slot/port string. onCreateView binds the views and button handlers, and
 * onResume re-reads preferences that decide whether devices come from the local unit/device lists
 * or a typed IP, and whether ports are fetched from the device or typed. Each action shares the
 * fields testMode, accountName, serviceType, deviceIp and testPort: it reads them from the inputs,
 * validates them, disables its button, and runs an async task whose callback fills either the
 * result panel or the chart panel and re-enables the button. In demo mode, DemoData replaces the
 * tasks and the network and input checks are skipped.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import vnpt.phuyen.CTSMobile.Adapter.AdslRuntimeAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGetActivatedPorts;
import vnpt.phuyen.CTSMobile.WebService.TaskGetTestHistory;
import vnpt.phuyen.CTSMobile.WebService.TaskTestAdsl;
import vnpt.phuyen.CTSMobile.database.xTestDB;
import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.AdslHistory;
import vnpt.phuyen.CTSMobile.type.AdslPara;
import vnpt.phuyen.CTSMobile.type.AdslPort;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.CustomInputFilter;
import vnpt.phuyen.CTSMobile.type.DemoData;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class AdslTestFragment extends Fragment {

    Context frContext;

	/**
	 * Holds the test-mode spinner position: 0 and 1 test by account (service type "1" and "2"),
	 * and 2 or more test by device and port.
	 */
	Spinner      spnTestMode; private int testMode;
	/**
	 * serviceType starts as "1" and is recomputed from testMode before each account test or
	 * history request.
	 */
	LinearLayout layoutByAccount; AutoCompleteTextView tvAccountName; private String accountName; private String serviceType = "1";
	LinearLayout layoutByPort;    LinearLayout layoutDeviceList;
    Spinner spnUnit; Spinner spnDevice; EditText etDeviceIp;
    Spinner spnSlotPort; EditText etSlotPort;
    ImageView imgGetPorts;
    /**
     * Shared by the spinner listeners, the test and the history request; testPort keeps the
     * "frame/slot/port" form and stays "0/0/0" until a port is picked, typed or reset.
     */
    private String deviceIp = null; private String testPort = "0/0/0";
	Button btnTest;

	LinearLayout layoutResult;
	ListView lvPortRuntime;
	TextView tvProfile;
	RatingBar ratingSNR_DS; RatingBar ratingSNR_US;
	TextView tvResult;

    Button btnChart;
    LinearLayout layoutChart; LineChart chartRate; LineChart chartSnrAtten;

	/**
	 * isListMode is true when the device IP comes from the unit/device spinners; isGetPortMode is
	 * true when ports are fetched into spnSlotPort rather than typed into etSlotPort. Both are
	 * recomputed in onResume.
	 */
	private Boolean isListMode     = true;
    private Boolean isGetPortMode  = true;

	public AdslTestFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
        View rootView = inflater.inflate(R.layout.fragment_adsl_test, container, false);

        // This activity context is reused by the tasks, the adapters and the local database for
        // the fragment's lifetime.
        frContext = super.getActivity();
        //Test Mode;
		spnTestMode = (Spinner) rootView.findViewById(R.id.spnTestMode); testMode = 0;
		layoutByAccount = (LinearLayout) rootView.findViewById(R.id.adsl_layoutByAccount);
		tvAccountName     = (AutoCompleteTextView) rootView.findViewById(R.id.tvAccountName);
		layoutByPort  = (LinearLayout) rootView.findViewById(R.id.adsl_layoutByPort);
		layoutDeviceList  = (LinearLayout) rootView.findViewById(R.id.adsl_layoutDeviceList);
        spnUnit = (Spinner) rootView.findViewById(R.id.spnUnit);
        spnDevice = (Spinner) rootView.findViewById(R.id.spnDevice);
        // The phone input type brings up a keypad that has digits and a dot, and the filters
        // further restrict what can be typed.
        etDeviceIp = (EditText) rootView.findViewById(R.id.etDeviceIp); etDeviceIp.setInputType( InputType.TYPE_CLASS_PHONE);
        etDeviceIp.setFilters(CustomInputFilter.IpAddressInput() );
        spnSlotPort = (Spinner) rootView.findViewById(R.id.spnSlotPort);
        etSlotPort = (EditText) rootView.findViewById(R.id.etSlotPort);  etSlotPort.setFilters(CustomInputFilter.SlotPortInput() );
        //Test Result;
        layoutResult = (LinearLayout) rootView.findViewById(R.id.adsl_layoutResult);
	   	lvPortRuntime = (ListView) rootView.findViewById(R.id.lvPortRuntime);
	   	tvProfile = (TextView) rootView.findViewById(R.id.tvProfile);
	   	tvResult  = (TextView) rootView.findViewById(R.id.tvResult);
	   	ratingSNR_DS = (RatingBar) rootView.findViewById(R.id.ratingSNR_DS);
	    ratingSNR_US = (RatingBar) rootView.findViewById(R.id.ratingSNR_US);
        //Button;
	    btnTest = (Button) rootView.findViewById(R.id.btnTest);
        btnChart = (Button) rootView.findViewById(R.id.btnChart);

        //Chart;
        layoutChart = (LinearLayout) rootView.findViewById(R.id.adsl_layoutChart);
        chartRate = (LineChart) rootView.findViewById(R.id.chartRate);
        chartSnrAtten = (LineChart) rootView.findViewById(R.id.chartSnrAtten);

        //Adapter
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(frContext, R.array.adsl_test_mode_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTestMode.setAdapter(adapter);

        //EventHandler
        spnTestMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                //get Items
                testMode = pos;
                //Enable and Disable
                layoutByAccount.setVisibility((pos<2) ? View.VISIBLE : View.GONE);
                layoutByPort.setVisibility((pos<2) ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        imgGetPorts = (ImageView) rootView.findViewById(R.id.imgGetPorts);
        imgGetPorts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
                // In demo mode, fetching ports does nothing at all.
                if (isDemoMode()) return;

                // This local variable hides the deviceIp field, so fetching ports does not change
                // the IP used by the test.
                String deviceIp = etDeviceIp.getText().toString();
                if (deviceIp.length() > 0) {
                    doTaskGetPort(deviceIp);
                }
            }
        });
        spnSlotPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // testPort changes only on a real selection, so it keeps its last value while the
                // spinner is empty unless bindComboPorts resets it.
                testPort = (String) spnSlotPort.getItemAtPosition(pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();

                //TEST
                if (isDemoMode()) {
                    doDemoTestAdsl();
                } else {
                    doTestAdsl();
                }
            }
        });
        btnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();

                if (isDemoMode()) {
                    doDemoGetHistory();
                } else {
                    doGetHistory();
                }
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        // Preferences are re-read on every resume, so settings changed elsewhere take effect on
        // return, and the listeners and unit list are rebuilt each time.
        super.onResume();
	    //Determine Mode
        Boolean isIpAddress = isIpAddressMode();
        isListMode       = !isIpAddress;
	    layoutDeviceList.setVisibility(  isListMode                 ? View.VISIBLE : View.GONE);
	    // In list mode the IP box is read-only and is filled only by the device spinner.
	    etDeviceIp.setEnabled(   !isListMode);

	    if (isListMode) {
            //EventHandler
            spnUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Picking a unit reloads that unit's devices from the local database.
                    VnptUnit unitInfo = (VnptUnit) spnUnit.getItemAtPosition(pos);
                    int unitID = unitInfo.getUnitID();
                    doGetDslams(unitID);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
	    	spnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    AccessDevice deviceInfo = (AccessDevice) spnDevice.getItemAtPosition(pos);
                    // Sets both the shared field and the disabled text box, which doTestAdsl reads
                    // back later.
                    deviceIp = deviceInfo.getDeviceIp();
                    etDeviceIp.setText(deviceIp);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //Get Units
            doGetUnits();
	    }
        //Get Port Mode: Auto or Manual
        isGetPortMode = !isSlotPortManual();
        // INVISIBLE keeps the icon's space in the layout, while the two port inputs swap with
        // GONE.
        imgGetPorts.setVisibility( isGetPortMode ? View.VISIBLE : View.INVISIBLE );
        spnSlotPort.setVisibility( isGetPortMode ? View.VISIBLE : View.GONE);
        etSlotPort.setVisibility( !isGetPortMode ? View.VISIBLE : View.GONE);
    }

    /**
     * A network status of 0 opens the Wi-Fi settings dialog and stops the test before any input is
     * read.
     */
    private void doTestAdsl(){
        //Check for Wifi
        int networkStatus = (new AndroidDevice(frContext)).getNetworkStatus();
        if (networkStatus == 0) {
            AppDialog.showWifiSetting(super.getActivity());
            return;
        }
        //GetInput
        if (testMode < 2) {
            accountName = tvAccountName.getText().toString();
            serviceType = (testMode == 0) ? "1" : "2";
        } else {
            deviceIp = etDeviceIp.getText().toString();
            // In fetched-port mode the value chosen in spnSlotPort is kept, and only manual mode
            // reads the text box.
            testPort = (isGetPortMode) ? testPort : etSlotPort.getText().toString();
        }
        //Valid Input
        if (!validInput()) return;

        // The button stays disabled until the task callback re-enables it, and it is not disabled
        // when validation fails.
        btnTest.setEnabled(false);
        if (testMode < 2) { //AdslTestMode.ByAccount:
            doTaskTestAdsl("TestByAccount", accountName, serviceType);
        } else { //AdslTestMode.ByPort:
            //Get [Frame/Slot/Port]
            String[] frameslotport = testPort.split("/");
            String frame = frameslotport[0];
            String slot  = frameslotport[1];
            String port  = frameslotport[2];
            doTaskTestAdsl("TestByPort", deviceIp, frame, slot, port);
        }
    }
    /**
     * Shows demo results the same way a successful task callback would, without a network call.
     */
    private void doDemoTestAdsl(){
        AdslPort adslRuntime = DemoData.getAdslRuntime();
        showTestResult(adslRuntime);

        //Show Result
        layoutResult.setVisibility(View.VISIBLE);
        layoutChart.setVisibility(View.GONE);
        btnTest.setEnabled(true);
    }

	/**
	 * Uses the same network check, input reading and validation as doTestAdsl before requesting
	 * history.
	 */
	private void doGetHistory(){
        //Check for Wifi
        int networkStatus = (new AndroidDevice(frContext)).getNetworkStatus();
        if (networkStatus == 0) {
            AppDialog.showWifiSetting(super.getActivity());
            return;
        }
        //GetInput
        if (testMode < 2) {
            accountName = tvAccountName.getText().toString();
            serviceType = (testMode == 0) ? "1" : "2";
        } else {
            deviceIp = etDeviceIp.getText().toString();
            testPort = (isGetPortMode) ? testPort : etSlotPort.getText().toString();
        }
        //Valid Input
        if (!validInput()) return;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Calendar c = Calendar.getInstance();
        String toDate = sdf.format(c.getTime());
		// The history window runs from fifteen days before today to today, both as dd-MM-yyyy;
		// Calendar.add carries back across a month or year boundary.
		c.add(Calendar.DAY_OF_MONTH, -15);
        String fromDate = sdf.format(c.getTime());

		btnChart.setEnabled(false);
        if (testMode < 2) { //AdslTestMode.ByAccount:
            doTaskGetTestHistory("GetByAccount", accountName, serviceType, fromDate, toDate);
        } else { //AdslTestMode.ByPort:
            // Port-mode history is requested by the single numeric ID built by toPortID instead of
            // by IP and port.
            doTaskGetTestHistory("GetByPort", toPortID(deviceIp, testPort), fromDate, toDate);
        }
    }
    private void doDemoGetHistory(){
        try {
            ArrayList<AdslHistory> runtimeHistory = DemoData.getAdslRuntimeHistory();
            buildHistoryChart(runtimeHistory);
        } catch (Exception ex) {
            // A failure while building the demo chart shows only a toast, and the chart panel is
            // still revealed.
            Toast.makeText(frContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

		layoutChart.setVisibility(View.VISIBLE);
		layoutResult.setVisibility(View.GONE);
		btnChart.setEnabled(true);
    }

    //Task
    private void doTaskTestAdsl(String... paras){
        TaskTestAdsl task = new TaskTestAdsl(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<AdslPort>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<AdslPort> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {
                    showTestResult(result.getResult());
                }

                // On error the result panel is hidden; the chart panel is hidden in both cases,
                // and the button is re-enabled either way.
                layoutResult.setVisibility( (result.isError()) ? View.GONE : View.VISIBLE);
                layoutChart.setVisibility(View.GONE);
                btnTest.setEnabled(true);
            }
        });
        task.execute(paras);
    }
    /**
     * The parameters are "GetByAccount" with account, service type and date range, or "GetByPort"
     * with port ID and date range.
     */
    private void doTaskGetTestHistory(String... paras){
        TaskGetTestHistory task = new TaskGetTestHistory(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<AdslHistory>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<AdslHistory>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess() );
                } else {
                    try {
                        ArrayList<AdslHistory> runtimeHistory = result.getResult();
                        // An exception while charting is caught here, so the panel switching and
                        // the button re-enable below still run.
                        buildHistoryChart(runtimeHistory);
                    } catch (Exception ex) {
                        Toast.makeText(frContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

		        layoutChart.setVisibility(  (result.isError()) ? View.GONE : View.VISIBLE);
		        layoutResult.setVisibility(View.GONE);
		        btnChart.setEnabled(true);

            }
        });
        task.execute(paras);
    }
    /**
     * On error only an alert is shown, and the existing port list is left unchanged.
     */
    private void doTaskGetPort(String deviceIp) {
        TaskGetActivatedPorts task = new TaskGetActivatedPorts(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<String>>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<ArrayList<String>> result) {
                if (result.isError()) {
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                } else {
                    bindComboPorts(result.getResult());
                }
            }
        });
        task.execute(deviceIp);
    }

	//Test Result.
	private void showTestResult(AdslPort adslRuntime){
	    //1. Port Infor;
        String portInfo = String.format("%s: %s\n%s: %s (%s ~ %,.0f met)", getString(R.string.adsl_para_port_name), adslRuntime.getSystemNamePort(),
                getString(R.string.adsl_para_profile), adslRuntime.getProfileName(),
                getString(R.string.adsl_para_cable_length), adslRuntime.getAttenUS() * 100);
        // The cable length is estimated as upstream attenuation times 100 metres, rounded with
        // grouping: 12.5 dB gives "1,250 met".
        tvProfile.setText(portInfo);
	    //2. Port Runtime;
	    ArrayList<AdslPara> paraList = toAdslParaList(adslRuntime);
	    //Set Listview
	    AdslRuntimeAdapter adapter = new AdslRuntimeAdapter(super.getActivity(), paraList);
        lvPortRuntime.setAdapter(adapter);
	    //3. Evaluation
	    doEvaluation(adslRuntime);
        //4. RatingBar;
        ratingSNR_DS.setRating(adslRuntime.getSnrRatingDS());
        ratingSNR_US.setRating(adslRuntime.getSnrRatingUS());
	}
    /**
     * Builds six rows, each with a label, a downstream value and an upstream value; for example a
     * rate of 8192000 shows as "8,192,000 bps".
     */
    private ArrayList<AdslPara> toAdslParaList(AdslPort adslRuntime) {
        ArrayList<AdslPara> paraList = new ArrayList<AdslPara>();
        paraList.add(new AdslPara(getString(R.string.adsl_para_rate), String.format("%,d bps", adslRuntime.getRateDS()), String.format("%,d bps", adslRuntime.getRateUS())));
        paraList.add(new AdslPara(getString(R.string.adsl_para_max_rate), String.format("%,d bps", adslRuntime.getMaxRateDS()), String.format("%,d bps", adslRuntime.getMaxRateUS())));
        paraList.add(new AdslPara(getString(R.string.adsl_para_occu_cap), String.format("%.2f %%", adslRuntime.getOccuCapDS()), String.format("%.2f %%", adslRuntime.getOccuCapUS())));
        paraList.add(new AdslPara(getString(R.string.adsl_para_snr_margin), String.format("%.1f dB", adslRuntime.getSnrMarginDS()), String.format("%.1f dB", adslRuntime.getSnrMarginUS())));
        paraList.add(new AdslPara(getString(R.string.adsl_para_atten), String.format("%.1f dB", adslRuntime.getAttenDS()), String.format("%.1f dB", adslRuntime.getAttenUS())));
        paraList.add(new AdslPara(getString(R.string.adsl_para_output_power), String.format("%.1f dB", adslRuntime.getOutputPowerDS()), String.format("%.1f dB", adslRuntime.getOutputPowerUS())));
        return paraList;
    }
    /**
     * Thresholds are stored as strings and parsed as floats, so a non-numeric preference makes
     * Float.parseFloat throw a NumberFormatException.
     */
    private void doEvaluation(AdslPort adslRuntime){
        //Get thresholds;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String internet_snr 	= pref.getString("pref_threshold_internet_snr", "6");
        String mytv_snr     	= pref.getString("pref_threshold_mytv_snr", "12");
        String attenuate     	= pref.getString("pref_threshold_attenuate", "70" );
        boolean lowSnrMega = (adslRuntime.getSnrMarginDS() < Float.parseFloat(internet_snr));
        // With the defaults of 6 and 12, a downstream SNR margin of 9 dB passes the first check
        // but fails the MyTV check.
        boolean lowSnrMyTV = (adslRuntime.getSnrMarginDS() < Float.parseFloat(mytv_snr));
        boolean lowAttenDS = (adslRuntime.getAttenDS() > Float.parseFloat(attenuate));
        boolean lowAttenUS = (adslRuntime.getAttenUS() > Float.parseFloat(attenuate));

        String result = "";
        // Only one SNR message is shown: the internet failure takes precedence over the MyTV
        // failure.
        result += lowSnrMega ? getString(R.string.adsl_test_snr_megavnn_fail) : lowSnrMyTV ? getString(R.string.adsl_test_snr_mytv_fail) : "";
        // Both directions are compared against the same attenuation limit, and each failure adds
        // its own line.
        result += lowAttenDS ? "\n" + getString(R.string.adsl_test_attenDS_fail) : "";
        result += lowAttenUS ? "\n" + getString(R.string.adsl_test_attenUS_fail) : "";
        // When no check fails, the text is replaced by the OK message.
        result = (result.length() > 0) ? result : getString(R.string.adsl_test_ok);
        tvResult.setText(result);
    }

    //Methods.
    private void doGetUnits(){
    	// This local database read runs on the UI thread each time the fragment resumes in list
    	// mode.
    	xTestDB localDB = new xTestDB(frContext);
    	ArrayList<VnptUnit> unitList = localDB.getAllVnptUnits();
    	bindComboUnits(unitList);
    }
    private void doGetDslams(int unitID){
        //Get Devices
        ArrayList<AccessDevice> deviceList = (new xTestDB(frContext)).getDevices(1, unitID);
        bindComboDevices(deviceList);
    }
    //Bind Data to Spinners;
	private void bindComboUnits(ArrayList<VnptUnit> unitList) {
        //Bind Data
        ArrayAdapter<VnptUnit> dataAdapter = new ArrayAdapter<VnptUnit>(frContext, android.R.layout.simple_spinner_item, unitList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUnit.setAdapter(dataAdapter);
    }
    private void bindComboDevices(ArrayList<AccessDevice> deviceList) {
        //Bind Data
        if (deviceList.size() > 0) {
            //Bind Data
            ArrayAdapter<AccessDevice> dataAdapter = new ArrayAdapter<AccessDevice>(frContext, android.R.layout.simple_spinner_item, deviceList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnDevice.setAdapter(dataAdapter);
        } else {
            // No device of this unit: the previous unit's device is not kept.
            spnDevice.setAdapter(null);
            etDeviceIp.setText("");
        }
    }
    /**
     * A non-empty list replaces the spinner's adapter, and an empty list clears it.
     */
    private void bindComboPorts(ArrayList<String> portList) {
        //Bind Data
        if (portList.size() > 0) {
            //Bind Data
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(frContext, android.R.layout.simple_spinner_item, portList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSlotPort.setAdapter(dataAdapter);
        } else {
            // No active port on this device: the previous device's port is not kept.
            spnSlotPort.setAdapter(null);
            testPort = "0/0/0";
        }
    }

    //Settings;
    private Boolean isIpAddressMode(){
        // All three settings default to false: list mode, fetched ports and live (non-demo) data.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_mode_ipaddress", false);
    }
	private Boolean isSlotPortManual(){
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_mode_slotport", false);
	}
    private Boolean isDemoMode(){
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_app_demo_mode", false);
    }
    //Screen Size;
    private Boolean isLargeScreen() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout; large and xlarge screens draw value
        // labels on the chart points.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
    //Build Chart
    private void buildHistoryChart(ArrayList<AdslHistory> runtimeHistory) {
        //Init Chart
        chartRate.setDescription(getString(R.string.adsl_chart_rate_title));
        // Unlike the quality chart, the rate chart's Y axis is allowed to start away from zero, so
        // rate changes stay visible.
        chartRate.setStartAtZero(false);
        chartRate.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
        chartRate.animateX(500); //Animate On;
        chartRate.setDrawYValues(isLargeScreen());

        chartSnrAtten.setDescription(getString(R.string.adsl_chart_quality_title));
        chartSnrAtten.setUnit(" dB");
        chartSnrAtten.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
        chartSnrAtten.animateX(500); //Animate On;
        chartSnrAtten.setDrawYValues(isLargeScreen());
        //Bind Data to Chart
        ArrayList<String> dates = new ArrayList<>();

        ArrayList<Entry> entriesRate = new ArrayList<>();
        ArrayList<Entry> entriesSnr  = new ArrayList<>();
        ArrayList<Entry> entriesAtten  = new ArrayList<>();
        //Data
        for (int i = 0; i < runtimeHistory.size(); i++) {
            dates.add(runtimeHistory.get(i).getTestDate()); //X
            entriesRate.add(new Entry(runtimeHistory.get(i).getRateDS(), i)); //Y1;
            entriesSnr.add(new Entry(runtimeHistory.get(i).getSnrMaginDS(), i)); //Y2;
            entriesAtten.add(new Entry(runtimeHistory.get(i).getAttenDS(), i)); //Y2;
        }
        LineDataSet dsRate = new LineDataSet(entriesRate, getString(R.string.adsl_chart_rate_dsRate));
        dsRate.setLineWidth(3f);
        dsRate.setCircleSize(5f);
        dsRate.setColor(Color.rgb(0, 0, 255));
        dsRate.setCircleColor(Color.rgb(0, 0, 255));
        dsRate.setHighLightColor(Color.rgb(244, 117, 117));

        ArrayList<LineDataSet> chartRateData = new ArrayList<>();
        chartRateData.add(dsRate);
        // Both charts share the same dates list as their X labels.
        chartRate.setData(new LineData(dates, chartRateData));
        chartRate.invalidate();
        //Chart SnrAtten;
        //Noise Margin
        LineDataSet dsSnrMargin = new LineDataSet(entriesSnr, getString(R.string.adsl_chart_rate_dsSnrMargin));
        dsSnrMargin.setLineWidth(3f);
        dsSnrMargin.setCircleSize(5f);
        dsSnrMargin.setColor(Color.rgb(0, 128, 0));
        dsSnrMargin.setCircleColor(Color.rgb(0, 128, 0));
        dsSnrMargin.setHighLightColor(Color.rgb(244, 117, 117));
        //Attenuate
        LineDataSet dsAtten = new LineDataSet(entriesAtten, getString(R.string.adsl_chart_rate_dsAtten));
        dsAtten.setLineWidth(3f);
        dsAtten.setCircleSize(5f);
        dsAtten.setHighLightColor(Color.rgb(244, 117, 117));
        dsAtten.setColor(Color.rgb(255, 0, 0));
        dsAtten.setCircleColor(Color.rgb(255, 0, 0));
        //Chart
        ArrayList<LineDataSet> chartSnrAttenData = new ArrayList<>();
        chartSnrAttenData.add(dsSnrMargin);
        chartSnrAttenData.add(dsAtten);
        LineData lineData = new LineData(dates, chartSnrAttenData);

        //Set Lines;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity()); //Get Thresholds;
        // Same defaults as doEvaluation, so the chart lines and the text verdict use the same limits.
        float snrLimit 	 = Float.valueOf( pref.getString("pref_threshold_mytv_snr", "12"  ) );
        float attenLimit = Float.valueOf( pref.getString("pref_threshold_attenuate", "70" ) );
        LimitLine snrLimitLine 	  = new LimitLine( snrLimit);
        snrLimitLine.setLineWidth(1f);
        snrLimitLine.setDrawValue(true);
        snrLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
        snrLimitLine.setLineColor(Color.rgb(0, 128, 0));

        LimitLine attenLimitLine = new LimitLine(attenLimit);
        attenLimitLine.setLineWidth(1f);
        attenLimitLine.setDrawValue(true);
        attenLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
        attenLimitLine.setLineColor(Color.rgb(255, 0, 0));

        // Limit lines are attached to the quality chart only, coloured to match their series.
        lineData.addLimitLine( snrLimitLine);
        lineData.addLimitLine(attenLimitLine);

        chartSnrAtten.setData(lineData);
        chartSnrAtten.invalidate();
    }
	/**
	 * Joins the four octets, each zero-padded to three digits (7 becomes "007"), with frame padded
	 * to one digit and slot and port to two; "0/2/15" gives "00215". Values wider than their width
	 * keep all their digits.
	 */
	public String toPortID(String deviceIp, String testPort){
        //Format IP Address
        String[] octets = deviceIp.split("\\.");
        String deviceIDStr = String.format("%03d", Integer.valueOf(octets[0])) +
                String.format("%03d", Integer.valueOf(octets[1])) +
                String.format("%03d", Integer.valueOf(octets[2])) +
                String.format("%03d", Integer.valueOf(octets[3]));

        //Format FSP
        String[] fsp = testPort.split("\\/");
        String portIDStr = String.format("%01d", Integer.valueOf(fsp[0]))
                + String.format("%02d", Integer.valueOf(fsp[1]))
                + String.format("%02d", Integer.valueOf(fsp[2]));

        return deviceIDStr + portIDStr;
    }
    public boolean validIpAddress(String ipAddress){
	    // Requires non-empty text that splits into exactly four dot-separated parts; trailing
	    // empty parts are dropped by split, so "1.2.3." counts as three parts.
	    return !(ipAddress.isEmpty() || ipAddress.split("\\.").length != 4);
    }
    public boolean validPort(String testPort){
	    return !(testPort.isEmpty() || testPort.split("\\/").length != 3);
    }
    public boolean validInput(){
	    // The non-short-circuit & evaluates both checks; account modes only require a non-empty
	    // account name.
	    return (testMode < 2) ? !accountName.isEmpty() : validIpAddress(deviceIp) & validPort(testPort);
    }

    private void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) frContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a null token is passed.
        inputManager.hideSoftInputFromWindow((getActivity().getCurrentFocus() == null) ? null : getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
