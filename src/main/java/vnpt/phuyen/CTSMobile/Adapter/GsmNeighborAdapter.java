/*
 * Shows one row per GsmNeighbor: the cell name with its 2G/3G label, and a TextProgressBar whose
 * bar length follows the signal percentage and whose text gives the level in dBm. The list passed
 * to the constructor is read directly on each bind. Recycled rows are refilled in full, so stale
 * values from another position do not remain.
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
import vnpt.phuyen.CTSMobile.type.GsmNeighbor;
import vnpt.phuyen.CTSMobile.type.TextProgressBar;

/**
 * Mỗi dòng trong ListView
 */
public class GsmNeighborAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GsmNeighbor> neighborList;

    public GsmNeighborAdapter(Activity activity, ArrayList<GsmNeighbor> neighborList) {
        this.activity = activity;
        this.neighborList = neighborList;
    }

    @Override
    public int getCount() {
        return neighborList.size();
    }

    @Override
    public Object getItem(int location) {
        return neighborList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot identify a neighbour cell.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //- Lần đầu tiên tạo ListView thì view null => cần tạo mới view
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_row_gsm_neighbor, null);
        }

        TextView tvCellInfo = (TextView) convertView.findViewById(R.id.tvCellInfo);
        TextProgressBar signalProgress = (TextProgressBar) convertView.findViewById(R.id.neighborProgress);
        
        tvCellInfo.setText(neighborList.get(position).getCellName() + " ("+ neighborList.get(position).get2G3G() +")");

        String signalText;
        float percent = neighborList.get(position).getRxPercent();
        int rxdBm = neighborList.get(position).getRxdBm();
        // The bar takes an int, so the percentage is rounded to the nearest whole number, e.g.
        // 62.5 becomes 63 and 62.4 becomes 62.
        int progressValue = Math.round(percent);
        
        if (rxdBm == 85) { //unknown signal
            signalText = "?";
        } else {
            // Example: rxdBm -75 and percent 62.5 give "-75 dBm (62.50%)"; %% prints a literal
            // percent sign.
            signalText = String.format("%d dBm (%.2f%%)", rxdBm, percent);
        }
        // The bar is set from the percentage even when the text is "?".
        signalProgress.setProgress(progressValue);
        signalProgress.setText(signalText);
        
        return convertView;
    }
}
