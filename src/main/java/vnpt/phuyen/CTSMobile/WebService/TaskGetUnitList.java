/*
 * Loads the full VnptUnit list from xTestWS in the background, behind a progress dialog, and
 * delivers it to a listener. onPreExecute shows the dialog, doInBackgroundEx calls getUnitList
 * with the SessionManager login and ignores its parameters, and onPostExecuteEx cancels the dialog
 * before the callback.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class TaskGetUnitList extends AsyncTaskEx<String, String, ArrayList<VnptUnit>> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<VnptUnit>>> listener;
    private ProgressDialog prgDialog = null;

    public TaskGetUnitList(Context callerContext,
                           AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<VnptUnit>>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressDialog.show needs a context that can host a window, so the caller must pass an
        // Activity-like context.
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
    }

    @Override
    protected ArrayList<VnptUnit> doInBackgroundEx(String... params) throws Exception {
        // The login is read when the task runs, not when it is constructed.
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // The list goes back exactly as getUnitList returned it, with no filtering or sorting.
        ArrayList<VnptUnit> unitList = ws.getUnitList();
        return unitList;
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<VnptUnit>> result) {
        // prgDialog is set in onPreExecute, which runs before this method, so it is non-null here.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
