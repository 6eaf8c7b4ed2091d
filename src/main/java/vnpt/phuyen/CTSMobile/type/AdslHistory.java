package vnpt.phuyen.CTSMobile.type;

/**
 * Holds one dated measurement; only the downstream rate, SNR margin and attenuation are set here.
 */
public class AdslHistory {
    private String testDate;            // ngay kiem tra
    private int rateDS;                 // toc do downstream
    private int rateUS;                 // toc do upstream
    private int maxRateDS;              // toc do lon nhat
    private int maxRateUS;              // toc do lon nhat
    private float snrMarginDS;          // do suy giam
    private float snrMarginUS;          // do suy giam
    private float outputPowerDS;        // cong suat dau ra
    private float outputPowerUS;        // cong suat dau ra
    private float attenDS;              // do suy hao
    private float attenUS;              // do suy hao

    /**
     * Upstream values, max rates and output powers are never assigned, so their getters always
     * return 0 for objects built this way.
     */
    public AdslHistory(String testDate, int rateDS, float snrMarginDS, float attenDS) {
        this.testDate = testDate;
        this.rateDS = rateDS;
        this.snrMarginDS = snrMarginDS;
        this.attenDS = attenDS;
    }

    public String getTestDate() {
        return testDate;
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

    /**
     * The getter name is spelled "Magin", not "Margin"; callers must use it as written.
     */
    public float getSnrMaginDS() {
        return snrMarginDS;
    }

    public float getSnrMaginUS() {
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
}
