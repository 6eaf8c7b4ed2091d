package vnpt.phuyen.CTSMobile.AsyncTask;

import android.os.AsyncTask;

/**
 * Wraps each task's outcome so a thrown exception reaches the UI thread as a result instead of
 * crashing the worker thread.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, AsyncTaskResult<Result>> {
    @Override
    protected final AsyncTaskResult<Result> doInBackground(Params... params) {
        try {
        	// Gói kết quả hoặc lỗi để trả về luồng giao diện
            return new AsyncTaskResult<Result>(doInBackgroundEx(params));
        } catch (Exception e) {
            return new AsyncTaskResult<Result>(e);
        }
    }
    /**
     * Subclasses do the real work here; anything thrown becomes the error side of the result.
     */
    protected abstract Result doInBackgroundEx(Params... params) throws Exception;
    
    @Override
    protected final void onPostExecute(AsyncTaskResult<Result> result) {
    	// Runs on the UI thread after the work, with either a value or the caught exception.
    	onPostExecuteEx(result);
        super.onPostExecute(result);
    }

    // Lớp kế thừa xử lý kết quả (hoặc lỗi) tại đây
    protected abstract void onPostExecuteEx(AsyncTaskResult<Result> result);

}
