/*
 * Binds a list of EthernetIf records to ListView rows, one row per list entry, each showing a
 * status icon plus the interface name, description and MTU. The constructor keeps the caller's
 * list reference rather than a copy, so getCount and getView read whatever the list holds at the
 * time they run. getView reuses the recycled row passed in when there is one, inflates
 * listview_row_interface only when there is not, and then refills every view in that row.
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
import vnpt.phuyen.CTSMobile.type.EthernetIf;

/**
 * Mỗi dòng trong ListView
 */
public class EthernetIfAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<EthernetIf> ifTable;

    public EthernetIfAdapter(Activity activity, ArrayList<EthernetIf> ifList) {
        this.activity = activity;
        this.ifTable = ifList;
    }

    @Override
    public int getCount() {
        return ifTable.size();
    }

    @Override
    public Object getItem(int location) {
        return ifTable.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //- Lần đầu tiên tạo ListView thì view null => cần tạo mới view
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_row_interface, null);
        }

        ImageView imgPortStatus = (ImageView) convertView.findViewById(R.id.imgPortStatus);
        TextView tvIfName = (TextView) convertView.findViewById(R.id.ifName);
        TextView tvIfDescr = (TextView) convertView.findViewById(R.id.ifDescr);
        TextView tvIfMtu = (TextView) convertView.findViewById(R.id.ifMtu);

        int ifStatus = ifTable.get(position).getIfStatus();
        // Status 1 shows the online icon, 2 the offline icon, and any other value, such as 0 or 3,
        // falls through to the lock icon.
        if (ifStatus == 1) {
            imgPortStatus.setImageResource(R.drawable.status_online);
        } else if (ifStatus == 2) {
            imgPortStatus.setImageResource(R.drawable.status_offline);
        } else {
            imgPortStatus.setImageResource(R.drawable.status_lock);
        }
        tvIfName.setText(ifTable.get(position).getIfName());
        tvIfDescr.setText(ifTable.get(position).getIfDescr());
        // If the MTU is an int, setText(int) would look it up as a string resource id, so it is
        // converted to text first.
        tvIfMtu.setText(String.valueOf(ifTable.get(position).getIfMtu()));
        
        return convertView;
    }
}
