/*
 * Immutable pairing of a slot/port label with an integer status, both fixed at construction.
 */
package vnpt.phuyen.CTSMobile.type;

public class GponPort {
    private String slotPort;
    private int ifStatus;

    public GponPort(String slotPort, int ifStatus) {
        this.slotPort = slotPort;
        this.ifStatus = ifStatus;
    }

    public String getSlotPort() {
        return slotPort;
    }

    public int getIfStatus() {
        return ifStatus;
    }
}
