package vnpt.phuyen.CTSMobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.WebService.TaskImportDictionary;

/**
 * Tải từ điển đơn vị và thiết bị sau khi đăng nhập, báo kết quả rồi chuyển sang màn hình chính.
 */
public class SplashActivity extends Activity {
    private TextView tvSplashStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvSplashStatus = (TextView) findViewById(R.id.tvSplashStatus);

        // The listener always receives either an error or the success message. In both cases it
        // moves on to MainActivity.
        TaskImportDictionary task = new TaskImportDictionary(this, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<String> result) {
                // Tải lỗi vẫn vào màn hình chính; thông báo còn hiện sau khi màn hình này đóng
                String message = result.isError() ? result.getErrorMess() : result.getResult();
                tvSplashStatus.setText(message);
                Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // This screen is closed so that Back from the main screen does not return to it.
                finish();
            }
        });
        // One import runs per onCreate. A recreated activity starts the import again.
        task.execute();
    }
}
