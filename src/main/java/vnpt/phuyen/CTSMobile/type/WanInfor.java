/*
 * Carries one WAN connection's settings as eleven plain strings. They are either passed in
 * together through the full constructor or filled one by one after the no-argument constructor,
 * which leaves every field null. toString flattens all of them into one semicolon-separated line.
 */
package vnpt.phuyen.CTSMobile.type;

public class WanInfor {
    private String type;
    private String interfacename;
    private String ipVersion;
    private String connectionStatus;
    /**
     * Online duration is kept as received text, not as a number, so no arithmetic is done on it
     * here.
     */
    private String onlineDuration;
    private String ipAddress;
    private String subnestMask;
    private String defaultGateway;
    private String primaryDNSServer;
    private String secondaryDNSServer;
    private String lanIpAddress;

    /**
     * Argument order matches the field order and the order in which toString writes the fields.
     */
    public WanInfor(String type, String interfacename, String ipVersion,
                    String connectionStatus, String onlineDuration, String ipAddress, String subnestMask, String defaultGateway, String primaryDNSServer, String secondaryDNSServer, String lanIpAddress) {
        this.type = type;
        this.interfacename = interfacename;
        this.ipVersion = ipVersion;
        this.connectionStatus = connectionStatus;
        this.onlineDuration = onlineDuration;
        this.ipAddress = ipAddress;
        this.subnestMask = subnestMask;
        this.defaultGateway = defaultGateway;
        this.primaryDNSServer = primaryDNSServer;
        this.secondaryDNSServer = secondaryDNSServer;
        this.lanIpAddress = lanIpAddress;
    }

    public WanInfor() {}

    public  String getType(){
        return type;
    }

    public  String getInterfacename(){
        return interfacename;
    }

    public  String getIpVersion(){
        return ipVersion;
    }

    public  String getConnectionStatus(){
        return connectionStatus;
    }

    public  String getOnlineDuration(){
        return onlineDuration;
    }

    public  String getIpAddress(){
        return ipAddress;
    }

    public  String getSubnestMask(){
        return subnestMask;
    }

    public  String getDefaultGateway(){
        return defaultGateway;
    }

    public  String getPrimaryDNSServer(){
        return primaryDNSServer;
    }

    public  String getSecondaryDNSServer(){
        return secondaryDNSServer;
    }

    public  String getLanIpAddress(){
        return lanIpAddress;
    }

    /**
     * Setters let callers fill the object field by field; none of them validates or trims its
     * input.
     */
    public void setType(String type) {this.type = type;}
    public void setInterfacename(String interfacename) {this.interfacename = interfacename;}
    public void setIpVersion(String ipVersion) {this.ipVersion = ipVersion;}
    public void setConnectionStatus(String connectionStatus) {this.connectionStatus = connectionStatus;}
    public void setOnlineDuration(String onlineDuration) {this.onlineDuration = onlineDuration;}
    public void setIpAddress(String ipAddress) {this.ipAddress = ipAddress;}
    public void setSubnestMask(String subnestMask) {this.subnestMask = subnestMask;}
    public void setDefaultGateway(String defaultGateway) {this.defaultGateway = defaultGateway;}
    public void setPrimaryDNSServer(String primaryDNSServer) {this.primaryDNSServer = primaryDNSServer;}
    public void setSecondaryDNSServer(String secondaryDNSServer) {this.secondaryDNSServer = secondaryDNSServer;}
    public void setLanIpAddress(String lanIpAddress) {this.lanIpAddress = lanIpAddress;}

    /**
     * Joins all eleven fields in constructor order with ";" as the separator and no quoting. A
     * null field is written as the text "null", so an object from the empty constructor gives
     * "null" eleven times, separated by ten semicolons. A value that itself contains ";" adds an
     * extra column for any reader that splits on it.
     */
    @Override
    public String toString() {
        return type + ";" + interfacename + ";" + ipVersion + ";" + connectionStatus + ";" + onlineDuration + ";" + ipAddress + ";" + subnestMask +
                ";" + defaultGateway + ";" + primaryDNSServer + ";" + secondaryDNSServer + ";" + lanIpAddress;
    }
}
