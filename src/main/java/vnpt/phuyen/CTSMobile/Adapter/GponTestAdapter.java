/*
 * Fills rows of GPON optical test results from a list of OnuPort records, using the
 * fragment_gpon_test layout as the row view. For each entry getView writes the downstream and
 * upstream power levels and attenuations through formatDbm and formatDb. It then adds a summary
 * line from doEvaluation and a port/serial line from makeOnuInfo. doEvaluation grades the
 * downstream attenuation against two thresholds read from the default SharedPreferences on every
 * bind, so a changed setting takes effect the next time a row is drawn.
 */
package vnpt.phuyen.CTSMobile.Adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.type.OnuPort;

/**
 * Mỗi dòng trong ListView
 */
public class GponTestAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<OnuPort> paraList;

    public GponTestAdapter(Activity activity, ArrayList<OnuPort> paraList) {
        this.activity = activity;
        this.paraList = paraList;
    }

    @Override
    public int getCount() {
        return paraList.size();
    }

    @Override
    public Object getItem(int location) {
        return paraList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //- Lần đầu tiên tạo ListView thì view null => cần tạo mới view
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.fragment_gpon_test, null);
        }

        TextView tvEvaluateResult  = (TextView) convertView.findViewById(R.id.tvTestGponEvaluateResult);
        TextView tvOnuInfo  = (TextView) convertView.findViewById(R.id.tvOnuInfo2);
        TextView oltTxDown = (TextView) convertView.findViewById(R.id.oltTxDown);
        TextView onuRxDown = (TextView) convertView.findViewById(R.id.onuRxDown);
        TextView attenDS = (TextView) convertView.findViewById(R.id.attenDS);
        TextView onuTxUp = (TextView) convertView.findViewById(R.id.onuTxUp);
        TextView oltRxUp = (TextView) convertView.findViewById(R.id.oltRxUp);
        TextView attenUS = (TextView) convertView.findViewById(R.id.attenUS);
        TextView seperator1 = (TextView) convertView.findViewById(R.id.testGponSeperator);
                            
        oltTxDown.setText(formatDbm(paraList.get(position).getOltTx()));
        onuRxDown.setText(formatDbm(paraList.get(position).getOnuRx()));
        attenDS.setText(formatDb(paraList.get(position).getAttenDS()));
        
        onuTxUp.setText(formatDbm(paraList.get(position).getOnuTx()));
        oltRxUp.setText(formatDbm(paraList.get(position).getOltRx()));
        attenUS.setText(formatDb(paraList.get(position).getAttenUS()));
        
        tvEvaluateResult.setText(doEvaluation(paraList.get(position)));
        tvOnuInfo.setText(makeOnuInfo(paraList.get(position)));
        seperator1.setVisibility(View.VISIBLE);
        
        return convertView;
    }

    /**
     * Formats with one decimal, e.g. -21.34 becomes "-21.3 dBm"; String.format uses the default
     * locale, so the decimal mark may be a comma.
     */
    private String formatDbm(float param) {
        return String.format("%.1f dBm", param);
    }
    
    private String formatDb(float param) {
        return String.format("%.1f dB", param);
    }
    
    /**
     * Đánh giá sau khi test gpon
     * @param onuPortInfo
     * @return
     */
    private String doEvaluation(OnuPort onuPortInfo) {
        String result = "";
        
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        
        // The thresholds are stored as strings; the defaults 27 and 30 apply when the settings
        // have never been saved.
        String attenuateOk = pref.getString("pref_threshold_attenuate_gpon_ok", "27");
        String attenuateBad = pref.getString("pref_threshold_attenuate_gpon_max", "30");
        String evaluateResult = "";
        
        // Both tests use strict less-than. With the defaults 27 and 30, attenDS 26.9 gives "Tốt",
        // 27.0 or 28.5 gives "Đạt", and 30.0 or more gives "Kém". Float.parseFloat throws
        // NumberFormatException if a stored threshold is not a number.
        if (onuPortInfo.getAttenDS() < Float.parseFloat(attenuateOk)) {
            evaluateResult = "Tốt";
        } else if (onuPortInfo.getAttenDS() < Float.parseFloat(attenuateBad)) {
            evaluateResult = "Đạt";
        } else {
            evaluateResult = "Kém";
        }
        // The text starts with a space, e.g. " Chiều dài: 1250(m) - Đánh giá: Đạt".
        result += " Chiều dài: " + onuPortInfo.getDistance() + "(m) - Đánh giá: " + evaluateResult;
        
        return result;
    }
    
    private String makeOnuInfo(OnuPort onuPortInfo) {
        String result = "";

        // Joins frame, slot and port with slashes, e.g. "Cổng: 0/2/5 - SerialNo: " followed by the
        // ONU's serial.
        result += "Cổng: " + onuPortInfo.getFrameNo() + "/" + onuPortInfo.getSlotNo() + "/" + onuPortInfo.getPortNo() + " - SerialNo: " + onuPortInfo.getSerialNo();

        return result;
    }
}
