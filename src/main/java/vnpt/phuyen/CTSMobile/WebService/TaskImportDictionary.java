/*
 * Refreshes the local xTestDB copies of the unit list and the access-device list from xTestWS, and
 * returns the counts as a summary string. doInBackgroundEx stores the units first. If more than
 * one unit came back, it reads every access device, empties the device table, counts the devices
 * by type and stores them; otherwise it only empties the table. Each stage publishes a message
 * that onProgressUpdate shows as a Toast, while the dialog stays up until onPostExecuteEx cancels
 * it and passes the result on.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.database.xTestDB;
import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class TaskImportDictionary extends AsyncTaskEx<String, String, String> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> listener;
    private ProgressDialog prgDialog = null;

    public TaskImportDictionary(Context callerContext,
                             AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Tải dữ liệu thiết bị...");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // This runs on the UI thread and shows only the first published value.
        Toast.makeText(context, values[0],Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String doInBackgroundEx(String... params) throws Exception {
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // One database helper is used for the unit import and for every device-table operation
        // below.
        xTestDB localDB = new xTestDB(context);

        // Progress is published before each slow network read, so the Toast tells the user which
        // stage is running.
        publishProgress(new String[]{"Đọc danh sách đơn vị"});
        //Đọc và lưu đơn vị
        ArrayList<VnptUnit> unitList = ws.getUnitList();
        //--- Lưu vào database
        localDB.importVnptUnits(unitList);

        // The unit total is reported even when the device stage is skipped.
        int unitCount = unitList.size();
        // All three device counters stay zero when one unit or none came back, because the device
        // branch is skipped.
        int dslamCount = 0;
        int switchCount = 0;
        int gponCount = 0;
        //Đọc và lưu thiết bị
        if (unitList.size() > 1){
            publishProgress(new String[]{"Đọc danh sách thiết bị đơn vị"});
            //----- Đọc thiết bị
            ArrayList<AccessDevice> dslamList = ws.getAllAccessDevices();
            // Emptied only once the new list has been read, so a failed read keeps the stored devices.
            localDB.truncateAccessDevices();
            //---- Đếm thiết bị theo loại
            for (int i=0; i< dslamList.size(); i++){
                // Type 1 counts as Dslam, type 2 as Switch, and every other type as Gpon.
                if (dslamList.get(i).getDeviceType() == 1)
                    dslamCount += 1;
                else if (dslamList.get(i).getDeviceType() == 2)
                    switchCount += 1;
                else
                    gponCount += 1;
            }

            // An empty device list is not written, so the table stays as the truncate left it,
            // empty.
            if (dslamList.size() > 0) {
                localDB.addAllAccessDevices(dslamList);
            }
        } else {
            // With one unit or none, the stored devices are removed and no new ones are fetched.
            localDB.truncateAccessDevices();
        }

        // For example, 12 units and devices of types 1, 1, 2 and 5 give "12 đơn vị, 2 Dslam, 1
        // Switch, 1 Gpon".
        return String.format("%d đơn vị, %d Dslam, %d Switch, %d Gpon", unitCount, dslamCount, switchCount, gponCount);
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<String> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
