/*
 * Fetches the EthernetIf status table for one device from xTestWS while a progress dialog is
 * shown, then gives it to a listener. The device IP is the only parameter, in params[0]. The list
 * from showInterfaceStatus is passed on unchanged, and the dialog is cancelled before the
 * callback.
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
import vnpt.phuyen.CTSMobile.type.EthernetIf;

public class TaskShowInterface extends AsyncTaskEx<String, String, ArrayList<EthernetIf>> {

    private Context context = null;
    private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<EthernetIf>>> listener;
    private ProgressDialog prgDialog = null;

    public TaskShowInterface(Context callerContext,
                              AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<EthernetIf>>> callerListener)
    {
        context = callerContext;
        listener = callerListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressDialog.show needs a context that can host a window, such as an Activity.
        prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
    }

    @Override
    protected ArrayList<EthernetIf> doInBackgroundEx(String... params) throws Exception {
        // The login is read from SessionManager when the task runs, not when it is built.
        SessionManager loginSession = new SessionManager(context);
        String userName = loginSession.getUsername();
        String password = loginSession.getPassword();
        xTestWS ws = new xTestWS(userName, password);
        // At least one parameter is required; with none, this index throws
        // ArrayIndexOutOfBoundsException.
        String deviceIp = params[0];
        ArrayList<EthernetIf> ifTable = ws.showInterfaceStatus(deviceIp);
        return ifTable;
    }

    @Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<EthernetIf>> result) {
        // The dialog is cancelled before the listener runs.
        prgDialog.cancel();
        listener.onTaskDone(result);
    }
}
