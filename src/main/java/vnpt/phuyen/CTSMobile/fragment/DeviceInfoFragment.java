/*
 * Shows two lists of name/value entries describing the running device. onCreateView inflates the
 * layout, binds the two ListViews and the title view, then calls readDeviceInfo. readDeviceInfo
 * builds each list from a fresh AndroidDevice and hides the phone section's title when its list is
 * empty.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.Adapter.EntryAdapter;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.Entry;

public class DeviceInfoFragment extends Fragment {

	private ListView lvDevice;
	private ListView lvPhone;
	private TextView tvPhoneTitle;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_device_info,
                container, false);
        
        lvDevice = (ListView)rootView.findViewById(R.id.lvDevice);
        lvPhone = (ListView)rootView.findViewById(R.id.lvPhone);
        tvPhoneTitle = (TextView)rootView.findViewById(R.id.tvPhoneTitle);
        
    	// Runs only after all three fields are bound, because readDeviceInfo dereferences each of
    	// them.
    	readDeviceInfo();
        
        return rootView;
    }
    
    private void readDeviceInfo()
    {
    	ArrayList<Entry> deviceInfoList = new AndroidDevice(super.getActivity()).getDeviceInfo();
    	EntryAdapter deviceAdapter = new EntryAdapter(super.getActivity(),deviceInfoList);
        lvDevice.setAdapter(deviceAdapter);
        
        ArrayList<Entry> phoneInfoList = new AndroidDevice(super.getActivity()).getPhoneInfo();
    	EntryAdapter phoneAdapter = new EntryAdapter(super.getActivity(),phoneInfoList);
        lvPhone.setAdapter(phoneAdapter);
        
        // GONE rather than INVISIBLE, so an empty phone list leaves no blank space for its title;
        // with zero entries only the device list is seen.
        tvPhoneTitle.setVisibility(phoneInfoList.size() > 0 ? View.VISIBLE : View.GONE);
    }

}
