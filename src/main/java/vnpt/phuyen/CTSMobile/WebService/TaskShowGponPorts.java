/*
 * Fetches the GponPort list for one device from xTestWS while a progress dialog is shown, then
 * gives the list to a listener. The device IP is the only parameter, in params[0]. The list from
 * getPonPortList is returned unchanged, and the dialog is cancelled before the callback.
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
import vnpt.phuyen.CTSMobile.type.GponPort;

public class TaskShowGponPorts extends AsyncTaskEx<String, String, ArrayList<GponPort>> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GponPort>>> listener;
    private ProgressDialog prgDialog = null;

    public TaskShowGponPorts(Context callerContext,
                             AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GponPort>>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressDialog.show needs a context that can host a window.
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
    }

    @Override
    protected ArrayList<GponPort> doInBackgroundEx(String... params) throws Exception {
        // The credentials come from SessionManager each time the task runs.
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // At least one parameter is required; calling execute with none throws
        // ArrayIndexOutOfBoundsException here.
        String deviceIp = params[0];
        ArrayList<GponPort> ifTable = ws.getPonPortList(deviceIp);
        return ifTable;
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<GponPort>> result) {
        // prgDialog was set in onPreExecute. Cancelling it first means the listener's UI is not
        // covered.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
