/*
 * Holds one wireless network's interface, authentication, encryption, SSID, passphrase and
 * security status as strings, filled either through the five-argument constructor or through
 * setters.
 */
package vnpt.phuyen.CTSMobile.type;

public class WirelessInfo {
    private String wLanInterface;
    private String authentication;
    private String encryption;
    private String ssid;
    /**
     * The passphrase is stored as given; no method here masks or encodes it.
     */
    private String passPharse;
    private String securityStatus;

    public WirelessInfo() {}

    /**
     * Does not take the interface name, so wLanInterface stays null until setwLanInterface is
     * called. The no-argument constructor leaves every field null.
     */
    public WirelessInfo(String authentication, String encryption, String ssid, String passPharse, String securityStatus) {
        this.authentication = authentication;
        this.encryption = encryption;
        this.ssid = ssid;
        this.passPharse = passPharse;
        this.securityStatus = securityStatus;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassPharse() {
        return passPharse;
    }

    public String getSecurityStatus() {
        return securityStatus;
    }

    /**
     * Returns null unless setwLanInterface has been called, even on objects built with the full
     * constructor.
     */
    public String getwLanInterface() {return wLanInterface;}

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassPharse(String passPharse) {
        this.passPharse = passPharse;
    }

    public void setSecurityStatus(String securityStatus) {
        this.securityStatus = securityStatus;
    }

    public void setwLanInterface(String wLanInterface) {
        this.wLanInterface = wLanInterface;
    }
}
