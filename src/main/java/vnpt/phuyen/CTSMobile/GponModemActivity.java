/*
 * Works on one optical network terminal, chosen by the serial in the launching intent, with two
 * actions: changing the modem login password and listing its WAN connections. Each button handler
 * hides the keyboard, stops at the wifi settings dialog when the network status is 0, and returns
 * silently when the demo mode preference is on. Password change checks the three text fields, asks
 * for confirmation in doExecuteTask, then runs the request in doConfigNewPassword, which clears
 * the fields on success. The WAN action runs a TaskGNMS request, parses its text through
 * ArrayWanInfo into WanInfor items, and rebuilds the table from rows made by createTableRow.
 */
package vnpt.phuyen.CTSMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGNMS;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.ArrayWanInfo;
import vnpt.phuyen.CTSMobile.type.WanInfor;

public class GponModemActivity extends Activity {
	Context frContext;
	private TextView tvBottomDescr;
	private Button btnChangePass, btnShowWANInfo;
	private EditText tvUsername, tvOldPassword, tvNewPassword;
	private TableLayout tbViewWanInfo;
	private Button btnSPModem;
	
	private String serialNoONT;
	private ArrayWanInfo arrayWanInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpon_modem);
		
		frContext = this;
		// The intent must carry this extra, because toUpperCase is called on it below. The
		// upper-cased form is only displayed, while the raw value is sent in requests.
		serialNoONT = getIntent().getStringExtra("ADVANCE_SERIAL_ID");
		tvUsername = (EditText) findViewById(R.id.tvAccountModem);
		tvOldPassword = (EditText) findViewById(R.id.tvOldPassModem);
		tvNewPassword = (EditText) findViewById(R.id.tvNewPassModem);
		btnChangePass = (Button) findViewById(R.id.btnChangePassModem);
		btnShowWANInfo = (Button) findViewById(R.id.btnWanInfor);
		
		tvBottomDescr = (TextView) findViewById(R.id.tvBottomDescr);
		tvBottomDescr.setText("Số serial: " + serialNoONT.toUpperCase());
		
		tbViewWanInfo = (TableLayout) findViewById(R.id.tvListWanInfo);
		
		btnChangePass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before any check, so it closes even when the request is
				// then skipped.
				hideKeyboard();
				
				int networkStatus = new AndroidDevice(GponModemActivity.this).getNetworkStatus();
				
				if (networkStatus == 0) {
					AppDialog.showWifiSetting(GponModemActivity.this);
				} else {
					
					// In demo mode the click does nothing and shows no message.
					if (isDemoMode()) return;
					
					String uName = tvUsername.getText().toString();
					String oldPass = tvOldPassword.getText().toString();
					String newPass = tvNewPassword.getText().toString();
					
					// isEmpty does not trim, so fields holding only spaces pass this check.
					if (uName.isEmpty() || oldPass.isEmpty() || newPass.isEmpty()) {
						Toast.makeText(GponModemActivity.this, "Chưa nhập thông tin", Toast.LENGTH_SHORT).show();
						
					} else {
						// doExecuteTask reads these values by position: operation name, serial,
						// user name, old password, new password.
						doExecuteTask("ConfigNewPasswordJson", serialNoONT, uName, oldPass, newPass);
					}
					
				}

			}
		});
		btnShowWANInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				
				int networkStatus = new AndroidDevice(GponModemActivity.this).getNetworkStatus();
				
				if (networkStatus == 0) {
					AppDialog.showWifiSetting(GponModemActivity.this);
				} else {
					
					if (isDemoMode()) return;
					
					showWanInfor("GetWanInformation", serialNoONT);
				}
			}
		});
	}

	/**
	 * Uses the three-argument TaskGNMS constructor with "getPassModem" and shows the returned text
	 * as a long toast. Errors open an alert instead.
	 */
	private void showModemInfor(String... paras) {
		TaskGNMS task = new TaskGNMS(GponModemActivity.this,
				new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {

					@Override
					public void onTaskDone(AsyncTaskResult<String> result) {
						if (result.isError()) {
							AppDialog.showAlert(GponModemActivity.this,
									result.getErrorMess());
						} else {
							
							try {
								String str = result.getResult().toString();
								Toast.makeText(frContext, str, Toast.LENGTH_LONG).show();
							} catch (Exception ex) {
								Toast.makeText(frContext, "Không tìm thấy serial trên GNMS", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, "getPassModem");

		task.execute(paras);
	}

	private void showWanInfor(String... paras) {
		TaskGNMS task = new TaskGNMS(GponModemActivity.this,
				new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {

					@Override
					public void onTaskDone(AsyncTaskResult<String> result) {
						if (result.isError()) {
							AppDialog.showAlert(GponModemActivity.this,
									result.getErrorMess());
						} else {
							
							try {
								// Rows are added by index after the earlier ones are cleared, so a
								// second tap shows the new block alone.
								tbViewWanInfo.removeAllViews();
								arrayWanInfo = new ArrayWanInfo();
								// The returned text is parsed by getListWanInfo. A parse failure
								// lands in the catch below, and any rows already added stay in the
								// table.
								ArrayList<WanInfor> listWanInfo = arrayWanInfo.getListWanInfo(result.getResult());
								// count advances by 12 for each item: 11 data rows plus one
								// separator. For example, the second item's rows go to indexes 12
								// through 23.
								int count = 0;
								
								for (WanInfor item: listWanInfo) {
									tbViewWanInfo.addView(createTableRow("Loại: ", item.getType(), 2), count);
									tbViewWanInfo.addView(createTableRow("Tên giao diện: ", item.getInterfacename(), 2), count + 1);
									tbViewWanInfo.addView(createTableRow("Phiên bản IP: ", item.getIpVersion(), 2), count + 2);
									tbViewWanInfo.addView(createTableRow("Trạng thái: ", item.getConnectionStatus(), 2), count + 3);
									tbViewWanInfo.addView(createTableRow("Thời gian On: ", item.getOnlineDuration(), 2), count + 4);
									tbViewWanInfo.addView(createTableRow("IP WAN: ", item.getIpAddress(), 2), count + 5);
									tbViewWanInfo.addView(createTableRow("Subnet Mask: ", item.getSubnestMask(), 2), count + 6);
									tbViewWanInfo.addView(createTableRow("Default Gateway: ", item.getDefaultGateway(), 2), count + 7);
									tbViewWanInfo.addView(createTableRow("Primary DNS: ", item.getPrimaryDNSServer(), 2), count + 8);
									tbViewWanInfo.addView(createTableRow("Second DNS: ", item.getSecondaryDNSServer(), 2), count + 9);
									tbViewWanInfo.addView(createTableRow("IP LAN: ", item.getLanIpAddress(), 2), count + 10);
									// A numberItem of 1 builds the grey separator row whose text
									// is only spaces.
									tbViewWanInfo.addView(createTableRow("      ", "", 1), count + 11);
									count += 12;
								}
							} catch (Exception ex) {
								// Any exception while parsing or building rows shows the same
								// not-found toast.
								Toast.makeText(frContext, "Không tìm thấy serial trên GNMS", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, "GetWanInformation");

		task.execute(paras);
	}

	/**
	 * A numberItem of 2 gives a right-aligned label followed by a value. A numberItem of 1 gives a
	 * single grey bar containing strName. Any other number returns an empty row.
	 */
	private TableRow createTableRow(String strName, String strValue, int numberItem) {
		TableRow row = new TableRow(frContext);
		if (numberItem == 2) {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tv = new TextView(frContext);
			tv.setGravity(Gravity.RIGHT);
			tv.setPadding(0, 0, 10, 0);
			tv.setText(strName);
			TextView tvValue = new TextView(frContext);
			tvValue.setText(strValue);
			row.addView(tv);
			row.addView(tvValue);
		} else if (numberItem == 1) {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT);
			row.setLayoutParams(lp);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tv = new TextView(frContext);
			tv.setGravity(Gravity.RIGHT);
			tv.setPadding(0, 10, 0, 10);
			tv.setText(strName);
			// setWidth and setHeight take pixels, so the bar is 400 by 10 pixels regardless of
			// screen density.
			tv.setWidth(400);
			tv.setHeight(10);
			tv.setBackgroundColor(Color.LTGRAY);
			row.addView(tv);
		}
		
		return row;
	}
	
	/**
	 * Ẩn bàn phím
	 */
	private void hideKeyboard() {
		// When nothing has focus, a fresh View is used only to supply a window token to
		// hideSoftInputFromWindow. The flag 0 passes no extra hiding conditions.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		// find the currently focused view, so we can grab the correct window
		// token from it
		if (view == null) {
			view = new View(this);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * DEMO MODE
	 */
	private Boolean isDemoMode() {
		// Reads "pref_app_demo_mode" from the default shared preferences. An absent key counts as
		// false.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		return sharedPref.getBoolean("pref_app_demo_mode", false);
	}
	
	/**
	 * params[0] is the operation name and params[1] the serial. params[2] through params[4] are
	 * read only for "ConfigNewPasswordJson", so for any other name a confirmation does nothing.
	 * The negative button just cancels the dialog.
	 */
	private void doExecuteTask(final String... params) {
		final String taskName = params[0];
		final String serialNo = params[1];
		final AlertDialog.Builder builder = new AlertDialog.Builder(frContext);
		builder.setMessage("Bạn có muốn thực hiện?").setPositiveButton(
				"Đồng ý", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (taskName.equals("ConfigNewPasswordJson")) {
							String uName = params[2];
							String oldPass = params[3];
							String newPass = params[4];
							
							// The values are forwarded in the same order doExecuteTask received
							// them, and doConfigNewPassword passes them on to the task.
							doConfigNewPassword(taskName, serialNo, uName, oldPass, newPass);
						} 
					}
				}).setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.show();
	}
	
	private void doConfigNewPassword(String... paras) {
		// Unlike the other requests in this class, the two-argument TaskGNMS constructor is used
		// here.
		TaskGNMS task = new TaskGNMS(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {
			
			@Override
			public void onTaskDone(AsyncTaskResult<String> data) {
				if (data.isError()) {
					AppDialog.showAlert(GponModemActivity.this, data.getErrorMess());
				} else {
					// The fields are cleared only on success, so after an error they still hold
					// what was typed.
					tvUsername.setText("");
					tvNewPassword.setText("");
					tvOldPassword.setText("");
					
					// The text returned by the request is shown as-is in a short toast.
					Toast.makeText(frContext, data.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		task.execute(paras);
	}
}
