/*
 * Immutable named pair of in/out numbers with an id, offered raw, as grouped whole-number strings
 * and in a debug string.
 */
package vnpt.phuyen.CTSMobile.type;

public class InterfaceIO {
    private int paraID;
    private String paraName;
    private double inValue, outValue;

    public InterfaceIO(int paraID, String paraName, double inValue, double outValue) {
        this.paraID = paraID;
        this.paraName = paraName;
        this.inValue = inValue;
        this.outValue = outValue;
    }

    public int getParaID() {
        return paraID;
    }

    public String getParaName() {
        return paraName;
    }

    public double getInValue() {
        return inValue;
    }

    public double getOutValue() {
        return outValue;
    }

    /**
     * Rounds to no decimals with locale grouping, e.g. 1234567.6 gives "1,234,568" in an English
     * locale.
     */
    public String getInValueStr() {
        return String.format("%,.0f", inValue);
    }

    public String getOutValueStr() {
        return String.format("%,.0f", outValue);
    }

    @Override
    public String toString() {
        // Uses the plain double text, so 1234567.6 appears as "1234567.6" without grouping.
        return paraName + ": " + String.valueOf(inValue) + "/" + String.valueOf(outValue);
    }

}
