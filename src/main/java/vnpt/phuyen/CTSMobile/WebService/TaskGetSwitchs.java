/*
 * Loads access devices for a unit ID on a background thread via getAccessDevices with the fixed
 * value 2, the only difference from TaskGetGponDevices, which passes 3. Credentials come from
 * SessionManager, and the progress dialog is cancelled before the listener gets the list or the
 * caught exception.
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
import vnpt.phuyen.CTSMobile.type.AccessDevice;

public class TaskGetSwitchs extends AsyncTaskEx<String, String, ArrayList<AccessDevice>> {

	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<AccessDevice>>> listener;
	
	public TaskGetSwitchs (Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<AccessDevice>>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
	}
	@Override
	protected ArrayList<AccessDevice> doInBackgroundEx(String... params) throws Exception {

		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		// params[0] must parse as an int, e.g. "7" gives unit 7; otherwise NumberFormatException
		// is caught by AsyncTaskEx and wrapped as the error result for the listener.
		int unitID = Integer.parseInt(params[0]);
		
		ArrayList<AccessDevice> deviceList = new xTestWS(userName, password).getAccessDevices(unitID, 2);
		return deviceList;
	}
	
	@Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<AccessDevice>> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);

    }

}
