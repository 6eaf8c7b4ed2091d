/*
 * Lists OnuPort entries on a background thread through one of two service calls, chosen by how
 * many parameters are passed, using credentials from SessionManager. The progress dialog is
 * cancelled before the listener receives the list or the exception AsyncTaskEx caught.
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
import vnpt.phuyen.CTSMobile.type.OnuPort;

public class TaskGetOnuPorts extends AsyncTaskEx<String, String, ArrayList<OnuPort>> {

	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<OnuPort>>> listener;
	
	public TaskGetOnuPorts (Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<ArrayList<OnuPort>>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
	}
	@Override
	protected ArrayList<OnuPort> doInBackgroundEx(String... params) throws Exception {

		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		
		xTestWS ws = new xTestWS(userName, password);
		
		// With more than one entry, four are required: device IP, then frame, slot and port as
		// integers, e.g. {ip, "0", "1", "3"}; two or three entries throw
		// ArrayIndexOutOfBoundsException.
		if (params.length > 1){
			String deviceIp = params[0];
			int frameNo = Integer.parseInt(params[1]);
			int slotNo = Integer.parseInt(params[2]);
			int portNo = Integer.parseInt(params[3]);
			
			ArrayList<OnuPort> paraList = ws.getOnuPortList(deviceIp, frameNo, slotNo, portNo);
			return paraList;
		}else{
			// With a single entry only the device IP is sent, to GetOnuPortListByOnuIndex; an
			// empty array throws here.
			String deviceIp = params[0];			
			ArrayList<OnuPort> paraList = ws.GetOnuPortListByOnuIndex(deviceIp);
			return paraList;
		}
		
	}
	
	@Override
    protected void onPostExecuteEx(AsyncTaskResult<ArrayList<OnuPort>> result) {
        prgDialog.cancel();
        listener.onTaskDone(result);

    }

}
