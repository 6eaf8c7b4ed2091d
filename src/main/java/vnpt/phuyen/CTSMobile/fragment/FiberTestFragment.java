/*
 * Runs an optical line test for an account typed by the user, then shows the returned account, ONU
 * and power readings with a good/ok/bad grade. onCreateView binds the views and wires the spinner
 * and both buttons. The test button goes through doTaskTestOnuByAccount to doTaskTestOnu, which
 * starts a TaskTestFiber; its callback fills the screen through showTestOnuResult, buildTestParam
 * and doEvaluation. serialNo is the state shared between a finished test and the detail button,
 * which hands it to FiberDetailInfoActivity. A demo-mode preference makes both buttons skip the
 * task and only reveal the result layout.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.Adapter.EntryAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.FiberDetailInfoActivity;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskTestFiber;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.Entry;
import vnpt.phuyen.CTSMobile.type.GponPara;
import vnpt.phuyen.CTSMobile.type.OnuPortInfo;

public class FiberTestFragment extends Fragment {
	
	
	Button btnTest, btnOntDetail;
	LinearLayout layoutByAccount, layoutResult;
	ListView lvAccountInfo, lvOnuInfo, lvTestResult;
	private String accountName;
	/**
	 * Holds "1" or "2", taken from spinner positions 0 and 1 in doTaskTestOnuByAccount.
	 */
	private String serviceType = "1";		//value = 1,2
	/**
	 * An empty value means no device is known, and the detail button then only shows a toast
	 * instead of opening the detail screen.
	 */
	private String serialNo = "";
	/**
	 * Spinner position. Positions 0 and 1 read the account field; higher positions leave
	 * accountName and serviceType at their last values.
	 */
	private int serviceTypeItemIndex;
	Context frContext;
	
	TextView tvEvaluateResult;
	AutoCompleteTextView tvAccountName;
	Spinner spnServiceType;
	
	/**
	 * Kept so buildTestParam can look up the reading views after onCreateView has returned.
	 */
	View rootView;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.fragment_fiber_test,
                container, false);
        
        // Activity context reused for the spinner adapter, toasts, the detail Intent and the
        // keyboard service.
        frContext = super.getActivity();
      
        spnServiceType = (Spinner)rootView.findViewById(R.id.spnServiceType);
        // Matches the spinner's first item, so a test run before any selection callback uses
        // service type "1".
        serviceTypeItemIndex = 0;
        layoutByAccount = (LinearLayout)rootView.findViewById(R.id.fiber_layoutByAccount);
        tvAccountName = (AutoCompleteTextView)rootView.findViewById(R.id.tvAccountName);
        layoutResult = (LinearLayout)rootView.findViewById(R.id.fiber_layoutResult);
        lvTestResult = (ListView)rootView.findViewById(R.id.lvTestResult);
        tvEvaluateResult = (TextView)rootView.findViewById(R.id.tvEvaluateResult);
        lvAccountInfo = (ListView) rootView.findViewById(R.id.lvAccountInfo);
        lvOnuInfo = (ListView) rootView.findViewById(R.id.lvONUInfo);
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        		frContext, R.array.fiber_test_mode_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnServiceType.setAdapter(adapter);
        spnServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				serviceTypeItemIndex = pos;
		        // The account input is shown only for positions 0 and 1; for example, position 2
		        // hides it.
		        layoutByAccount.setVisibility(pos < 2 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
        
        
        btnTest = (Button)rootView.findViewById(R.id.btnTestONU);
        btnOntDetail = (Button)rootView.findViewById(R.id.btnOntDetail);
        
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	hideKeyboard();
            	if(isDemoMode())
            	{
            		doDemoShowGponPort();
            	}
            	else
            	{
            		// Disabled so a second tap cannot start another test while one runs; the task
            		// callback enables it again.
            		btnTest.setEnabled(false);
                    doTaskTestOnuByAccount();
                    // Shown as soon as a test starts. Until a result arrives serialNo is empty, so
                    // a tap only gives the toast.
                    btnOntDetail.setVisibility(View.VISIBLE);
            	}
            }
         });
        
        btnOntDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	hideKeyboard();
            	if(isDemoMode())
            	{
            		doDemoShowGponPort();
            	}
            	else
            	{
            		try
                	{
                		// Opens the detail screen keyed by the last tested serial under
                		// "ADVANCE_SERIAL_ID".
                		if(!serialNo.equals(""))
                		{
                			Intent i = new Intent(frContext, FiberDetailInfoActivity.class);
                			i.putExtra("ADVANCE_SERIAL_ID", serialNo);
                			startActivity(i);
                			
                		}
                		else
                			Toast.makeText(frContext, "Serial này không tồn tại trên GNMS", Toast.LENGTH_SHORT).show();
                			
                	}
                	catch(Exception ex)
                	{
                		// A null serialNo makes equals throw, which ends here with the same toast
                		// as an empty serial.
                		Toast.makeText(frContext, "Serial này không tồn tại trên GNMS", Toast.LENGTH_SHORT).show();
                	}
            	}
            	
            }
         });
        
        return rootView;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
    private void doDemoShowGponPort() {
		// Show demo result
    	layoutResult.setVisibility(View.VISIBLE);
		btnTest.setEnabled(true);
	}
    
    private void doTaskTestOnuByAccount()
    {
    	// Check network connection
    	int network = new AndroidDevice(frContext).getNetworkStatus();
    	// A status of 0 is handled as having no connection: the user is sent to the Wi-Fi settings
    	// dialog and no task starts.
    	if(network == 0)
    	{
    		AppDialog.showWifiSetting(super.getActivity());
    		return;
    	}
    	
    	if(serviceTypeItemIndex < 2)
    	{
	    	accountName = tvAccountName.getText().toString();
	    	// Position 0 maps to "1" and position 1 to "2".
	    	serviceType = serviceTypeItemIndex == 0 ? "1" : "2" ;
    	}
    	
    	btnTest.setEnabled(false);
    	// Cleared until this test gives a serial, so the detail button never opens an earlier device.
    	serialNo = "";
        doTaskTestOnu(accountName, serviceType);
    }

    
	/**
	 * paras reach the task in order: account name, then service type.
	 */
	private void doTaskTestOnu(String... paras) {
		TaskTestFiber task = new TaskTestFiber(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<OnuPortInfo>>(){
    		@Override
    		public void onTaskDone(AsyncTaskResult<OnuPortInfo> taskResult) 
    		{
    			// The screen may have gone while the test ran; there is nothing left to show it on.
    			if(!isAdded()) return;
    			if(taskResult.isError())
    			{
    				AppDialog.showAlert(FiberTestFragment.this.getActivity(), taskResult.getErrorMess());
    			}
    			else
    			{
    				showTestOnuResult(taskResult.getResult());
    			}
    			
    			// The result panel is shown only on success; after an error alert it is hidden.
    			layoutResult.setVisibility(taskResult.isError() ? View.GONE : View.VISIBLE);
    			btnTest.setEnabled(true);
    		}
		});
		
		task.execute(paras);
	}
	 
	private void showTestOnuResult(OnuPortInfo onuPortInfo) {
		
		ArrayList<Entry> accountInfoList = onuPortInfo.getAccountInfo();
		EntryAdapter accountInfoAdapter = new EntryAdapter(super.getActivity(), accountInfoList);
		lvAccountInfo.setAdapter(accountInfoAdapter);
		
		ArrayList<Entry> onuInfoList = onuPortInfo.getONUInfo();
		EntryAdapter onuInfoAdapter = new EntryAdapter(super.getActivity(), onuInfoList);
    	lvOnuInfo.setAdapter(onuInfoAdapter);
    	
    	// Stored for the detail button; it is set only when a test succeeds.
    	serialNo = onuPortInfo.getSerialNo();
    	buildTestParam(onuPortInfo);
    	doEvaluation(onuPortInfo);
		
	}

	
	/**
	 * Each reading arrives as a string, is parsed to a float and printed with one decimal, so
	 * "-21.37" shows as "-21.4 dBm". If parsing fails, including for null or blank input, the view
	 * shows only the unit.
	 */
	public void buildTestParam(OnuPortInfo onuPortInfo)
	{
		TextView oltTxDown = (TextView)rootView.findViewById(R.id.oltTxDown);
		TextView onuRxDown = (TextView)rootView.findViewById(R.id.onuRxDown);
		TextView attenDS = (TextView)rootView.findViewById(R.id.attenDS);
		TextView onuTxUp = (TextView)rootView.findViewById(R.id.onuTxUp);
		TextView oltRxUp = (TextView)rootView.findViewById(R.id.oltRxUp);
		TextView attenUS = (TextView)rootView.findViewById(R.id.attenUS);
		 try
	        {
			 oltTxDown.setText(String.format("%.1f dBm", Float.parseFloat(onuPortInfo.getOltPowerTx())));
	        }
		catch(Exception ex)
	        {
	        	oltTxDown.setText(" dBm");
	        }
		
		 try
	        {
			 onuRxDown.setText(String.format("%.1f dBm", Float.parseFloat(onuPortInfo.getOnuPowerRx())));
	        }
		catch(Exception ex)
	        {
	        	onuRxDown.setText(" dBm");
	        }
		
		try
	        {
			attenDS.setText(String.format("%.1f dB", Float.parseFloat(onuPortInfo.getAttenDS())));
	        }
		catch(Exception ex)
	        {
	        	attenDS.setText(" dB");
	        }
		
		try
	        {
			onuTxUp.setText(String.format("%.1f dBm", Float.parseFloat(onuPortInfo.getOnuPowerTx())));
	        }
		catch(Exception ex)
	        {
			onuTxUp.setText(" dBm");
	        }
		
		try
	        {
			oltRxUp.setText(String.format("%.1f dBm", Float.parseFloat(onuPortInfo.getOltPowerRx())));
	        }
		catch(Exception ex)
	        {
			oltRxUp.setText(" dBm");
	        }
		
		try
	        {
			attenUS.setText(String.format("%.1f dB", Float.parseFloat(onuPortInfo.getAttenUS())));
	        }
		catch(Exception ex)
	        {
			attenUS.setText(" dB");
	        }
	}
	
	/**
	 * Grades the downstream attenuation against two preference thresholds stored as strings, with
	 * defaults "27" and "30", and writes the grade text to tvEvaluateResult.
	 */
	private void doEvaluation(OnuPortInfo onuPortInfo) {
		
		String result = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String attenuateOk = pref.getString("pref_threshold_attenuate_gpon_ok", "27");
		String attenuateBad = pref.getString("pref_threshold_attenuate_gpon_max", "30");
		// An empty value or a single space counts as a missing reading and grades bad without
		// parsing.
		if(onuPortInfo.getAttenDS().isEmpty() || onuPortInfo.getAttenDS().equals(" ") )
			result += getString(R.string.gpon_test_bad);
		else
		{
			// Bands are half-open. With the defaults, 26.9 grades good, 27 to 29.9 grades ok, and
			// 30 or more grades bad. A value that is neither blank nor numeric also grades bad.
			try {
				if (Float.parseFloat(onuPortInfo.getAttenDS()) < Float.parseFloat(attenuateOk))
					result += getString(R.string.gpon_test_good);
		    	else if (Float.parseFloat(onuPortInfo.getAttenDS()) < Float.parseFloat(attenuateBad))
		    		result += getString(R.string.gpon_test_ok);
		    	else 
		    		result += getString(R.string.gpon_test_bad);
			} catch (NumberFormatException e) {
				// This also catches non-numeric threshold preferences, and those too grade the
				// result as bad.
				result += getString(R.string.gpon_test_bad);
			}
		}
		
		tvEvaluateResult.setText(result);
	}
	
	/**
	 * Builds three rows. Transmit power pairs the OLT and ONU values, receive power pairs the ONU
	 * and OLT values, and attenuation pairs the downstream and upstream values.
	 */
	private ArrayList<GponPara> toFiberParaList(OnuPortInfo onuPortInfo)
	{
		ArrayList<GponPara> paraList = new ArrayList<GponPara>();
		paraList.add(new GponPara(getString(R.string.fiber_label_PowerTx), 
				String.format("%.1f dBm", onuPortInfo.getOltPowerTx()),
				String.format("%.1f dBm", onuPortInfo.getOnuPowerTx())));
		paraList.add(new GponPara(getString(R.string.fiber_label_PowerRx), 
				String.format("%.1f dBm", onuPortInfo.getOnuPowerRx()),
				String.format("%.1f dBm", onuPortInfo.getOltPowerRx())));
		paraList.add(new GponPara(getString(R.string.fiber_label_Attent), 
				String.format("%.1f dB", onuPortInfo.getAttenDS()),
				String.format("%.1f dB", onuPortInfo.getAttenUS())));
		
		return paraList;
	}
	
	/**
	 * Reads the demo flag from default shared preferences; false when it was never set.
	 */
	private Boolean isDemoMode()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		return pref.getBoolean("pref_app_demo_mode", false);
	}
	
	/**
	 * Masks screenLayout down to its size bits and returns true only for the large and xlarge size
	 * classes.
	 */
	private Boolean isLargeScreen()
	{
		int screenSize = getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK;

		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
		       screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	 /**
	  * Passes the focused view's window token, or null when no view has focus; HIDE_NOT_ALWAYS
	  * leaves a keyboard that was opened explicitly on screen.
	  */
	 private void hideKeyboard() {   
	    // Check if no view has focus:
	    InputMethodManager inputManager = (InputMethodManager) 
	    frContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	    // Hides the soft keyboard
	    inputManager.hideSoftInputFromWindow(
	            getActivity().getCurrentFocus() == null ? null
	                    : getActivity().getCurrentFocus().getWindowToken(),
	            InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
