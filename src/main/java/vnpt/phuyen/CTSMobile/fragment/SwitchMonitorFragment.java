/*
 * Lets the user choose or type a switch's IP address, fetch its Ethernet interface list, and open
 * a dialog with the I/O figures of one interface. onResume reads the mode preference: in list mode
 * it fills a unit spinner from the local database, a unit selection fills the device spinner, and
 * a device selection copies that device's IP into the address box; in IP-address mode the box is
 * editable and the spinners are hidden. The OK button validates the address, checks connectivity
 * and runs TaskShowInterface, whose result fills the interface list; tapping a row runs
 * TaskGetInterfaceIO with the remembered address and the row's interface index. When the demo-mode
 * preference is on, both network tasks are replaced by DemoData.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.Adapter.EthernetIfAdapter;
import vnpt.phuyen.CTSMobile.Adapter.InterfaceIOAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGetInterfaceIO;
import vnpt.phuyen.CTSMobile.WebService.TaskShowInterface;
import vnpt.phuyen.CTSMobile.database.xTestDB;
import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.CustomInputFilter;
import vnpt.phuyen.CTSMobile.type.DemoData;
import vnpt.phuyen.CTSMobile.type.EthernetIf;
import vnpt.phuyen.CTSMobile.type.InterfaceIO;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class SwitchMonitorFragment extends Fragment {
	Context frContext;
	private Spinner spnDevice, spnUnit;
	private EditText edDeviceIp;
	private Button btnOK;	
	private ListView lvEthernetIf;
	private LinearLayout layoutDeviceList,layoutResult;

	/**
	 * Shared by the device spinner, the OK button and the row click; a row click uses whatever
	 * address was set last by either of the first two.
	 */
	private String deviceIp = null;
	private Boolean isListMode = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_switch_monitor, container,
				false);
		frContext = super.getActivity();
		layoutDeviceList = (LinearLayout) rootView.findViewById(R.id.switch_layoutDeviceList);
		spnUnit = (Spinner) rootView.findViewById(R.id.spnUnit);
		spnDevice = (Spinner) rootView.findViewById(R.id.spnDevice);		
		edDeviceIp = (EditText) rootView.findViewById(R.id.etSwitchIp);
		// The phone keypad offers digits and dots, and the filters from
		// CustomInputFilter.IpAddressInput are applied to the typed text.
		edDeviceIp.setInputType(InputType.TYPE_CLASS_PHONE);
		edDeviceIp.setFilters(CustomInputFilter.IpAddressInput());
		btnOK = (Button) rootView.findViewById(R.id.btnReadSwitch);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden before either branch, so it does not cover the result
				// list.
				hideKeyboard();
				if(isDemoMode()) doDemoShowInterface();
				else doShowInterface();
			}
		});		
		layoutResult = (LinearLayout) rootView.findViewById(R.id.switch_layoutResult);		
		lvEthernetIf = (ListView) rootView.findViewById(R.id.lvEthernetIf);
		lvEthernetIf.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				// In demo mode the tapped row is ignored and the same demo figures are shown.
				if(isDemoMode()){
					doDemoGetInterfaceIO();
				} else {
					EthernetIf ifInfo = (EthernetIf)adapterView.getItemAtPosition(i);
					String ifIndex = String.valueOf(ifInfo.getIfIndex());					
					doTaskGetInterfaceIO(deviceIp, ifIndex);
				}
			}
		});		
		return rootView;		
	}

	@Override
	public void onResume() {
		super.onResume();		
		// The mode is read again on every resume, so a changed preference takes effect on
		// returning to this screen.
		isListMode = !isIpAddressMode();
		layoutDeviceList.setVisibility(isListMode?View.VISIBLE:View.GONE);
		// In list mode the box is read-only for the user; the address arrives only through the
		// device spinner's setText.
		edDeviceIp.setEnabled(!isListMode);
		if(isListMode){
			doGetUnits();
			// Selecting a unit queries that unit's switches and replaces the device spinner's
			// adapter; the listeners are reattached on each resume.
			spnUnit.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i,
						long l) {
					VnptUnit unitInfo = (VnptUnit)spnUnit.getItemAtPosition(i);
					int unitID = unitInfo.getUnitID();
					doGetSwitchs(unitID);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			spnDevice.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i,
						long l) {
					AccessDevice deviceInfo = (AccessDevice)spnDevice.getItemAtPosition(i);
					deviceIp = deviceInfo.getDeviceIp();
					edDeviceIp.setText(deviceIp);					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				
			});
		}
	}

	private void doShowInterface(){
		deviceIp = edDeviceIp.getText().toString();
		// Invalid input only moves focus back to the box, with no message.
		if(!validIpAddress(deviceIp)){
			edDeviceIp.requestFocus();
			return;
		}
		AndroidDevice device = new AndroidDevice(frContext);
		int networkStatus = device.getNetworkStatus();
		// 0: no network connection available
		if(networkStatus == 0){
			AppDialog.showWifiSetting(super.getActivity());
			return;
		}		
		// The button stays disabled until the task callback re-enables it on both success and
		// error, so a second tap cannot start an overlapping request.
		btnOK.setEnabled(false);
		doTaskShowInterface(deviceIp);
	}

	private void doDemoShowInterface(){
		bindListViewInterface(DemoData.getInterfaceStatus());
		layoutResult.setVisibility(View.VISIBLE);
		// The demo path never disables the button, and this keeps it enabled.
		btnOK.setEnabled(true);
	}
	
	private void doDemoGetInterfaceIO(){
		showInterfaceIODialog(DemoData.getInterfaceIO());
	}
	
	private void doGetUnits(){
		xTestDB localDB = new xTestDB(frContext);
		ArrayList<VnptUnit> unitList = localDB.getAllVnptUnits();
		bindComboUnits(unitList);
	}
	
	private void doGetSwitchs(int unitID){
		xTestDB localDB = new xTestDB(frContext);
		// 2: switch device type
		ArrayList<AccessDevice> deviceList = localDB.getDevices(2, unitID);
		bindComboDevices(deviceList);
	}

	private void doTaskShowInterface(String deviceIp){
		TaskShowInterface task = new TaskShowInterface(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<EthernetIf>>>(){
			@Override
			public void onTaskDone(AsyncTaskResult<ArrayList<EthernetIf>> result){
				if(result.isError())
					AppDialog.showAlert(getActivity(), result.getErrorMess());
				else 
					bindListViewInterface(result.getResult());
				// The result list is hidden after an error, so rows left from an earlier device
				// cannot be tapped.
				layoutResult.setVisibility(result.isError()?View.GONE:View.VISIBLE);
				btnOK.setEnabled(true);
			}
		});
		task.execute(deviceIp);
	}
	
	private void doTaskGetInterfaceIO(String deviceIp, String ifIndex){
		TaskGetInterfaceIO task = new TaskGetInterfaceIO(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<InterfaceIO>>>(){
			@Override
			public void onTaskDone(AsyncTaskResult<ArrayList<InterfaceIO>> result){
				if(result.isError())
					AppDialog.showAlert(getActivity(), result.getErrorMess());
				else
					showInterfaceIODialog(result.getResult());
			}
		});
		// The task receives its arguments in this order: IP first, then interface index.
		task.execute(deviceIp, ifIndex);
	}
	
	private void bindComboUnits(ArrayList<VnptUnit> unitList){
		ArrayAdapter<VnptUnit> dataAdapter = new ArrayAdapter<VnptUnit>(frContext, android.R.layout.simple_spinner_item, unitList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnUnit.setAdapter(dataAdapter);		
	}

	private void bindComboDevices(ArrayList<AccessDevice> deviceList){
		ArrayAdapter<AccessDevice> dataAdapter = new ArrayAdapter<AccessDevice>(frContext, android.R.layout.simple_spinner_item, deviceList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spnDevice.setAdapter(dataAdapter);		
	}

	private void bindListViewInterface(ArrayList<EthernetIf> ifList){
		EthernetIfAdapter adapter = new EthernetIfAdapter(getActivity(), ifList);
		lvEthernetIf.setAdapter(adapter);
	}
	
	private void showInterfaceIODialog(ArrayList<InterfaceIO> paraList){
		// A new dialog is built on every call; its OK button only dismisses it.
		final Dialog dialog = new Dialog(frContext);
		dialog.setContentView(R.layout.dialog_interface_io);
		dialog.setTitle("Interface I/O");	
		ListView lv=(ListView)dialog.findViewById(R.id.lvPara);		
		InterfaceIOAdapter adapter = new InterfaceIOAdapter(super.getActivity(), paraList);
		lv.setAdapter(adapter);		
		Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private Boolean isIpAddressMode(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// An unset preference reads as false, which means list mode.
		return prefs.getBoolean("pref_mode_ipaddress", false);
	}

	public boolean validIpAddress(String ipAddress) {
	    if(ipAddress.isEmpty())
	    	return false;
	    String ipLocalRegEx = "\\.";
	    String[] ips = ipAddress.split(ipLocalRegEx);
	    return ips.length==4;
	}

	private Boolean isDemoMode(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// An unset preference reads as false, so live network calls are the default.
		return prefs.getBoolean("pref_app_demo_mode", false);
	}

	private void hideKeyboard() {
		InputMethodManager inputManager =
				(InputMethodManager) frContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		// With no focused view a null token is passed; HIDE_NOT_ALWAYS leaves a keyboard that was
		// explicitly forced open.
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus() == null ? null
				: getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
