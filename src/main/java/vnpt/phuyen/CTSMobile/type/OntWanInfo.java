/*
 * Holds sixteen string attributes of a device record and turns a semicolon-separated line of them
 * into display rows. parseWANInfoToList overwrites every field from the line by position, then
 * builds one Entry per field, named after the field and in the same order. Getters and setters
 * give access to the fields one by one, and toString dumps them all. The empty constructor leaves
 * every field null until a setter or a parse fills it.
 */
package vnpt.phuyen.CTSMobile.type;

import java.util.ArrayList;

public class OntWanInfo {
    /**
     * Fields are declared in the order of the parsed line: index 0 here through joinTime at index
     * 15.
     */
    private String adslName;
    private String adslSerialNumber;
    private String productClass;
    private String oui;
    private String manufacturer;
    private String hardwareVersion;
    private String softwareVersion;
    private String provisioningCode;
    private String connectionRequest;
    private String ipAddress;
    private String modelName;
    private String areaName;
    private String menID;
    private String opticalSerial;
    private String lastInformTime;
    private String joinTime;

    /**
     * All fields start null; toString then prints 'null' for each.
     */
    public OntWanInfo() {
    }

    /**
     * Takes the fields in the same order as the parsed line and stores them unchecked.
     */
    public OntWanInfo(String adslName, String adslSerialNumber, String productClass,
                      String oui, String manufacturer, String hardwareVersion,
                      String softwareVersion, String provisioningCode, String connectionRequest,
                      String ipAddress, String modelName, String areaName,
                      String menID, String opticalSerial, String lastInformTime, String joinTime) {
        this.adslName = adslName;
        this.adslSerialNumber = adslSerialNumber;
        this.productClass = productClass;
        this.oui = oui;
        this.manufacturer = manufacturer;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.provisioningCode = provisioningCode;
        this.connectionRequest = connectionRequest;
        this.ipAddress = ipAddress;
        this.modelName = modelName;
        this.areaName = areaName;
        this.menID = menID;
        this.opticalSerial = opticalSerial;
        this.lastInformTime = lastInformTime;
        this.joinTime = joinTime;
    }

    /**
     * Getters return the stored strings unchanged; parseWANInfoToList reads the fields back
     * through them when building entries.
     */
    public String getAdslName() {
        return adslName;
    }
    public String getAdslSerialNumber() {
        return adslSerialNumber;
    }
    public String getProductClass() {
        return productClass;
    }
    public String getOui() {
        return oui;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public String getHardwareVersion() {
        return hardwareVersion;
    }
    public String getSoftwareVersion() {
        return softwareVersion;
    }
    public String getProvisioningCode() {
        return provisioningCode;
    }
    public String getConnectionRequest() {
        return connectionRequest;
    }
    public String getIpAddress() {
        return ipAddress;
    }
    public String getModelName() {
        return modelName;
    }
    public String getAreaName() {
        return areaName;
    }
    public String getMenID() {
        return menID;
    }
    public String getOpticalSerial() {
        return opticalSerial;
    }
    public String getLastInformTime() {
        return lastInformTime;
    }
    public String getJoinTime() {
        return joinTime;
    }

    /**
     * Each setter replaces one field without touching the others; a later parseWANInfoToList call
     * overwrites all of them.
     */
    public void setAdslName(String adslName) {
        this.adslName = adslName;
    }
    public void setAdslSerialNumber(String adslSerialNumber) {
        this.adslSerialNumber = adslSerialNumber;
    }
    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }
    public void setOui(String oui) {
        this.oui = oui;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
    public void setProvisioningCode(String provisioningCode) {
        this.provisioningCode = provisioningCode;
    }
    public void setConnectionRequest(String connectionRequest) {
        this.connectionRequest = connectionRequest;
    }
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public void setMenID(String menID) {
        this.menID = menID;
    }
    public void setOpticalSerial(String opticalSerial) {
        this.opticalSerial = opticalSerial;
    }
    public void setLastInformTime(String lastInformTime) {
        this.lastInformTime = lastInformTime;
    }
    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * data must be non-null and hold at least sixteen semicolon-separated fields; extra fields are
     * ignored. With fewer, indexing throws ArrayIndexOutOfBoundsException after the earlier fields
     * are already assigned, leaving the object partly updated and returning no list.
     */
    public ArrayList<Entry> parseWANInfoToList(String data) {
        //adslName;adslSerialNumber;productClass;oui;manufacturer;hardwareVersion;softwareVersion;provisioningCode;connectionRequest;ipAddress;modelName;areaName;menID;opticalSerial;lastInformTime;joinTime
        String wanInfo[] = data.split(";", -1);
        // Assignment is by fixed index, so swapping two positions in the line swaps the values in
        // both the fields and the returned list.
        this.adslName = wanInfo[0];
        this.adslSerialNumber = wanInfo[1];
        this.productClass = wanInfo[2];
        this.oui = wanInfo[3];
        this.manufacturer = wanInfo[4];
        this.hardwareVersion = wanInfo[5];
        this.softwareVersion = wanInfo[6];
        this.provisioningCode = wanInfo[7];
        this.connectionRequest = wanInfo[8];
        this.ipAddress = wanInfo[9];
        this.modelName = wanInfo[10];
        this.areaName = wanInfo[11];
        this.menID = wanInfo[12];
        this.opticalSerial = wanInfo[13];
        this.lastInformTime = wanInfo[14];
        this.joinTime = wanInfo[15];

        // Values go through the Entry constructor, which parses them as HTML, so markup-like text
        // in a field is rendered rather than shown literally.
        ArrayList<Entry> paraList = new ArrayList<>();
        paraList.add(new Entry("adslName", getAdslName()));
        paraList.add(new Entry("adslSerialNumber", getAdslSerialNumber()));
        paraList.add(new Entry("productClass", getProductClass()));
        // The oui value is shown wrapped as "~ " + value + " m", e.g. "12" becomes "~ 12 m"; the
        // field itself keeps the bare value.
        paraList.add(new Entry("oui", "~ " + getOui() + " m"));
        paraList.add(new Entry("manufacturer", getManufacturer()));
        paraList.add(new Entry("hardwareVersion", getHardwareVersion()));
        paraList.add(new Entry("softwareVersion", getSoftwareVersion()));
        paraList.add(new Entry("provisioningCode", getProvisioningCode()));
        paraList.add(new Entry("connectionRequest", getConnectionRequest()));
        paraList.add(new Entry("ipAddress", getIpAddress()));
        paraList.add(new Entry("modelName", getModelName()));
        paraList.add(new Entry("areaName", getAreaName()));
        paraList.add(new Entry("menID", getMenID()));
        paraList.add(new Entry("opticalSerial", getOpticalSerial()));
        paraList.add(new Entry("lastInformTime", getLastInformTime()));
        paraList.add(new Entry("joinTime", getJoinTime()));
        // On return the list holds sixteen entries, one per field; entries are not dropped for
        // empty values.
        return paraList;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; null fields appear as 'null'.
        return "OntWanInfo{" +
                "adslName='" + adslName + '\'' +
                ", adslSerialNumber='" + adslSerialNumber + '\'' +
                ", productClass='" + productClass + '\'' +
                ", oui='" + oui + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", provisioningCode='" + provisioningCode + '\'' +
                ", connectionRequest='" + connectionRequest + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", modelName='" + modelName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", menID='" + menID + '\'' +
                ", opticalSerial='" + opticalSerial + '\'' +
                ", lastInformTime='" + lastInformTime + '\'' +
                ", joinTime='" + joinTime + '\'' +
                '}';
    }


}
