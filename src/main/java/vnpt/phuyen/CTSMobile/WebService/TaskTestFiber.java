/*
 * Tests an ONU by account name and service type through xTestWS and returns an OnuPortInfo. A
 * progress dialog is shown from onPreExecute until onPostExecuteEx cancels it and notifies the
 * listener.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.type.OnuPortInfo;

public class TaskTestFiber extends AsyncTaskEx<String, String, OnuPortInfo> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<OnuPortInfo>> listener;
    private ProgressDialog prgDialog = null;

    public TaskTestFiber(Context callerContext,
                        AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<OnuPortInfo>> callerListener)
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
    protected OnuPortInfo doInBackgroundEx(String... params) throws Exception {
        // Fewer than two parameters returns null without reading the login or contacting the
        // service.
        if (params.length < 2)
            return null;
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        String accountName = params[0];
        // For example, params {"acc", "1"} test account "acc" with service type 1. A non-numeric
        // type throws NumberFormatException.
        int serviceType = Integer.parseInt(params[1]);
        OnuPortInfo result = ws.testOnuByAccount(accountName, serviceType);
        return result;
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<OnuPortInfo> result) {
        // The dialog is cancelled before the listener is notified.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
