/*
 * Immutable record of one network interface's attributes, set once through the constructor and
 * read back through getters. Index, type, MTU and status are ints, while speed and last change are
 * strings exactly as passed in.
 */
package vnpt.phuyen.CTSMobile.type;

public class EthernetIf {
    private int ifIndex, ifType, ifMtu, ifStatus;
    private String ifName,ifDescr,ifSpeed;
    private String lastChange;

    /**
     * Arguments are stored as given with no checks, so null strings pass straight through to the
     * getters.
     */
    public EthernetIf(int ifIndex, String ifName, String ifDescr, int ifType, int ifMtu,
                      String ifSpeed, int ifStatus, String lastChange) {
        this.ifIndex = ifIndex;
        this.ifName = ifName;
        this.ifDescr = ifDescr;
        this.ifType = ifType;
        this.ifMtu = ifMtu;
        this.ifSpeed = ifSpeed;
        this.ifStatus = ifStatus;
        this.lastChange = lastChange;
    }

    public int getIfIndex() {
        return ifIndex;
    }

    public String getIfName() {
        return ifName;
    }

    public String getIfDescr() {
        return ifDescr;
    }

    public int getIfType() {
        return ifType;
    }

    public int getIfMtu() {
        return ifMtu;
    }

    public int getIfStatus() {
        return ifStatus;
    }

    public String getIfSpeed() {
        return ifSpeed;
    }

    public String getLastChange() {
        return lastChange;
    }

}
