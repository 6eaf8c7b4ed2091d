/*
 * Two static helpers that build and show AlertDialogs titled with the app name. One shows a
 * message with a close button. The other offers to open the system Wi-Fi settings. Both need a
 * running activity as the dialog context, and both return as soon as the dialog is shown rather
 * than waiting for the user.
 */
package vnpt.phuyen.CTSMobile.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import vnpt.phuyen.CTSMobile.R;

/**
 * Hộp thoại dùng chung: thông báo lỗi và nhắc bật mạng.
 */
public class AppDialog {

    public static void showAlert(Activity activity, String message) {
        // The close button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("Đóng", null)
                .show();
    }

    public static void showWifiSetting(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Không có kết nối mạng. Mở cài đặt Wifi?")
                .setPositiveButton("Cài đặt Wifi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The settings screen is started from the passed activity, which is final
                        // so this listener can capture it.
                        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton("Hủy", null)
                .show();
    }
}
