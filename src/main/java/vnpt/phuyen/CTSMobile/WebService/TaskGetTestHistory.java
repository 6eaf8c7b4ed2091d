/*
 * Fetches a list of AdslHistory records from xTestWS on a background thread, either by account or
 * by port, while a modal progress dialog is shown. onPreExecute opens the dialog on the caller's
 * context. doInBackgroundEx builds a client from the credentials held by SessionManager and
 * chooses the query by params[0]. onPostExecuteEx cancels the dialog and then hands the wrapped
 * result to the listener.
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
import vnpt.phuyen.CTSMobile.type.AdslHistory;

public class TaskGetTestHistory extends AsyncTaskEx<String, String, ArrayList<AdslHistory>> {

    private Context context = null;
    /**
     * Receives the finished result; it is set once, in the constructor.
     */
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<AdslHistory>>> listener;
    private ProgressDialog prgDialog = null;

    public TaskGetTestHistory(Context callerContext,
                              AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<AdslHistory>>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressDialog.show opens a window on this context, so the caller must pass a context
        // that can host a dialog, such as an Activity.
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
    }

    @Override
    protected ArrayList<AdslHistory> doInBackgroundEx(String... params) throws Exception {
        // Credentials are read each time the task runs, so a login saved after the task was built
        // is still used.
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // The "GetByAccount" mode needs five entries: mode, account, service type as a decimal
        // integer, from date and to date. A non-numeric service type makes Integer.parseInt throw
        // NumberFormatException.
        if (params[0].equals("GetByAccount")) {
            String accountName = params[1];
            int serviceType = Integer.parseInt(params[2]);
            String fromDate = params[3];
            String toDate = params[4];
            ArrayList<AdslHistory> historyList =ws.getTestHistoryByAccount(accountName, serviceType, fromDate, toDate);
            return historyList;
        } else if (params[0].equals("GetByPort")) {
            String portID = params[1];
            String fromDate = params[2];
            String toDate = params[3];
            ArrayList<AdslHistory> historyList =ws.getTestHistoryByPort(portID, fromDate, toDate);
            return historyList;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<AdslHistory>> result) {
        // The dialog is cancelled before the callback, so the listener's work runs with the dialog
        // already gone.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
