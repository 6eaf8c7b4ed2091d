/*
 * Holds one named parameter with its downstream and upstream values kept as strings, set once by
 * the constructor and read through getters.
 */
package vnpt.phuyen.CTSMobile.type;

public class AdslPara {
    private String paraName;
    private String valueDS;
    private String valueUS;

    public AdslPara(String paraName, String valueDS, String valueUS) {
        this.paraName = paraName;
        this.valueDS = valueDS;
        this.valueUS = valueUS;
    }

    public String getParaName() {
        return paraName;
    }

    public String getValueDS() {
        return valueDS;
    }

    public String getValueUS() {
        return valueUS;
    }
}
