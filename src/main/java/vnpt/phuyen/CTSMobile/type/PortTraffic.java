/*
 * Represents one traffic sample of a device port and also drives a fixed-size ring of sample slots
 * kept in xTestDB. Callers check with checkInitPortRecord whether enough slots exist, create them
 * with initPortRecord, then call updatePortTraffic for each new sample so it lands in the next
 * slot. Every database method opens its own xTestDB from the given Context and keeps no connection
 * between calls.
 */
package vnpt.phuyen.CTSMobile.type;

import android.content.Context;

import java.util.ArrayList;

import vnpt.phuyen.CTSMobile.database.xTestDB;

public class PortTraffic {
    /**
     * Slot number this sample is written to; updatePortTraffic sets it to a value from 1 to the
     * ring size.
     */
    private int currentIndex;
    private long time;
    private String deviceIp;
    private String deviceName;
    private String PortInfo;
    private long trafficIn;
    private long trafficOut;

    public PortTraffic() {
    }

    public PortTraffic(long time, String deviceIp, String deviceName, String portInfo, long trafficIn, long trafficOut) {
        this.time = time;
        this.deviceIp = deviceIp;
        this.deviceName = deviceName;
        this.PortInfo = portInfo;
        this.trafficIn = trafficIn;
        this.trafficOut = trafficOut;
    }

    public PortTraffic(long time, long trafficIn, long trafficOut) {
        this.time = time;
        this.trafficIn = trafficIn;
        this.trafficOut = trafficOut;
    }

    public PortTraffic(int currentIndex, long time, long trafficIn, long trafficOut) {
        this.currentIndex = currentIndex;
        this.time = time;
        this.trafficIn = trafficIn;
        this.trafficOut = trafficOut;
    }

    public void resetPortTraffic(Context context)
    {
        xTestDB dsDB = new xTestDB(context);
        dsDB.resetTime();
    }

    public void updatePortTraffic(Context context, int totalRecordSampling)
    {
        xTestDB dsDB = new xTestDB(context);

        int index = dsDB.getCurrentIndex();
        // Advances to the next slot and wraps to 1 after the last: with 60 slots, index 59 gives
        // 60 and index 60 gives 1.
        if (index < totalRecordSampling) this.currentIndex = index + 1;
        else this.currentIndex = 1;

        dsDB.updatePortTraffic(this);
    }

    public ArrayList<PortTraffic> getPortTraffic(Context context)
    {
        xTestDB dsDB = new xTestDB(context);
        return dsDB.getPortTraffic();
    }

    /**
     * True when the stored record count already reaches the requested size, meaning initPortRecord
     * can be skipped.
     */
    public boolean checkInitPortRecord(Context context, int totalRecordSampling)
    {
        xTestDB dsDB = new xTestDB(context);
        return dsDB.getRecordNum() >= totalRecordSampling;
    }

    public void initPortRecord(Context context, int totalRecordSampling)
    {
        // Clears existing samples before creating the new slots, so a resize starts from an empty
        // ring.
        xTestDB dsDB = new xTestDB(context);
        dsDB.deletePortTraffic();
        dsDB.initPortRecords(totalRecordSampling);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getTime() {
        return time;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getPortInfo() {
        return PortInfo;
    }

    public void setPortInfo(String portInfo) {
        PortInfo = portInfo;
    }

    public long getTrafficIn() {
        return trafficIn;
    }

    public void setTrafficIn(long trafficIn) {
        this.trafficIn = trafficIn;
    }

    public long getTrafficOut() {
        return trafficOut;
    }

    public void setTrafficOut(long trafficOut) {
        this.trafficOut = trafficOut;
    }
}
