/*
 * Polls traffic counters for one subscriber account or one ONU position and plots download and
 * upload rates. doStartReading checks the input, builds readParams, resets the stored sample ring
 * and posts runRead. Each run starts one TaskPortTraffic, and its callback stores the sample,
 * redraws, and schedules the next run READ_INTERVAL ms later, so at most one request is in flight.
 * readParams marks the current session: doStopReading clears it, and results from an older session
 * are dropped. Leaving the page through onPause stops polling.
 */
package vnpt.phuyen.CTSMobile.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskInterface;
import vnpt.phuyen.CTSMobile.AsyncTask.AsyncTaskResult;
import vnpt.phuyen.CTSMobile.R;
import vnpt.phuyen.CTSMobile.Tools.AppDialog;
import vnpt.phuyen.CTSMobile.WebService.TaskPortTraffic;
import vnpt.phuyen.CTSMobile.type.AndroidDevice;
import vnpt.phuyen.CTSMobile.type.CustomInputFilter;
import vnpt.phuyen.CTSMobile.type.PortTraffic;

/**
 * Đọc lưu lượng theo tài khoản hoặc theo vị trí ONU, lặp lại mỗi READ_INTERVAL ms; các mẫu được
 * lưu vào vòng PortTraffics và tốc độ tải xuống/tải lên tính giữa hai mẫu liên tiếp.
 */
public class PortTrafficFragment extends Fragment {
    /**
     * The ring keeps 20 samples, so the chart shows at most 19 rate points, one for each pair of
     * neighbouring samples.
     */
    static final int TOTAL_RECORD = 20;
    /**
     * This is the pause between a reply and the next request, not a fixed period, because the next
     * run is only scheduled once a result arrives.
     */
    static final int READ_INTERVAL = 5000;

    Context frContext;
    private EditText etAccount, etDeviceIp, etSlotPort, etOnuIndex;
    private Button btnStart, btnStop;
    private TextView tvDevice, tvRate;
    private LineChart chartTraffic;

    /**
     * Tham số của TaskPortTraffic cho lần đọc đang chạy; null khi đã dừng.
     */
    private String[] readParams = null;
    private Handler handler = new Handler();
    /**
     * removeCallbacks cancels a pending run, but a TaskPortTraffic already started still calls
     * back; the readParams check handles that.
     */
    private Runnable runRead = new Runnable() {
        public void run() {
            doTaskPortTraffic();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_port_traffic, container, false);
        frContext = super.getActivity();

        etAccount = (EditText) rootView.findViewById(R.id.etTrafficAccount);
        etDeviceIp = (EditText) rootView.findViewById(R.id.etTrafficIp);
        etDeviceIp.setInputType(InputType.TYPE_CLASS_PHONE);
        etDeviceIp.setFilters(CustomInputFilter.IpAddressInput());
        etSlotPort = (EditText) rootView.findViewById(R.id.etTrafficSlotPort);
        etSlotPort.setFilters(CustomInputFilter.SlotPortInput());
        etOnuIndex = (EditText) rootView.findViewById(R.id.etTrafficOnu);
        tvDevice = (TextView) rootView.findViewById(R.id.tvTrafficDevice);
        tvRate = (TextView) rootView.findViewById(R.id.tvTrafficRate);
        chartTraffic = (LineChart) rootView.findViewById(R.id.chartTraffic);

        btnStart = (Button) rootView.findViewById(R.id.btnTrafficStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStartReading();
            }
        });
        btnStop = (Button) rootView.findViewById(R.id.btnTrafficStop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStopReading();
            }
        });
        btnStop.setEnabled(false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        doStopReading();
    }

    private void doStartReading() {
        // In demo mode Start does nothing and the buttons stay as they are.
        if (isDemoMode()) return;
        // A network status of 0 is treated as offline, and the user is offered the Wi-Fi settings
        // instead.
        if (new AndroidDevice(frContext).getNetworkStatus() == 0) {
            AppDialog.showWifiSetting(super.getActivity());
            return;
        }

        // Tên truy cập được ưu tiên; nếu để trống thì đọc theo vị trí ONU
        String accountName = etAccount.getText().toString().trim();
        String deviceIp = etDeviceIp.getText().toString();
        // split drops trailing empty strings, so "0/1/3" gives 3 parts but a half-typed "0/1/"
        // gives 2 and is rejected below.
        String[] frameslotport = etSlotPort.getText().toString().split("/");
        String onuIndex = etOnuIndex.getText().toString();
        if (accountName.length() > 0) {
            readParams = new String[]{"GetByteInOutByAccount", accountName};
        } else if (deviceIp.split("\\.").length == 4 && frameslotport.length == 3 && onuIndex.length() > 0) {
            // The order is method, IP, frame, slot, port, ONU index; showTraffic reads indexes 2
            // to 5 from this layout.
            readParams = new String[]{"GetByteInOutByOnu", deviceIp, frameslotport[0], frameslotport[1], frameslotport[2], onuIndex};
        } else {
            Toast.makeText(frContext, "Điền tên truy cập, hoặc IP thiết bị, frame/slot/port và số ONU.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Mỗi lần bắt đầu là một chuỗi mẫu mới
        PortTraffic ring = new PortTraffic();
        // The stored ring is created only if it is not already set up for TOTAL_RECORD. It is then
        // emptied so samples from an earlier session are never paired with new ones.
        if (!ring.checkInitPortRecord(frContext, TOTAL_RECORD)) {
            ring.initPortRecord(frContext, TOTAL_RECORD);
        }
        ring.resetPortTraffic(frContext);
        tvDevice.setText("");
        tvRate.setText("");
        chartTraffic.setData(null);
        chartTraffic.invalidate();

        btnStart.setEnabled(false);
        btnStop.setEnabled(true);
        // Removing first makes sure a delayed run left over from an earlier session is not also
        // pending, which would start two polling loops.
        handler.removeCallbacks(runRead);
        handler.post(runRead);
    }

    private void doStopReading() {
        readParams = null;
        handler.removeCallbacks(runRead);
        btnStart.setEnabled(true);
        btnStop.setEnabled(false);
    }

    private void doTaskPortTraffic() {
        // This captures the array that is current when the request is sent. The callback compares
        // by reference, so even a restart with identical values counts as a new session.
        final String[] paras = readParams;
        TaskPortTraffic task = new TaskPortTraffic(frContext, new AsyncTaskInterface.TaskDoneListener<AsyncTaskResult<PortTraffic>>() {
            @Override
            public void onTaskDone(AsyncTaskResult<PortTraffic> result) {
                // Kết quả về sau khi đã dừng hoặc đã bắt đầu lần đọc khác thì bỏ qua
                if (paras != readParams) return;
                if (result.isError()) {
                    // An error ends polling: readParams is cleared and no next run is scheduled.
                    doStopReading();
                    AppDialog.showAlert(getActivity(), result.getErrorMess());
                    return;
                }
                // Mẫu null (không đọc được thời điểm đo) bị bỏ qua
                if (result.getResult() != null) {
                    showTraffic(result.getResult(), paras);
                }
                // The next read is scheduled even when the sample was null, so polling continues
                // until Stop, an error or onPause.
                handler.postDelayed(runRead, READ_INTERVAL);
            }
        });
        task.execute(paras);
    }

    private void showTraffic(PortTraffic traffic, String[] paras) {
        // When the service returns no port info, the label is built from the ONU parameters as
        // frame/slot/port:onu; for example 0, 1, 3 and 5 give "0/1/3:5".
        if (traffic.getPortInfo().isEmpty()) {
            traffic.setPortInfo(String.format("%s/%s/%s:%s", paras[2], paras[3], paras[4], paras[5]));
        }
        // The new sample is saved into the ring before the ring is read back, so it is included in
        // the rates below.
        traffic.updatePortTraffic(frContext, TOTAL_RECORD);
        tvDevice.setText(String.format("%s (%s) - Cổng: %s", traffic.getDeviceName(), traffic.getDeviceIp(), traffic.getPortInfo()));

        // Các mẫu đã lưu, mới nhất trước; tốc độ (kbps) = số byte chênh lệch * 8 / số ms chênh lệch
        ArrayList<PortTraffic> samples = traffic.getPortTraffic(frContext);
        ArrayList<String> times = new ArrayList<>();
        ArrayList<Entry> entriesDown = new ArrayList<>();
        ArrayList<Entry> entriesUp = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        float rateDown = 0, rateUp = 0;
        // Walks from the oldest pair to the newest, so x grows with time. Each entry's x is
        // times.size() taken before its label is added, which keeps entries and labels aligned.
        for (int i = samples.size() - 1; i > 0; i--) {
            PortTraffic older = samples.get(i);
            PortTraffic newer = samples.get(i - 1);
            // Example: an in-counter going from 1,000,000 to 1,625,000 bytes over 5000 ms gives
            // 625000*8/5000 = 1000 kbps.
            long timeDiff = newer.getTime() - older.getTime();
            // Pairs whose times are equal or out of order are skipped, which avoids dividing by
            // zero; those pairs add no point.
            if (timeDiff <= 0) continue;
            rateDown = (newer.getTrafficIn() - older.getTrafficIn()) * 8f / timeDiff;
            rateUp = (newer.getTrafficOut() - older.getTrafficOut()) * 8f / timeDiff;
            entriesDown.add(new Entry(rateDown, times.size()));
            entriesUp.add(new Entry(rateUp, times.size()));
            times.add(sdf.format(new Date(newer.getTime())));
        }
        // With fewer than two usable samples, the rate text and chart stay as doStartReading
        // cleared them.
        if (times.isEmpty()) return;

        // rateDown and rateUp hold the last pair computed, that is, the two newest samples.
        tvRate.setText(String.format("Tải xuống: %.1f kbps - Tải lên: %.1f kbps", rateDown, rateUp));

        LineDataSet dsDown = new LineDataSet(entriesDown, "Tải xuống (kbps)");
        dsDown.setColor(Color.rgb(0, 0, 255));
        dsDown.setCircleColor(Color.rgb(0, 0, 255));
        LineDataSet dsUp = new LineDataSet(entriesUp, "Tải lên (kbps)");
        dsUp.setColor(Color.rgb(255, 0, 0));
        dsUp.setCircleColor(Color.rgb(255, 0, 0));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dsDown);
        dataSets.add(dsUp);
        // The time labels are the x values, so the label at index i names the entry whose x is i.
        chartTraffic.setData(new LineData(times, dataSets));
        chartTraffic.invalidate();
    }

    private Boolean isDemoMode() {
        // Missing preference defaults to false, meaning normal mode.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_app_demo_mode", false);
    }
}
