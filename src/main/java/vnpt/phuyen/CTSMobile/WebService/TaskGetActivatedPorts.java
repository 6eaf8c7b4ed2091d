/*
 * Fetches the list of activated ports for a device IP on a background thread, signing in with the
 * username and password stored by SessionManager. A generic progress dialog covers the call and is
 * cancelled before the listener receives the list or the exception caught by AsyncTaskEx.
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

public class TaskGetActivatedPorts extends AsyncTaskEx<String, String, ArrayList<String>> {

	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<String>>> listener;
	
	public TaskGetActivatedPorts (Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<String>>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
	}
	@Override
	protected ArrayList<String> doInBackgroundEx(String... params) throws Exception {

		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		
		// params[0] is the device IP and the only parameter read; an empty params array throws,
		// and that exception reaches the listener wrapped as an error.
		String deviceIp = params[0];
		xTestWS ws = new xTestWS(userName, password);
		ArrayList<String> portList = ws.getActivatedPort(deviceIp);
		return portList;
		
	}
	
	@Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<String>> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);

    }

}
