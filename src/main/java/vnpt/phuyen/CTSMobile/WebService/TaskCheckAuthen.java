package vnpt.phuyen.CTSMobile.WebService;

import android.app.ProgressDialog;
import android.content.Context;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskEx;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;

// Trong dấu <> là kiểu dữ liệu cho tham số đầu vào của doInBackground, cho tham số lắng nghe quá trình xử lý trung gian và kết quả trả về của doInBackground
public class TaskCheckAuthen extends AsyncTaskEx<String, String, String> {
	private ProgressDialog prgDialog = null;
	private Context context;
	private AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> listener;
	
	public TaskCheckAuthen(Context callerContext, AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>> callerListener){
		context = callerContext;
		listener = callerListener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prgDialog = ProgressDialog.show(context, "Đăng nhập", "Kiểm tra xác thực...");
	}
	@Override
	protected String doInBackgroundEx(String... params) throws Exception {
		// Expects at least two params, user name then password; fewer throws, and the exception is
		// returned as the error result.
		String userName = params[0];
		String password = params[1]; 
		xTestWS ws = new xTestWS(userName, password);
		// Checks the credentials passed in, not the stored session, so it can run before anything
		// is saved.
		return ws.checkAuthen();
	}
	
	@Override
	protected void onPostExecuteEx(AsyncTaskResult<String> result) {
		// The dialog from onPreExecute is dismissed before the listener runs, on both success and
		// error.
		prgDialog.cancel();
		listener.onTaskDone(result);
	}

}
