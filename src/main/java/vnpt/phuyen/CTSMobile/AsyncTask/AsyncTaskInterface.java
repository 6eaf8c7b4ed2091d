/*
 * Callback through which each task hands its wrapped result back.
 */
package vnpt.phuyen.CTSMobile.AsyncTask;

public class AsyncTaskInterface {
    public interface TaskDoneListener<T> {
        void onTaskDone(T response);
    }    
}
