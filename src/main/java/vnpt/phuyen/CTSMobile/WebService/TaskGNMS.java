/*
 * Runs one of several device management calls on a background thread, chosen by the method name in
 * the first parameter, using the credentials stored by SessionManager. A progress dialog whose
 * text depends on the optional taskName is shown first and cancelled in onPostExecuteEx, which
 * then passes the wrapped result or exception to the listener. Any exception thrown while
 * dispatching, such as a bad number or a missing parameter, is caught by AsyncTaskEx and wrapped
 * as the error result.
 */
package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.SessionManager;

public class TaskGNMS extends AsyncTaskEx<String, String, String> {

	private ProgressDialog prgDialog = null;
	/**
	 * Defaults to empty so the two-argument constructor reaches the generic dialog text without a
	 * null check; the three-argument form must not be given null.
	 */
	private String taskName = "";
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> listener;

	public TaskGNMS(Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> callerListener) {
		context = callerContext;
		listener = callerListener;
	}

	public TaskGNMS(Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> callerListener, String taskName) {
		context = callerContext;
		listener = callerListener;
		this.taskName = taskName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// taskName only picks the dialog text and is never compared with params[0], which alone
		// decides the call.
		if (taskName.equals("GetWirelessInformation")) {
			prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đọc thông tin Wifi...");
		}else if(taskName.equals("GetDeviceInformationByOptical")){
			prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đọc thông tin thiết bị ONT...");
		}else if(taskName.equals("GetWanInformation")){
			// Shows the same text as the device information branch.
			prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đọc thông tin thiết bị ONT...");
		}else{
			prgDialog = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "Đang xử lý...");
		}
		
	}

	@Override
	protected String doInBackgroundEx(String... params) throws Exception {
		SessionManager loginSession = new SessionManager(context);
		String userName = loginSession.getUsername();
		String password = loginSession.getPassword();
		xTestWS ws = new xTestWS(userName, password);

		// Each branch below reads its arguments from params[1] on; for example
		// {"ConfigWirelessAdvance", serial, "6", "20"} calls doConfigWirelessAdvance(serial, "6",
		// "20"), while too few entries throw ArrayIndexOutOfBoundsException.
		String wsMethodName = params[0];

		// GetUserInfoByAccount(String account, int serviceType)
		if (wsMethodName.equals("GetUserInfoByAccount")) {
			String accountName = params[1];
			// serviceType must be a decimal integer string, e.g. "1" becomes 1; anything else
			// throws NumberFormatException. The call actually made is GetSerialNoByAccount.
			int serviceType = Integer.parseInt(params[2]);
			return ws.GetSerialNoByAccount(accountName, serviceType);
		}

		// CreateBackupiGateBySerial(String serialNo)
		if (wsMethodName.equals("CreateBackupiGateBySerial")) {
			String serialNo = params[1];
			return ws.CreateBackupiGateBySerial(serialNo);
		}

		// DeleteBackupiGateBySerial(String serialNo)
		if (wsMethodName.equals("DeleteBackupiGateBySerial")) {
			String serialNo = params[1];
			return ws.DeleteBackupiGateBySerial(serialNo);
		}

		// RebootiGateBySerial(String serialNo)
		if (wsMethodName.equals("RebootiGateBySerial")) {
			String serialNo = params[1];
			return ws.RebootiGateBySerial(serialNo);
		}

		if (wsMethodName.equals("GetWirelessInformation")) {
			String serialNo = params[1];
			return ws.GetSSIDListBySerial(serialNo);
		}

		if (wsMethodName.equals("ConfigWirelessSecurity")) {
			String serialNo = params[1];
			String ssid = params[2];
			String newPass = params[3];
			return ws.doChangePasswordWifi(serialNo, ssid, newPass);
		}

		if (wsMethodName.equals("GetDeviceInformationByOptical")) {
			String serialNo = params[1];
			return ws.doGetDeviceInfo(serialNo);
		}

		if (wsMethodName.equals("GetOntDetailInformationByOptical")) {
			String serialNo = params[1];
			return ws.doGetOntDetailInfo(serialNo);
		}
		
		if(wsMethodName.equals("GetWanInformation")){
			String serialNo = params[1];
			return ws.doGetWanInformation(serialNo);
		}
		
		if (wsMethodName.equals("ConfigNewPasswordJson")) {
			String serialNo = params[1];
			String username = params[2];
			String oldPassword = params[3];
			String newPassModem = params[4];
			return ws.doChangePasswordModem(serialNo, username, oldPassword, newPassModem);
		}
		
		if (wsMethodName.equals("ConfigWirelessAdvance")) {
			String serialNo = params[1];
			String channel = params[2];
			String txPower = params[3];
			return ws.doConfigWirelessAdvance(serialNo, channel, txPower);
		}
		
		if (wsMethodName.equals("GetWirelessAdvance")) {
			String serialNo = params[1];
			return ws.getWirelessAdvance(serialNo);
		}

		// An unrecognised method name ends here with null, which goes down the normal result path
		// rather than as an error.
		return null;
	}

	@Override
	protected void onPostExecuteEx(AsyncTaskResult<String> result) {
		// prgDialog is set in onPreExecute, which AsyncTask runs before this, so it is non-null
		// here.
		prgDialog.cancel();
		listener.onTaskDone(result);

	}

}
