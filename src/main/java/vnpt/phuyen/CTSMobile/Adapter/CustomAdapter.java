package vnpt.phuyen.CTSMobile.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * ArrayAdapter cho các Spinner của trang GNMS.
 */
public class CustomAdapter<T> extends ArrayAdapter<T> {

    /**
     * Passes the array straight to ArrayAdapter and adds no behaviour of its own.
     */
    public CustomAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
