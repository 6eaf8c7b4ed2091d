/*
 * Holds the state of one ONU port as a mutable bean: identity, subscriber details, profile, cable
 * distance, and optical power and attenuation readings, all filled through setters. Two methods
 * then pick subsets of these fields and pack them as Entry pairs of a fixed label and a value,
 * ready to list on screen. Power and attenuation values stay as strings and are never parsed here,
 * while distance is the only numeric field.
 */
package vnpt.phuyen.CTSMobile.type;

import java.util.ArrayList;

public class OnuPortInfo {
    private String CPEType;
    private String onuName;

    private String description;
    private String serialNo;
    private String onuStatus;

    private String fullName;
    private String address;
    private String user;
    private String password;

    private String lineProfile;
    private String servicePackage;
    /**
     * Cable length in metres as shown by getONUInfo; an unset object reports 0, which displays as
     * "~ 0 m".
     */
    private int distance;
    /**
     * Optical readings are stored exactly as received; no method here converts or checks them.
     */
    private String oltPowerTx;
    private String oltPowerRx;
    private String onuPowerTx;
    private String onuPowerRx;
    private String attenUS;
    private String attenDS;

    public String getCPEType() {
        return CPEType;
    }

    public void setCPEType(String CPEType) {
        this.CPEType = CPEType;
    }

    public String getOnuName() {
        return onuName;
    }

    public void setOnuName(String onuName) {
        this.onuName = onuName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getOnuStatus() {
        return onuStatus;
    }

    public void setOnuStatus(String onuStatus) {
        this.onuStatus = onuStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLineProfile() {
        return lineProfile;
    }

    public void setLineProfile(String lineProfile) {
        this.lineProfile = lineProfile;
    }

    public String getServicePackage() {
        return servicePackage;
    }

    public void setServicePackage(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getOltPowerTx() {
        return oltPowerTx;
    }

    public void setOltPowerTx(String oltPowerTx) {
        this.oltPowerTx = oltPowerTx;
    }

    public String getOltPowerRx() {
        return oltPowerRx;
    }

    public void setOltPowerRx(String oltPowerRx) {
        this.oltPowerRx = oltPowerRx;
    }

    public String getOnuPowerTx() {
        return onuPowerTx;
    }

    public void setOnuPowerTx(String onuPowerTx) {
        this.onuPowerTx = onuPowerTx;
    }

    public String getOnuPowerRx() {
        return onuPowerRx;
    }

    public void setOnuPowerRx(String onuPowerRx) {
        this.onuPowerRx = onuPowerRx;
    }

    public String getAttenDS() {
        return attenDS;
    }

    public void setAttenDS(String attenDS) {
        this.attenDS = attenDS;
    }

    public String getAttenUS() {
        return attenUS;
    }

    public void setAttenUS(String attenUS) {
        this.attenUS = attenUS;
    }

    /**
     * Builds three rows in fixed order: name, address, then package and status merged as "package
     * (status)". String concatenation turns a missing package or status into the text "null", so
     * package "F2" with no status gives "F2 (null)".
     */
    public ArrayList<Entry> getAccountInfo() {
        ArrayList<Entry> paraList = new ArrayList<>();
        paraList.add(new Entry("Tên thuê bao", getFullName()));
        paraList.add(new Entry("Địa chỉ", getAddress()));
        paraList.add(new Entry("Gói cước", getServicePackage() + " (" + getOnuStatus() + ")"));
        return paraList;
    }

    /**
     * Builds five rows in fixed order; the MEN-ID row takes its value from the password field, and
     * distance gets a tilde and unit, so 1250 becomes "~ 1250 m". Serial number, user, line
     * profile and the power and attenuation fields are not part of this list.
     */
    public ArrayList<Entry> getONUInfo() {
        ArrayList<Entry> paraList = new ArrayList<>();
        paraList.add(new Entry("Loại CPE", getCPEType()));
        paraList.add(new Entry("Cổng kết nối", getOnuName()));
        paraList.add(new Entry("MEN-ID", getPassword()));
        paraList.add(new Entry("Chiều dài cáp", "~ " + getDistance() + " m"));
        paraList.add(new Entry("Mô tả", getDescription()));
        return paraList;
    }
}
