/*
 * Holds one access device's address, system name, product code, unit and type numbers, and an
 * optional read community. All values are set only by the constructors and read through getters,
 * so an instance does not change after construction.
 */
package vnpt.phuyen.CTSMobile.type;

public class AccessDevice {
    private String deviceIp;
    private String systemName;
    private String productCode;
    private int unitID;
    private int deviceType;
    private String readCommunity;

    public AccessDevice(String deviceIp, String systemName, String productCode, int unitID, int deviceType) {
        this.deviceIp = deviceIp;
        this.systemName= systemName;
        this.productCode = productCode;
        this.unitID = unitID;
        this.deviceType = deviceType;
    }

    /**
     * Only this constructor sets readCommunity; objects built with the five-argument one return
     * null from getReadCommunity.
     */
    public AccessDevice(String deviceIp, String systemName, String productCode, int unitID, int deviceType, String readCommunity) {
        this.deviceIp = deviceIp;
        this.systemName= systemName;
        this.productCode = productCode;
        this.unitID = unitID;
        this.deviceType = deviceType;
        this.readCommunity = readCommunity;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public int getUnitID() {
        return unitID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        // Prints the product code, a space, then the system name; a null field prints as "null".
        return String.format("%s %s", productCode, systemName);
    }
}
