/*
 * Reads byte-in and byte-out traffic counters as a PortTraffic from xTestWS, either for an account
 * or for one ONU position, and passes the wrapped result to a listener. Unlike the other tasks
 * here, it shows no progress dialog: onPreExecute only calls the superclass and onPostExecuteEx
 * goes straight to the listener. The caller must therefore show any busy state itself.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;
import vnpt.phuyen.CTSMobile.type.PortTraffic;

public class TaskPortTraffic extends AsyncTaskEx<String, String, PortTraffic> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<PortTraffic>> listener;
    private ProgressDialog prgDialog = null;

    public TaskPortTraffic(Context callerContext,
                              AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<PortTraffic>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected PortTraffic doInBackgroundEx(String... params) throws Exception {
        // The login is read from SessionManager each time the task runs.
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // Comparing against the literal means a null params[0] does not throw here; it falls
        // through to the ONU branch.
        if ("GetByteInOutByAccount".equals(params[0])) {
            String accountName = params[1];
            // The account form needs only two entries: the mode and the account name.
            return ws.GetByteInOutByAccount(accountName);
        } else {
            // Any mode other than "GetByteInOutByAccount" is treated as an ONU lookup. It needs
            // six entries: mode, device IP, frame, slot, port and ONU index, all passed on as
            // strings. Fewer entries throw ArrayIndexOutOfBoundsException.
            String deviceIP = params[1];
            String frameNo =params[2];
            String slot = params[3];
            String port = params[4];
            String onuIndex = params[5];
            return ws.GetByteInOutByOnu(deviceIP, frameNo, slot, port, onuIndex);
        }
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<PortTraffic> result) {
        // No dialog is shown, so the result goes to the listener directly.
        listener.onTaskDone(result);
    }
}
