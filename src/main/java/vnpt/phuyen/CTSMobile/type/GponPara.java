/*
 * Mutable parameter name plus a pair of downstream and upstream string values, set at construction
 * and changeable later through setters.
 */
package vnpt.phuyen.CTSMobile.type;

public class GponPara {
    private String paramName;
    private String valueDS, valueUS;

    public GponPara(String paramName, String valueDS, String valueUS) {
        this.paramName = paramName;
        this.valueDS = valueDS;
        this.valueUS = valueUS;
    }

    public String getParamName() {
        return this.paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * The DS and US values are independent; setting one never touches the other.
     */
    public String getValueDS() {
        return this.valueDS;
    }

    public void setValueDS(String valueDS) {
        this.valueDS = valueDS;
    }

    public String getValueUS() {
        return this.valueUS;
    }

    public void setValueUS(String valueUS) {
        this.valueUS = valueUS;
    }
}
