/*
 * Runs an ADSL line test through xTestWS and returns an AdslPort, either by account and service
 * type or by device position. The test is selected by params[0], and any unrecognised mode returns
 * null. A progress dialog covers the screen from onPreExecute until onPostExecuteEx cancels it and
 * notifies the listener.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.type.AdslPort;

public class TaskTestAdsl extends AsyncTaskEx<String, String, AdslPort> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<AdslPort>> listener;
    private ProgressDialog prgDialog = null;

    public TaskTestAdsl(Context callerContext,
                        AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<AdslPort>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
    }

    @Override
    protected AdslPort doInBackgroundEx(String... params) throws Exception {
        // Fewer than three entries returns null before the client is built. This check fits the
        // account form's three entries; the port form reads five.
        if (params.length < 3)
            return null;
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        String procName = params[0];
        if (procName.equals("TestByAccount")) {
            String accountName = params[1];
            // The service type must be a decimal integer: "2" becomes 2, and a non-numeric value
            // throws NumberFormatException.
            int serviceType = Integer.parseInt(params[2]);
            AdslPort result = ws.testByAccount(accountName, serviceType);
            return result;
        } else if (procName.equals("TestByPort")) {
            String deviceIp = params[1];
            // Frame, slot and port are parsed as integers. For example, {"TestByPort", ip, "0",
            // "3", "12"} tests frame 0, slot 3, port 12.
            int frame = Integer.parseInt(params[2]);
            int slot = Integer.parseInt(params[3]);
            int port = Integer.parseInt(params[4]);
            AdslPort result = ws.testByPort(deviceIp, frame, slot, port);
            return result;
        } else {
            // Any unknown mode returns null, and the listener still receives a result.
            return null;
        }
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<AdslPort> result) {
        // prgDialog was set in onPreExecute and is cancelled before the callback.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
