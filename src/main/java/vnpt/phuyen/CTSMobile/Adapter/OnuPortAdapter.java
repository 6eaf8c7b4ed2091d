/*
 * Binds a list of OnuPort entries to rows in listview_row_onu_port, each with a phase-state icon,
 * the ONU index, description, received power, downstream attenuation and distance. getView reuses
 * the recycled row when one is given and inflates the layout only when convertView is null. It
 * then resets every view, so no value is left from a previous position. The list reference passed
 * to the constructor is the one read on every call.
 */
package vnpt.phuyen.CTSMobile.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.type.OnuPort;

/**
 * Mỗi dòng trong ListView
 */
public class OnuPortAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<OnuPort> portList;

    public OnuPortAdapter(Activity activity, ArrayList<OnuPort> portList) {
        this.activity = activity;
        this.portList = portList;
    }

    @Override
    public int getCount() {
        return portList.size();
    }

    @Override
    public Object getItem(int location) {
        return portList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Each row returns id 0, so ids do not identify ONUs.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //- Lần đầu tiên tạo ListView thì view null => cần tạo mới view
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_row_onu_port, null);
        }

        ImageView imgPortStatus = (ImageView) convertView.findViewById(R.id.imgPhaseState);
        TextView tvPortName = (TextView) convertView.findViewById(R.id.onuName);
        TextView tvPortDescr = (TextView) convertView.findViewById(R.id.onuDescr);
        TextView tvOnuPowerRx = (TextView) convertView.findViewById(R.id.onuPowerRx);
        TextView tvOnuAttenDS = (TextView) convertView.findViewById(R.id.onuAttenDS);
        TextView tvOnuDistance = (TextView) convertView.findViewById(R.id.onuDistance);

        int phaseState = portList.get(position).getPhaseState();
        // Phase state 1 maps to the online icon, 2 to offline, and any other value, e.g. 0, to the
        // lock icon. This is the same mapping EthernetIfAdapter uses for interface status.
        if (phaseState == 1) {
            imgPortStatus.setImageResource(R.drawable.status_online);
        } else if (phaseState == 2) {
            imgPortStatus.setImageResource(R.drawable.status_offline);
        } else {
            imgPortStatus.setImageResource(R.drawable.status_lock);
        }
        // If the index is an int, setText(int) would treat it as a resource id, so it is converted
        // to text first.
        tvPortName.setText(String.valueOf(portList.get(position).getOnuIndex()));
        tvPortDescr.setText(portList.get(position).getOnuDescr());
        tvOnuPowerRx.setText(portList.get(position).getOnuPowerRx());
        tvOnuAttenDS.setText(portList.get(position).getOnuAttenDS());
        tvOnuDistance.setText(portList.get(position).getDistance());
        
        return convertView;
    }
}
