/*
 * Shows a list of AdslPara items in a ListView, one row per item, with a name and two values in
 * each row. The adapter keeps the caller's list by reference, so getCount and getItem always
 * reflect that list's current contents. getView reuses a recycled row when one is passed in, and
 * otherwise inflates listview_row_para. It then fills the row's three text views from the item at
 * that position.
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
import vnpt.phuyen.CTSMobile.type.AdslPara;

/**
 * Mỗi dòng trong ListView: tên thông số và hai giá trị (downstream/upstream, hay vào/ra)
 */
public class AdslRuntimeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AdslPara> paraList;

    public AdslRuntimeAdapter(Activity activity, ArrayList<AdslPara> paraList) {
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
        // Row ids are just positions, so an id stops matching its item once the list is reordered
        // or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The row is inflated with a null parent, so the layout params on the row layout's
            // root are not applied by the list.
            convertView = inflater.inflate(R.layout.listview_row_para, null);
        }

        // The three lookups run on every call, including for recycled rows; all three ids must
        // exist in listview_row_para or setText throws.
        TextView tvName = (TextView) convertView.findViewById(R.id.paraName);
        TextView tvDS = (TextView) convertView.findViewById(R.id.paraValue1);
        TextView tvUS = (TextView) convertView.findViewById(R.id.paraValue2);

        tvName.setText(paraList.get(position).getParaName());
        tvDS.setText(paraList.get(position).getValueDS());
        tvUS.setText(paraList.get(position).getValueUS());

        return convertView;
    }
}
