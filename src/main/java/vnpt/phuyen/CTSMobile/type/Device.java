/*
 * Holds descriptive fields for one device: product class, manufacturer, hardware and software
 * versions, model and area name. The fields are filled either all at once by the six-argument
 * constructor or one by one through setters after the empty constructor. No getters are shown, so
 * toString is the only shown way to read the values back.
 */
package vnpt.phuyen.CTSMobile.type;

public class Device {
    private String productClass;
    private String manufacturer;

    private String hardwareVersion;
    private String softwareVersion;

    private String modelName;
    private String areaName;

    /**
     * Leaves all six fields null until setters run, so toString prints 'null' for any field that
     * is never set.
     */
    public Device() {
    }

    public Device(String productClass, String manufacturer, String hardwareVersion, String softwareVersion, String modelName, String areaName) {
        this.productClass = productClass;
        this.manufacturer = manufacturer;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.modelName = modelName;
        this.areaName = areaName;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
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

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset manufacturer prints as
        // manufacturer='null'.
        return "Device{" +
                "productClass='" + productClass + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", modelName='" + modelName + '\'' +
                ", areaName='" + areaName + '\'' +
                '}';
    }
}
