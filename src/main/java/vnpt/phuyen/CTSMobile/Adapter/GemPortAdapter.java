/*
 * Binds a list of GemPort records to ListView rows, each showing channel, profile, PPP, WAN IP and
 * MAC text from listview_row_gem_port. The list reference from the constructor is kept as is, so
 * rows reflect whatever it holds when getView runs. A recycled row is refilled rather than
 * inflated again, and all five TextViews are set on each call, so no text is left over from
 * another position.
 */
package vnpt.phuyen.CTSMobile.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.type.GemPort;

/**
 * Mỗi dòng trong ListView
 */
public class GemPortAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GemPort> portList;

    public GemPortAdapter(Activity activity, ArrayList<GemPort> portList) {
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
        // All rows report id 0, so ids do not distinguish entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null when the ListView has no spare row to recycle; only then is the
        // layout inflated, with no parent attached.
        if (convertView == null) {
            //- Lần đầu tiên tạo ListView thì view null => cần tạo mới view
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_row_gem_port, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.gemName);
        TextView tvProfile = (TextView) convertView.findViewById(R.id.gemProfile);
        TextView tvPPP = (TextView) convertView.findViewById(R.id.gemPPP);
        TextView tvWAN = (TextView) convertView.findViewById(R.id.gemWAN);
        TextView tvMAC = (TextView) convertView.findViewById(R.id.gemMAC);
        
        tvName.setText(portList.get(position).getChannelInfo());
        tvProfile.setText(portList.get(position).getProfileInfo());
        tvPPP.setText(portList.get(position).getPPPInfo());
        tvWAN.setText(portList.get(position).getWanIp());
        tvMAC.setText(portList.get(position).getMac());
        
        return convertView;
    }
}
