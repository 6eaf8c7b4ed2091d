/*
 * Shows the phone's GSM radio state: SIM and network operator, serving cell, signal level and
 * neighboring cells. onCreateView binds the views and, only when the SIM is ready, fills the
 * operator text and builds the runnable that reads and lists neighbors. onResume registers a
 * listener for cell location and signal strength changes, and onPause unregisters it. Each signal
 * update, while the selected action bar tab is tagged "GSM", redraws the level bar and posts the
 * neighbor refresh, so the neighbor list is refreshed at the pace of signal updates; each cell
 * location update rewrites the cell label.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vnpt.phuyen.CTSMobile.Adapter.GsmNeighborAdapter;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.type.GsmNeighbor;
import vnpt.phuyen.CTSMobile.type.PhoneHelper;
import vnpt.phuyen.CTSMobile.type.TextProgressBar;

public class GsmSignalFragment extends Fragment {
	Context frContext;
	PhoneHelper phoneHelper;
	TelephonyManager telephonyManager;
	MyPhoneStateListener phoneListener;
	
	private TextView tvSimOperator, tvNetOperator;
	private TextView tvCellInfo;	
	private TextView tvNeighbors;
	private TextProgressBar gsmLevel;
	private ListView lvNeighbors;
	private LinearLayout layoutGsm;
	
	Boolean isSimReady = false;
	private boolean isLocationRequested = false;
	ArrayList<GsmNeighbor> neighborList;	
	/**
	 * Created at field initialization, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handlerGetNeighbors = new Handler();
	Runnable runGetNeighbors;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {				
		View rootView = inflater.inflate(R.layout.fragment_gsm_info,
				container, false);
		frContext = super.getActivity();
		layoutGsm = (LinearLayout) rootView.findViewById(R.id.layoutGsm);
		tvSimOperator = (TextView) rootView.findViewById(R.id.tvSimOperator);
		tvNetOperator = (TextView) rootView.findViewById(R.id.tvNetOperator);
		tvCellInfo = (TextView) rootView.findViewById(R.id.tvCellInfo);
		gsmLevel = (TextProgressBar) rootView.findViewById(R.id.gsmProgress);
		tvNeighbors  = (TextView) rootView.findViewById(R.id.tvNeighbors);
		lvNeighbors = (ListView) rootView.findViewById(R.id.lvNeighbors);
		
		phoneHelper = new PhoneHelper(frContext);
		isSimReady = phoneHelper.isSimReady();
		// With no ready SIM the GSM block is hidden and neither the operator text nor the neighbor
		// runnable is set up.
		layoutGsm.setVisibility(isSimReady?View.VISIBLE:View.GONE);
		if(!isSimReady)
			return rootView;

		showGsmNetworkInfo();
		runGetNeighbors = new Runnable() {
			public void run() {
				showGsmNeighbors(getGsmNeighbors());
			}
		};		
		return rootView;
	}

	/**
	 * Reads the tag of the action bar tab that is selected now; the listener compares it with
	 * "GSM" to ignore updates while another tab is showing.
	 */
	private String getFragmentTag(){
		return getActivity().getActionBar().getSelectedTab().getTag().toString();
	}	
	
	@Override
	public void onResume() {		
		super.onResume();
		telephonyManager = phoneHelper.getTelephonyManager();
		phoneListener = new MyPhoneStateListener();				
		try {
			// Any exception from registering is swallowed, which leaves the screen without live
			// updates.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION|PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);		
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// LISTEN_NONE stops both callbacks; the reference is then dropped, so the next onResume
		// registers a fresh listener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
	}

	private class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			if(!getFragmentTag().equals("GSM")) return;
			try {
				doShowRxLevelChanged(signalStrength.getGsmSignalStrength());				
			} catch (Exception e) {
				// Failures are written into the neighbors text view instead of propagating out of
				// the callback.
				tvNeighbors.setText(e.getMessage());
			}   	
		}

		@Override
		public void onCellLocationChanged(CellLocation cellLocation) {
			// Asks the platform for another cell location report.
			CellLocation.requestLocationUpdate();
			super.onCellLocationChanged(cellLocation);
			try {
				// A location that is not a GsmCellLocation makes this cast throw, and the message
				// lands in the neighbors view.
				GsmCellLocation gsmCellLocation =(GsmCellLocation)cellLocation;				
				int lac = gsmCellLocation.getLac();
				int cid = gsmCellLocation.getCid();
				int psc = gsmCellLocation.getPsc();
				showCellLocationChanged(lac, cid, psc);
			}
			catch(Exception e) {
				tvNeighbors.setText(e.getMessage());
			}
		}
	}

	private void showGsmNetworkInfo(){		
		tvSimOperator.setText(phoneHelper.getSimOperatorInfo());
		tvNetOperator.setText(phoneHelper.getNetworkOperatorInfo());
	}	
	
	/**
	 * Returns an empty list, never null, when the location permission is missing or the radio
	 * reports nothing; otherwise it copies each neighbor's RSSI, PSC, CID, LAC and network type.
	 */
	private ArrayList<GsmNeighbor> getGsmNeighbors() {
		
		ArrayList<GsmNeighbor> neighborList = new ArrayList<GsmNeighbor>();
		List<String> listPermissionsNeeded = new ArrayList<>();
		
		// The permission is asked for once per screen; until it is granted there is no neighbor
		// list to read.
		if (ActivityCompat.checkSelfPermission(frContext, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			if (!isLocationRequested) {
				isLocationRequested = true;
				listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			}
			return neighborList;
		}		
		
		List<NeighboringCellInfo> neighbors = phoneHelper.getTelephonyManager().getNeighboringCellInfo();		
		// The radio may give no list at all.
		if (neighbors == null) return neighborList;
		for (NeighboringCellInfo neighbor : neighbors) {
			GsmNeighbor nbInfo = new GsmNeighbor();			
			nbInfo.setRxLevel(neighbor.getRssi());
			nbInfo.setPsc(neighbor.getPsc());
			nbInfo.setCid(neighbor.getCid());	
			nbInfo.setLac(neighbor.getLac());
			nbInfo.setNetworkType(neighbor.getNetworkType());
			neighborList.add(nbInfo);			
		}
		return neighborList;
	}	

	private void showGsmNeighbors(ArrayList<GsmNeighbor> neighborList){		
		// The neighbors heading shows only when at least one neighbor was read; the adapter is
		// rebuilt on every refresh.
		tvNeighbors.setVisibility(neighborList.size() > 0 ? View.VISIBLE : View.GONE);
		GsmNeighborAdapter adapter = new GsmNeighborAdapter(super.getActivity(), neighborList);
		lvNeighbors.setAdapter(adapter);
	}  

	private void doShowRxLevelChanged(int rxLevel) {
		float percent = PhoneHelper.toRxPercent(rxLevel);
		// The bar takes the rounded percent, so 54.6 shows as 55, while the label keeps two
		// decimals, e.g. "-85 dBm (54.60%)".
		gsmLevel.setProgress(Math.round(percent));
		gsmLevel.setText(String.format("%d dBm (%.2f%%)",PhoneHelper.toRxdBm(rxLevel),percent));
		// Posting runs the neighbor scan after this callback returns instead of inside it.
		handlerGetNeighbors.post(runGetNeighbors);			
	}
	
	private void showCellLocationChanged(int lac, int cid, int psc){
		// The label is built as RNC-LAC-CellID, with RNC and cell ID both split out of the CID by
		// PhoneHelper.
		String cellName = String.format("%d-%d-%d",PhoneHelper.toRNC(cid), lac, PhoneHelper.toCellID(cid));	
		// A PSC of 300 appends " (300)"; zero or the negative unknown value adds nothing.
		if(psc >0)
			cellName = cellName + String.format(" (%d)",psc);
		tvCellInfo.setText(cellName);
		// The network operator text is refreshed on every cell change as well.
		tvNetOperator.setText(phoneHelper.getNetworkOperatorInfo());		
	}		

}
