/*
 * Fetches the GemPort list for one position on a device on a background thread, addressed by
 * device IP plus frame, slot, port and onu index, using credentials from SessionManager. A
 * progress dialog is shown for the duration and cancelled before the listener gets the list or the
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
import vnpt.phuyen.CTSMobile.type.GemPort;

public class TaskGetGemPorts extends AsyncTaskEx<String, String, ArrayList<GemPort>> {

	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GemPort>>> listener;
	
	public TaskGetGemPorts (Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<GemPort>>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
	}
	@Override
	protected ArrayList<GemPort> doInBackgroundEx(String... params) throws Exception {

		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		
		xTestWS ws = new xTestWS(userName, password);
		// Đưa vào service GetGemPortList (String deviceIP, int frameNo, int slotNo, int portNo, int onuIndex)
		String deviceIp = params[0];
		// params[1] to params[4] must be decimal integer strings, e.g. {ip, "0", "2", "5", "12"}
		// gives frame 0, slot 2, port 5, onu index 12; a non-numeric entry throws
		// NumberFormatException, which is wrapped as the error result for the listener.
		int frameNo = Integer.parseInt(params[1]);
		int slotNo = Integer.parseInt(params[2]);
		int portNo = Integer.parseInt(params[3]);
		int onuIndex = Integer.parseInt(params[4]);
		
		ArrayList<GemPort> portList = ws.getGemPortList(deviceIp, frameNo, slotNo, portNo, onuIndex);
		return portList;
		
	}
	
	@Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<GemPort>> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);

    }

}
