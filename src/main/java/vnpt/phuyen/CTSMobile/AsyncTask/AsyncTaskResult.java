package vnpt.phuyen.CTSMobile.AsyncTask;

/**
 * Kết quả của một AsyncTaskEx: giá trị trả về, hoặc lỗi đã bắt được trong doInBackgroundEx.
 */
public class AsyncTaskResult<T> {
    private T result;
    private Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
    }

    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    public boolean isError() {
        // Built with a null Exception, a result still counts as success.
        return error != null;
    }

    /**
     * Call only when isError() is true. A success result has a null error, so this would throw.
     */
    public String getErrorMess() {
        return error.getMessage();
    }

    public T getResult() {
        return result;
    }
}
