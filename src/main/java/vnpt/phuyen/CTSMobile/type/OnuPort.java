/*
 * Holds one optical unit's position, state, power, attenuation and distance readings, and formats
 * the numeric ones for display. The three constructors fill different subsets of fields. Fields a
 * constructor skips stay 0 or null, and the string getters show those zeros as "0". Float readings
 * come back either as one-decimal strings or, for power, scaled by 0.001 as floats.
 */
package vnpt.phuyen.CTSMobile.type;

import java.text.DecimalFormat;

public class OnuPort {
    private int frameNo, slotNo, portNo, onuIndex, phaseState, distance;
    private float oltPowerTx, oltPowerRx, onuPowerTx, onuPowerRx, onuAttenDS, onuAttenUS;
    private String onuName, onuDescr, serialNo;

    /**
     * Only this constructor sets frame, slot, port and the OLT and ONU transmit readings.
     */
    public OnuPort(int frameNo, int slotNo, int portNo, int onuIndex,
                   String onuName, String onuDescr, int phaseState,
                   float oltPowerTx, float oltPowerRx, float onuPowerTx, float onuPowerRx,
                   float attenDS,float attenUS, int distance, String serialNo) {
        this.frameNo = frameNo;
        this.slotNo = slotNo;
        this.portNo = portNo;
        this.onuIndex = onuIndex;
        this.onuName = onuName;
        this.onuDescr = onuDescr;
        this.phaseState = phaseState;
        this.onuPowerRx = onuPowerRx;
        this.oltPowerTx = oltPowerTx;
        this.oltPowerRx = oltPowerRx;
        this.onuPowerTx = onuPowerTx;
        this.onuPowerRx = onuPowerRx;
        this.onuAttenDS = attenDS;
        this.onuAttenUS = attenUS;
        this.distance = distance;
        this.serialNo = serialNo;
    }

    /**
     * Leaves frame, slot, port, OLT powers, ONU transmit power and upstream attenuation at 0, and
     * the serial number null.
     */
    public OnuPort(int onuIndex, String onuName, String onuDescr,
                   int phaseState,
                   float onuPowerRx,
                   float attenDS,
                   int distance) {
        this.onuIndex = onuIndex;
        this.onuName = onuName;
        this.onuDescr = onuDescr;
        this.phaseState = phaseState;
        this.onuPowerRx = onuPowerRx;
        this.onuAttenDS = attenDS;
        this.distance = distance;
    }

    /**
     * Same as the shorter constructor, but also stores the serial number.
     */
    public OnuPort(int onuIndex, String onuName, String onuDescr,
                   int phaseState,
                   float onuPowerRx,
                   float attenDS,
                   int distance, String serialNo) {
        this.onuIndex = onuIndex;
        this.onuName = onuName;
        this.onuDescr = onuDescr;
        this.phaseState = phaseState;
        this.onuPowerRx = onuPowerRx;
        this.onuAttenDS = attenDS;
        this.distance = distance;
        this.serialNo = serialNo;
    }

    public int getFrameNo() {
        return frameNo;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public int getOnuIndex() {
        return onuIndex;
    }

    public String getOnuName() {
        return onuName;
    }

    public String getOnuDescr() {
        return onuDescr;
    }

    public int getPhaseState() {
        return phaseState;
    }

    /**
     * One decimal, e.g. 12.34 gives "12.3". Exactly zero returns "0" instead of "0.0", which also
     * covers readings a constructor left unset.
     */
    public String getOltPowerTx() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (oltPowerTx == 0)
            return "0";
        return (df.format(oltPowerTx));
    }
    public String getOltPowerRx() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (oltPowerRx == 0)
            return "0";
        return (df.format(oltPowerRx));
    }

    public String getOnuPowerTx() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (onuPowerTx == 0)
            return "0";
        return (df.format(onuPowerTx));
    }

    public String getOnuPowerRx() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (onuPowerRx == 0)
            return "0";
        return (df.format(onuPowerRx));
    }

    /**
     * Attenuation strings follow the same one-decimal, zero-as-"0" rule as the power strings.
     */
    public String getOnuAttenDS() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (onuAttenDS == 0)
            return "0";
        return (df.format(onuAttenDS));
    }

    public String getOnuAttenUS() {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (onuAttenUS == 0)
            return "0";
        return (df.format(onuAttenUS));
    }

    /**
     * Returns the raw float, unlike getOnuAttenDS, which returns a string.
     */
    public float getAttenDS() {
        return this.onuAttenDS;
    }

    /**
     * Scales the stored value by 0.001, e.g. 2500 gives 2.5.
     */
    public float getOltTx() {
        return (oltPowerTx * 0.001f);
    }

    public float getOltRx() {
        return (oltPowerRx * 0.001f);
    }

    public float getOnuTx() {
        return (onuPowerTx * 0.001f);
    }

    public float getOnuRx() {
        return (onuPowerRx * 0.001f);
    }

    public float getAttenUS() {
        return this.onuAttenUS;
    }

    /**
     * Pattern "##0" has no grouping separator, so 12345 prints as "12345"; zero returns "0", the
     * same text the pattern would give.
     */
    public String getDistance() {
        DecimalFormat df = new DecimalFormat("##0");
        if (distance == 0)
            return "0";
        return (df.format(distance));
    }

    public String getSerialNo() {
        return serialNo;
    }
}
