/*
 * Reads InterfaceIO data for one interface of a device on a background thread, using the
 * credentials stored by SessionManager. A progress dialog is shown in onPreExecute and cancelled
 * in onPostExecuteEx just before the listener gets the list or the exception that AsyncTaskEx
 * caught.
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
import vnpt.phuyen.CTSMobile.type.InterfaceIO;

public class TaskGetInterfaceIO extends AsyncTaskEx<String, String, ArrayList<InterfaceIO>> {

	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<InterfaceIO>>> listener;
	
	public TaskGetInterfaceIO (Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<InterfaceIO>>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
	}
	@Override
	protected ArrayList<InterfaceIO> doInBackgroundEx(String... params) throws Exception {

		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		
		xTestWS ws = new xTestWS(userName, password);
		
		String deviceIp = params[0];
		// params[1] is the interface index as a decimal string, e.g. "3" gives ifIndex 3; a
		// non-numeric value or a missing entry throws and is wrapped as the error result.
		int ifIndex = Integer.parseInt(params[1]);
		
		ArrayList<InterfaceIO> paraList = ws.getInterfaceIO(deviceIp, ifIndex);
		return paraList;
		
	}
	
	@Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<InterfaceIO>> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);

    }

}
