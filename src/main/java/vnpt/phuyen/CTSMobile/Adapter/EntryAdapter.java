/*
 * Shows a list of Entry items in a ListView and lets each entry build its own row. getView ignores
 * convertView and calls createView on the entry at that position with the stored activity. So
 * every row is built fresh and never recycled, and how the row looks is decided entirely by the
 * Entry.
 */
package vnpt.phuyen.CTSMobile.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.type.Entry;

/**
 * Mỗi dòng trong ListView là một Entry (tên - giá trị)
 */
public class EntryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Entry> entryList;

    public EntryAdapter(Activity activity, ArrayList<Entry> entryList) {
        this.activity = activity;
        this.entryList = entryList;
    }

    @Override
    public int getCount() {
        return entryList.size();
    }

    @Override
    public Object getItem(int location) {
        return entryList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return entryList.get(position).createView(activity);
    }
}
