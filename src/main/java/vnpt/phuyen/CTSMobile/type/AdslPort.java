/*
 * Holds the state of one line port: device address, system name, slot/port, profile, actual and
 * maximum rates, SNR margin, output power, attenuation and the used share of the maximum rate, for
 * each direction. Values come either from the full constructor, which derives the shares, or one
 * by one from the setters. In the setter path the shares hold only what setOccuCapDS/US last
 * stored and are not recomputed. The formatting helpers join the address or system name with the
 * slot/port.
 */
package vnpt.phuyen.CTSMobile.type;

public class AdslPort {
    private String deviceIp;
    private String systemName;
    private String slotport;
    private String profileName;
    private int rateDS;
    private int rateUS;
    private int maxRateDS;
    private int maxRateUS;
    private float snrMarginDS;
    private float snrMarginUS;
    private float outputPowerDS;
    private float outputPowerUS;
    private float attenDS;
    private float attenUS;
    private float occuCapDS;
    private float occuCapUS;

    /**
     * Leaves every field at its Java default: null strings and zero numbers.
     */
    public AdslPort() {
    }

    /**
     * systemName and profileName stay null here, so getSystemNamePort returns "null/" followed by
     * the slot/port.
     */
    public AdslPort(String deviceIp, String slotport) {
        this.deviceIp = deviceIp;
        this.slotport = slotport;
    }

    /**
     * Sets the address, slot/port and system name to "?" so the formatting helpers print "?/?"
     * instead of "null/null".
     */
    public AdslPort(String profileName, int rateDS, int rateUS, int maxRateDS, int maxRateUS, float snrMarginDS, float snrMarginUS, float outputPowerDS, float outputPowerUS, float attenDS, float attenUS) {
        this.deviceIp = "?";
        this.slotport = "?";
        this.systemName = "?";
        this.profileName = profileName;
        this.rateDS = rateDS;
        this.rateUS = rateUS;
        this.maxRateDS = maxRateDS;
        this.maxRateUS = maxRateUS;
        this.snrMarginDS = snrMarginDS;
        this.snrMarginUS = snrMarginUS;
        this.outputPowerDS = outputPowerDS;
        this.outputPowerUS = outputPowerUS;
        this.attenDS = attenDS;
        this.attenUS = attenUS;
        // The cast binds to rateDS before the multiply, so the math runs in float with no int
        // overflow and keeps the fraction: 6124*100/22013 gives about 27.82. A zero maxRate yields
        // Infinity, or NaN when the rate is also 0, instead of an exception.
        this.occuCapDS = (float) rateDS*100/(float)maxRateDS;
        this.occuCapUS = (float) rateUS*100/(float)maxRateUS;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSlotPort(String slotport) {
        this.slotport = slotport;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setRateDS(int rateDS) {
        this.rateDS = rateDS;
    }

    public void setRateUS(int rateUS) {
        this.rateUS = rateUS;
    }

    public void setMaxRateDS(int maxRateDS) {
        this.maxRateDS = maxRateDS;
    }

    public void setMaxRateUS(int maxRateUS) {
        this.maxRateUS = maxRateUS;
    }

    public void setSnrMarginDS(float snrMarginDS) {
        this.snrMarginDS = snrMarginDS;
    }

    public void setSnrMarginUS(float snrMarginUS) {
        this.snrMarginUS = snrMarginUS;
    }

    public void setAttenDS(float attenDS) {
        this.attenDS = attenDS;
    }

    public void setAttenUS(float attenUS) {
        this.attenUS = attenUS;
    }

    public void setOutputPowerDS(float outputPowerDS) {
        this.outputPowerDS = outputPowerDS;
    }

    public void setOutputPowerUS(float outputPowerUS) {
        this.outputPowerUS = outputPowerUS;
    }

    /**
     * Stores the share as given; later calls to setRateDS or setMaxRateDS do not update it.
     */
    public void setOccuCapDS(float occuCapDS) {
        this.occuCapDS = occuCapDS;
    }

    public void setOccuCapUS(float occuCapUS) {
        this.occuCapUS = occuCapUS;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSlotPort() {
        return slotport;
    }

    public String getProfileName() {
        return profileName;
    }

    public int getRateDS() {
        return rateDS;
    }

    public int getRateUS() {
        return rateUS;
    }

    public int getMaxRateDS() {
        return maxRateDS;
    }

    public int getMaxRateUS() {
        return maxRateUS;
    }

    public float getSnrMarginDS() {
        return snrMarginDS;
    }

    public float getSnrMarginUS() {
        return snrMarginUS;
    }

    public float getOutputPowerDS() {
        return outputPowerDS;
    }

    public float getOutputPowerUS() {
        return outputPowerUS;
    }

    public float getAttenDS() {
        return attenDS;
    }

    public float getAttenUS() {
        return attenUS;
    }

    public float getOccuCapDS() {
        return occuCapDS;
    }

    public float getOccuCapUS() {
        return occuCapUS;
    }

    /**
     * Joins the address and slot/port with a slash, for example "?/?" for objects from the full
     * constructor.
     */
    public String getDevicePort() {
        return String.format("%s/%s", deviceIp, slotport);
    }

    public String getSystemNamePort() {
        return String.format("%s/%s", systemName, slotport);
    }

    /**
     * Divides the SNR margin by 6, so a margin of 24.7 gives about 4.12 and 29.8 gives about 4.97.
     */
    public float getSnrRatingDS() {
        return snrMarginDS/6.0f;
    }

    public float getSnrRatingUS() {
        return snrMarginUS/6.0f;
    }
}
