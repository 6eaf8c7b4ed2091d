/*
 * Shows the detail fields of one optical network terminal, found by serial number, as a list of
 * labelled entries. onCreate reads the serial from the launching intent and checks the network. If
 * there is a connection, it starts a TaskGNMS request. The task's listener splits the returned
 * text on ';' and passes the pieces to parseWANInfoToList, which pairs them with 16 fixed labels
 * and formats the two time fields through parseDate. The resulting list is shown through an
 * EntryAdapter. On a request error the same 16 labels are shown with empty values.
 */
package vnpt.phuyen.CTSMobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import vnpt.phuyen.CTSMobile.Adapter.EntryAdapter;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskGNMS;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.ArrayWanInfo;
import vnpt.phuyen.CTSMobile.type.Entry;

public class FiberDetailInfoActivity extends Activity {
	Context frContext;
	ListView lvDetailInfoResult;
	TextView tvTitleDetail;
	private Button btnSPModem;
	
	private String serialNoONT;
	private ArrayWanInfo arrayWanInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fiber_detail_info);
		
		getActionBar().setDisplayUseLogoEnabled(true);
		
		frContext = this;
		lvDetailInfoResult = (ListView) findViewById(R.id.lvONUDetailInfo);
		tvTitleDetail = (TextView) findViewById(R.id.tvTitleDetail);
		// The raw serial from the "ADVANCE_SERIAL_ID" extra is sent unchanged as the second
		// request parameter.
		serialNoONT = getIntent().getStringExtra("ADVANCE_SERIAL_ID");
		tvTitleDetail.setText("Thông tin chi tiết");
		
		int networkStatus = new AndroidDevice(frContext).getNetworkStatus();
		
		// When getNetworkStatus returns 0, the settings dialog is shown instead and no request is
		// sent.
		if (networkStatus == 0) {
			AppDialog.showWifiSetting(FiberDetailInfoActivity.this);
		} else {
			doTaskGetOntDetail("GetOntDetailInformationByOptical", serialNoONT);
		}
	}

	/**
	 * The parameters go straight to task.execute: first the operation name, then the serial, in
	 * the order onCreate passes them. The listener below runs when the task finishes and replaces
	 * the list's adapter.
	 */
	private void doTaskGetOntDetail(String... paras) {
		TaskGNMS task = new TaskGNMS(FiberDetailInfoActivity.this,
				new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<String>>() {

					@Override
					public void onTaskDone(AsyncTaskResult<String> result) {
						if (result.isError()) {
							AppDialog.showAlert(FiberDetailInfoActivity.this,
									result.getErrorMess());
							
							// A one-element array sends parseWANInfoToList into its length-1
							// branch, so after an error the list still shows every label with an
							// empty value.
							String[] paraInfo = new String[1];
							paraInfo[0] = "";
							
							ArrayList<Entry> paraList = parseWANInfoToList(paraInfo);
							
							EntryAdapter adapter = new EntryAdapter(FiberDetailInfoActivity.this, paraList);
							lvDetailInfoResult.setAdapter(adapter);
						} else {
											
							try {
								// The first character is dropped before splitting on ';'. For
								// example, "#a;b;c" becomes ["a","b","c"]. Any exception, such as
								// from an empty result or from fewer than 16 fields, is caught
								// below and its message is shown as a toast.
								String[] paraInfo = result.getResult().substring(1, result.getResult().length()).split(";");
								ArrayList<Entry> paraList = parseWANInfoToList(paraInfo);
								
								EntryAdapter adapter = new EntryAdapter(FiberDetailInfoActivity.this, paraList);
								
								lvDetailInfoResult.setAdapter(adapter);
								
							} catch (Exception ex) {
								Toast.makeText(frContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		task.execute(paras);
	}
	
	/**
	 * Fields are matched by position, so element 0 is AdslName and element 15 is JoinTime. An
	 * array of exactly one element gives 16 empty entries whatever it contains. Any other array
	 * must have at least 16 elements, and elements past index 15 are ignored.
	 */
	public ArrayList<Entry> parseWANInfoToList(String[] stringList) {
		ArrayList<Entry> paraList = new ArrayList<Entry>();
		String defaultValue = "";
		
		if (stringList.length == 1) {
			paraList.add(new Entry("AdslName", defaultValue));
			paraList.add(new Entry("AdslSerialNumber", defaultValue));
			paraList.add(new Entry("ProductClass", defaultValue));
			paraList.add(new Entry("Oui", defaultValue));
			paraList.add(new Entry("Manufacturer", defaultValue));
			paraList.add(new Entry("HardwareVersion", defaultValue));
			paraList.add(new Entry("SoftwareVersion", defaultValue));
			paraList.add(new Entry("ProvisioningCode", defaultValue));
			paraList.add(new Entry("ConnectionRequest", defaultValue));
			paraList.add(new Entry("IpAddress", defaultValue));
			paraList.add(new Entry("ModelName", defaultValue));
			paraList.add(new Entry("AreaName", defaultValue));
			paraList.add(new Entry("MenID", defaultValue));
			paraList.add(new Entry("OpticalSerial", defaultValue));
			paraList.add(new Entry("LastInformTime", defaultValue));
			paraList.add(new Entry("JoinTime", defaultValue));
		} else {
			// A null element is replaced by an empty string. Arrays produced by String.split never
			// hold nulls, so this matters only for callers that build the array another way.
			paraList.add(new Entry("AdslName", stringList[0] != null ? stringList[0] : defaultValue));
			paraList.add(new Entry("AdslSerialNumber", stringList[1] != null ? stringList[1] : defaultValue));
			paraList.add(new Entry("ProductClass", stringList[2] != null ? stringList[2] : defaultValue));
			paraList.add(new Entry("Oui", stringList[3] != null ? stringList[3] : defaultValue));
			paraList.add(new Entry("Manufacturer", stringList[4] != null ? stringList[4] : defaultValue));
			paraList.add(new Entry("HardwareVersion", stringList[5] != null ? stringList[5] : defaultValue));
			paraList.add(new Entry("SoftwareVersion", stringList[6] != null ? stringList[6] : defaultValue));
			paraList.add(new Entry("ProvisioningCode", stringList[7] != null ? stringList[7] : defaultValue));
			paraList.add(new Entry("ConnectionRequest", stringList[8] != null ? stringList[8] : defaultValue));
			paraList.add(new Entry("IpAddress", stringList[9] != null ? stringList[9] : defaultValue));
			paraList.add(new Entry("ModelName", stringList[10] != null ? stringList[10] : defaultValue));
			paraList.add(new Entry("AreaName", stringList[11] != null ? stringList[11] : defaultValue));
			paraList.add(new Entry("MenID", stringList[12] != null ? stringList[12] : defaultValue));
			paraList.add(new Entry("OpticalSerial", stringList[13] != null ? stringList[13] : defaultValue));
			// The last two fields are not null-checked here because parseDate turns a null or
			// non-numeric value into an empty string.
			paraList.add(new Entry("LastInformTime", parseDate(stringList[14])));
			paraList.add(new Entry("JoinTime", parseDate(stringList[15])));
		}
		
		return paraList;
	}
	
	/**
	 * Parses the trimmed text as milliseconds since the epoch and formats it as day/month/year and
	 * 24-hour time, in the default time zone. For example, " 0 " trims to 0 and gives "01/01/1970
	 * 00:00:00" when that zone is UTC. A null or non-numeric input throws, and the method returns
	 * an empty string.
	 */
	private String parseDate(String timeString) {
		try {
			long dv = Long.valueOf(timeString.trim());
			Date lastDate = new Date(dv);
			String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.CHINA).format(lastDate);
			
			return dateString;
		} catch (Exception e) {
			return "";
		}
	}
}
